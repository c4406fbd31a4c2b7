/*
 * Android's Html parser calls handleTag for tags it does not handle itself, and this handler
 * writes plain-text bullets or numbers into the output for list items. State persists across
 * calls: listType keeps the last ul or ol seen, isItemStart flips on each li call, and
 * orderedIndex counts items of the current ordered list.
 */
package fr.selmelix.ecowatt.ui.faq

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

class HtmlTagHandler : Html.TagHandler {
    private var listType: String? = null
    private var isItemStart = true
    private var orderedIndex = 1

    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
        when {
            tag.equals("ul") -> {
                listType = "ul"
            }
            tag.equals("ol") -> {
                listType = "ol"
                orderedIndex = 1
            }
        }

        // opening is ignored, so a marker goes on the opening tag only while every li arrives as
        // an open and close pair; an li outside any ul is numbered.
        if (tag.equals("li")) {
            if (listType.equals("ul")) {
                if (isItemStart) {
                    output?.append("\n\t•")
                    isItemStart = false
                } else {
                    isItemStart = true
                }
            } else {
                if (isItemStart) {
                    output?.append("\n\t" + orderedIndex + ". ")
                    isItemStart = false
                    orderedIndex++
                } else {
                    isItemStart = true
                }
            }
        }
    }
}
