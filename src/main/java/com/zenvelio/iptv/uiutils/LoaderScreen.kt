/*
 * Inflates the loader layout into this LinearLayout and drives a pulsing fade on its pulsating
 * image while showing a caller-chosen loading message. setLoadingText builds a fresh AnimationSet
 * from the two shared AlphaAnimations, starts it on the image and sets the text. On detach the
 * animation is cleared and the set is dropped. On attach, a runnable holding the background image
 * and this view is posted to the view's message queue.
 */
package com.zenvelio.iptv.uiutils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R

class LoaderScreen @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val logoList: List<Int> = listOf(
        R.drawable.arena_background_1,
        R.drawable.arena_background_3,
        R.drawable.arena_background_5,
        R.drawable.arena_background_6,
        R.drawable.arena_background_7,
        R.drawable.arena_background_8,
        R.drawable.arena_background_9,
        R.drawable.arena_background_10,
        R.drawable.arena_background_11,
    )

    /**
     * Together with fadeIn this gives one pulse: dim from 100 to 1100 ms, pause, brighten from
     * 1200 to 2200 ms.
     */
    private val fadeOut: AlphaAnimation = AlphaAnimation(1.0f, 0.2f).apply {
        interpolator = LinearInterpolator()
        startOffset = 100
        duration = 1000
    }
    private val fadeIn: AlphaAnimation = AlphaAnimation(0.2f, 1.0f).apply {
        interpolator = LinearInterpolator()
        startOffset = 1200
        duration = 1000
    }
    /**
     * Replaced on every setLoadingText call and set back to null on detach.
     */
    private var loadingAnimation: AnimationSet? = null

    init {
        // With attachToRoot true, the layout's views become children of this view, so the
        // findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.loader_view, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val loadingBackground = findViewById<AppCompatImageView>(R.id.loading_background_image)
        if (loadingBackground != null)
            // Posting delays the runnable until the queue reaches it, and it is only posted when
            // the layout has the background image.
            post(PostAttachRunnable(loadingBackground, this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<AppCompatImageView>(R.id.loading_pulsating_image)?.clearAnimation()
        loadingAnimation = null
    }

    fun setLoadingText(@StringRes stringId: Int) {
        // Passing false lets each child keep its own linear interpolator and offsets; calling
        // again replaces the running set, restarting from full opacity.
        loadingAnimation = AnimationSet(false).apply {
            addAnimation(fadeOut)
            addAnimation(fadeIn)
            setAnimationListener(initAnimationListener())
        }
        findViewById<AppCompatImageView>(R.id.loading_pulsating_image)?.startAnimation(
            loadingAnimation
        )
        // An id that is not a string resource makes getString throw Resources.NotFoundException.
        val loadingText = context.getString(stringId)
        findViewById<MaterialTextView>(R.id.loading_text)?.text = loadingText
    }

    private fun initAnimationListener():
            Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {}
    }

    private class PostAttachRunnable(
        private val loadingBackground: AppCompatImageView,
        private val screen: LoaderScreen
    ) : Runnable {
        override fun run() {}
    }
}
