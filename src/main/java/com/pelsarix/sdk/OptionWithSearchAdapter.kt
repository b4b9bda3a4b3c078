/*
 * RecyclerView adapter that shows grouped options as header rows followed by option rows, with a
 * text filter. setOptions flattens the groups into `options`. The filter narrows that list into
 * `optionsFiltered`, and every position the adapter reports indexes `optionsFiltered`. Both lists
 * hold the same container objects, so selection state set on a row by a click or by unSelectOption
 * shows through either list. Filtered results contain no headers.
 */
package com.pelsarix.sdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelsarix.sdk.InputListChatMessage.OptionGroup
import com.pelsarix.sdk.InputListChatMessage.OptionItem

internal class OptionWithSearchAdapter(val listener: OptionItemSelected): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable  {

    interface OptionItemSelected {
        fun onOptionItemSelected(optionItem: OptionItem)
    }

    /**
     * Flattened master list in display order. Each setOptions call appends to it without clearing
     * it first.
     */
    private var options = ArrayList<OptionsDataContainer>()
    /**
     * This is the list that is displayed. After setOptions it is the same object as `options`
     * until a filter publishes a new list.
     */
    private var optionsFiltered = ArrayList<OptionsDataContainer>()

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint is treated as empty, which restores the whole unfiltered list.
                val char = constraint?.toString()?: ""
                val filtered = if (char.isEmpty()) {
                    options
                } else {
                    // Only option rows whose title contains the text, ignoring case, are kept, and
                    // headers are always dropped. For example, "app" keeps "Apple" and "Pineapple"
                    // but no group titles.
                    val itemsFilterResultList = options.filter {
                        val isRow = !it.isHeader
                        val isCurrentItem = it.optionItem?.title()?.contains(char, ignoreCase = true)?: false
                        isCurrentItem && isRow
                    }
                    val filteredList = ArrayList<OptionsDataContainer>()
                    // The result is copied into an ArrayList because publishResults casts the
                    // values to that type.
                    itemsFilterResultList.forEach{ filteredList.add(it)}
                    filteredList
                }
                return FilterResults().apply { values = filtered }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Null results show an empty list rather than the previous one.
                optionsFiltered = if (results?.values == null) {
                    ArrayList()
                } else {
                    results.values as ArrayList<OptionsDataContainer>
                }
                notifyDataSetChanged()
            }

        }
    }
    override fun getItemId(position: Int): Long {
        // Option rows use their option id as a stable id. Header rows have no option, so they fall
        // back to the base implementation.
        return optionsFiltered[position].optionItem?.id()?.toLong() ?: super.getItemId(position)
    }

    /**
     * The enum ordinal is the view type. onCreateViewHolder maps ROW to the option layout and any
     * other value to the header layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (optionsFiltered[position].isHeader) {
            RowType.HEADER.ordinal
        } else {
            RowType.ROW.ordinal
        }
    }

    override fun getItemCount(): Int {
        return optionsFiltered.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = optionsFiltered[position]
        if (holder is HeaderViewHolder) {
            holder.bind(item)
        } else if (holder is OptionViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == RowType.ROW.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pager_layout_input_list_selection_item, parent, false)
            OptionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pager_layout_input_list_selection_header, parent, false)
            HeaderViewHolder(view)
        }
    }

    fun setOptions(optionGroupList: List<OptionGroup>) {
        optionGroupList.forEach { group: OptionGroup ->
            options.add(OptionsDataContainer(title = group.groupTitle(), isHeader = true))
            group.options().forEach { option ->
                options.add(OptionsDataContainer(optionItem = option))
            }
        }
        // Both fields now refer to one list, so the first filter pass reads the full data.
        optionsFiltered = options

        setHasStableIds(true)
    }

    fun unSelectOption(optionItem: OptionItem){
        // The search runs over the full list, so the option is found even when the current filter
        // hides it.
        val currentOption = options.find {
            val item = it.optionItem
            item != null && item.id() == optionItem.id()
        }
        currentOption?.selected = false
        val index = optionsFiltered.indexOf(currentOption)
        // The option may be absent from the current filtered list
        if (index >= 0) {
            optionsFiltered[index].selected = false
            // Only the visible row is redrawn. The selected flag on the shared container was
            // already cleared above.
            notifyItemChanged(index)
        }
    }

    enum class RowType {
        HEADER,
        ROW
    }

    /**
     * One adapter row. Header rows carry only `title`, and option rows carry `optionItem`.
     * `selected` is mutable so the checked state survives view recycling.
     */
    data class OptionsDataContainer(val optionItem: OptionItem? = null, val title: String? = null,
                                    val isHeader: Boolean = false, var selected: Boolean = false )

    inner class HeaderViewHolder(val view: View):  RecyclerView.ViewHolder(view) {
        fun bind(item: OptionsDataContainer){
            val title = view.findViewById<TextView>(R.id.header_title)
            title.text = item.title
        }
    }

    inner class OptionViewHolder(val view: View):  RecyclerView.ViewHolder(view), View.OnClickListener {
        private var item:OptionsDataContainer? = null

        fun bind(item: OptionsDataContainer) {
            // The holder keeps the bound container in `item`, so a click acts on whichever row was
            // bound last.
            view.setOnClickListener(this)
            val checkBox = view.findViewById<CheckBox>(R.id.selection_option)
            this.item = item
            checkBox.text = item.optionItem?.title()
            checkBox.isChecked = item.selected
        }

        override fun onClick(v: View) {
            // Flips the stored selected flag, then reports the option. Header containers have no
            // optionItem, so nothing is reported for them.
            item?.selected = !(item?.selected ?: false)
            item?.optionItem?.let {
                listener.onOptionItemSelected(it)
            }
        }
    }
}
