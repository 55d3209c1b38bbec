/*
 * Drives the app from its launcher through to its login screen under Robolectric. start() builds
 * each activity with open(), and uses idle() to run the main looper until a check gives a result:
 * first the intent the launcher starts, then the QR view once it shows an image. It then prints
 * the window's view tree with print(), and only under native graphics draws the window into a PNG.
 */
package ysgq.yuehyf.com.pianoclass_androidpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (./start.sh), kept out of the test run: the host's part of a tablet, then the app's launcher
 * until the login screen shows its QR code; prints the screen's views and, where native graphics runs
 * (-Drobolectric.graphicsMode=NATIVE), writes it to target/start/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Set before any activity is built, so any code that reads this property while the app
        // starts sees it.
        System.setProperty("java.vm.name", "Dalvik");
        Context app = RuntimeEnvironment.getApplication();
        Activity a = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Robolectric records each startActivity call on the activity's shadow.
        // getNextStartedActivity gives null until one is recorded, so idle keeps running the
        // looper until the launcher has asked for its next screen.
        Intent next = idle(() -> shadowOf(a).getNextStartedActivity());
        Activity login = open(next);
        ImageView qr = login.findViewById(R.id.loginewm);
        // The returned view is not used. The call only blocks until the QR image is both shown and
        // filled, or throws AssertionError after 20 s.
        idle(() -> qr.isShown() && qr.getDrawable() != null ? qr : null);
        View decor = login.getWindow().getDecorView();
        print(decor, "");
        // Without native graphics, drawing gives no real pixels, so the run ends after the
        // printout.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("picture: none (native graphics is off)");
            return;
        }
        // The size comes from the layout that setup() ran under the xlarge-land qualifier. A zero
        // width or height would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File png = new File("target/start/login.png");
        // The result of mkdirs is ignored. If the folder cannot be made, FileOutputStream throws
        // instead.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        System.out.println("start " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity. setup() takes the activity through create, start, resume and visible.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static <T> T idle(Callable<T> until) throws Exception {
        // The 20 s deadline is wall-clock time. Between polls, idle() runs only the main-looper
        // tasks that are due by then.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = until.call();
            if (t != null) {
                return t;
            }
        }
        throw new AssertionError("timed out");
    }

    private static void print(View v, String indent) {
        // A view whose id has no resource entry would make getResourceEntryName throw.
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String shows = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + shows + text);
        // Children of a GONE or INVISIBLE group are not printed; only the group's own line shows.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
