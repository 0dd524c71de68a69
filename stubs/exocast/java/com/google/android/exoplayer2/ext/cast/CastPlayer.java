/*
 * Stand-in for ExoPlayer's cast extension (com.google.android.exoplayer:extension-cast), which
 * Maven Central does not serve. Only the members the app calls: it drives the RemoteMediaClient of
 * the current Cast session (load, play/pause, seek, position, duration) and reports the receiver's
 * player state to Player.EventListeners as ExoPlayer playback states.
 */
package com.google.android.exoplayer2.ext.cast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike the library's CastPlayer, which extends BasePlayer and so implements Player, this stub
 * implements no Player interface and offers only the members below, so it cannot be passed where a
 * Player is expected.
 */
public final class CastPlayer {

    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            updateState();
        }
    };
    @Nullable private RemoteMediaClient client;
    @Nullable private SessionAvailabilityListener availabilityListener;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;

    public CastPlayer(CastContext castContext) {
        SessionManager sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(new SessionListener(), CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        setClient(session != null ? session.getRemoteMediaClient() : null);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
        availabilityListener = listener;
    }

    public boolean isCastSessionAvailable() {
        return client != null;
    }

    /** Loads one item and starts it at positionMs (C.TIME_UNSET: the item's default start). */
    public void loadItem(MediaQueueItem item, long positionMs) {
        if (client == null) return;
        long start = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        playWhenReady = item.getAutoplay();
        client.queueLoad(new MediaQueueItem[] {item}, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, start, null);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (client == null) return;
        if (playWhenReady) client.play(); else client.pause();
    }

    public boolean isPlaying() {
        return playWhenReady && playbackState == Player.STATE_READY;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        if (client != null) {
            client.seek(new MediaSeekOptions.Builder().setPosition(positionMs).build());
        }
    }

    public long getCurrentPosition() {
        return client != null ? client.getApproximateStreamPosition() : 0;
    }

    public long getDuration() {
        long duration = client != null ? client.getStreamDuration() : 0;
        return duration > 0 ? duration : C.TIME_UNSET;
    }

    private void setClient(@Nullable RemoteMediaClient newClient) {
        if (client == newClient) return;
        if (client != null) client.unregisterCallback(statusCallback);
        client = newClient;
        if (client != null) {
            client.registerCallback(statusCallback);
            updateState();
            if (availabilityListener != null) availabilityListener.onCastSessionAvailable();
        } else {
            setPlaybackState(Player.STATE_IDLE);
            if (availabilityListener != null) availabilityListener.onCastSessionUnavailable();
        }
    }

    private void updateState() {
        if (client == null) return;
        switch (client.getPlayerState()) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                playWhenReady = true;
                setPlaybackState(Player.STATE_READY);
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                playWhenReady = false;
                setPlaybackState(Player.STATE_READY);
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
            case MediaStatus.PLAYER_STATE_LOADING:
                setPlaybackState(Player.STATE_BUFFERING);
                break;
            default:
                setPlaybackState(client.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED
                        ? Player.STATE_ENDED : Player.STATE_IDLE);
        }
    }

    private void setPlaybackState(int state) {
        if (state == playbackState) return;
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private final class SessionListener implements SessionManagerListener<CastSession> {
        @Override public void onSessionStarted(@NonNull CastSession session, @NonNull String sessionId) {
            setClient(session.getRemoteMediaClient());
        }
        @Override public void onSessionResumed(@NonNull CastSession session, boolean wasSuspended) {
            setClient(session.getRemoteMediaClient());
        }
        @Override public void onSessionEnded(@NonNull CastSession session, int error) {
            setClient(null);
        }
        @Override public void onSessionSuspended(@NonNull CastSession session, int reason) {
            setClient(null);
        }
        @Override public void onSessionStarting(@NonNull CastSession session) {}
        @Override public void onSessionStartFailed(@NonNull CastSession session, int error) {}
        @Override public void onSessionEnding(@NonNull CastSession session) {}
        @Override public void onSessionResuming(@NonNull CastSession session, @NonNull String sessionId) {}
        @Override public void onSessionResumeFailed(@NonNull CastSession session, int error) {}
    }
}
