/*
 * Drives the login screens under Robolectric against the stub server that Host.start() sets up
 * before each test. The welcome screen hands a scan code to the login screen, which shows it as a
 * QR image, polls the scan status, and opens the class list once a scan is confirmed or a phone
 * and password pass. Other tests cover the update path (download service, install dialog,
 * package-install intent) and, by calling them directly, the scan-status scheduling and
 * CallBackProxy's split of responses into success, failure and other-exception calls. Helpers wait
 * in real time but also advance the main looper, so network callbacks and delayed posts both get
 * to run.
 */
package ysgq.yuehyf.com.pianoclass_androidpad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Response;
import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.communication.bean.GsonBaseBean;
import ysgq.yuehyf.com.communication.bean.GsonLoginScanStatusBean;
import ysgq.yuehyf.com.communication.callback.RetrofitCallBack;
import ysgq.yuehyf.com.communication.proxy.CallBackProxy;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.ChoiceClassActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.InstallDialogActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.LoginActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.WellcommeActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.service.DownLoadService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Shadow of the application, used to take the activities and services the code under test
     * starts, in order.
     */
    private ShadowApplication app;

    /**
     * Host.start() must run first in each test: it resets per-test library state and points HTTP
     * and uploads at the stub server.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits until some activity start is queued, then removes and returns it, so successive calls
     * return successive starts.
     */
    private Intent next() throws Exception {
        Host.idleUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /**
     * The welcome screen starts the login screen by intent; building LoginActivity from that
     * intent gives it the same extras, such as the scan code, that it would get on a device.
     */
    private LoginActivity launch() throws Exception {
        Robolectric.buildActivity(WellcommeActivity.class).setup();
        return Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
    }

    /**
     * Reads back the bitmap shown in loginewm and decodes it with ZXing; PURE_BARCODE lets the
     * reader take the whole bitmap as the code without searching for it, and decode throws if no
     * code is found.
     */
    private static String qr(Activity a) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.loginewm)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /**
     * Advances the main looper's clock by ms, running every task due in that span, such as a
     * delayed scan-status poll.
     */
    private static void tick(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Milliseconds from now until the latest task scheduled on the main looper; 0 or less means it
     * is already due.
     */
    private static long due() {
        return ShadowLooper.shadowMainLooper().getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void launchOpensLoginWithScanCodeOrWithoutWhenServerDown() throws Exception {
        // The stub server's scan code arrives as the ScanCode extra and must be exactly what the
        // QR image encodes.
        WellcommeActivity welcome = Robolectric.buildActivity(WellcommeActivity.class).setup().get();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals(login.getStringExtra("ScanCode"), qr(Robolectric.buildActivity(LoginActivity.class, login).setup().get()));

        // A new client, so no pooled connection (also one that a call still running hands back) reaches the server.
        ReflectionHelpers.setStaticField(RetrofitUtils.class, "retrofit", null);
        ReflectionHelpers.setStaticField(RetrofitUtils.class, "iServer", null);
        // Binding port 0 takes a free port; closing it leaves a port nothing listens on, so with
        // the proxy pointed there every request fails to connect, as when the server is down.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Robolectric.buildActivity(WellcommeActivity.class).setup();
            login = next();
        } finally {
            // Restored in finally so later tests, which share the JVM-wide server, reach it again.
            System.setProperty("http.proxyPort", String.valueOf(Host.server.port()));
        }
        // With the server down the welcome screen sends no code, and the login screen makes its
        // own 32-character one, drawn once the image view gets a drawable.
        assertNull(login.getStringExtra("ScanCode"));
        LoginActivity own = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Host.idleUntil(() -> ((ImageView) own.findViewById(R.id.loginewm)).getDrawable() != null);
        assertEquals(32, qr(own).length());
    }

    @Test
    public void qrLoginRenewsExpiredCodeThenOpensClassesOnConfirm() throws Exception {
        String expired;
        LoginActivity login;
        // scan.ttl is 0 only while the first code is shown and renewed; it is cleared in finally
        // so it cannot leak into other tests.
        System.setProperty("scan.ttl", "0");
        try {
            login = launch();
            expired = qr(login);
            // A few real milliseconds pass so the code is past its lifetime before the two-second
            // tick runs the next poll, after which the image changes to a new code.
            Thread.sleep(5);
            tick(2000);
            ImageView iv = login.findViewById(R.id.loginewm);
            Object old = iv.getDrawable();
            Host.idleUntil(() -> iv.getDrawable() != old);
        } finally {
            System.clearProperty("scan.ttl");
        }
        String code = qr(login);
        assertNotEquals(expired, code);
        ImageView head = login.findViewById(R.id.user_img_show);
        Object noHead = head.getDrawable();
        // Scanning the new code without confirming loads the teacher's head picture and shows the
        // logging-in view, but starts nothing.
        assertTrue(Host.server.scan(code, "13800000001"));
        tick(2000);
        Host.idleUntil(() -> head.getDrawable() != noHead);
        assertEquals(View.VISIBLE, login.findViewById(R.id.erweimalogining).getVisibility());
        assertNull(app.peekNextStartedActivity());
        // Confirming makes the next poll start the class list with the teacher's name, id and
        // head-picture path, set the global uid and finish this screen.
        assertTrue(Host.server.confirmScan(code, "13800000001"));
        tick(2000);
        Intent choice = next();
        assertEquals(ChoiceClassActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("王老师", choice.getStringExtra("nicheng"));
        assertEquals("t1", choice.getStringExtra("userid"));
        assertTrue(choice.getStringExtra("headpic").endsWith("/files/head_t1.png"));
        assertEquals("t1", GlobalUtils.uid);
        assertEquals(View.VISIBLE, login.findViewById(R.id.erweimalogining).getVisibility());
        assertTrue(login.isFinishing());
        // The handler is private, so it is read by reflection; after a successful login no
        // LOGIN_TIME_OUT message may still be queued on it.
        Field handler = LoginActivity.class.getDeclaredField("mewmloginHandler");
        handler.setAccessible(true);
        assertFalse(((android.os.Handler) handler.get(login)).hasMessages(LoginActivity.LOGIN_TIME_OUT));
    }

    @Test
    public void phoneLoginAfterSwitchingForms() throws Exception {
        LoginActivity login = launch();
        View qrMode = login.findViewById(R.id.erweimamode), pwdMode = login.findViewById(R.id.phonepwdmode);
        // logintype_ewm switches to the phone and password form and logintype_phonemode back to
        // the QR form; the last click leaves the password form showing.
        click(login.findViewById(R.id.logintype_ewm));
        assertEquals(View.VISIBLE, pwdMode.getVisibility());
        assertEquals(View.GONE, qrMode.getVisibility());
        click(login.findViewById(R.id.logintype_phonemode));
        assertEquals(View.VISIBLE, qrMode.getVisibility());
        assertEquals(View.GONE, pwdMode.getVisibility());
        click(login.findViewById(R.id.logintype_ewm));

        View submit = login.findViewById(R.id.submit);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        // An empty password is caught on the device and shown as a toast before any request.
        click(submit);
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.password)).setText("000000");
        // A wrong password goes to the server and its error comes back as a toast with the screen
        // left open; the right one then opens the class list.
        click(submit);
        Host.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        click(submit);
        Intent choice = next();
        assertEquals(ChoiceClassActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("t1", choice.getStringExtra("userid"));
    }

    @Test
    public void newerVersionDownloadsThenInstallsOrOffersTheFileAlreadyThere() throws Exception {
        launch();
        // Opening the login screen checks the version and, for a newer one, starts the download
        // service, which the test then runs by hand through its start command.
        Host.idleUntil(() -> app.peekNextStartedService() != null);
        Intent download = app.getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownLoadService.class, download).create().startCommand(0, 1);
        Intent dialog = next();
        // The downloaded file is named after the new version and must match the stub server's
        // app.apk byte for byte.
        File apk = new File(FileUtil.getFile("app"), "1.4updata.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/app.apk").toPath()), Files.readAllBytes(apk.toPath()));

        InstallDialogActivity install = Robolectric.buildActivity(InstallDialogActivity.class, dialog).setup().get();
        assertEquals("新版本：1.4", ((TextView) install.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(Host.server.version().get("versionIntroduce").getAsString(), ((TextView) install.findViewById(R.id.tv_dsc)).getText().toString());
        // Confirming asks for the install through an ACTION_VIEW intent with the APK MIME type and
        // a FileProvider content URI, and closes the dialog.
        click(install.findViewById(R.id.btn_sure));
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("ysgq.yuehyf.com.pianoclass_androidpad.fileprovider", view.getData().getAuthority());
        assertTrue(install.isFinishing());

        // Launching again with the APK already on disk skips the download and offers the install
        // dialog straight away.
        launch();
        assertEquals(InstallDialogActivity.class.getName(), next().getComponent().getClassName());
        assertNull(app.peekNextStartedService());
    }

    @Test
    public void equalVersionDoesNothing() throws Exception {
        // The stub server's version object is shared across tests, so its versionOrder is put back
        // to 4 in finally.
        Host.server.version().addProperty("versionOrder", 3);
        try {
            launch();
            // A log entry under the Login tag marks the version check as done, after which neither
            // a service nor an activity may have been started.
            Host.idleUntil(() -> !ShadowLog.getLogsForTag("Login").isEmpty());
        } finally {
            Host.server.version().addProperty("versionOrder", 4);
        }
        assertNull(app.peekNextStartedService());
        assertNull(app.peekNextStartedActivity());
    }

    @Test
    public void scanStatusBranches() throws Exception {
        LoginActivity login = launch();
        HttpUrl url = HttpUrl.get("http://h/yp-web/i/user/getScanStatus");
        Gson gson = new Gson();
        // Leaves the QR form and lets 3 seconds of looper time pass before OnSuccess is called
        // directly with each status.
        click(login.findViewById(R.id.logintype_ewm));
        tick(3000);
        // Status 3 reschedules at once, status 1 without a head picture polls again in 2000 ms,
        // and status 1 with one waits 60000 ms and shows the logging-in view.
        login.OnSuccess(url, gson.fromJson("{resultData:{status:3}}", GsonLoginScanStatusBean.class));
        assertTrue(due() <= 0);
        login.OnSuccess(url, gson.fromJson("{resultData:{status:1}}", GsonLoginScanStatusBean.class));
        assertEquals(2000, due());
        login.OnSuccess(url, gson.fromJson("{resultData:{status:1,headpic:'http://127.0.0.1:" + Host.server.port() + "/files/head_t1.png'}}", GsonLoginScanStatusBean.class));
        assertEquals(60000, due());
        assertEquals(View.VISIBLE, login.findViewById(R.id.erweimalogining).getVisibility());
    }

    @Test
    public void callBackProxySplitsHttpBusinessAndTransportFailures() throws Exception {
        // Records each callback in call order so one string compares the whole sequence.
        List<String> got = new ArrayList<>();
        Callback cb = new CallBackProxy().getCallbackInstance(new RetrofitCallBack() {
            public void OnSuccess(HttpUrl u, Object o) {
                got.add("ok");
            }

            public void OnFailed(int c, String m) {
                got.add(c + " " + m);
            }

            public void OnOtherException(int c, String m) {
                got.add("other " + c);
            }
        });
        // The HTTP 500 gives two entries, OnFailed with the code and Response.error()'s message
        // and then OnOtherException; replyCode '1' gives 999 with replyMsg; both the IOException
        // and a null body give 1001.
        cb.onResponse(null, Response.error(500, ResponseBody.create(null, "x")));
        cb.onResponse(null, Response.success(new Gson().fromJson("{replyCode:'1',replyMsg:'no'}", GsonBaseBean.class)));
        cb.onFailure(null, new IOException());
        cb.onResponse(null, Response.success((GsonBaseBean) null));
        assertEquals("[500 Response.error(), other 500, 999 no, 1001 服务请求失败, 1001 服务请求失败]", got.toString());
    }
}
