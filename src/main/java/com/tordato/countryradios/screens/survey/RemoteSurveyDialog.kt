/*
 * Shows a web page, whose URL comes from the fragment arguments, inside a frameless dialog sized
 * to 90% of the display. newInstance stores the URL in the arguments bundle. onCreateDialog and
 * onViewCreated both size the window, and onViewCreated then wires the WebView, progress bar and
 * close button through the view binding. The binding is set in onCreateView, read with !!
 * afterwards, and cleared in onDestroy.
 */
package com.tordato.countryradios.screens.survey

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.tordato.countryradios.databinding.DialogRemoteSurveyBinding

class RemoteSurveyDialog : DialogFragment() {

    /**
     * Holds the inflated layout from onCreateView until onDestroy and is null outside that span,
     * so the !! reads depend on the fragment lifecycle order.
     */
    private var binding: DialogRemoteSurveyBinding? = null
    /**
     * Read on each access; requireArguments throws if the dialog was not built with arguments, as
     * newInstance builds it.
     */
    private val surveyUrl: String?
        get() = requireArguments().getString(ARG_WEBVIEW_URL)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
        resizeDialog(dialog)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogRemoteSurveyBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        resizeDialog(requireDialog())
        initScreen(binding!!)
    }

    /**
     * Stops any page load still in progress before dropping the binding.
     */
    override fun onDestroy() {
        binding?.webview?.stopLoading()
        binding = null
        super.onDestroy()
    }

    /**
     * Copies the window's current attributes and overrides only width and height with 90% of the
     * display size, e.g. a 1080x2340 display gives a 972x2106 pixel window.
     */
    private fun resizeDialog(dialog: Dialog) {
        val displayMetrics = DisplayMetrics()
        val windowManager = requireActivity().windowManager
        val window = dialog.window
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window?.attributes)

        val percentDialogWidth = 0.9f
        val percentDialogHeight = 0.9f

        layoutParams.width = (displayMetrics.widthPixels * percentDialogWidth).toInt()
        layoutParams.height = (displayMetrics.heightPixels * percentDialogHeight).toInt()

        window?.attributes = layoutParams
    }

    private fun initScreen(binding: DialogRemoteSurveyBinding) {
        val webview = binding.webview
        webview.settings.javaScriptEnabled = true
        // The progress bar is visible while the page loads and is hidden by onPageFinished below.
        binding.progressBar.visibility = View.VISIBLE
        webview.loadUrl(surveyUrl.orEmpty())
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val ARG_WEBVIEW_URL = "ARG_WEBVIEW_URL"

        fun newInstance(webviewUrl: String): RemoteSurveyDialog {
            return RemoteSurveyDialog().apply {
                arguments = bundleOf(
                    ARG_WEBVIEW_URL to webviewUrl
                )
            }
        }
    }
}
