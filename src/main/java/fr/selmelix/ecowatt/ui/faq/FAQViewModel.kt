package fr.selmelix.ecowatt.ui.faq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FAQViewModel : ViewModel() {
    /**
     * Holds null until a list is posted; faqs exposes this same mutable holder.
     */
    private val mutableFaqs = MutableLiveData<MutableList<FAQModel>?>(null)
    val faqs = mutableFaqs
}
