/*
 * Stand-in for ExoPlayer's cast extension (com.google.android.exoplayer:extension-cast), which
 * Maven Central does not serve: the listener a CastPlayer tells when a Cast session comes and goes.
 */
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {

    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
