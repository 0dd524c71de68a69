/*
 * A MediaResponse whose headers and body are filled in later by another thread. The producer sets
 * headersValue or bodyValue and opens the matching ConditionVariable, while readers block for up
 * to 20 seconds in the getters. setError stores an IOException and opens both conditions, so
 * waiting readers wake up and rethrow it. finish only opens finished.
 */
package app.proxy

import android.os.ConditionVariable
import app.proxy.ConnectionHandler.HttpRequest
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeoutException

class PendingResponse(
    override val requestId: Int,
    override val requestInfo: HttpRequest
): MediaResponse {
    var headersValue: Map<String, String>? = null
    var headersReady = ConditionVariable()
    var bodyReady = ConditionVariable()
    var bodyValue: InputStream? = null
    var finished = ConditionVariable()
    var ioError: IOException? = null
    override var url = requestInfo.url
    /**
     * Starts at 0 and is only changed by whatever code assigns it.
     */
    override var contentLength = 0L

    override val headers
        get(): Map<String, String> {
            if (headersReady.block(20000)) {
                if (ioError != null) throw ioError!!
                return headersValue ?: throw Exception("headers doesn't exist")
            } else {
                throw TimeoutException("Could not get headers from JavaScript after Timeout")
            }
        }

    override val body
        get(): InputStream {
            if (bodyReady.block(20000)) {
                // bodyReady must not open before headersValue is set, so a producer publishes
                // headers first.
                if (headersValue == null) throw Exception(java.io.IOException("Invalid state, headers null but body ready"))
                if (ioError != null) throw ioError!!
                return bodyValue ?: throw Exception("Body stream doesn't exist")
            } else throw TimeoutException("Could not get body from JavaScript after Timeout")
        }

    override fun finish() {
        finished.open()
    }

    fun setError(ex: IOException) {
        ioError = ex
        headersReady.open()
        bodyReady.open()
    }
}
