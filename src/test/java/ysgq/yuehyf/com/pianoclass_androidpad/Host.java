package ysgq.yuehyf.com.pianoclass_androidpad;

import android.animation.ValueAnimator;
import android.support.v4.content.FileProvider;

import com.qiniu.android.collect.Config;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.ClassServer;

/**
 * The host's part for the tests, as on a device: Retrofit on the main looper, the class API and the
 * uploads sent to the server replacement (started once per JVM on a free port), Qiniu's upload log off,
 * animations off. A device keeps one storage and one main looper; each test has new ones, so the state
 * the app's libraries keep on them (FileProvider's roots, ButterKnife's click debounce, EventBus's
 * main-thread poster) starts anew.
 */
public final class Host {
    public static ClassServer server;

    private Host() {
    }

    public static synchronized ClassServer start() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        Config.isRecord = false;
        Config.isUpload = false;
        ValueAnimator.setDurationScale(0);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"), "handlerActive", false);
        if (server == null) {
            server = ClassServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("upload.host", "127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
