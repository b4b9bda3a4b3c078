/*
 * Shows a bottom sheet titled "Call <title>" that lists provider contacts, each with a code and a
 * phone number formatted for the device's locale. Tapping a row opens the phone app with that
 * contact's number and then closes the sheet. The adapter reads straight from the contacts list
 * given to the constructor, so that list sets both the rows and their order.
 */
package com.pelsarix.sdk

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

internal class ChooseContactsDialog(
    val ctx: Context,
    val title: String,
    val contacts: List<ProviderContact>
) : ThemedBottomSheetDialog(ContextThemeWrapper(ctx, R.style.Pager_Theme_Dialog)) {

    /**
     * The device locale's country code is passed to PhoneNumberUtils.formatNumber for each row.
     */
    private val defaultISOCode: String = Locale.getDefault().country

    init {
        // The layout is inflated without a parent and then installed with setContentView before
        // the list is set up.
        val contentView = View.inflate(ctx, R.layout.pager_layout_search_provider_contacts_list, null)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.contact_list)
        contentView.findViewById<TextView>(R.id.contact_list_title).text =
            "Call ${title}"
        setContentView(contentView)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = ContactsAdapter()
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
    }

    inner class ContactsAdapter : RecyclerView.Adapter<ContactsAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val codeView: TextView = view.findViewById(R.id.contact_code)
            val valueView: TextView = view.findViewById(R.id.contact_value)

            init {
                itemView.setOnClickListener {
                    // getOrNull guards against adapterPosition being NO_POSITION (-1) while a row
                    // is being removed; in that case, or when value() is null, no dial happens.
                    contacts.getOrNull(adapterPosition)?.value()?.also {
                        Intents.openPhone(ctx, it)
                    }

                    // The sheet is dismissed after every tap, whether or not a number was opened.
                    dismiss()
                }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val inflater =
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.pager_layout_search_provider_contact_item, viewGroup, false)
            return ViewHolder(inflater)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            viewHolder.codeView.text = contacts[i].code()
            val value = contacts[i].value()
            viewHolder.valueView.text =
                value?.let { PhoneNumberUtils.formatNumber(value, defaultISOCode) ?: value }
        }

        override fun getItemCount(): Int {
            return contacts.size
        }
    }
}
