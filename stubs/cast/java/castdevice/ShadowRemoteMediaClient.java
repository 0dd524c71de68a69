/*
 * Stand-in for Google Play services' Cast module (tests only): a Robolectric shadow of the served
 * cast framework's RemoteMediaClient. Its media commands go to the stand-in device, its status is
 * read from the device, and its callbacks hear each status change while the session lasts.
 */
package castdevice;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = RemoteMediaClient.class, isInAndroidSdk = false)
public class ShadowRemoteMediaClient {

    private StandInCastDevice device;
    private final List<RemoteMediaClient.Callback> callbacks = new ArrayList<>();
    private final Runnable statusListener = () -> {
        for (RemoteMediaClient.Callback callback : new ArrayList<>(callbacks)) {
            callback.onStatusUpdated();
            // Every status change on the device fires both callbacks, including onMetadataUpdated
            // when the metadata has not changed, which the real client calls only on a metadata
            // change.
            callback.onMetadataUpdated();
        }
    };

    static RemoteMediaClient create(StandInCastDevice device) {
        RemoteMediaClient client = Shadow.newInstanceOf(RemoteMediaClient.class);
        of(client).device = device;
        device.statusListeners.add(of(client).statusListener);
        return client;
    }

    static ShadowRemoteMediaClient of(RemoteMediaClient client) {
        return Shadow.extract(client);
    }

    void detach() {
        device.statusListeners.remove(statusListener);
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> queueLoad(
            MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        // Only items[startIndex] reaches the device; the rest of the queue, repeatMode and
        // customData are ignored, where the real client loads the whole queue.
        device.load(items[startIndex], playPosition);
        // Returns null where the real client returns a PendingResult; play, pause and both seeks
        // below do the same.
        return null;
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> play() {
        device.play(true);
        return null;
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> pause() {
        device.play(false);
        return null;
    }

    @Implementation
    protected void togglePlayback() {
        device.play(!isPlaying());
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> seek(MediaSeekOptions options) {
        device.seek(options.getPosition());
        return null;
    }

    @Implementation
    protected PendingResult<RemoteMediaClient.MediaChannelResult> seek(long position) {
        device.seek(position);
        return null;
    }

    @Implementation
    protected MediaInfo getMediaInfo() {
        return device.getMediaInfo();
    }

    @Implementation
    protected MediaStatus getMediaStatus() {
        if (device.getMediaInfo() == null) return null;
        return new MediaStatus.Builder().setMediaInfo(device.getMediaInfo())
                .setPlayerState(device.getPlayerState()).setStreamPosition(device.getPosition()).build();
    }

    @Implementation
    protected boolean hasMediaSession() {
        return device.getMediaInfo() != null;
    }

    @Implementation
    protected int getPlayerState() {
        return device.getPlayerState();
    }

    @Implementation
    protected int getIdleReason() {
        return MediaStatus.IDLE_REASON_NONE;
    }

    @Implementation
    protected boolean isPlaying() {
        return device.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    @Implementation
    protected boolean isPaused() {
        return device.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    @Implementation
    protected boolean isBuffering() {
        // Always false here, while the real client reports buffering whenever the receiver's
        // player state is PLAYER_STATE_BUFFERING.
        return false;
    }

    @Implementation
    protected boolean isLiveStream() {
        MediaInfo info = device.getMediaInfo();
        return info != null && info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
    }

    @Implementation
    protected long getApproximateStreamPosition() {
        return device.getPosition();
    }

    @Implementation
    protected long getStreamDuration() {
        MediaInfo info = device.getMediaInfo();
        return info == null ? 0 : info.getStreamDuration();
    }

    @Implementation
    protected void registerCallback(RemoteMediaClient.Callback callback) {
        callbacks.add(callback);
    }

    @Implementation
    protected void unregisterCallback(RemoteMediaClient.Callback callback) {
        callbacks.remove(callback);
    }

    @Implementation
    protected boolean addProgressListener(RemoteMediaClient.ProgressListener listener, long periodMs) {
        // The listener is dropped and never called, unlike the real client, which reports progress
        // to it every periodMs while media plays.
        return true;
    }

    @Implementation
    protected void removeProgressListener(RemoteMediaClient.ProgressListener listener) {}

    @Implementation
    protected MediaQueueItem getLoadingItem() {
        return null;
    }

    @Implementation
    protected MediaQueueItem getPreloadedItem() {
        return null;
    }

    @Implementation
    protected boolean isLoadingNextItem() {
        return false;
    }

    /** The framework's own check before it shows live-seek controls; the stand-in has none. */
    @Implementation
    protected boolean zzq() {
        return false;
    }

    @Implementation
    protected boolean isPlayingAd() {
        return false;
    }

    @Implementation
    protected long getApproximateAdBreakClipPositionMs() {
        return 0;
    }

    @Implementation
    protected long getApproximateLiveSeekableRangeStart() {
        return 0;
    }

    @Implementation
    protected long getApproximateLiveSeekableRangeEnd() {
        return isLiveStream() ? device.getPosition() : 0;
    }

    @Implementation
    protected void addListener(RemoteMediaClient.Listener listener) {}

    @Implementation
    protected void removeListener(RemoteMediaClient.Listener listener) {}
}
