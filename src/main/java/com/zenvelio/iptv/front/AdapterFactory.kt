package com.zenvelio.iptv.front

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Makes the list adapter a screen shows; the adapter takes its new data through updateDataSet.
 */
interface AdapterFactory<T> {

    fun makeAdapter(context: Context): UiArrayAdapter<T>

    abstract class UiArrayAdapter<T>(context: Context, resource: Int, objects: MutableList<T>) :
        ArrayAdapter<T>(context, resource, objects) {

        abstract fun updateDataSet(data: @JvmSuppressWildcards List<T>?)
    }
}
