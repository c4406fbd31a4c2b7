package fr.selmelix.ecowatt.ui.faq

/**
 * Only title is required; the other fields default so a bare title builds.
 */
data class FAQModel(
    val title: String,
    val texts: List<String> = emptyList(),
    val lastTextIsBold: Boolean = false,
    val link: String? = null,
    val coloredEcoWattColor: Boolean = false,
    val isMain: Boolean = false
) {
    constructor(question: String, response: List<String>, isMain: Boolean = false) :
        this(title = question, texts = response, isMain = isMain)
}
