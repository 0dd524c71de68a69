/*
 * Turns JSON strings into plain request and response holder objects and forwards named events to
 * one shared ProviderEventSender. Each parser reads keys with hard casts, so a missing key makes
 * JSONObject throw and a value of the wrong type throws ClassCastException. Neither is caught
 * here. setAppContext has to run before sendEvent can deliver anything, because the sender returns
 * false while it has no context.
 */
package app.proxy

import android.content.Context
import org.json.JSONObject

internal object EventBridge {

    val eventReporter = ProviderEventSender()

    fun sendEvent(eventName: String, eventValue: String) {
        // A null path sends the event to the provider's root URI.
        eventReporter.sendEvent(eventName, eventValue, null)
    }

    fun parseMessageRequest(requestInfoStr: String): MessageRequest {
        val requestInfo = JSONObject(requestInfoStr)
        val messageRequest = MessageRequest()
        // A requestId too large for an Int is held by JSONObject as a Long, so this cast throws.
        messageRequest.requestId = requestInfo["requestId"] as Int
        messageRequest.message = requestInfo["msg"] as String
        return messageRequest
    }

    fun parseResponseInfo(jsonStr: String): ResponseInfo {
        val info = JSONObject(jsonStr)
        val responseInfo = ResponseInfo()
        responseInfo.requestId = info["requestId"] as Int
        responseInfo.status = info["status"] as Int
        responseInfo.responseUrl = info["responseUrl"] as String

        val headersJson = info["headers"] as JSONObject
        val headers = HashMap<String, String>()
        val i = headersJson.keys()
        while (i.hasNext()) {
            val key = i.next()
            val value = headersJson[key]
            // Non-string header values, such as numbers, booleans or nested objects, are dropped
            // rather than converted.
            if (value is String) {
                headers[key] = value
            }
        }

        responseInfo.headers = headers
        return responseInfo
    }

    fun parseFetchRequest(requestInfoStr: String): ConnectionHandler.HttpRequest {
        val requestInfo = JSONObject(requestInfoStr)
        val url = requestInfo["url"] as String
        val requestId = requestInfo["requestId"] as Int
        val responseAddress = requestInfo["responseAddress"] as String
        val headersJson = requestInfo["headers"] as JSONObject

        // Only the string headers, url and requestId are copied into the result.
        val headers = ConnectionHandler.HttpRequest()
        val i = headersJson.keys()
        while (i.hasNext()) {
            val key = i.next()
            val value = headersJson[key]
            if (value is String) {
                headers.headers[key] = value
            }
        }

        headers.url = url
        headers.requestId = requestId
        return headers
    }

    fun setAppContext(appContext: Context) {
        eventReporter.setAppContext(appContext)
    }

    class MessageRequest {
        var requestId: Int = 0
        var message: String = ""
    }

    class ResponseInfo {
        var requestId: Int = 0
        var status: Int = 0
        var responseUrl: String = ""
        var headers: Map<String, String> = HashMap()

    }
}
