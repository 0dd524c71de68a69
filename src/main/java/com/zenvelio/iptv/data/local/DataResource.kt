/*
 * Four-way result: a success body, an error body with a code (default -1), an unexpected
 * throwable, or a loading flag.
 */
package com.zenvelio.iptv.data.local

sealed class DataResource<out T, out U> {
    data class Success<out T>(val body: T): DataResource<T, Nothing>()
    data class Error<out U>(val body: U?, val code: Int = -1): DataResource<Nothing, U>()
    data class UnknownError(val error: Throwable?): DataResource<Nothing, Nothing>()
    data class Loading(val isLoading: Boolean): DataResource<Nothing, Nothing>()
}
