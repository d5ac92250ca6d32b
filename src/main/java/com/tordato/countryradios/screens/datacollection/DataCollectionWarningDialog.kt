/*
 * Shows a cancelable data-collection notice whose body holds a privacy-policy link. The hosting
 * context must implement Listener: onAttach stores it, the link click and every dismissal are
 * forwarded to it, and onDetach clears it. Once the view exists, the texts are set, the link spans
 * are replaced by clickable spans that report their URL, and both buttons are wired to dismiss the
 * dialog.
 */
package com.tordato.countryradios.screens.datacollection

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.tordato.countryradios.databinding.DialogDataCollectionWarningBinding

import radios.de.honduras.gratis.R

import java.util.concurrent.atomic.AtomicBoolean

class DataCollectionWarningDialog : DialogFragment() {

	companion object {
	}

	// Dependencies

	var listener: Listener? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host must implement Listener, because the cast throws otherwise.
		listener = context as Listener
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	// Properties

	lateinit var binding: DialogDataCollectionWarningBinding

	// Implementation

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Back press and outside touches cancel the dialog, and cancelling also ends in onDismiss.
		return Dialog(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar).also {
			it.setCancelable(true)
			it.setCanceledOnTouchOutside(true)
			it.window?.setBackgroundDrawableResource(R.drawable.dialog_rounded_background)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = DialogDataCollectionWarningBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		with(binding) {
			applyTranslations(this)
			initActions(this)
		}
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// Runs for every way the dialog closes: either button, back press or an outside touch.
		listener!!.dismissedDialog()
	}


	fun applyTranslations(binding: DialogDataCollectionWarningBinding) {
		val HREF_URL = "app://PRIVACY_POLICY"
		// The placeholder URL is put into the translated body, so HtmlCompat turns it into a
		// URLSpan that handleUrlClicks can match against the same value.
		val bodyWithUrl = getString(R.string.TRANS_POPUP_PRIVACY_BODY, HREF_URL)
		binding.subtitle.setText(getString(R.string.TRANS_POPUP_PRIVACY_SUBTITLE))
		binding.message.setText(HtmlCompat.fromHtml(bodyWithUrl, HtmlCompat.FROM_HTML_MODE_LEGACY))
		binding.message.handleUrlClicks { url ->
			if (url == HREF_URL) {
				listener!!.clickedShowPrivacyPolicy()
			}
		}
	}

	fun initActions(binding: DialogDataCollectionWarningBinding) {
		// Only the first tap on either button calls dismiss(), and later taps are ignored.
		val dismissOnce = AtomicBoolean(true)
		val safeDismiss = {
			if (dismissOnce.getAndSet(false)) {
				dismiss()
			}
		}
		binding.btnClose.setOnClickListener {
			safeDismiss()
		}
		binding.btnContinue.setOnClickListener {
			safeDismiss()
		}
	}

	/**
	 * Each URLSpan in the text is swapped for a ClickableSpan over the same range that passes the
	 * span's URL to onClicked, so the dialog handles the link itself.
	 */
	fun TextView.handleUrlClicks(onClicked: (String) -> Unit) {
		val spannableText = SpannableStringBuilder.valueOf(this.text)
		val spans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
		spans.forEach { span ->
			val clickableSpan = object : ClickableSpan() {
				override fun onClick(view: View) {
					val url = span.url
					onClicked(url)
				}
			}
			spannableText.setSpan(
				clickableSpan,
				spannableText.getSpanStart(span),
				spannableText.getSpanEnd(span),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE
			)
			// The original URLSpan is removed so its own click does not fire as well.
			spannableText.removeSpan(span)
		}
		this.text = spannableText
		// Without LinkMovementMethod the spans would never receive taps.
		this.movementMethod = LinkMovementMethod.getInstance()
	}

	interface Listener {
		fun clickedShowPrivacyPolicy()
		fun dismissedDialog()
	}

}
