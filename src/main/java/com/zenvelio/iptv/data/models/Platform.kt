package com.zenvelio.iptv.data.models

/**
 * The platform the server is told it talks to.
 */
enum class Platform(val value: String) {
    MOBILE("mobile")
}
