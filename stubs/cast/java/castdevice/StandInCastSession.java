/*
 * Stand-in for Google Play services' Cast module (tests only): a Cast session to the stand-in
 * device. It is the served framework's CastSession (built without Play services, whose parts stay
 * unset) with its connection state and RemoteMediaClient given by ShadowSessionManager.
 */
package castdevice;

import android.content.Context;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class StandInCastSession extends CastSession {

    final String id;
    final RemoteMediaClient client;
    boolean connected;
    boolean ended;
    private boolean mute;

    StandInCastSession(Context context, CastOptions options, String id, RemoteMediaClient client) {
        super(context, "com.google.android.gms.cast.CATEGORY_CAST", id, options, null);
        this.id = id;
        this.client = client;
    }

    @Override
    public RemoteMediaClient getRemoteMediaClient() {
        return client;
    }

    /** The stand-in device has no Play services device record. */
    @Override
    public CastDevice getCastDevice() {
        return null;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return !connected && !ended;
    }

    @Override
    public boolean isDisconnected() {
        return !connected;
    }

    @Override
    public boolean isDisconnecting() {
        return false;
    }

    @Override
    public boolean isResuming() {
        return false;
    }

    @Override
    public boolean isSuspended() {
        return false;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
