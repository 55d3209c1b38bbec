/*
 * Robolectric tests that drive the pad app's teaching-plan flow, from MainActivity into
 * TeachingPlanActivity and on into the score library, document list, image picker and video
 * player, then check both what the lists show and what the server behind Host returns. Each test
 * builds its screens with open and next, which record controllers in OPEN so that tearDown can
 * destroy them. The until helper advances the main looper in 50 ms steps between condition checks.
 * The files helper reads the course file list back from the server to confirm what was stored.
 * Tests share static state (OPEN, GlobalUtils fields, system properties, Host.server data), and
 * each test restores whatever it changes.
 */
package ysgq.yuehyf.com.pianoclass_androidpad;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import stubpiano.PianoStandIn;
import ysgq.yuehyf.com.androidframework.FileUtil;
import ysgq.yuehyf.com.communication.bean.GsonGetCourseFileListBean;
import ysgq.yuehyf.com.communication.bean.GsonGetMusiclibraryBean;
import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;
import ysgq.yuehyf.com.communication.entry.VideoListBean;
import ysgq.yuehyf.com.communication.utils.FileUtils;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.*;
import ysgq.yuehyf.com.pianoclass_androidpad.base.MyApplication;
import ysgq.yuehyf.com.pianoclass_androidpad.imgselector.*;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    /**
     * Q, D and V are the plan screen's score, document and video lists, and files() uses them as
     * list keys. L is the RecyclerView id that the library and document screens share.
     */
    private static final int Q = R.id.list_qupu, D = R.id.list_wendang, V = R.id.list_shipin, L = R.id.recyclelist;
    /**
     * Static, so it is shared by every test in the class, but tearDown empties it after each one.
     */
    private static final List<ComponentController<?, ?>> OPEN = new ArrayList<>();
    /**
     * Only the first test sets this. JUnit makes a new instance for each test, so it is null
     * elsewhere and tearDown skips it.
     */
    private PianoStandIn piano;

    @Before
    public void setUp() throws Exception {
        // Runs before anything else because plan() and the library tests talk to the server
        // through Host.
        Host.start();
        // Points the piano search at the address where the first test's PianoStandIn listens.
        System.setProperty("piano.search.host", "127.10.13.255");
        // Every test starts without a piano connection. The first test waits until the app sets
        // this to true.
        GlobalUtils.isConnet = false;
        // The user id matches the "t1" that plan() and files() pass to the server.
        GlobalUtils.uid = "t1";
    }

    @After
    public void tearDown() {
        // Destroys in reverse order of creation, so activities go before the ones that started
        // them and the service from plan() goes last.
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.remove(i).destroy();
        if (piano != null) piano.close();
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is kept so
     * tearDown can destroy it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent i) {
        OPEN.add(Robolectric.buildActivity(type, i).setup());
        return type.cast(OPEN.get(OPEN.size() - 1).get());
    }

    /**
     * getNextStartedActivity consumes the intent, so each call needs its own start. It fails with
     * an assertion when a different class was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    /**
     * Between checks the main looper runs 50 ms of posted and delayed work, so callbacks from
     * background threads get delivered on the main thread.
     */
    private static void until(BooleanSupplier c) throws Exception {
        Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.getAsBoolean();
        });
    }

    /**
     * Counts the adapter's items, not the visible rows, so off-screen entries are included.
     */
    private static int n(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Scrolls and idles first so the holder is bound, because findViewHolderForAdapterPosition
     * returns null for an unbound row. A view id of 0 returns the whole row.
     */
    private static View item(Activity a, int list, int pos, int view) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        View v = rv.findViewHolderForAdapterPosition(pos).itemView;
        return view == 0 ? v : v.findViewById(view);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Presses the positive button of the most recent dialog, which is the delete confirmation in
     * these tests.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Writes under Robolectric's external storage root and creates missing folders. An existing
     * file is overwritten.
     */
    private static File file(String path, String text) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        return Files.write(f.toPath(), text.getBytes()).toFile();
    }

    /**
     * Asks the server for the current course's files, so it only works after plan() has set
     * GlobalUtils.courseId. Q gives scores, D gives documents, and any other key (V) gives videos.
     */
    private static List<VideoListBean> files(int list) throws Exception {
        GsonGetCourseFileListBean.ResultDataBean r = RetrofitUtils.getInstance()
                .getCourseFileList("t1", GlobalUtils.courseId).execute().body().getResultData();
        return list == Q ? r.getMusicList() : list == D ? r.getDocList() : r.getVideoList();
    }

    /** The class screen after goCourse, as ChoiceClassActivity starts it once it holds the piano service. */
    private TeachingPlanActivity plan() throws Exception {
        // goCourse for class c2 returns the course id that the plan screen and files() both use.
        GlobalUtils.classId = "c2";
        GlobalUtils.courseId = RetrofitUtils.getInstance().goCourse("t1", "c2").execute().body().getResultData();
        // Created but not started, then handed to the application so screens can reach it. It is
        // added to OPEN so tearDown destroys it.
        ServiceController<MyPianoService> svc = Robolectric.buildService(MyPianoService.class).create();
        OPEN.add(svc);
        ((MyApplication) RuntimeEnvironment.getApplication()).setService(svc.get());
        // Clicking iv_wendang_class is how MainActivity starts the plan screen.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("headpic", "").putExtra("nicheng", "王老师"));
        main.findViewById(R.id.iv_wendang_class).performClick();
        TeachingPlanActivity plan = next(main, TeachingPlanActivity.class);
        // Counts come from the server first, so the wait below only ends once all three lists have
        // loaded everything already stored.
        int s = files(Q).size(), d = files(D).size(), v = files(V).size();
        until(() -> n(plan, Q) == s && n(plan, D) == d && n(plan, V) == v);
        return plan;
    }

    @Test
    public void teachingPlanAddsVideoAndPicturePlaysOpensAndDeletes() throws Exception {
        // The second argument is passed as given.
        piano = PianoStandIn.start("127.10.13.255", "127.10.13.101=00");
        // Only rec1.mp4 sits in yfyh/video. other.mp4 is used to show that videos from elsewhere
        // are refused.
        File rec = file("yfyh/video/rec1.mp4", "video"), other = file("Movies/other.mp4", "x");
        // The cover and the midi share rec1's base name. The assertion on the stored video later
        // shows that they get paired with it.
        file("yfyh/img/rec1.jpeg", "cover");
        Files.copy(new File("stubs/server/files/work1.mid").toPath(), new File(FileUtil.getFile("midi"), "rec1.mid").toPath());
        TeachingPlanActivity plan = plan();
        // Adding and playing a video below needs the piano connection.
        until(() -> GlobalUtils.isConnet);

        int v = n(plan, V);
        plan.findViewById(R.id.btn_shipin).performClick();
        Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A plain file Uri outside yfyh/video is rejected with a toast, and nothing is added.
        shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        assertEquals("请选择录制的视频", ShadowToast.getTextOfLatestToast());
        // An external-storage document id with a primary: prefix resolves to the real path, so one
        // video is added.
        shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:yfyh/video/rec1.mp4")));
        until(() -> n(plan, V) == v + 1);
        // Registers a MediaStore row and then writes bytes at the _data path the resolver
        // assigned. This lets the media-documents Uri "video:<id>" below resolve to an existing
        // file.
        ContentValues movie = new ContentValues();
        movie.put(MediaStore.MediaColumns.DISPLAY_NAME, "rec1.mp4");
        movie.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/yfyh");
        Uri media = plan.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, movie);
        try (Cursor c = plan.getContentResolver().query(media, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            File video2 = new File(c.getString(0));
            video2.getParentFile().mkdirs();
            Files.write(video2.toPath(), "video2".getBytes());
        }
        shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(
                "com.android.providers.media.documents", "video:" + ContentUris.parseId(media))));
        until(() -> n(plan, V) == v + 2);
        // Index v is the first video added by this test. Type 1 carries the paired cover and midi.
        VideoListBean video = files(V).get(v);
        assertEquals(1, video.getFiletype());
        assertTrue(video.getCover().endsWith(".jpeg") && video.getMidiPath().endsWith(".mid"));

        item(plan, V, v, R.id.iv_head).performClick();
        // peek leaves the intent in place so next() can still take it. The path is read first so
        // ShadowMediaPlayer can be given a 4000 ms duration for that source before the player
        // opens.
        String path = shadowOf(plan).peekNextStartedActivity().getStringExtra("videopath");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        next(plan, PlayVideoActivity.class);
        // Padding with spaces makes " 90 " match only a whole entry in piano.got. For example,
        // ["190","905"] joins to " 190 905", which does not match.
        until(() -> (" " + String.join(" ", piano.got)).contains(" 90 "));

        int s = n(plan, Q);
        File pic = file("Pictures/page.png", "png");
        plan.findViewById(R.id.btn_qupu).performClick();
        // The intent is peeked and kept so the library's result can be replayed to the plan screen
        // by hand.
        Intent toLib = shadowOf(plan).peekNextStartedActivityForResult().intent;
        QupuMainActivity lib = next(plan, QupuMainActivity.class);
        lib.findViewById(R.id.iv_camre).performClick();
        Intent toPicker = shadowOf(lib).peekNextStartedActivityForResult().intent;
        // The camera icon opens the no-crop picker, which is used here through its
        // MultiImageSelectorActivity type.
        MultiImageSelectorActivity picker = next(lib, MultiImageSelectorNoCropActivity.class);
        GridView grid = picker.findViewById(R.id.imgselector_grid);
        until(() -> grid.getAdapter().getCount() >= 2);
        int at = 0;
        while (!pic.getPath().equals(grid.getAdapter().getItem(at))) at++;
        grid.performItemClick(null, at, at);
        // Results do not travel between Robolectric activities on their own. The picker's result
        // goes to the library, which finishes, and its result goes on to the plan screen.
        shadowOf(lib).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(lib.isFinishing());
        shadowOf(plan).receiveResult(toLib, shadowOf(lib).getResultCode(), shadowOf(lib).getResultIntent());
        until(() -> n(plan, Q) == s + 1);
        // Picture scores are stored with type 10 and the file name without its extension as the
        // title.
        assertEquals(10, files(Q).get(s).getFiletype());
        assertEquals("page", files(Q).get(s).getTitle());

        item(plan, Q, s, R.id.iv_head).performClick();
        ViewPager pager = next(plan, StaffTagActivity.class).findViewById(R.id.pager);
        // The pager holds every score in the plan (s + 1) and opens on the one tapped, index s.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == s + 1);
        assertEquals(s, pager.getCurrentItem());

        // The long press returns true when handled. It makes the delete icon usable for the next
        // click.
        assertTrue(item(plan, V, v, R.id.iv_head).performLongClick());
        item(plan, V, v, R.id.iv_delete).performClick();
        confirm();
        until(() -> n(plan, V) == v + 1);
    }

    @Test
    public void failedTokensAndUploadsToastAndAddNothing() throws Exception {
        file("yfyh/video/rec2.mp4", "video");
        // Neither file gets stored, because every upload fails in this test.
        File pic = file("Pictures/lost.png", "png"), doc = file("Documents/lost.doc", "doc");
        String up = System.getProperty("upload.host"), base = GlobalUtils.baseUrl;
        // The property is only changed around plan(), yet the uploads below still fail, so the
        // upload address is taken while those screens are built.
        System.setProperty("upload.host", "127.0.0.1:1"); // no storage listens there: every upload fails
        TeachingPlanActivity plan;
        try {
            plan = plan();
        } finally {
            System.setProperty("upload.host", up);
        }
        // t is the toast count before any upload, so each failure below can be counted as one more
        // toast.
        int s = n(plan, Q), d = n(plan, D), v = n(plan, V), t = ShadowToast.shownToastCount();
        plan.findViewById(R.id.btn_shipin).performClick();
        shadowOf(plan).receiveResult(shadowOf(plan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:yfyh/video/rec2.mp4")));
        shadowOf(Looper.getMainLooper()).idle();
        plan.findViewById(R.id.btn_qupu).performClick();
        Intent toLib = shadowOf(plan).getNextStartedActivityForResult().intent;
        // Sends the picker's result straight to the plan screen under the "select_result" key,
        // without opening the library.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(pic.getPath())));
        shadowOf(plan).receiveResult(toLib, Activity.RESULT_OK, picked);
        // Two failures, one for the video and one for the picture, give two toasts and a closed
        // progress dialog.
        until(() -> ShadowToast.shownToastCount() == t + 2 && !ShadowDialog.getLatestDialog().isShowing());
        try {
            for (int k = 0; k < 2; k++) {
                // A list of files posted on EventBus is handled as picked documents and shows a
                // progress dialog while it works. Round k expects toast t + 3 + k.
                EventBus.getDefault().post(Collections.singletonList(doc));
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                int c = t + 3 + k;
                until(() -> ShadowToast.shownToastCount() == c && !ShadowDialog.getLatestDialog().isShowing());
                GlobalUtils.baseUrl = "http://127.0.0.1:1"; // the second round: the token request fails
                // Clearing the cached Retrofit instances makes the next getInstance build against
                // the new baseUrl, so the second round fails at the token request instead of at
                // the upload.
                ReflectionHelpers.setStaticField(RetrofitUtils.class, "retrofit", null); ReflectionHelpers.setStaticField(RetrofitUtils.class, "iServer", null);
            }
            // The picture is sent again while the token request still fails, which gives the fifth
            // toast.
            shadowOf(plan).receiveResult(toLib, Activity.RESULT_OK, picked);
            until(() -> ShadowToast.shownToastCount() == t + 5);
        } finally {
            GlobalUtils.baseUrl = base;
            // Restored and cleared again so later calls, including files() below, use the normal
            // server.
            ReflectionHelpers.setStaticField(RetrofitUtils.class, "retrofit", null); ReflectionHelpers.setStaticField(RetrofitUtils.class, "iServer", null);
        }
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // None of the three server lists grew after five failed attempts.
        assertEquals(Arrays.asList(s, d, v), Arrays.asList(files(Q).size(), files(D).size(), files(V).size()));
    }

    @Test
    public void documentDownloadsThatFailCloseTheDialogAndKeepNoFile() throws Exception {
        TeachingPlanActivity plan = plan();
        // With storage permission already granted, openFile goes straight to the download instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears earlier starts so the later peek only sees the viewer intent.
        shadowOf(plan).clearNextStartedActivities();
        // A 404, then a connection cut in the middle of the body, then a pdf that opens.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Reads the request and then promises 9999 bytes but sends 3 before closing the
            // socket, so the body ends early.
            new Thread(() -> {
                try (Socket c = cut.accept()) {
                    c.getInputStream().read(new byte[8192]);
                    c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 9999\r\n\r\ndoc".getBytes());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }).start();
            // The first URL names a file that Host's server does not have. The second uses the
            // socket above.
            for (String url : new String[]{"http://127.0.0.1:" + Host.server.port() + "/files/gone.doc", "http://127.0.0.1:" + cut.getLocalPort() + "/cut.doc"}) {
                plan.openFile("lost.doc", url);
                until(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
                // A failed download must not leave a partial file in the doc folder.
                assertFalse(new File(FileUtil.getFile("doc"), "lost.doc").exists());
            }
        }
        // The doc is saved under the name notes.pdf and still opens through a content Uri.
        plan.openFile("notes.pdf", "http://127.0.0.1:" + Host.server.port() + "/files/lesson1.doc");
        until(() -> shadowOf(plan).peekNextStartedActivity() != null);
        assertEquals("content", shadowOf(plan).getNextStartedActivity().getData().getScheme());
        // Waits until every DownThread has ended, so no download thread outlives the test.
        until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("DownThread")));
    }

    @Test
    public void libraryPagesSearchesDeletesMineAndSendsScorePages() throws Exception {
        TeachingPlanActivity plan = plan();
        int s = n(plan, Q);
        plan.findViewById(R.id.btn_qupu).performClick();
        QupuMainActivity lib = next(plan, QupuMainActivity.class);
        // Four entries, the first of which is "我的曲谱". Its tv_msg shows how many scores the user
        // has.
        until(() -> n(lib, L) == 4);
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) lib.findViewById(L)).getLayoutManager()).getSpanCount());
        assertEquals("我的曲谱", text(item(lib, L, 0, R.id.tv_name)));
        int mine = Integer.parseInt(text(item(lib, L, 0, R.id.tv_msg)));

        ((EditText) lib.findViewById(R.id.search_et_input)).setText("拜厄");
        // The search result has not been applied after 400 ms. It arrives later with two entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(4, n(lib, L));
        until(() -> n(lib, L) == 2);
        ((EditText) lib.findViewById(R.id.search_et_input)).setText("");
        // SwipeRefreshLayout exposes no way to fire its listener, so the private field is read and
        // the refresh is called directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(lib.findViewById(R.id.swipe_list))).onRefresh();
        until(() -> n(lib, L) == 4);

        item(lib, L, 0, 0).performClick();
        QupuMyListActivity my = next(lib, QupuMyListActivity.class);
        until(() -> n(my, L) == mine);
        assertEquals("共" + mine + "首", text(my.findViewById(R.id.tv_count)));
        item(my, L, 0, R.id.iv_delete).performClick();
        confirm();
        // Deleting from the user's list also lowers the count shown on the library screen, which
        // stays open underneath.
        until(() -> n(my, L) == mine - 1 && text(item(lib, L, 0, R.id.tv_msg)).equals("" + (mine - 1)));

        item(lib, L, 1, 0).performClick();
        QupuListActivity list = next(lib, QupuListActivity.class);
        until(() -> n(list, L) == 2);
        assertEquals("拜厄钢琴基本教程", text(list.findViewById(R.id.tv_name)));
        assertEquals("2", text(list.findViewById(R.id.tv_count)));

        item(list, L, 0, 0).performClick();
        QupuDetailActivity detail = next(list, QupuDetailActivity.class);
        // The first score in this library has two pages, shown as "1/2".
        until(() -> "1/2".equals(text(detail.findViewById(R.id.tv_pages))));
        detail.findViewById(R.id.tv_right).performClick();
        // Sending from the detail screen closes the detail, list and library screens together.
        assertTrue(detail.isFinishing() && list.isFinishing() && lib.isFinishing());
        // The plan gains two score entries. The first has type 100 and the second is titled 小星星.
        until(() -> n(plan, Q) == s + 2);
        assertEquals(100, files(Q).get(s).getFiletype());
        assertEquals("小星星", files(Q).get(s + 1).getTitle());
    }

    @Test
    public void libraryWhoseCoverIsNoImageStillShows() throws Exception {
        com.google.gson.JsonObject lib = Host.server.find("libraries", "id", "l3");
        String cover = lib.get("cover").getAsString();
        // Points the l3 cover at a document file on the server, and BitmapFactory is set to refuse
        // data that is not an image.
        lib.addProperty("cover", cover.replace("lib3.png", "lesson1.doc"));
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        try {
            // The library id travels under an empty extra key.
            QupuListActivity list = open(QupuListActivity.class, new Intent().putExtra("", "l3"));
            until(() -> ((ImageView) list.findViewById(R.id.iv_piano_class)).getDrawable() != null);
            assertEquals("车尔尼钢琴初步教程", text(list.findViewById(R.id.tv_name)));
        } finally {
            // Host.server data is shared across tests, so the cover is put back.
            lib.addProperty("cover", cover);
        }
    }

    @Test
    public void documentsFoundTickedAddedAndOpenedOnce() throws Exception {
        for (String p : new String[]{"Documents/plan1.doc", "Documents/plan2.docx", "Download/deck1.ppt", "Download/deck2.pptx", "Download/notes.txt"}) {
            // Each file's content is the last three characters of its path. For example, plan1.doc
            // holds "doc" and deck2.pptx holds "ptx".
            file(p, p.substring(p.length() - 3));
        }
        TeachingPlanActivity plan = plan();
        int d = n(plan, D);
        plan.findViewById(R.id.btn_wendang).performClick();
        WendangActivity docs = next(plan, WendangActivity.class);
        // The .txt file is not listed, which leaves four entries.
        until(() -> n(docs, L) == 4);
        for (int i = 0; i < 4; i++) {
            View row = item(docs, L, i, 0);
            // Rows are matched by name because their order is not fixed.
            if (text(row.findViewById(R.id.tv_name)).matches("plan1.doc|deck2.pptx")) row.performClick();
        }
        docs.findViewById(R.id.tv_right).performClick();
        assertTrue(docs.isFinishing());
        until(() -> n(plan, D) == d + 2);

        // Without permission, the first tap only asks for READ_EXTERNAL_STORAGE and opens nothing.
        item(plan, D, d, R.id.iv_head).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(plan).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(plan).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String name = files(D).get(d).getTitle();
        File local = new File(FileUtil.getFile("doc"), name);
        for (int k = 0; k < 2; k++) {
            item(plan, D, d, R.id.iv_head).performClick();
            until(() -> shadowOf(plan).peekNextStartedActivity() != null);
            Intent view = shadowOf(plan).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content", view.getData().getScheme());
            assertEquals(name.endsWith("doc") ? "application/msword" : "application/vnd.ms-powerpoint", view.getType());
            // The first three bytes of the local copy equal the name's last three characters. For
            // plan1.doc that is "doc".
            assertEquals(name.substring(name.length() - 3), new String(Files.readAllBytes(local.toPath())).substring(0, 3));
            // Appending "!" marks the local copy. If the second tap downloaded again, the mark
            // would be lost.
            Files.write(local.toPath(), (name.substring(name.length() - 3) + "!").getBytes());
        }
        // A length of 4 ("doc!") rather than 3 shows that the second tap reused the local file
        // instead of downloading it again.
        assertEquals(4, local.length());
    }

    @Test
    public void pickerCameraTileReturnsThePhoto() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class).putExtra("show_camera", true);
        MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, i);
        ((GridView) picker.findViewById(R.id.imgselector_grid)).performItemClick(null, 0, 0);
        Intent cam = shadowOf(picker).peekNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", cam.getAction());
        // The camera answers with no data, so the picker returns the path it chose itself, a
        // numeric .jpg under DCIM.
        shadowOf(picker).receiveResult(cam, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result").get(0).matches(".*/DCIM/\\d+\\.jpg"));
    }

    @Test
    public void courseFileFieldsPerTypeDocumentTypesAndDuplicateSkip() throws Exception {
        TeachingPlanActivity plan = plan();
        int s = n(plan, Q), d = n(plan, D), v = n(plan, V);
        // addCourseFile is private. It takes a file type and the strings for that type: cover,
        // title, video path and midi for type 1, and cover and title for the others.
        Method add = TeachingPlanActivity.class.getDeclaredMethod("addCourseFile", int.class, String[].class);
        add.setAccessible(true);
        add.invoke(plan, 1, new String[]{"c", "t1", "v", "m"});
        add.invoke(plan, 10, new String[]{"c", "t10"});
        add.invoke(plan, 100, new String[]{"c", "t100"});
        add.invoke(plan, 2, new String[]{"c", "t2"});
        // Types 1 and 2 land in the video list and types 10 and 100 in the score list.
        until(() -> n(plan, V) == v + 2 && n(plan, Q) == s + 2);
        List<VideoListBean> all = new ArrayList<>(files(Q));
        all.addAll(files(V));
        // Server-assigned ids like "f12" are removed so the stored JSON can be compared by text.
        String sent = new Gson().toJson(all).replaceAll("\"id\":\"f\\d+\",", "");
        for (String j : new String[]{"{\"title\":\"t1\",\"cover\":\"c\",\"videoPath\":\"v\",\"midiPath\":\"m\",\"filetype\":1}",
                "{\"title\":\"t10\",\"cover\":\"c\",\"filetype\":10}", "{\"title\":\"t100\",\"cover\":\"c\",\"filetype\":100}"}) {
            assertTrue(j, sent.contains(j));
        }
        // A type 2 entry keeps only a title and its type, without cover or paths.
        assertTrue(sent.matches(".*\\{\"title\":\"[^\"]+\",\"filetype\":2}.*"));

        List<File> picked = new ArrayList<>();
        // r.doc appears twice with the same path, so the second entry duplicates the first.
        for (String name : new String[]{"r.doc", "r.docx", "r.ppt", "r.pptx", "r.doc", "r.txt"}) picked.add(file("x/" + name, name));
        EventBus.getDefault().post(picked);
        // Six picks add five documents, because the duplicate r.doc is skipped.
        until(() -> n(plan, D) == d + 5);
        Map<String, Integer> types = new HashMap<>();
        for (VideoListBean b : files(D)) types.put(b.getTitle(), b.getFiletype());
        // doc, docx and txt are stored as type 21, and ppt and pptx as type 22.
        assertEquals(Arrays.asList(21, 21, 22, 22, 21), Arrays.asList(types.get("r.doc"), types.get("r.docx"), types.get("r.ppt"), types.get("r.pptx"), types.get("r.txt")));
        // Posting files that are already in the plan again adds nothing, even after a second of
        // looper time.
        EventBus.getDefault().post(picked.subList(0, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(d + 5, files(D).size());
    }

    @Test
    public void libraryPagingEndsOnShortPage() throws Exception {
        QupuMainActivity lib;
        Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        scrolled.setAccessible(true);
        // Holding Host.server's monitor keeps the first page from being answered while three
        // scroll events arrive at the list's end.
        synchronized (Host.server) { // the first page's answer is held back while the list reports scrolls at its end
            lib = open(QupuMainActivity.class, null);
            for (int i = 0; i < 3; i++) scrolled.invoke(lib.findViewById(L), 0, 0);
        }
        // isOver is private. It is read by reflection to see whether paging has stopped.
        Field f = QupuMainActivity.class.getDeclaredField("isOver");
        f.setAccessible(true);
        BooleanSupplier over = () -> {
            try {
                return f.getBoolean(lib);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        };
        // The short first page leaves four rows and sets isOver.
        until(() -> n(lib, L) == 4 && over.getAsBoolean());
        String page = new Gson().toJson(Collections.nCopies(20, new MusicLibraryBean()));
        // A full page of 20 items, delivered through the success callback, clears isOver so paging
        // can continue.
        lib.OnSuccess(null, new Gson().fromJson("{\"resultData\":{\"list\":" + page + "}}", GsonGetMusiclibraryBean.class));
        assertFalse(over.getAsBoolean());
        ((RecyclerView) lib.findViewById(L)).scrollToPosition(20);
        // Scrolling to the end loads another page. That page is short, so isOver is set again and
        // the list ends with 21 rows.
        until(over);
        assertEquals(21, n(lib, L));
    }

    @Test
    public void suffixFilesFoundInSubfoldersByName() throws Exception {
        // The two a.doc files share a name in different folders. c.docx.bak does not end with a
        // wanted suffix.
        for (String p : new String[]{"s/a.doc", "s/deep/er/a.doc", "s/b.pptx", "s/c.docx.bak"}) file(p, p);
        Map<String, File> map = new HashMap<>();
        // The search goes into subfolders and keys the map by file name, so the deeper a.doc and
        // the top-level a.doc share one key.
        FileUtils.getSuffixFile(map, new File(Environment.getExternalStorageDirectory(), "s").getPath(), new String[]{".doc", ".pptx"});
        assertEquals(new HashSet<>(Arrays.asList("a.doc", "b.pptx")), map.keySet());
    }
}
