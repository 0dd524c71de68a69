/*
 * Parcelable wrapper that pairs a Radio with a mutable stream title, empty by default, and a
 * playing flag.
 */
package com.zenvelio.iptv.data.models.radio

import android.os.Parcelable
import com.zenvelio.iptv.shared.utils.Text
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RadioListItem(
    val radio: Radio,
    var streamTitle:String = Text.EMPTY,
    var playing:Boolean = false
):Parcelable
