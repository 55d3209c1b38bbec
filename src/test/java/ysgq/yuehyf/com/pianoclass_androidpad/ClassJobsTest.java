/*
 * Robolectric tests that drive the teacher flow end to end against a server started by Host:
 * login, class choice, the six-seat class screen, student profiles, homework playback and
 * end-of-class rating. Three tests also start a piano through PianoStandIn.start, whose got text
 * is searched for expected bytes. Every activity is built through open, which records its
 * controller in screens so tearDown can close it. login builds the one MyPianoService and
 * registers its binder, so every activity binds to the same instance. Waiting is done by until,
 * which advances the main looper in 20 ms steps until a condition holds.
 */
package ysgq.yuehyf.com.pianoclass_androidpad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubpiano.PianoStandIn;
import ysgq.yuehyf.com.communication.bean.GsonGetCourseIndexBean;
import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.entry.StudentListInfo;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.ChoiceClassActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.CommentsStudentActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.LoginActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.MainActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.UserInfoActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.WifiConnectActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.WoksDetailsActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {
    /**
     * Passed both to the app, through the piano.search.host property in setUp, and to each
     * PianoStandIn.start, so the app searches where the piano listens.
     */
    private static final String SEARCH = "127.10.20.255";
    /**
     * Tests mask an intent's flags with this value and compare the result, so additional flags do
     * not fail the check.
     */
    private static final int NEW_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private PianoStandIn piano;
    private ServiceController<MyPianoService> service;
    /**
     * Every controller opened by open; tearDown closes them in opening order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // classSeconds and GlobalUtils.isConnet are static, so they are reset before each test;
        // otherwise a previous test's class time or connection state would carry over.
        Host.start();
        System.setProperty("piano.search.host", SEARCH);
        GlobalUtils.isConnet = false;
        ReflectionHelpers.setStaticField(MainActivity.class, "classSeconds", 0);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> a : screens) {
            a.close();
        }
        // service stays null in tests that never log in, and piano stays null in tests that start
        // none, hence both null checks.
        if (service != null) {
            service.get().disconnectDevice();
            service.destroy();
        }
        if (piano != null) {
            piano.close();
        }
    }

    @Test
    public void choiceClassGreetsSelectsAndGoesToClass() throws Exception {
        piano = PianoStandIn.start(SEARCH, "127.10.20.101=00");
        ChoiceClassActivity c = login();
        assertEquals("您好，王老师!", text(c, R.id.welcommword));
        RecyclerView list = c.findViewById(R.id.classlist);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        until(() -> icon(c, R.id.connectstatus) == R.drawable.connected);
        idle(1000);
        service.get().disconnectDevice();
        // Both the icon and GlobalUtils.isConnet must show the loss before the unconnected
        // go-to-class paths below are tried.
        until(() -> icon(c, R.id.connectstatus) == R.drawable.disconnected && !GlobalUtils.isConnet);

        // Unconnected, the button asks through a CircleDialog: the positive button (1) opens
        // WifiConnectActivity, while the negative button (0) goes on without a piano and, with no
        // class chosen yet, toasts instead.
        click(c.findViewById(R.id.goclass));
        assertEquals("请先连接钢琴", circle(c, 1));
        started(WifiConnectActivity.class);
        click(c.findViewById(R.id.goclass));
        circle(c, 0);
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());

        // With WiFi off, the button shows an AlertDialog instead, and its positive button must
        // switch WiFi back on.
        WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        click(c.findViewById(R.id.goclass));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(wifi.isWifiEnabled());

        // Choosing the first class and declining the piano (0) starts MainActivity with nicheng
        // set and fills GlobalUtils.courseId.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("当前选择班级：周六上午初级班", text(c, R.id.tv_name));
        click(c.findViewById(R.id.goclass));
        circle(c, 0);
        assertEquals("王老师", started(MainActivity.class).getStringExtra("nicheng"));
        assertFalse(GlobalUtils.courseId.isEmpty());

        // Back asks through a CircleDialog; confirming (1) restarts LoginActivity as a new cleared
        // task and finishes this screen.
        c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定退出登录吗？", circle(c, 1));
        assertEquals(NEW_CLEAR_TASK, started(LoginActivity.class).getFlags() & NEW_CLEAR_TASK);
        assertTrue(c.isFinishing());
    }

    @Test
    public void classScreenSeatsStudentsAndDrivesThePianos() throws Exception {
        piano = PianoStandIn.start(SEARCH, "127.10.20.102=00");
        MainActivity m = goClass(0);
        // tv_time counts class time from the classSeconds zeroed in setUp.
        until(() -> text(m, R.id.tv_time).equals("0:02"));
        assertEquals("周六上午初级班", text(m, R.id.tv_class_name));
        assertEquals("初级阶段", text(m, R.id.tv_jieduan));
        assertTrue(text(m, R.id.tv_class_plan).startsWith("第"));
        // names lists the six seat labels in seat order; an empty string marks a free seat, so
        // seats 4 and 6 are empty here.
        assertEquals(Arrays.asList("张小明", "刘小红", "陈浩", "", "赵雨桐", ""), names(m));
        // A free seat keeps the default head drawable, while seat 1's head is replaced once its
        // picture loads.
        assertEquals(R.drawable.koutouxiang, icon(m, R.id.iv_stu4));
        until(() -> icon(m, R.id.iv_stu1) != R.drawable.koutouxiang);
        until(() -> piano.got.toString().contains("F0 12 01 1A 2B 3C 01") && piano.got.toString().contains("F0 12 05 1A 2B 3C 05"));

        // Tapping a free seat opens the student picker titled with that seat's number; picking row
        // 4 seats that student there.
        click(m.findViewById(R.id.iv_stu4));
        assertEquals("4", pick(4));
        until(() -> names(m).get(3).equals("孙一凡"));
        // Long-pressing an occupied seat and picking row 1 needs an AlertDialog confirmation;
        // afterwards seats 1 and 2 have traded students.
        m.findViewById(R.id.iv_stu1).performLongClick();
        pick(1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> names(m).subList(0, 2).equals(Arrays.asList("刘小红", "张小明")));
        // After the trade, seat 1 holds the student with id s2, and tapping an occupied seat opens
        // UserInfoActivity for that id.
        click(m.findViewById(R.id.iv_stu1));
        assertEquals("s2", started(UserInfoActivity.class).getStringExtra("studentUserId"));

        View v = m.getWindow().getDecorView();
        for (int id : new int[]{R.id.cb_jingyin1, R.id.cb_lisen1, R.id.cb_lisen2, R.id.cb_liandong}) {
            click(m.findViewById(id));
            assertTrue(checked(v, id));
        }
        // cb_lisen1 was checked in the loop but is off now, so a later click in the loop cleared
        // it; cb_jingyin was never clicked.
        assertFalse(checked(v, R.id.cb_jingyin) || checked(v, R.id.cb_lisen1));
        click(m.findViewById(R.id.cb_jingyin));
        assertTrue(checked(v, R.id.cb_jingyin) && !checked(v, R.id.cb_jingyin6));
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("CircleDialog") == null);

        // Once disconnected, a piano control shows a CircleDialog instead; confirming (1) leaves
        // the box unchecked and opens WifiConnectActivity.
        service.get().disconnectDevice();
        until(() -> icon(m, R.id.connectstatus) == R.drawable.disconnected);
        click(m.findViewById(R.id.cb_lisen3));
        circle(m, 1);
        assertFalse(checked(v, R.id.cb_lisen3));
        started(WifiConnectActivity.class);

        // Closing asks twice: answering the first CircleDialog with 0 leads to a second, and
        // confirming that one returns to ChoiceClassActivity, finishes this screen and zeroes
        // classSeconds.
        click(m.findViewById(R.id.iv_close_class));
        assertEquals("确定结束本节课吗？", circle(m, 0));
        assertEquals("确定放弃本节课并返回选择班级吗？", circle(m, 1));
        assertEquals("王老师", started(ChoiceClassActivity.class).getStringExtra("nicheng"));
        assertTrue(m.isFinishing());
        assertEquals(0, (int) ReflectionHelpers.getStaticField(MainActivity.class, "classSeconds"));
    }

    @Test
    public void studentProfileAndHomeworkPlayedToThePiano() throws Exception {
        piano = PianoStandIn.start(SEARCH, "127.10.20.103=00");
        MainActivity m = goClass(1);
        until(() -> names(m).get(0).equals("吴子涵"));
        click(m.findViewById(R.id.iv_stu1));
        UserInfoActivity u = open(UserInfoActivity.class, started(UserInfoActivity.class));
        // Profile fields fill asynchronously, so the test waits for both the name and wuchengguo
        // becoming visible.
        until(() -> text(u, R.id.user_name).equals("吴子涵") && u.findViewById(R.id.wuchengguo).getVisibility() == View.VISIBLE);
        assertTrue(u.findViewById(R.id.usersex).isEnabled());
        // The expected flower count is read from the server's own record for s7 rather than fixed.
        assertEquals(Arrays.asList("13900000007", Host.server.find("students", "userId", "s7").get("flowerNum").getAsString(), "11", "2021-09-01", "2013-06-18"),
                Arrays.asList(text(u, R.id.telephone), text(u, R.id.flower), text(u, R.id.age), text(u, R.id.goschooltime), text(u, R.id.birthday)));

        click(m.findViewById(R.id.iv_stu2));
        UserInfoActivity u2 = open(UserInfoActivity.class, started(UserInfoActivity.class));
        RecyclerView videos = u2.findViewById(R.id.videolist);
        until(() -> videos.getAdapter().getItemCount() == 1 && text(u2, R.id.user_name).equals("刘小红"));
        assertEquals(View.GONE, u2.findViewById(R.id.wuchengguo).getVisibility());
        assertFalse(u2.findViewById(R.id.usersex).isEnabled());
        assertNotEquals(sexColor(u), sexColor(u2));
        // Gives the list time to lay out, because findViewHolderForAdapterPosition returns null
        // for rows not yet laid out.
        idle(100);
        click(videos.findViewHolderForAdapterPosition(0).itemView);
        Intent work = started(WoksDetailsActivity.class);
        assertEquals("h3", work.getStringExtra("workId"));
        String files = "http://127.0.0.1:" + Host.server.port() + "/files/";
        // Robolectric's MediaPlayer shadow needs media info registered for a data source before
        // playback can prepare; here it is 10000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files + "work2.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        open(WoksDetailsActivity.class, work);
        // Opening the homework details must make the piano receive the expected bytes.
        until(() -> piano.got.toString().contains("90 40 50"));
    }

    @Test
    public void endClassThenRateStudentsAndBackToLogin() throws Exception {
        // No piano is started, so goClass declines the connection and MainActivity runs
        // unconnected.
        MainActivity m = goClass(1);
        // The controller that goClass's open just added, kept so MainActivity can be paused and
        // resumed.
        ActivityController<?> main = screens.get(screens.size() - 1);
        // Waiting for at least three seconds of class time makes the saved duration checked below
        // at least 3.
        until(() -> names(m).get(1).equals("刘小红") && text(m, R.id.tv_time).equals("0:03"));
        click(m.findViewById(R.id.iv_close_class));
        circle(m, 1);
        Intent next = started(CommentsStudentActivity.class);
        main.pause().resume();
        assertTrue(Host.server.find("courses", "id", GlobalUtils.courseId).get("duration").getAsDouble() >= 3);
        // stumap carries the two students the rating screen lists.
        assertEquals(2, next.getParcelableArrayListExtra("stumap").size());
        // Counts are read before rating so the exact increments can be checked afterwards.
        int s7 = flowers("s7"), s2 = flowers("s2");

        CommentsStudentActivity cs = open(CommentsStudentActivity.class, next);
        RecyclerView list = cs.findViewById(R.id.stulist);
        idle(100);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) first.findViewById(R.id.seatnum)).getText().toString());
        assertEquals("吴子涵", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // Row 0 is seat 1, and hua5 is checked by default; clicking hua3 checks it and leaves hua4
        // unchecked.
        assertTrue(checked(first, R.id.hua5));
        click(first.findViewById(R.id.hua3));
        assertTrue(checked(first, R.id.hua3) && !checked(first, R.id.hua4));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Rebinding the same holder to row 1 shows that row's default hua5, and rebinding it to
        // row 0 brings back hua3, so ratings are kept per position rather than in recycled views.
        list.getAdapter().bindViewHolder(row, 1);
        assertTrue(checked(first, R.id.hua5));
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(checked(first, R.id.hua3) && !checked(first, R.id.hua4));
        // Submitting starts LoginActivity as a new cleared task and adds each rating to flowerNum
        // on the server: 3 for s7 (row 0, hua3) and 5 for s2 (the default).
        click(cs.findViewById(R.id.ok));
        assertEquals(NEW_CLEAR_TASK, started(LoginActivity.class).getFlags() & NEW_CLEAR_TASK);
        assertEquals(s7 + 3, flowers("s7"));
        assertEquals(s2 + 5, flowers("s2"));
        assertTrue(cs.isFinishing());
    }

    @Test
    public void pianoIdIsEightHexDigitsElseZeros() {
        // getPianoId turns eight hex digits into four bytes in order, so "1A2B3CF5" gives 1A 2B 3C
        // F5 (F5 as a negative byte); a six-digit string gives four zero bytes.
        assertArrayEquals(new byte[]{0x1A, 0x2B, 0x3C, (byte) 0xF5}, pianoId("1A2B3CF5"));
        assertArrayEquals(new byte[4], pianoId("1A2B3C"));
    }

    @Test
    public void seatsComeFromSeatnumAndStudentsSortBySeat() throws Exception {
        MainActivity m = goClass(1);
        // Gson accepts these unquoted names; seatnum 6 and 3 put A and C in seats 6 and 3, and
        // seatnum 0 gets no seat.
        String json = "{resultData:{className:c,studentList:[{seatnum:6,studentName:A,studentUserId:a,painoUserId:''},"
                + "{seatnum:0,studentName:B,painoUserId:''},{seatnum:3,studentName:C,painoUserId:''}]}}";
        GsonGetCourseIndexBean bean = new Gson().fromJson(json, GsonGetCourseIndexBean.class);
        // Calling OnSuccess directly with this bean redraws the seats from it.
        m.OnSuccess(null, bean);
        assertEquals(Arrays.asList("", "", "C", "", "", "A"), names(m));
        click(m.findViewById(R.id.iv_stu6));
        assertEquals("a", started(UserInfoActivity.class).getStringExtra("studentUserId"));
        // A GsonSimpleBean result ends the class and starts the rating screen with two of the
        // three students.
        m.OnSuccess(null, new GsonSimpleBean());
        ArrayList<StudentListInfo> rated = started(CommentsStudentActivity.class).getParcelableArrayListExtra("stumap");
        assertEquals(2, rated.size());

        List<StudentListInfo> l = new ArrayList<>(bean.getResultData().getStudentList());
        // StudentListInfo sorts by seatnum ascending, so 0, 3, 6 gives B, C, A.
        Collections.sort(l);
        assertEquals(Arrays.asList("B", "C", "A"), Arrays.asList(l.get(0).getStudentName(), l.get(1).getStudentName(), l.get(2).getStudentName()));
    }

    /**
     * Switches the login type, submits phone and password, then builds the service and registers
     * its binder before ChoiceClassActivity is opened, so that activity's bindService during setup
     * receives it.
     */
    private ChoiceClassActivity login() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.logintype_ewm));
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        click(login.findViewById(R.id.submit));
        Intent next = started(ChoiceClassActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MyPianoService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyPianoService.class), service.get().onBind(null));
        ChoiceClassActivity c = open(ChoiceClassActivity.class, next);
        RecyclerView list = c.findViewById(R.id.classlist);
        // Waits until both classes are in the adapter and laid out as children, so holders at
        // positions 0 and 1 exist for clicks.
        until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        return c;
    }

    /** Logs in, picks the class at the position and goes to class (without a piano: "don't connect"). */
    private MainActivity goClass(int position) throws Exception {
        ChoiceClassActivity c = login();
        // With a piano, the service connects first so the button goes straight to MainActivity;
        // without one, a CircleDialog appears and 0 declines the connection.
        if (piano != null) {
            until(() -> GlobalUtils.isConnet);
        }
        click(((RecyclerView) c.findViewById(R.id.classlist)).findViewHolderForAdapterPosition(position).itemView);
        click(c.findViewById(R.id.goclass));
        if (piano == null) {
            circle(c, 0);
        }
        MainActivity m = open(MainActivity.class, started(MainActivity.class));
        // The class name fills once the course data arrives, which marks MainActivity as ready.
        until(() -> text(m, R.id.tv_class_name).length() > 0);
        return m;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity is fully
        // shown.
        ActivityController<T> a = Robolectric.buildActivity(type, intent).setup();
        screens.add(a);
        return a.get();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Each check passed to Host.idleUntil first advances the looper 20 ms, so posted and
        // delayed work runs between checks.
        Host.idleUntil(() -> {
            idle(20);
            return done.getAsBoolean();
        });
    }

    private static void click(View v) {
        v.performClick();
        // Ten milliseconds of looper time let the click's posted effects run.
        idle(10);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Drains the queue of started activities until one targets type; intents for other classes
     * popped on the way are discarded, so calls must follow the order in which activities started.
     */
    private static Intent started(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Presses a button of the shown CircleDialog (0 negative, 1 positive); returns its text. */
    private static String circle(AppCompatActivity a, int button) {
        idle(10);
        // The dialog root holds the message text as child 0 and the button row as child 1; the
        // button index picks within that row.
        ViewGroup root = (ViewGroup) a.getSupportFragmentManager().findFragmentByTag("CircleDialog").getView();
        String text = ((TextView) root.getChildAt(0)).getText().toString();
        click(((ViewGroup) root.getChildAt(1)).getChildAt(button));
        return text;
    }

    /** Picks the student at the position in the seat dialog; returns the dialog's seat title. */
    private static String pick(int position) {
        // The latest AlertDialog is the student picker; idling 100 ms lets its list lay out before
        // the holder is looked up.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        idle(100);
        click(((RecyclerView) d.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView);
        return ((TextView) d.findViewById(R.id.tv_title)).getText().toString();
    }

    private static List<String> names(Activity a) {
        List<String> r = new ArrayList<>();
        for (int id : new int[]{R.id.tv_stu_name1, R.id.tv_stu_name2, R.id.tv_stu_name3, R.id.tv_stu_name4, R.id.tv_stu_name5, R.id.tv_stu_name6}) {
            r.add(text(a, id));
        }
        return r;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Compares resource ids using the drawable shadow's record of the resource it was created
        // from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int sexColor(Activity a) {
        // getCurrent picks the state-list child for the view's current state; the colour of that
        // GradientDrawable is what the profiles compare.
        return ((GradientDrawable) a.findViewById(R.id.usersex).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static boolean checked(View root, int id) {
        return ((CheckBox) root.findViewById(id)).isChecked();
    }

    private static int flowers(String student) {
        // Reads the live server record, so it reflects changes the app made during the test.
        return Host.server.find("students", "userId", student).get("flowerNum").getAsInt();
    }

    private static byte[] pianoId(String s) {
        // Invokes getPianoId on MainActivity by reflection.
        return ReflectionHelpers.callStaticMethod(MainActivity.class, "getPianoId", ClassParameter.from(String.class, s));
    }
}
