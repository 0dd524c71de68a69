/*
 * Base fragment that inflates the given layout and gives subclasses shared helpers: CachedData and
 * Prefs resolved from Koin only when first read, the app name loaded in onCreate, a plain short
 * Toast, and a channel-name toast that reuses one inflated view.
 */
package com.zenvelio.iptv.front.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.Prefs
import com.zenvelio.iptv.data.local.cache.CachedData
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin

open class BaseFragment(@LayoutRes layout: Int) : Fragment(layout) {
    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appName : String
    /**
     * The Koin lookup runs once, on first access, even if several threads read it at the same
     * time.
     */
    private val cachedDataLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<CachedData>() }
    private val prefsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {  getKoin().get<Prefs>() }
    /**
     * Built on the first channel toast and reused, so every later channel toast shares this view.
     */
    private val toastViewLazy = lazy {
        layoutInflater.inflate(R.layout.toast_channel_text, activity?.findViewById<ViewGroup>(R.id.toast_layout_root))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appName = getString(R.string.app_name)
    }
    fun showMessage(message: String?) {
        // With no attached context there is nothing to show a Toast with, so the message is
        // dropped.
        if (context == null) {
            return
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast view for current channel
     */
    @SuppressLint("InflateParams")
    internal fun showToastForChannel(channelName: String) {
        val view: TextView = toastViewLazy.value.findViewById<View>(R.id.text) as AppCompatTextView
        // Padding and offsets here are raw pixels, not dp.
        view.setPadding(15, 10, 15, 10)
        view.setText(channelName)
        val toast = Toast(context)
        toast.setGravity(Gravity.BOTTOM, 0, 100)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = toastViewLazy.value
        toast.show()
    }

    internal val cachedData by cachedDataLazy
    internal val prefs by prefsLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
