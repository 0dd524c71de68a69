/*
 * Gives view models a coroutine exception handler that reports an uncaught failure as
 * DataResource.UnknownError on a given LiveData.
 */
package com.zenvelio.iptv.data.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvelio.iptv.data.local.DataResource

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

open class BaseViewModel<T, U> : ViewModel() {
    fun coroutineExceptionHandler(data: MutableLiveData<DataResource<T, U>>): CoroutineExceptionHandler {
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
                // postValue works from any thread; the cast is unchecked, so observers receive
                // UnknownError typed as DataResource<T, U>.
                data.postValue(DataResource.UnknownError(exception) as DataResource<T, U>)
            }
        }
    }
}
