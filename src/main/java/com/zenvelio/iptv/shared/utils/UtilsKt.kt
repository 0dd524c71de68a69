/*
 * Extension helpers for views, keyboards, contexts and drawables. getVisibilityPercentageFor reads
 * the view's on-screen rectangle and passes it to calculateVisibilityPercentage, which measures
 * how much of it lies inside the parent's visible rectangle relative to the view's height.
 */
package com.zenvelio.iptv.shared.utils

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.shared.R
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost

/**
 * Does nothing on a null receiver; the !! throws if the divider drawable cannot be loaded.
 */
fun RecyclerView?.addDecoration() {
    this?.let {
        val dividerItemDecoration = DividerItemDecoration(it.context, RecyclerView.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(it.context, R.drawable.line_divider)!!)
        it.addItemDecoration(dividerItemDecoration)
    }
}

/**
 * Fades the text out over 500 ms, then sets it INVISIBLE and restores alpha to 1 so a later show
 * is fully opaque; a cancelled fade leaves it visible at full alpha.
 */
fun AppCompatTextView.animateShowHide() {
    this.clearAnimation()
    this.animate()
            .alpha(0f)
            .setDuration(500)
            .setListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            this@animateShowHide.visibility = View.INVISIBLE
                            this@animateShowHide.alpha = 1f
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            this@animateShowHide.visibility = View.VISIBLE
                            this@animateShowHide.alpha = 1f
                        }

                        override fun onAnimationStart(animation: Animator?) {
                            this@animateShowHide.visibility = View.VISIBLE
                            this@animateShowHide.alpha = 1f
                        }
                    }
            )
            .start()
}

/**
 * Calculate visibility percentage of this view.
 *
 * @param parentVisibleRect    Visible rect of the parent (e.g. RecyclerView)
 * @return                     Visible percentage value (between 0 and 100)
 * */
fun View.calculateVisibilityPercentage(itemVisibleRect: Rect, parentVisibleRect: Rect?): Float =
        if (parentVisibleRect == null) 0F
        else (if (itemVisibleRect.bottom >= parentVisibleRect.bottom) {
            (parentVisibleRect.bottom - itemVisibleRect.top).toFloat() / height
        } else {
            (itemVisibleRect.bottom - parentVisibleRect.top).toFloat() / height
        }).coerceAtMost(1F) * 100

/**
 * Scales by densityDpi/160 and rounds, e.g. 10 dp at 480 dpi gives 30 px.
 */
fun Context.dpToPx(dp: Int): Int {
    val displayMetrics = resources.displayMetrics
    return ((displayMetrics.densityDpi / 160f * dp).roundToInt())
}

/**
 * Strings shorter than two characters come back unchanged.
 */
fun String.firstTwo() = when {
    length >= 2 -> substring(0, 2)
    else -> this
}

/**
 * @param parentVisibleRect    Visible rect of the parent (e.g. RecyclerView)
 * @return                     Percentage the item is visible
 * */
fun View.getVisibilityPercentageFor(parentVisibleRect: Rect?): Float {
    val itemVisibleRect = Rect()
    return when {
        // The height check avoids dividing by zero. When the item reaches past the parent's
        // bottom, visible size is parent bottom minus item top: height 200, top 900, parent bottom
        // 1000 gives 100/200, so 50; results are capped at 100.
        height > 0 && getGlobalVisibleRect(itemVisibleRect) -> {
            calculateVisibilityPercentage(itemVisibleRect, parentVisibleRect)
        }
        else -> 0f
    }
}

/**
 * @return  returns a [Rect] containing the item's visibility sizes/ratio
 * */
fun View.getVisibilityRectangle(): Rect {
    val itemVisibleRect = Rect()
    // The boolean result is dropped, so callers only get the rectangle.
    getGlobalVisibleRect(itemVisibleRect)
    return itemVisibleRect
}

fun View.hide() {
    // INVISIBLE keeps the view's layout space, unlike GONE.
    visibility = View.INVISIBLE
}

fun Activity.hideSoftKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(this.currentFocus?.windowToken, 0)
}

/**
 * Compares constant states, so separate instances loaded from the same resource match.
 */
fun Drawable.isEqualTo(context: Context, @DrawableRes drawableRes: Int): Boolean {
    return this.constantState == ContextCompat.getDrawable(context, drawableRes)?.constantState
}

fun View.isGone() = visibility == View.GONE

/**
 * Tests the sign bit, so -0.0 counts as negative and 0.0 does not.
 */
fun Double.isNegative() = java.lang.Double.doubleToRawLongBits(this) < 0

/**
 * Only an activity can fail: finishing or destroyed ones give false, any other Context gives true.
 */
fun Context.isValidContext(): Boolean = when (this) {
    is Activity -> when {
        this.isDestroyed || this.isFinishing -> false
        else -> true
    }
    else -> true
}

fun View.isVisible() = visibility == View.VISIBLE

fun Activity.showKeyboardOn(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(view, 0)
}

/**
 * Uses the host activity's focused view; a fragment without an activity does nothing.
 */
fun Fragment.hideSoftKeyboard() {
    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(this.activity?.currentFocus?.windowToken, 0)
}
