/*
 * RecyclerView adapter for a sectioned list of appointments with an optional loading row at the
 * end. Each AppointmentDataClass item becomes a section header when it has a sectionTitle, and an
 * appointment row otherwise. Any position past the data is the loading row, which exists only
 * while showLoadingMore is true. New data is appended, never replaced, and taps on an appointment
 * row go to callback.
 */
package com.pelsarix.sdk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class AppointmentAdapter(
    private val context: Context,
    private val imageDownloader: ImageDownloader
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * When true, getItemCount counts one extra position after the data for the loading row.
     */
    private var showLoadingMore = false
    private val appointmentDataList = ArrayList<AppointmentDataClass>()

    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_APPOINTMENT = 1
        private const val TYPE_LOADING = 2
    }

    /**
     * Must be assigned before an appointment row is tapped, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: AppointmentSelectedListener

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The loading row stays invisible at position 0, which is when the data list is empty. An
        // appointment row is bound only when its item carries an appointment.
        when (holder) {
            is SectionViewHolder -> holder.bind(appointmentDataList[position].sectionTitle.orEmpty())
            is AppointmentViewHolder -> appointmentDataList[position].appointment?.let { holder.bind(it) }
            is LoadingViewHolder -> holder.bind(if (position > 0 && showLoadingMore) View.VISIBLE else View.INVISIBLE)
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_SECTION -> SectionViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.pager_layout_recyclerview_section, parent, false))
            TYPE_APPOINTMENT -> AppointmentViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.pager_layout_appointment_item, parent, false), imageDownloader)
            TYPE_LOADING -> LoadingViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.pager_layout_item_loading, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    fun appointmentDataList(dataList: List<AppointmentDataClass>) {
        // Appends rather than replaces, so each call adds to the existing list, and
        // notifyDataSetChanged then rebinds every row.
        appointmentDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (showLoadingMore) appointmentDataList.size + 1 else appointmentDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 5 data items and the loading row shown, positions 0 to 4 map to the data
        // and position 5 maps to TYPE_LOADING.
        if (position < appointmentDataList.size) {
            val item = appointmentDataList[position]
            return when {
                item.sectionTitle != null -> TYPE_SECTION
                else -> TYPE_APPOINTMENT
            }
        }
        return TYPE_LOADING
    }

    fun hideLoadingMoreBottomView() {
        // The early return stops repeated calls from reporting the removal of a row that is not
        // there. The show method uses the same guard for insertion.
        if (!showLoadingMore) return
        showLoadingMore = false
        // The loading row sat right after the last data item
        notifyItemRemoved(itemCount)
    }

    fun showLoadingMoreBottomView() {
        if (showLoadingMore) return
        showLoadingMore = true
        // After the flag is set, itemCount - 1 equals the data size, which is the new loading
        // row's position: for example 5 when there are 5 items.
        notifyItemInserted(itemCount - 1)
    }

    inner class AppointmentViewHolder(
        appointmentView: View,
        val imageDownloader: ImageDownloader
    ) : BaseViewHolder<Appointment>(appointmentView) {
        override fun bind(appointment: Appointment) {
            val avatar = itemView.findViewById<ImageView>(R.id.appointment_avatar)

            itemView.findViewById<TextView>(R.id.appointment_date).text = appointment.longDate()
            itemView.findViewById<TextView>(R.id.appointment_provider_name).text = appointment.providerName()

            val options = ImageDownloader.Options.Builder()
                .fit()
                .centerInside()
                .placeholder(R.drawable.pager_ic_user).build()
            // The avatar is loaded fitted and centred inside the view, with the user icon shown as
            // a placeholder until the image arrives.
            imageDownloader.download(appointment.avatar(), avatar, options)
            // The listener is set again on each bind, so a recycled row always reports the
            // appointment it currently shows.
            itemView.setOnClickListener { callback.onSelect(appointment) }
        }
    }

    inner class SectionViewHolder(sectionView: View) : BaseViewHolder<String>(sectionView) {
        override fun bind(title: String) {
            itemView.findViewById<TextView>(R.id.section_text).text = title
        }
    }

    inner class LoadingViewHolder(itemView: View) : BaseViewHolder<Int>(itemView) {
        override fun bind(visibility: Int) {
            itemView.visibility = visibility
        }
    }
}
