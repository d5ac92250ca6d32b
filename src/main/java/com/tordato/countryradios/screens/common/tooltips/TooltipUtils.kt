/*
 * Builds and shows skydoves Balloon tooltips aligned below an anchor view, with a dark overlay
 * that frames the anchor in a padded rounded rectangle. The two showTooltip overloads only resolve
 * a Context and a LifecycleOwner from an activity or a fragment. They hand both to
 * showTooltipHelper, which sets up the builder, the optional show-once persistence and the click
 * handling. shouldShowTooltip reads the same BalloonPersistence store under a preference name, so
 * callers can check it before showing. The anchor-click extension sends overlay touches that land
 * inside the anchor's on-screen bounds to a gesture detector, so a tap on the highlighted view
 * acts like a tap on the tooltip.
 */
package com.tordato.countryradios.screens.common.tooltips

import android.content.Context
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAlign
import com.skydoves.balloon.BalloonHighlightAnimation
import com.skydoves.balloon.BalloonPersistence
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayRoundRect
import radios.de.honduras.gratis.R

object TooltipUtils {
    fun shouldShowTooltip(context: Context, preference: String): Boolean {
        val balloonPersistence = BalloonPersistence.getInstance(context.applicationContext)
        // Asks whether the balloon stored under this name has been shown fewer than 1 time. This
        // matches setShowCounts(1) in showTooltipHelper, so each named tooltip shows once.
        return balloonPersistence.shouldShowUp(preference, 1)
    }

    fun showTooltip(
        activity: AppCompatActivity,
        tooltipText: String,
        icon: Int,
        showOnView: View,
        balloonPersistence: String,
        onClicked: ((View) -> Unit),
    ) {
        showTooltipHelper(activity, activity, tooltipText, icon, showOnView, balloonPersistence, onClickedListener = onClicked)
    }

    fun showTooltip(
        fragment: Fragment,
        tooltipText: String,
        icon: Int,
        showOnView: View,
        balloonPersistence: String,
        onClicked: ((View) -> Unit),
    ) {
        showTooltipHelper(fragment.requireContext(), fragment, tooltipText, icon, showOnView, balloonPersistence, onClickedListener = onClicked)
    }

    fun showTooltipHelper(
        context: Context,
        lifecycle: LifecycleOwner,
        tooltipText: String,
        icon: Int,
        showOnView: View,
        balloonPersistence: String,
        clickToDismiss: Boolean = true,
        onClickedListener: ((View) -> Unit)? = null,
    ) {
        val builder = Balloon.Builder(context)
            .setLifecycleOwner(lifecycle)
            .setWidth(BalloonSizeSpec.WRAP)
            .setHeight(BalloonSizeSpec.WRAP)
            .setPadding(10)
            .setText(tooltipText)
            .setTextColorResource(R.color.v_best_color_dark)
            .setBackgroundColorResource(R.color.v_best_color_light)
            .setIconDrawableResource(icon)
            .setIconSize(35)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setBalloonHighlightAnimation(BalloonHighlightAnimation.SHAKE)
            .setIsVisibleOverlay(true)
            .setOverlayColorResource(R.color.very_black_overlay)
            .setOverlayShape(BalloonOverlayRoundRect(12f, 12f))
            .setOverlayPaddingColorResource(R.color.v_advanced_color_highlight)
            .setOverlayPadding(3f)

        // A blank name skips persistence, so that tooltip is never counted and can show again on
        // every call.
        if (balloonPersistence.isNotBlank()) {
            builder.setPreferenceName(balloonPersistence)
            builder.setShowCounts(1)
        }

        // Built-in dismissal on taps is turned off, which leaves closing the balloon to the
        // listeners attached below.
        builder.setDismissWhenOverlayClicked(false)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenClicked(false)

        val balloon = builder.build()

        if (clickToDismiss) {
            balloon.setOnBalloonOverlayClickListener {
                balloon.dismiss()
            }
        }

        // When a callback is given, a tap on the balloon and a tap on the highlighted anchor both
        // run it and then close the balloon.
        onClickedListener?.also { listener ->
            balloon.setOnBalloonClickListener {
                listener.invoke(it)
                balloon.dismiss()
            }

            balloon.setExtensionAnchorClickListener(showOnView) {
                listener.invoke(it)
                balloon.dismiss()
            }
        }

        balloon.showAlign(BalloonAlign.BOTTOM, showOnView)
    }

    fun Balloon.setExtensionAnchorClickListener(view: View, clickListener: ((View) -> Unit)) {
        val gestureDetectorCompat = view.context.clickTargetGesture(view, onSingleTapUpConfirmedListener = clickListener)
        val visibilityFrame = Rect()
        setOnBalloonOverlayTouchListener { _, motionEvent ->
            view.getGlobalVisibleRect(visibilityFrame)
            // getGlobalVisibleRect gives screen coordinates, so the check uses rawX and rawY
            // rather than view-local x and y. The rect is refreshed on every touch, so it follows
            // the anchor if it moves.
            val contains = visibilityFrame.contains(motionEvent.rawX.toInt(), motionEvent.rawY.toInt())
            if (contains) gestureDetectorCompat.onTouchEvent(motionEvent)
            // Returning true consumes touches over the anchor, while false leaves other overlay
            // touches unhandled by this listener.
            contains
        }
    }

    fun Context.clickTargetGesture(
        view: View,
        onSingleTapUpConfirmedListener: ((View) -> Unit),
    ): GestureDetectorCompat {
        val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                onSingleTapUpConfirmedListener.invoke(view)
                return true
            }
            // onDown must return true, or GestureDetector drops the rest of the gesture and
            // onSingleTapUp never fires.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        }
        return GestureDetectorCompat(this, gestureListener)
    }
}
