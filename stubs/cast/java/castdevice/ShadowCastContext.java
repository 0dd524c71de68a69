/*
 * Stand-in for Google Play services' Cast module (tests only): a Robolectric shadow of the served
 * cast framework's CastContext. getSharedInstance builds the context as the framework does from
 * the OptionsProvider that the manifest names (OPTIONS_PROVIDER_CLASS_NAME) and, in the module's
 * place, makes a SessionManager that starts a Cast session when the stand-in device's route is
 * selected in MediaRouter (see StandInCastDevice).
 */
package castdevice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = CastContext.class, isInAndroidSdk = false)
public class ShadowCastContext {

    private static CastContext instance;
    private static Context instanceApp;

    private CastOptions options;
    private SessionManager sessionManager;


    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext();
        // Unlike the real CastContext, this does not check that it runs on the main thread, and a
        // different application context replaces the cached instance instead of getting the first
        // one back.
        if (instance == null || instanceApp != app) {
            // A new application is a new process: its MediaRouter starts afresh too.
            ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
            CastOptions options = readOptionsProvider(app).getCastOptions(app);
            CastContext castContext = Shadow.newInstanceOf(CastContext.class);
            ShadowCastContext shadow = Shadow.extract(castContext);
            shadow.options = options;
            shadow.sessionManager = Shadow.newInstanceOf(SessionManager.class);
            ShadowSessionManager.of(shadow.sessionManager).connect(app, options);
            instance = castContext;
            instanceApp = app;
        }
        return instance;
    }

    @Implementation
    protected static CastContext getSharedInstance() {
        return instance;
    }

    @Implementation
    protected static CastContext zza(Context context) {
        return getSharedInstance(context);
    }

    /** The stand-in device the shared context discovers (null before the app asks for casting). */
    public static StandInCastDevice device() {
        return instance == null ? null : ShadowSessionManager.of(((ShadowCastContext) Shadow.extract(instance)).sessionManager).device;
    }

    private static OptionsProvider readOptionsProvider(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
            if (name == null) {
                throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be"
                        + " provided as a metadata in the AndroidManifest.xml with key " + CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY + ".");
            }
            java.lang.reflect.Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (OptionsProvider) constructor.newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessionManager;
    }

    @Implementation
    protected CastOptions getCastOptions() {
        return options;
    }

    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId()))
                .build();
    }

    @Implementation
    protected int getCastState() {
        return ShadowSessionManager.of(sessionManager).castState();
    }

    @Implementation
    protected void addCastStateListener(CastStateListener listener) {
        ShadowSessionManager.of(sessionManager).castStateListeners.add(listener);
    }

    @Implementation
    protected void removeCastStateListener(CastStateListener listener) {
        ShadowSessionManager.of(sessionManager).castStateListeners.remove(listener);
    }
}
