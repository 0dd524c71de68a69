/*
 * Wraps Retrofit calls so a service sees every outcome as a NetworkResponse value, never as a
 * thrown exception or an HTTP error. get accepts only Call<NetworkResponse<T, U>>, hands T to
 * Retrofit as the body type and looks up a converter for U. NetworkResponseCall forwards all work
 * to the underlying call and, in enqueue, turns each response or failure into one of the four
 * NetworkResponse cases, always reporting through onResponse.
 */
package com.zenvelio.iptv.data.remote.basic

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets service methods return NetworkResponse<T, U> (suspend functions are Call-based): any other
 * return type is left to Retrofit's own adapters.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit this factory doesn't handle the type, so the next call
        // adapter factory is tried.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        // A raw NetworkResponse without type arguments is also declined, since T and U can't be
        // read from it.
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        // Looks up a converter for U among the Retrofit instance's converter factories, starting
        // from the first; if none fits, Retrofit throws when the service method is set up.
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return NetworkResponseAdapter(successType, errorConverter)
    }

    private class NetworkResponseAdapter(
        private val successType: Type,
        private val errorConverter: Converter<ResponseBody, Any>
    ) : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {
        /**
         * Retrofit decodes successful bodies as T, so the delegate call yields T values for
         * toNetworkResponse to wrap.
         */
        override fun responseType(): Type = successType
        override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> = NetworkResponseCall(call, errorConverter)
    }

    private class NetworkResponseCall(
        private val delegate: Call<Any>,
        private val errorConverter: Converter<ResponseBody, Any>
    ) : Call<NetworkResponse<Any, Any>> {

        override fun enqueue(callback: Callback<NetworkResponse<Any, Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // Every HTTP response, successful or not, is reported as a Retrofit success
                    // carrying the mapped NetworkResponse, so the callback's onFailure is never
                    // used.
                    callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // Example: a dropped connection raises an IOException and becomes
                    // NetworkError; any other Throwable, such as a RuntimeException from the
                    // converter, becomes UnknownError.
                    val result = if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)
                    callback.onResponse(this@NetworkResponseCall, Response.success(result))
                }
            })
        }

        /**
         * Example: a 401 whose body decodes to U becomes ApiError(body, 401); a 204, which
         * Retrofit gives a null body, is successful yet yields UnknownError(null).
         */
        private fun toNetworkResponse(response: Response<Any>): NetworkResponse<Any, Any> {
            val body = response.body()
            if (response.isSuccessful) {
                return if (body != null) NetworkResponse.Success(body) else NetworkResponse.UnknownError(null)
            }
            val errorBody = try {
                // A missing error body falls through to UnknownError(null) below; a converter
                // exception ends the mapping with UnknownError carrying it.
                response.errorBody()?.let { errorConverter.convert(it) }
            } catch (e: Exception) {
                return NetworkResponse.UnknownError(e)
            }
            return if (errorBody != null) NetworkResponse.ApiError(errorBody, response.code())
            else NetworkResponse.UnknownError(null)
        }

        /**
         * Only enqueue is supported, which is enough for suspend service methods because Retrofit
         * awaits them through enqueue.
         */
        override fun execute(): Response<NetworkResponse<Any, Any>> =
            throw UnsupportedOperationException("NetworkResponseCall doesn't support execute")

        /**
         * Wraps a clone of the delegate, since a Call runs only once and the copy needs its own
         * underlying call.
         */
        override fun clone(): Call<NetworkResponse<Any, Any>> = NetworkResponseCall(delegate.clone(), errorConverter)
        /**
         * The state and request queries pass straight to the delegate, so cancelling this call
         * cancels the HTTP request.
         */
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
