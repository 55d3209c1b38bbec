/*
 * Drives the pad app's class-recording, score-page and upload flows end to end under Robolectric,
 * against the HTTP server reached through Host.server.port(), a PianoStandIn started at the search
 * address, and the app's own services. Most tests open MainActivity through openMain, which
 * registers a MyPianoService with MyApplication, then step into child screens with next or open.
 * They check files on external storage, DBManager rows and what the server lists back through
 * RetrofitUtils. Failure tests point the API proxy port and the upload host at a server that
 * answers 503 or is stopped, and restore both in finally blocks. tearDown releases every
 * controller in opened, the service and the piano.
 */
package ysgq.yuehyf.com.pianoclass_androidpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.hzw.graffiti.GraffitiView;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubpiano.PianoStandIn;
import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.communication.bean.GsonQPlistBean.ResultDataBean;
import ysgq.yuehyf.com.communication.entry.HomeWorkDetail;
import ysgq.yuehyf.com.communication.entry.OrgHomeWork;
import ysgq.yuehyf.com.communication.entry.VideoListBean;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.CameraYLActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.MainActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.RecordClassActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.StaffTagActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.base.MyApplication;
import ysgq.yuehyf.com.pianoclass_androidpad.database.DBManager;
import ysgq.yuehyf.com.pianoclass_androidpad.database.Task;
import ysgq.yuehyf.com.pianoclass_androidpad.imgselector.MultiImageSelectorActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.message.MessageEvent;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MinFileUpdateService;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;
import ysgq.yuehyf.com.pianoclass_androidpad.service.UpdateService;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
    /**
     * Written to the piano.search.host property in setUp and also passed to each
     * PianoStandIn.start, so the app and the piano are given the same address.
     */
    private static final String SEARCH = "127.10.40.255";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built through open is kept here so tearDown can pause, stop and destroy it. A
     * test that destroys one itself removes it first, so it is not torn down twice.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only by openMain. Tests that never open MainActivity leave it null, and tearDown then
     * skips the disconnect and destroy.
     */
    private ServiceController<MyPianoService> service;
    /**
     * Null unless a test starts a piano; tearDown closes it only when set.
     */
    private PianoStandIn piano;

    @Before
    public void setUp() throws Exception {
        Host.start();
        System.setProperty("piano.search.host", SEARCH);
        // isConnet is static and outlives each test. Clearing it makes a test that waits for it
        // wait for this test's own service, not one left over from an earlier test.
        GlobalUtils.isConnet = false;
        // as in a freshly started process on a device with animations off
        ReflectionHelpers.setStaticField(UpdateService.class, "uploadManager", null);
        // Grants the four runtime permissions up front. The permission test instead empties the
        // package's requested list so a prompt is raised.
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
    }

    @After
    public void tearDown() {
        // Controllers are released in the order they were opened, each through pause, stop and
        // destroy.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        if (service != null) {
            // The service is disconnected from its device while it still exists; destroy comes
            // only after that.
            service.get().disconnectDevice();
            service.destroy();
        }
        if (piano != null) piano.close();
    }

    /**
     * Calls goCourse synchronously and returns its resultData, which callers pass on as the course
     * id to openMain and serverPages. A response without a body throws NullPointerException here.
     */
    private static String goCourse(String uid, String classId) throws Exception {
        return RetrofitUtils.getInstance().goCourse(uid, classId).execute().body().getResultData();
    }

    /** The class screen as ChoiceClassActivity opens it after goCourse, having bound the piano service. */
    private MainActivity openMain(String uid, String course) {
        // The globals are set before the service is built and registered with MyApplication, and
        // only then is MainActivity created, in the order the comment above describes.
        GlobalUtils.uid = uid;
        GlobalUtils.courseId = course;
        service = Robolectric.buildService(MyPianoService.class).create();
        ((MyApplication) app).setService(service.get());
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity
        // already has its views inflated and attached.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Activity from, int button, Class<T> type) {
        // Requires that the click started an activity of the given class, and opens it with the
        // app's own intent so its extras arrive as in the app.
        click(from, button);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    private static void click(Activity a, int id) {
        // Pending main-looper work runs before the click, so views and listeners set up by earlier
        // posts are in place.
        ShadowLooper.idleMainLooper();
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses a CircleDialog button (0 negative, 1 positive, -1 none) once it shows; returns its text. */
    private static String answer(AppCompatActivity a, int button) throws Exception {
        // The dialog layout is read by position. Child 0 holds the message text and child 1 is the
        // button row, indexed by button. With -1 no click is made and only the text is returned,
        // as the time-limit test does.
        Host.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("CircleDialog") != null);
        ViewGroup root = (ViewGroup) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CircleDialog")).getView();
        if (button >= 0) ((ViewGroup) root.getChildAt(1)).getChildAt(button).performClick();
        // Idling after the click lets the dialog's callback finish before the caller checks its
        // effects.
        ShadowLooper.idleMainLooper();
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    /**
     * Checks that the intent names the expected service, then creates and starts it with startId
     * 1.
     */
    private static void runService(Class<? extends IntentService> type, Intent sent) throws Exception {
        assertEquals(type.getName(), sent.getComponent().getClassName());
        ServiceController<? extends IntentService> c = Robolectric.buildService(type, sent).create().startCommand(0, 1);
        // An IntentService stops itself once its queue is empty, so this wait ends only after the
        // work for the intent has finished.
        Host.idleUntil(() -> shadowOf(c.get()).isStoppedBySelf());
    }

    /**
     * Downloads the whole body at a URL, so a server copy can be compared byte for byte with the
     * local file.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static byte[] read(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    /**
     * Each int becomes one char, and the file is decoded as ISO-8859-1, which maps each byte 0–255
     * to the char of the same value, so contains finds the exact byte run. For example, has(midi,
     * 0x90, 60, 100) looks for the bytes 0x90 0x3C 0x64 next to each other.
     */
    private static boolean has(File midi, int... bytes) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int x : bytes) b.append((char) x);
        return new String(read(midi), ISO_8859_1).contains(b);
    }

    private static File image(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // Files.copy throws if the target already exists, so each name can be used only once per
        // test.
        Files.copy(new File("stubs/server/files/page3.png").toPath(), f.toPath());
        return f;
    }

    /** The media decoder's part: a frame for each recorded video (the stand-ins record no picture). */
    private static void frames(String dir) {
        // dir must exist; otherwise listFiles returns null and the loop throws.
        for (File f : new File(dir).listFiles()) {
            // Registers an 8×8 bitmap at time 1 for the file's path, so frame extraction for a
            // cover returns a picture instead of null.
            ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
    }

    /** What the system's screen-capture consent dialog returns when allowed: a projection. */
    private static Intent consent() {
        // The binder's local interface is a dynamic proxy of IMediaProjection. Methods returning
        // boolean answer true, int methods answer 0, and every other method answers null.
        Binder b = new Binder();
        b.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (o, m, a) -> m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null), IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        // The binder goes under the extra that MediaProjectionManager reads when it builds a
        // projection from a consent result.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", b);
        return new Intent().putExtras(extras);
    }

    private static void record(StaffTagActivity staff, int button) {
        click(staff, button);
        // The intent started for a result is the capture request. It is answered with RESULT_OK
        // and the consent() extras, which starts recording as an allowed prompt would.
        shadowOf(staff).receiveResult(shadowOf(staff).getNextStartedActivityForResult().intent, Activity.RESULT_OK, consent());
    }

    /** What the system's permission prompt hands back once answered. */
    private static void allow(Activity a, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        // 0 and -1 are the values of PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        // Every permission in the request gets the same answer.
        Arrays.fill(results, granted ? 0 : -1);
        // Delivers the answer through Activity.dispatchRequestPermissionsResult, with the request
        // code and the two extras the framework uses, so onRequestPermissionsResult runs as after
        // a real prompt.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchRequestPermissionsResult", ClassParameter.from(int.class, asked.requestCode),
                ClassParameter.from(Intent.class, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)));
    }

    private static void pick(StaffTagActivity staff, int button, File image) {
        click(staff, button);
        // The picker must be MultiImageSelectorActivity. Its result is a list holding just the one
        // image path, under EXTRA_RESULT.
        Intent i = shadowOf(staff).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), i.getComponent().getClassName());
        shadowOf(staff).receiveResult(i, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(image.getPath()))));
    }

    private static List<View> pages(StaffTagActivity staff) {
        // Reads the activity's private page list. Tests treat get(0) as the first page shown.
        return ReflectionHelpers.getField(staff, "listview");
    }

    private static String cover(View page) {
        // Each page view's tag holds its ResultDataBean; a tag of any other type throws
        // ClassCastException here.
        return ((ResultDataBean) page.getTag()).getCover();
    }

    private static List<ResultDataBean> serverPages(String course) {
        try {
            // Any failure is rethrown as AssertionError, which needs no throws clause, so the
            // method can be called from lambda conditions.
            return RetrofitUtils.getInstance().getCourseMusicList("t", course).execute().body().getResultData();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static VideoListBean lastVideo(String course) throws Exception {
        // The newest upload is taken to be the last entry. An empty list throws
        // IndexOutOfBoundsException.
        List<VideoListBean> l = RetrofitUtils.getInstance().getCourseFileList("t", course).execute().body().getResultData().getVideoList();
        return l.get(l.size() - 1);
    }

    private static List<String> lastWork(String student) throws Exception {
        // Asks for page 1 with size 99 of the student's homework, takes the last entry, then
        // fetches its detail.
        List<OrgHomeWork> l = RetrofitUtils.getInstance().getHomeworkList(RetrofitUtils.getJsonRequestBodyForPage(
                new HashMap<String, Object>(Collections.singletonMap("userId", student)), 1, 99)).execute().body().getResultData().getList();
        OrgHomeWork w = l.get(l.size() - 1);
        HomeWorkDetail d = RetrofitUtils.getInstance().getHomeworkDetail(w.getId()).execute().body().getResultData();
        // The order is fixed: index 0 is the cover, 1 the video path and 2 the midi path, as the
        // tests read them.
        return Arrays.asList(w.getVideoCover(), d.getVideoPath(), d.getMidiPath());
    }

    private static void touch(View v, long t, int action, float x, float y) {
        // Each event has downTime 0, eventTime t and metaState 0. The events are not recycled
        // after dispatch.
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, y, 0));
    }

    @Test
    public void recordClassVideoWithMidiDeleteThenNextUploadsIt() throws Exception {
        piano = PianoStandIn.start(SEARCH, "127.10.40.101=00");
        String course = goCourse("t2", "c3");
        MainActivity main = openMain("t2", course);
        // setUp cleared isConnet, so this waits for this test's service to reach the piano.
        Host.idleUntil(() -> GlobalUtils.isConnet);
        RecordClassActivity rec = next(main, R.id.iv_record, RecordClassActivity.class);
        // isPreview is already true after setup, before any button is pressed.
        assertTrue(ReflectionHelpers.<Boolean>getField(rec, "isPreview"));
        View ring = rec.findViewById(R.id.iv_recoder);
        ImageView playing = rec.findViewById(R.id.ivPlayStatusOut);
        String name = ReflectionHelpers.getField(rec, "fileName");
        // Both file names come from the activity's fileName, with .mp4 in the video folder and
        // .mid in the midi folder.
        File video = new File(FileUtil.getFile("video"), name + ".mp4"), midi = new File(FileUtil.getFile("midi"), name + ".mid");

        // t0 is read before the start click, so the elapsed time covers the whole recording.
        long t0 = SystemClock.uptimeMillis();
        click(rec, R.id.iv_recoder);
        assertTrue(video.exists());
        piano.play(0x90, 60, 100);
        // The first event makes the playing indicator visible. The second must then change its
        // drawable, which the next wait checks by identity.
        Host.idleUntil(() -> playing.getVisibility() == View.VISIBLE);
        Drawable first = playing.getDrawable();
        piano.play(0x80, 60, 64);
        Host.idleUntil(() -> playing.getDrawable() != first);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The elapsed milliseconds are divided as longs, so secs is truncated. For example, 10.4 s
        // gives 10, and the ring must then read between 9 and 10.
        float shown = ReflectionHelpers.getField(ring, "curValues"), secs = (SystemClock.uptimeMillis() - t0) / 1000;
        // The midi file is not written yet while recording is still running.
        assertTrue(shown >= secs - 1 && shown <= secs && !midi.exists());
        // Idling 180 more seconds passes the limit. The ring must stop at exactly 180, the next
        // button appears, and only then does the midi file hold both events.
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(180f, ReflectionHelpers.<Float>getField(ring, "curValues"), 0);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.iv_recoder_next).getVisibility());
        assertTrue(has(midi, 0x90, 60, 100) && has(midi, 0x80, 60, 64));

        click(rec, R.id.iv_recoder_delete);
        // Confirming the delete removes both files and resets the ring to 0.
        answer(rec, 1);
        assertFalse(video.exists() || midi.exists());
        assertEquals(0f, ReflectionHelpers.<Float>getField(ring, "curValues"), 0);

        click(rec, R.id.iv_recoder);
        piano.play(0x90, 67, 80);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A second click on the same button stops this shorter recording. Idling one more second
        // then proves the ring no longer advances.
        click(rec, R.id.iv_recoder);
        float stopped = ReflectionHelpers.getField(ring, "curValues");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(stopped, ReflectionHelpers.<Float>getField(ring, "curValues"), 0);
        // Frames are registered only now that the video file exists, so the cover can be extracted
        // when next is pressed.
        frames(FileUtil.getFile("video"));
        click(rec, R.id.iv_recoder_next);
        // Next finishes the activity, writes a .jpeg cover of the same name in the img folder, and
        // starts UpdateService.
        assertTrue(rec.isFinishing() && new File(FileUtil.getFile("img"), name + ".jpeg").exists());
        runService(UpdateService.class, shadowOf(rec).getNextStartedService());
        // Once the upload has been reported, the DBManager row for this video is gone.
        assertNull(new DBManager(app).getaTaskfromVideoPath(video.getPath()));
        VideoListBean up = lastVideo(course);
        // This class recording is listed with filetype 1, and the server's video and midi bytes
        // match the local files.
        assertEquals(1, up.getFiletype());
        assertArrayEquals(read(video), get(up.getVideoPath()));
        assertArrayEquals(read(midi), get(up.getMidiPath()));
        assertTrue(has(midi, 0x90, 67, 80) && get(up.getCover()).length > 0);
    }

    /** Sends the API (through the JVM proxy) to another port; the client's pooled connections are dropped. */
    private static void api(int port) {
        // Pooled connections to the old port are dropped, so the next request opens a new
        // connection through the proxy now set.
        System.setProperty("http.proxyPort", String.valueOf(port));
        ((OkHttpClient) ReflectionHelpers.<Retrofit>getStaticField(RetrofitUtils.class, "retrofit").callFactory()).connectionPool().evictAll();
    }

    /** Sends the uploads to another host; the services build their upload managers anew. */
    private static void uploads(String host) {
        System.setProperty("upload.host", host);
        // Clearing the static managers makes each service build a new one, which takes the changed
        // host.
        ReflectionHelpers.setStaticField(UpdateService.class, "uploadManager", null);
        ReflectionHelpers.setStaticField(MinFileUpdateService.class, "uploadManager", null);
    }

    /** A web server that is down behind its gateway: every request gets 503 and no body. */
    private static HttpServer unavailable() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // A length of -1 sends the 503 with no body.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        s.start();
        return s;
    }

    @Test
    public void failedTokenUploadOrReportKeepsTheRecordTaskUntilItIsReported() throws Exception {
        GlobalUtils.uid = "t1";
        GlobalUtils.courseId = "k2";
        // The video is a one-byte file; its task row is inserted with filetype 1, and paths
        // derived by task().
        File video = new File(FileUtil.getFile("video"), "f.mp4");
        Files.write(video.toPath(), new byte[]{4});
        DBManager db = new DBManager(app);
        db.insertATask(task(video, 1));
        // n is the server's video count before any attempt, so success adds exactly one entry at
        // index n.
        int n = RetrofitUtils.getInstance().getCourseFileList("t", "k2").execute().body().getResultData().getVideoList().size();
        // direct names the video; queued carries no path.
        Intent direct = new Intent(app, UpdateService.class).putExtra("videoPath", video.getPath()), queued = new Intent(app, UpdateService.class);
        HttpServer down = unavailable();
        int port = down.getAddress().getPort();
        // The current upload host is saved so the finally block can restore it.
        String host = System.getProperty("upload.host");
        try {
            api(port); // the token request answers 503
            runService(UpdateService.class, direct);
            // Stopping the server frees the port, so the next token request cannot connect to it.
            down.stop(0);
            api(port); // the token request cannot connect
            runService(UpdateService.class, direct);
            api(Host.server.port());
            uploads("127.0.0.1:" + port); // the video upload cannot connect
            runService(UpdateService.class, direct);
            uploads(host);
            api(port); // uploaded with the stored tokens, the report cannot connect
            runService(UpdateService.class, queued);
            // After four failed attempts, one at each step, the task row is still there.
            assertEquals(video.getPath(), db.getaTask().videoPath);
        } finally {
            // The finally block restores the API port and the upload host even when an assertion
            // fails, so later tests reach the real servers.
            down.stop(0);
            api(Host.server.port());
            uploads(host);
        }
        // With every path working, the queued run reports the stored task. The row is then gone,
        // and the new server entry holds the single byte 4.
        runService(UpdateService.class, queued);
        assertNull(db.getaTask());
        List<VideoListBean> l = RetrofitUtils.getInstance().getCourseFileList("t", "k2").execute().body().getResultData().getVideoList();
        assertEquals(n + 1, l.size());
        assertArrayEquals(new byte[]{4}, get(l.get(n).getVideoPath()));
    }

    @Test
    public void addedPageWhoseTokenOrUploadFailsIsNotReported() throws Exception {
        GlobalUtils.uid = "t2";
        GlobalUtils.courseId = goCourse("t2", "c3");
        int n = serverPages(GlobalUtils.courseId).size();
        // The intent carries an image copied to external storage under imgPath.
        Intent sent = new Intent(app, MinFileUpdateService.class).putExtra("imgPath", image("p.png").getPath());
        HttpServer down = unavailable();
        int port = down.getAddress().getPort();
        String host = System.getProperty("upload.host");
        try {
            api(port); // the token request answers 503
            runService(MinFileUpdateService.class, sent);
            api(Host.server.port());
            // The server is stopped before uploads are pointed at its port, so that upload finds
            // nothing listening.
            down.stop(0);
            uploads("127.0.0.1:" + port); // the upload cannot connect
            runService(MinFileUpdateService.class, sent);
        } finally {
            down.stop(0);
            api(Host.server.port());
            uploads(host);
        }
        // Neither failed run may add a page, so the server's count is still n.
        assertEquals(n, serverPages(GlobalUtils.courseId).size());
    }

    @Test
    public void scorePagesTurnDrawEraseUndoClearResetZoomAndTakeAddedImagesFirst() throws Exception {
        MainActivity main = openMain("t1", "k2");
        StaffTagActivity staff = next(main, R.id.iv_recoder_class, StaffTagActivity.class);
        // Waits until the page views have loaded; n is then the server's page count for k2.
        Host.idleUntil(() -> pages(staff).size() > 0);
        int n = serverPages("k2").size();
        assertEquals("1/" + n, text(staff, R.id.pageshow));
        click(staff, R.id.next);
        assertEquals("2/" + n, text(staff, R.id.pageshow));
        click(staff, R.id.pre);
        assertEquals("1/" + n, text(staff, R.id.pageshow));

        GraffitiView page = (GraffitiView) pages(staff).get(0);
        int x = page.getWidth() / 2, y = page.getHeight() / 2;
        // Each pass draws one stroke from x=10 to the middle, then toggles the eraser. The first
        // stroke is drawn with the pen and the second with the eraser, and the pen is back on
        // after the loop.
        for (int i = 0; i < 2; i++) {
            touch(page, 0, MotionEvent.ACTION_DOWN, 10, y);
            touch(page, 10, MotionEvent.ACTION_MOVE, x, y);
            touch(page, 20, MotionEvent.ACTION_UP, x, y);
            click(staff, R.id.btn_pen_eraser);
        }
        List<Pair<Path, Paint>> strokes = ReflectionHelpers.getField(page, "mStrokes");
        // Only the eraser stroke's paint has an Xfermode.
        assertTrue(strokes.size() == 2 && strokes.get(0).second.getXfermode() == null && strokes.get(1).second.getXfermode() != null);
        click(staff, R.id.btn_undo);
        assertEquals(1, strokes.size());
        click(staff, R.id.btn_clear);
        // Clearing asks through an AlertDialog; the positive button empties the stroke list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(strokes.isEmpty());
        page.setScale(2.5f, 0, 0);
        // Taps go down at t=0 and t=150, each lifted 50 ms later. This pair of taps must bring the
        // 2.5 zoom back to 1.
        for (int t = 0; t < 300; t += 150) {
            touch(page, t, MotionEvent.ACTION_DOWN, x, y);
            touch(page, t + 50, MotionEvent.ACTION_UP, x, y);
        }
        assertEquals(1f, page.getScale(), 0);

        File a = image("a.png"), b = image("b.png");
        pick(staff, R.id.addqp, a);
        pick(staff, R.id.addqp, b);
        // Both added images come ahead of the server pages, a at index 0 and b at index 1. The
        // counter then shows page 2 of n+2.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), Arrays.asList(cover(pages(staff).get(0)), cover(pages(staff).get(1))));
        assertEquals("2/" + (n + 2), text(staff, R.id.pageshow));

        // Posting END through EventBus drops the added pages, leaving exactly the server's pages
        // in the server's order.
        EventBus.getDefault().post(new MessageEvent("END"));
        Host.idleUntil(() -> pages(staff).size() == n);
        List<String> shown = new ArrayList<>(), server = new ArrayList<>();
        for (View p : pages(staff)) shown.add(cover(p));
        for (ResultDataBean r : serverPages("k2")) server.add(r.getCover());
        assertEquals(server, shown);
    }

    @Test
    public void backWhileRecordingClassVideoStopsTimerAndMidiCapture() {
        RecordClassActivity rec = next(openMain("t1", "k2"), R.id.iv_record, RecordClassActivity.class);
        click(rec, R.id.iv_recoder);
        // isNotify on the service is true while a class video is recording.
        assertTrue(ReflectionHelpers.<Boolean>getField(service.get(), "isNotify"));
        rec.onBackPressed();
        // Removing the controller keeps tearDown from destroying this activity a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(ReflectionHelpers.<Boolean>getField(service.get(), "isNotify"));
        // Two idle seconds after the back press, capture is off and the ring reads 0.
        assertEquals(0f, ReflectionHelpers.<Float>getField(rec.findViewById(R.id.iv_recoder), "curValues"), 0);
    }

    @Test
    public void screenRecordWaitsForPermissionsAndShowsStartAgainWhenDeclined() {
        StaffTagActivity staff = next(openMain("t1", "k2"), R.id.iv_recoder_class, StaffTagActivity.class);
        String start = text(staff, R.id.scstartrecord);
        // not yet granted, as on a device before the first prompt (the host grants what the manifest asks for)
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The manifest list is saved and restored before the second request, so permissions are
        // then granted.
        String[] manifest = info.requestedPermissions;
        info.requestedPermissions = new String[0];
        click(staff, R.id.scstartrecord);
        // With the prompt declined, the button keeps its start label.
        allow(staff, false);
        assertEquals(start, text(staff, R.id.scstartrecord));
        click(staff, R.id.scstartrecord2);
        info.requestedPermissions = manifest;
        allow(staff, true);
        // The capture request is then cancelled, so the second button also keeps its start label.
        shadowOf(staff).receiveResult(shadowOf(staff).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(start, text(staff, R.id.scstartrecord2));
    }

    @Test
    public void addedPageIsUploadedOnLeavingComesBackAndIsDeleted() throws Exception {
        String course = goCourse("t2", "c3");
        MainActivity main = openMain("t2", course);
        StaffTagActivity staff = next(main, R.id.iv_recoder_class, StaffTagActivity.class);
        Host.idleUntil(() -> staff.findViewById(R.id.upqpbt).getVisibility() == View.VISIBLE);
        File img = image("new.png");
        pick(staff, R.id.upqpbt, img);
        // The picked image becomes the only page, shown as 1/1.
        assertEquals("1/1", text(staff, R.id.pageshow));
        click(staff, R.id.back1);
        assertTrue(staff.isFinishing());
        // Leaving through back1 finishes the activity and starts MinFileUpdateService, which
        // uploads the page.
        runService(MinFileUpdateService.class, shadowOf(staff).getNextStartedService());
        List<ResultDataBean> server = serverPages(course);
        assertEquals(1, server.size());
        assertArrayEquals(read(img), get(server.get(0).getCover()));

        // On reopening, the page comes back with the server's cover. Deleting it shows the upload
        // button again, and the server list empties.
        StaffTagActivity again = next(main, R.id.iv_recoder_class, StaffTagActivity.class);
        Host.idleUntil(() -> pages(again).size() == 1);
        assertEquals(server.get(0).getCover(), cover(pages(again).get(0)));
        click(again, R.id.delqp);
        answer(again, 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.upqpbt).getVisibility());
        Host.idleUntil(() -> serverPages(course).isEmpty());
    }

    @Test
    public void screenRecordingFromStudentSeatStopsAtLimitAndIsSavedAsComment() throws Exception {
        piano = PianoStandIn.start(SEARCH, "127.10.40.102=00");
        MainActivity main = openMain("t2", goCourse("t2", "c3"));
        // Waits for the piano connection and for the first student's name.
        Host.idleUntil(() -> GlobalUtils.isConnet && text(main, R.id.tv_stu_name1).length() > 0);
        StaffTagActivity staff = next(main, R.id.cb_jilv1, StaffTagActivity.class);
        String videos = FileUtil.getPlayFile("classvideoscreen");
        long t0 = SystemClock.uptimeMillis();
        // t0 is read before recording starts, which is confirmed by isNotify.
        record(staff, R.id.scstartrecord);
        Host.idleUntil(() -> ReflectionHelpers.<Boolean>getField(service.get(), "isNotify"));
        piano.play(0x90, 64, 90);
        // The piano event must be counted in receive before frames are registered and time moves
        // on.
        Host.idleUntil(() -> ReflectionHelpers.<Integer>getField(service.get(), "receive") > 0);
        frames(videos);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // A label such as "00:09" parses as 9. The cast applies before the division, which gives
        // the same result at these sizes; for example, 10.5 s gives secs 10, and shown must be 8
        // or 9.
        int shown = Integer.parseInt(text(staff, R.id.scstartrecord).replace(":", "")), secs = (int) (SystemClock.uptimeMillis() - t0) / 1000;
        assertTrue(shown >= secs - 2 && shown < secs);
        // Passing the 180 s limit shows the autofinishtip dialog; it is read without a click, then
        // confirmed.
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(staff.getString(R.string.autofinishtip), answer(staff, -1));
        answer(staff, 1);
        runService(UpdateService.class, shadowOf(staff).getNextStartedService());
        // The uploaded homework for s5 must hold the same video and midi bytes, and the activity
        // stays open.
        List<String> work = lastWork("s5");
        File midi = new File(FileUtil.getFile("midi")).listFiles()[0];
        assertArrayEquals(read(new File(videos).listFiles()[0]), get(work.get(1)));
        assertArrayEquals(read(midi), get(work.get(2)));
        assertTrue(has(midi, 0x90, 64, 90) && !staff.isFinishing());

        // A second recording is started from scstartrecord2 and stopped from scstartrecord.
        // Answering the dialog with the negative button finishes the activity.
        record(staff, R.id.scstartrecord2);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        frames(videos);
        click(staff, R.id.scstartrecord);
        answer(staff, 0);
        assertTrue(staff.isFinishing());
    }

    @Test
    public void cameraPreviewOpensOnStandInAndBackCloses() {
        CameraYLActivity cam = open(CameraYLActivity.class, new Intent(app, CameraYLActivity.class));
        // isPreview is true right after setup. Pressing back finishes the activity, and after
        // destroy the helper reports the camera closed.
        assertTrue(ReflectionHelpers.<Boolean>getField(cam, "isPreview"));
        cam.findViewById(R.id.back).performClick();
        assertTrue(cam.isFinishing());
        opened.remove(opened.size() - 1).pause().stop().destroy();
        assertFalse(com.jiangdg.usbcamera.UVCCameraHelper.getInstance().isCameraOpened());
    }

    private static Task task(File video, int filetype) {
        Task t = new Task();
        t.userid = GlobalUtils.uid;
        t.courseId = GlobalUtils.courseId;
        t.videoPath = video.getPath();
        // Sibling paths come from replacing ".mp4", so f.mp4 gives f.mid and f.jpeg. A path
        // without ".mp4" leaves both equal to videoPath.
        t.midiPath = t.videoPath.replace(".mp4", ".mid");
        t.cover = t.videoPath.replace(".mp4", ".jpeg");
        t.filetype = filetype;
        return t;
    }

    @Test
    public void dbManagerReadsNewestTaskUpdatesTokensAndDeletes() {
        DBManager db = new DBManager(app);
        db.insertATask(task(new File("a.mp4"), 1));
        db.insertATask(task(new File("b.mp4"), 2));
        // getaTask returns the last inserted row, so b comes back, with filetype 2.
        Task newest = db.getaTask();
        assertEquals(Arrays.asList("b.mp4", 2), Arrays.asList(newest.videoPath, newest.filetype));
        // The update stores tokens and server paths, and leaves the cover that task() derived,
        // b.jpeg, unchanged.
        db.updateTaskSatue(newest._id, "mt", "m.mid", "vt", "v.mp4", "it", "i.jpeg", "M,I,V");
        Task t = db.getaTaskfromVideoPath("b.mp4");
        assertEquals(Arrays.asList("mt", "m.mid", "vt", "v.mp4", "it", "i.jpeg", "M,I,V", "b.jpeg"),
                Arrays.asList(t.midiToken, t.qnmidiPath, t.videoToken, t.qnvideoPath, t.imageToken, t.qnimagePath, t.urlprex, t.cover));
        // finishedATask deletes only b's row, so a is again the one getaTask returns.
        db.finishedATask(t._id);
        assertNull(db.getaTaskfromVideoPath("b.mp4"));
        assertEquals("a.mp4", db.getaTask().videoPath);
    }

    @Test
    public void updateServiceReportsRecordOrStudentCommentWithVisitUrls() throws Exception {
        GlobalUtils.uid = "t1";
        GlobalUtils.courseId = "k2";
        String dir = FileUtil.getFile("video"), files = "http://127.0.0.1:" + Host.server.port() + "/files/";
        File recVideo = new File(dir, "r.mp4"), recMidi = new File(dir, "r.mid"), comVideo = new File(dir, "c.mp4"), comCover = image("yfyh/video/c.jpeg");
        Files.write(recVideo.toPath(), new byte[]{1});
        Files.write(recMidi.toPath(), new byte[]{2});
        Files.write(comVideo.toPath(), new byte[]{3});
        // The comment task has filetype 0 and a studentUserId, which makes it a student comment,
        // not a class record.
        Task comment = task(comVideo, 0);
        comment.studentUserId = "s2";
        DBManager db = new DBManager(app);
        db.insertATask(task(recVideo, 2));
        db.insertATask(comment);
        // one service takes both, as when the second is sent while the first uploads
        ServiceController<UpdateService> c = Robolectric.buildService(UpdateService.class).create();
        for (File v : new File[]{recVideo, comVideo}) {
            c.withIntent(new Intent(app, UpdateService.class).putExtra("videoPath", v.getPath())).startCommand(0, v == recVideo ? 1 : 2);
        }
        Host.idleUntil(() -> shadowOf(c.get()).getStopSelfId() == 2);

        VideoListBean rec = lastVideo("k2");
        // The filetype 2 record is listed with no cover, under files/video/, carrying bytes 1 and
        // 2.
        assertTrue(rec.getFiletype() == 2 && rec.getCover() == null && rec.getVideoPath().startsWith(files + "video/"));
        assertArrayEquals(new byte[]{1, 2}, new byte[]{get(rec.getVideoPath())[0], get(rec.getMidiPath())[0]});
        List<String> work = lastWork("s2");
        // The comment's cover is stored under files/image/ with comCover's bytes, it has no midi,
        // and its video holds byte 3.
        assertTrue(work.get(0).startsWith(files + "image/") && work.get(2) == null);
        assertArrayEquals(read(comCover), get(work.get(0)));
        assertArrayEquals(new byte[]{3}, get(work.get(1)));
    }
}
