package app.proxy

import android.content.ContentProvider

/** What WebviewRecoveryTask brings back: the provider hosting the engine and its wrapper. */
class RecoverySource(val host: ContentProvider, val wrapper: WebViewWrapper)
