/*
 * Stand-in for a Chromecast on the network, for the tests (a real device and Google Play
 * services' Cast module can't run here). It publishes one MediaRouter route ("Living Room TV",
 * description "Chromecast") that accepts remote playback for the app's receiver id and reports
 * itself connecting, connected and disconnected as a session to it starts, runs and ends. It plays
 * the role of the receiver: it keeps what is loaded onto it (queue, start position), plays, pauses
 * and seeks on the test clock, and tells the session's RemoteMediaClient when its status changes.
 * The shadows beside it (ShadowCastContext and the rest) take Play services' place.
 */
package castdevice;

import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import java.util.ArrayList;
import java.util.List;

public final class StandInCastDevice {

    public static final String NAME = "Living Room TV";
    public static final String DESCRIPTION = "Chromecast";
    static final String ROUTE_ID = "standin-chromecast";

    final Provider provider;
    /** Every item loaded onto the device, oldest first, for tests to read. */
    public final List<MediaQueueItem> loaded = new ArrayList<>();
    /** Start position (ms) the last load asked for. */
    public long loadStartMs;
    private MediaInfo current;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long positionMs;
    private long since;
    final List<Runnable> statusListeners = new ArrayList<>();

    StandInCastDevice(Context context, String receiverId) {
        provider = new Provider(context, receiverId);
    }

    /** Whether a MediaRouter route is this device. */
    public boolean isRoute(MediaRouter.RouteInfo route) {
        return route.getProviderInstance() == provider;
    }

    public MediaInfo getMediaInfo() {
        return current;
    }

    public int getPlayerState() {
        return playerState;
    }

    public long getPosition() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING
                ? positionMs + SystemClock.uptimeMillis() - since : positionMs;
    }

    void load(MediaQueueItem item, long startMs) {
        loaded.add(item);
        loadStartMs = startMs;
        current = item.getMedia();
        setState(item.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, startMs);
    }

    void play(boolean play) {
        if (current == null) return;
        setState(play ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, getPosition());
    }

    void seek(long ms) {
        if (current != null) setState(playerState, ms);
    }

    /** The receiver app stops when the sender ends the session with stopCasting. */
    void stop() {
        current = null;
        setState(MediaStatus.PLAYER_STATE_IDLE, 0);
    }

    private void setState(int state, long position) {
        playerState = state;
        positionMs = position;
        since = SystemClock.uptimeMillis();
        for (Runnable listener : new ArrayList<>(statusListeners)) listener.run();
    }

    /** The device as media-route discovery sees it. */
    static final class Provider extends MediaRouteProvider {
        private final IntentFilter filter = new IntentFilter();

        Provider(Context context, String receiverId) {
            super(context);
            filter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
            filter.addCategory(CastMediaControlIntent.categoryForCast(receiverId));
            publish(MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED);
        }

        /** Publishes the route with this connection state, as the device's route reports its session. */
        void publish(int connectionState) {
            MediaRouteDescriptor route = new MediaRouteDescriptor.Builder(ROUTE_ID, NAME)
                    .setDescription(DESCRIPTION)
                    .addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_FIXED)
                    .setEnabled(true)
                    .setConnectionState(connectionState)
                    .build();
            setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(route).build());
        }

        @Override
        public RouteController onCreateRouteController(String routeId) {
            return ROUTE_ID.equals(routeId) ? new RouteController() {} : null;
        }
    }
}
