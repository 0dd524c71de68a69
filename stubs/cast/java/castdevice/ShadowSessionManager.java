/*
 * Stand-in for Google Play services' Cast module (tests only): a Robolectric shadow of the served
 * cast framework's SessionManager. As the module does, it watches MediaRouter: selecting the
 * stand-in device's route starts a Cast session to it, unselecting the route ends the session;
 * session listeners and cast state listeners hear each step.
 */
package castdevice;

import android.content.Context;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = SessionManager.class, isInAndroidSdk = false)
public class ShadowSessionManager {

    private static final class Registration {
        final SessionManagerListener<Session> listener;
        final Class<?> type;

        @SuppressWarnings("unchecked")
        Registration(SessionManagerListener<?> listener, Class<?> type) {
            this.listener = (SessionManagerListener<Session>) listener;
            this.type = type;
        }
    }

    private final List<Registration> listeners = new ArrayList<>();
    final List<CastStateListener> castStateListeners = new ArrayList<>();
    StandInCastDevice device;
    private MediaRouter router;
    private Context context;
    private CastOptions options;
    private StandInCastSession session;
    private int sessions;

    private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            if (device.isRoute(route) && session == null) start();
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            if (device.isRoute(route) && session != null) end(reason == MediaRouter.UNSELECT_REASON_STOPPED);
        }
    };

    static ShadowSessionManager of(SessionManager manager) {
        return Shadow.extract(manager);
    }

    void connect(Context context, CastOptions options) {
        this.context = context;
        this.options = options;
        String receiverId = options.getReceiverApplicationId();
        device = new StandInCastDevice(context, receiverId);
        router = MediaRouter.getInstance(context);
        router.addProvider(device.provider);
        router.addCallback(new MediaRouteSelector.Builder()
                        .addControlCategory(CastMediaControlIntent.categoryForCast(receiverId)).build(),
                routeCallback, MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS);
    }

    int castState() {
        // Never gives NO_DEVICES_AVAILABLE, which the real framework reports when no Cast route is
        // found; here the device's route is always published, so with no session the state is
        // NOT_CONNECTED.
        if (session == null) return CastState.NOT_CONNECTED;
        return session.connected ? CastState.CONNECTED : CastState.CONNECTING;
    }

    private void start() {
        session = new StandInCastSession(context, options, "standin-session-" + (++sessions),
                ShadowRemoteMediaClient.create(device));
        device.provider.publish(MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING);
        notifyState();
        for (Registration r : matching()) r.listener.onSessionStarting(session);
        session.connected = true;
        device.provider.publish(MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED);
        notifyState();
        for (Registration r : matching()) r.listener.onSessionStarted(session, session.id);
    }

    private void end(boolean stopCasting) {
        StandInCastSession ending = session;
        for (Registration r : matching()) r.listener.onSessionEnding(ending);
        if (stopCasting) device.stop();
        ShadowRemoteMediaClient.of(ending.getRemoteMediaClient()).detach();
        ending.connected = false;
        ending.ended = true;
        for (Registration r : matching()) r.listener.onSessionEnded(ending, 0);
        session = null;
        device.provider.publish(MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED);
        notifyState();
    }

    private List<Registration> matching() {
        List<Registration> result = new ArrayList<>();
        for (Registration r : listeners) if (r.type.isInstance(session)) result.add(r);
        return result;
    }

    private void notifyState() {
        int state = castState();
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) listener.onCastStateChanged(state);
    }

    @Implementation
    protected CastSession getCurrentCastSession() {
        return session;
    }

    @Implementation
    protected Session getCurrentSession() {
        return session;
    }

    @Implementation
    protected void addSessionManagerListener(SessionManagerListener<Session> listener) {
        // Neither a null listener nor the calling thread is checked here, while the real
        // SessionManager rejects both a null listener and a call made off the main thread.
        listeners.add(new Registration(listener, Session.class));
    }

    @Implementation
    protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        listeners.add(new Registration(listener, type));
    }

    @Implementation
    protected void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        removeSessionManagerListener(listener, Session.class);
    }

    @Implementation
    protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class type) {
        listeners.removeIf(r -> r.listener == listener);
    }

    /** Ends the session and leaves the device's route, as the framework does. */
    @Implementation
    protected void endCurrentSession(boolean stopCasting) {
        if (session == null) return;
        end(stopCasting);
        router.unselect(stopCasting ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
    }
}
