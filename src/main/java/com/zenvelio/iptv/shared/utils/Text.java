package com.zenvelio.iptv.shared.utils;

/**
 * Shared text constants, read from Kotlin both as {@code Text.EMPTY} and {@code Text.getEMPTY()}.
 */
public final class Text {

    public static final String EMPTY = "";

    private Text() {
    }

    public static String getEMPTY() {
        return EMPTY;
    }
}
