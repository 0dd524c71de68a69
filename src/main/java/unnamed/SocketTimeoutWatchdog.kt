/*
 * Okio async timeout tied to one socket. When the timeout fires, the socket is closed, which ends
 * any blocked I/O on it. The exception given to the caller is a SocketTimeoutException.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

import okio.AsyncTimeout
import okio.isAndroidGetsocknameError

class SocketTimeoutWatchdog(val socket: Socket) : AsyncTimeout() {

    public override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        // Any underlying cause is chained so both stack traces show.
        return if (cause != null) ioe.apply { initCause(cause) } else ioe
    }

    /**
     * Failures while closing are logged instead of rethrown.
     */
    public override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            // Only Android's getsockname assertion is tolerated; any other AssertionError still
            // propagates.
            if (e.isAndroidGetsocknameError) {
                logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
            } else {
                throw e
            }
        }
    }
}
