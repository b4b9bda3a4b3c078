/*
 * Provides a banner view for an upcoming appointment. On construction it inflates its layout and
 * tints it from the optional Pager theme, and once inflated from XML it starts hidden. show()
 * announces the appointment to accessibility services as new or updated, stores it, fills in a
 * localized date and shows the banner. hide() announces a cancellation if an appointment is held,
 * clears it and hides the banner.
 */
package com.pelsarix.sdk

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The banner that shows an upcoming appointment.
 */
class AppointmentBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var dateView: TextView? = null

    internal var appointment: Appointment? = null
        private set

    init {
        val banner = View.inflate(context, R.layout.pager_layout_upcoming_appointment_banner, null)
        // Theming is applied to the inflated layout before it is attached. When no banner config
        // exists, the layout keeps its default colors.
        applyPagerUITheming(banner)
        addView(banner)
    }

    private fun applyPagerUITheming(container: View) {
        // If any step of the theme chain is null, the method returns early and leaves every color
        // unchanged.
        val config = Pager.pagerUITheme()?.pagerUIConfigChat()?.appointmentBannerConfig() ?: return

        container.setBackgroundColor(config.backgroundColor())
        container.findViewById<TextView>(R.id.upcoming_appointment_title)?.setTextColor(config.onBackgroundColor())
        container.findViewById<TextView>(R.id.upcoming_appointment_date)?.setTextColor(config.onBackgroundColor())
        // SRC_IN paints the icon in the foreground color and keeps the icon's own alpha shape.
        container.findViewById<ImageView>(R.id.upcoming_appointment_icon)?.setColorFilter(config.onBackgroundColor(), PorterDuff.Mode.SRC_IN)
        container.findViewById<ImageView>(R.id.upcoming_appointment_arrow)?.setColorFilter(config.onBackgroundColor(), PorterDuff.Mode.SRC_IN)
    }

    private fun formattedDate(appointment: Appointment): String {
        val appointmentDate = appointment.date()
        val date = appointment.shortDate()
        val hour = appointment.hour()

        // "Today" / "Yesterday" / "Tomorrow"
        val dateLocalized = when {
            LocalDateUtils.isToday(appointmentDate) -> resources.getString(R.string.pager_date_today)
            LocalDateUtils.isYesterday(appointmentDate) -> resources.getString(R.string.pager_date_yesterday)
            LocalDateUtils.isTomorrow(appointmentDate) -> resources.getString(R.string.pager_date_tomorrow)
            else -> null
        }

        // A date that is not yesterday, today or tomorrow uses the short date plus the hour.
        // Otherwise the localized word and the hour go into the banner prefix string.
        val appointmentDateString = if (dateLocalized == null) {
            resources.getString(R.string.pager_placeholder_appointment_date, date, hour)
        } else {
            resources.getString(R.string.pager_placeholder_appointment_date_prefix_banner, dateLocalized, hour)
        }

        return appointmentDateString
    }

    private fun makeAnnouncement() {
        // This must run before show() assigns the new appointment, because this null check chooses
        // between the "new" and "updated" wording.
        val announcement = if (appointment == null) {
            // Appointment is new
            context.getString(R.string.pager_accessibility_new_appointment)
        } else {
            // Appointment has been updated
            context.getString(R.string.pager_accessibility_appointment_updated)
        }
        makeAccessibilityAnnouncement(context, announcement)
    }

    fun hide() {
        // If the banner is already hidden, nothing is announced and no state changes.
        if (visibility == View.GONE) {
            return
        }

        if (appointment != null) {
            // Appointment has been canceled.
            val announcement = context.getString(R.string.pager_accessibility_appointment_canceled)
            makeAccessibilityAnnouncement(context, announcement)

            // Clearing the appointment makes the next show() announce it as new.
            appointment = null
        }

        visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // dateView is only assigned here, so the banner must be inflated from XML before show()
        // dereferences it.
        dateView = findViewById(R.id.upcoming_appointment_date)

        visibility = View.GONE
    }

    /**
     * Showing the appointment already shown does nothing; another one replaces it (announced as
     * updated).
     */
    internal fun show(appointment: Appointment) {
        // The check uses identity, so an equal but distinct Appointment object still counts as an
        // update and is announced again.
        if (visibility == View.VISIBLE && appointment === this.appointment) {
            return
        }
        makeAnnouncement()
        this.appointment = appointment
        dateView!!.text = formattedDate(appointment)
        visibility = View.VISIBLE
    }

}
