package com.zenvelio.iptv.front.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvelio.iptv.AppTest
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.viewmodels.channel.ChannelPlayUrlViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The TV home, opened from the launcher after logIn(), as a user starts the app. */
fun AppTest.launchHome(): MainActivity = startFromLauncher()

/** Texts of the views with this id under root, in layout order. */
fun texts(root: View, id: Int): List<String> {
    val out = mutableListOf<String>()
    fun walk(v: View) {
        if (v.id == id && v is TextView && v.visibility == View.VISIBLE) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}

/** The texts with this id in each laid-out row of the list, in list order. */
fun RecyclerView.rowTexts(id: Int): List<String> = rows().flatMap { texts(it, id) }

/** The laid-out rows of the list, in list order. */
fun RecyclerView.rows(): List<View> =
    (0 until childCount).map { getChildAt(it) }.sortedBy { getChildAdapterPosition(it) }

/** The views with this id under root. */
fun views(root: View, id: Int): List<View> {
    val out = mutableListOf<View>()
    fun walk(v: View) {
        if (v.id == id) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}

/** The URL the screen's player was last given. */
fun ViewModelStoreOwner.playedUrl(): String? =
    (getViewModel<ChannelPlayUrlViewModel>().playUrl.value as? DataResource.Success)?.body?.currentUrl

/** Robolectric's network is not Wi-Fi: a user answers the mobile-data question with Play. */
fun confirmMobileData() {
    (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
