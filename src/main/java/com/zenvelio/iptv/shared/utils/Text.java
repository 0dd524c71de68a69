package com.zenvelio.iptv.shared.utils;

/**
 * Shared text constants, read from Kotlin as {@code Text.EMPTY}.
 */
public final class Text {

    public static final String EMPTY = "";

    private Text() {
    }
}
