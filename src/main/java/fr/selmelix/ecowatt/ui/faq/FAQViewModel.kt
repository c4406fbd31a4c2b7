package fr.selmelix.ecowatt.ui.faq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.selmelix.ecowatt.business.Data

class FAQViewModel : ViewModel() {
    /**
     * Holds null until an FAQ is chosen; faqs exposes this same mutable holder.
     */
    val mutableFaqs = MutableLiveData<FAQModelDto?>(null)
    val faqs = mutableFaqs

    // The individuals' link of the settings names, when numeric, the position of the FAQ to open.
    fun openFaq(data: Data) {
        data.settings.particulier.toIntOrNull()?.let { mutableFaqs.value = data.faq.getOrNull(it) }
    }
}
