package com.peer5.sdk

/** What SentryReporter sends: the proxy's message with the error that caused it. */
class SDKError(message: String, cause: Throwable) : Exception(message, cause)
