/*
 * A spinner-based feedback widget: init finds the spinner, attaches the selection listener, builds
 * the adapter, tints, then loads a placeholder followed by the subclass's values. Choosing the
 * placeholder clears the model's answer, while any other item stores an answer built from the
 * model key and the item key. Every selection is reported to the listener.
 */
package com.pelsarix.sdk

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import androidx.core.view.ViewCompat

/**
 * Spinner widget rendering values to select for the user.
 */
internal abstract class FeedbackSpinnerWidget(
	context: Context,
	feedbackUIModel: FeedbackUIModel,
	listener: FeedbackWidget.Listener
) : FeedbackWidget(context, feedbackUIModel, listener) {

	override fun inflateLayout() {
		inflate(context, R.layout.pager_widget_feedback_spinner, this)
	}

	private lateinit var spinner: Spinner
	private lateinit var adapter: FeedbackSpinnerAdapter

	override fun feedbackUIModel(): FeedbackUIModel = super.feedbackUIModel()

	override fun init() {
		super.init()

		spinner = findViewById(R.id.feedback_action)
		spinner.onItemSelectedListener = actionListener()

		adapter = FeedbackSpinnerAdapter(context())

		// Tinting runs before load, so hintOnBackgroundColor is set on the adapter before any item
		// is added.
		tintSpinner()
		load()
	}

	private fun actionListener(): AdapterView.OnItemSelectedListener =
		object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(
				parent: AdapterView<*>?,
				view: View?,
				position: Int,
				id: Long
			) {
				// Stays null when the placeholder at position 0 is chosen, so any earlier answer
				// is cleared.
				var answer: FeedbackUIModel.Answer? = null

				// Check if not placeholder selected
				if (position > 0) {
					answer = FeedbackUIModel.Answer.create(
						feedbackUIModel().key(),
						adapter.getItem(position).key()
					)
				}

				feedbackUIModel().setAnswer(answer)
				// Fires for every selection, including the placeholder, so the host can re-check
				// validity.
				listener().onValueSelected(feedbackUIModel())
			}

			override fun onNothingSelected(parent: AdapterView<*>?) = Unit
		}

	private fun addPlaceHolder() {
		// A null or empty placeholder from the data falls back to the string resource.
		val placeholder = feedbackUIModel().data().placeholder().takeIf {
			!StringUtils.isNullOrEmpty(it)
		} ?: resources.getString(R.string.pager_feedback_dummy)

		// The empty key marks the placeholder item. It sits at index 0 because load adds it before
		// the subclass values.
		adapter.add(FeedbackUIModel.Value("", placeholder))
	}

	private fun load() {
		spinner.adapter = adapter

		renderTitle(ColorUtil.primaryColor(context()))
		addPlaceHolder()
		// Values follow the placeholder, so position n maps to createValues()[n - 1]. For example,
		// three values give four items, and position 2 selects the second value.
		adapter.addAll(createValues())
	}

	/**
	 * Provide the list of values to show in the spinner.
	 *
	 * @return the list of values to show in the spinner.
	 */
	abstract fun createValues(): List<FeedbackUIModel.Value>

	private fun tintSpinner() {
		// A theme primary color takes precedence over the one read from the context.
		val primaryColor = Pager.pagerUITheme()?.primaryColor() ?: ColorUtil.primaryColor(context())
		// Pressed uses the primary color, and every other state uses colorControlNormal.
		val color = ColorStateList(
			arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(-android.R.attr.state_pressed)),
			intArrayOf(primaryColor, ColorUtil.colorControlNormal(context()))
		)
		ViewCompat.setBackgroundTintList(spinner, color)

		val onBackgroundColor = Pager.pagerUITheme()?.onBackgroundColor()
		// The hint color is changed only when the theme supplies an onBackgroundColor.
		onBackgroundColor?.let {
			adapter.hintOnBackgroundColor = ColorUtil.alphaColor(it)
		}
	}
}
