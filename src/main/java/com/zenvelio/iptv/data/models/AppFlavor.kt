/*
 * Enumerates the app flavors, each tied to a lowercase key in value, e.g. TOP_CHANNEL maps to
 * "topchannel".
 */
package com.zenvelio.iptv.data.models

enum class AppFlavor(val value: String) {
    GSS("gss"),
    OTTMK("ottmk"),
    GO4YU("go4yu"),
    CATELEKOM("catelekom"),
    BHBOSTEL("bhbostel"),
    ARENA("arena"),
    SUPERNOVA("supernova"),
    TOP_CHANNEL("topchannel"),
    APOLLON("apollon")
}
