/*
 * Runs the in-class screen on the teacher's tablet. It loads the current course and its students
 * from the server and shows up to six seated students, each with mute, listen and record controls,
 * and it passes those controls to the piano service as byte commands. The course response fills
 * listInfos and the seat map, and setView then sends each seated student's seat and piano id to
 * the service; setSeat changes seats and reloads the course when it succeeds. onResume binds to
 * MyPianoService or reuses it, with MyTask sending the startup sequence, and starts a static
 * one-second handler that counts classSeconds. Closing the class either ends the course with the
 * elapsed seconds and opens the comments screen, or abandons it and returns to class selection.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import ysgq.yuehyf.com.communication.bean.GsonGetCourseIndexBean;
import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.entry.StudentListInfo;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.customview.CircleImageView;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.StudentAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.OnItemClickListener;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DialogUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;
import ysgq.yuehyf.com.pianoclass_androidpad.util.PermissionChecker;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ToastUtils;

public class MainActivity extends BaseActivity implements View.OnLongClickListener{

    /**
     * Read from the launching intent in initView, shown in the header, and passed back to
     * ChoiceClassActivity when the class is abandoned.
     */
    private String nicheng;
    /**
     * Image URI for the teacher's picture, loaded by ImageLoader in initView and forwarded with
     * nicheng on abandon.
     */
    private String headpic;
    @BindView(R.id.user_img_show)
    CircleImageView userImgShow;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class_plan)
    TextView tvClassPlan;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_jieduan)
    TextView tvJieduan;
    @BindView(R.id.iv_record)
    RelativeLayout ivRecord;
    @BindView(R.id.iv_stu1)
    CircleImageView ivStu1;
    @BindView(R.id.tv_stu_name1)
    TextView tvStuName1;
    @BindView(R.id.iv_stu2)
    CircleImageView ivStu2;
    @BindView(R.id.tv_stu_name2)
    TextView tvStuName2;
    @BindView(R.id.iv_stu3)
    CircleImageView ivStu3;
    @BindView(R.id.tv_stu_name3)
    TextView tvStuName3;
    @BindView(R.id.iv_stu4)
    CircleImageView ivStu4;
    @BindView(R.id.tv_stu_name4)
    TextView tvStuName4;
    @BindView(R.id.iv_stu5)
    CircleImageView ivStu5;
    @BindView(R.id.tv_stu_name5)
    TextView tvStuName5;
    @BindView(R.id.iv_stu6)
    CircleImageView ivStu6;
    @BindView(R.id.tv_stu_name6)
    TextView tvStuName6;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.cb_liandong)
    CheckBox cbLiandong;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Every student of the course, in server order. It is refilled from each course-index response
     * and shared with the seat dialogs through adapter, so the positions reported by onItemClick
     * index into this list.
     */
    private List<StudentListInfo> listInfos = new ArrayList<>();
    private StudentAdapter adapter;


    /**
     * Maps seat number to student and is rebuilt in setView. All unseated students share key 0 and
     * overwrite one another, as do two students reporting the same seat. A missing key between 1
     * and 6 means that seat is empty.
     */
    private Map<Integer, StudentListInfo> map = new HashMap<>();
    @BindView(R.id.cb_jingyin1)
    CheckBox cbJingyin1;
    @BindView(R.id.cb_jingyin2)
    CheckBox cbJingyin2;
    @BindView(R.id.cb_jingyin3)
    CheckBox cbJingyin3;
    @BindView(R.id.cb_jingyin4)
    CheckBox cbJingyin4;
    @BindView(R.id.cb_jingyin5)
    CheckBox cbJingyin5;
    @BindView(R.id.cb_jingyin6)
    CheckBox cbJingyin6;
    @BindView(R.id.cb_jingyin)
    CheckBox cbJingyin;
    @BindView(R.id.cb_lisen1)
    CheckBox cbLisen1;
    @BindView(R.id.cb_lisen2)
    CheckBox cbLisen2;
    @BindView(R.id.cb_lisen3)
    CheckBox cbLisen3;
    @BindView(R.id.cb_lisen4)
    CheckBox cbLisen4;
    @BindView(R.id.cb_lisen5)
    CheckBox cbLisen5;
    @BindView(R.id.cb_lisen6)
    CheckBox cbLisen6;
    @BindView(R.id.cb_jilv1)
    Button cbJilv1;
    @BindView(R.id.cb_jilv2)
    Button cbJilv2;
    @BindView(R.id.cb_jilv3)
    Button cbJilv3;
    @BindView(R.id.cb_jilv4)
    Button cbJilv4;
    @BindView(R.id.cb_jilv5)
    Button cbJilv5;
    @BindView(R.id.cb_jilv6)
    Button cbJilv6;
    /**
     * Per-seat mute checkbox ids; index i belongs to seat i + 1, and onCbJingyinClicked walks all
     * six when the master box changes.
     */
    private int[] cbids = {R.id.cb_jingyin1, R.id.cb_jingyin2, R.id.cb_jingyin3, R.id.cb_jingyin4, R.id.cb_jingyin5
            , R.id.cb_jingyin6};
    /**
     * Per-seat listen checkbox ids; setLisen indexes this with lastListenSeat - 1 to find the box
     * of the seat that was listening.
     */
    private int[] cblesids = {R.id.cb_lisen1, R.id.cb_lisen2, R.id.cb_lisen3, R.id.cb_lisen4, R.id.cb_lisen5
            , R.id.cb_lisen6};


    @BindView(R.id.connectstatus)
    ImageView connectstatus;
    /**
     * Cached service; while it is null, onResume still has to fetch the service from the
     * application or bind to it.
     */
    private MyPianoService pianoService;
    /**
     * Bound in initService. Once connected, it hands the service to the application object so
     * later application.getService() calls find it, clears the linkage box and runs MyTask.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (MyPianoService.MyBinder) service;
            application.setService(myBinder.getMyPianoService());
            cbLiandong.setChecked(false);
            new MyTask().execute();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("ChoiceClassActivity", "onServiceDisconnected");
        }
    };
    /**
     * Static so the timer outlives this activity instance. onResume creates it only when it is
     * null, and MyUiHandler drops ticks delivered to any handler other than this one.
     */
    private static Handler myHandler;
    /**
     * Elapsed class time in seconds, also static. Zero means no class is being timed: onResume
     * starts counting from 1, and ending or abandoning the class resets it to 0, which stops the
     * next tick.
     */
    private static int classSeconds;
    /**
     * Points at the time view of the most recently created instance, so the static timer writes to
     * the screen now shown.
     */
    private static TextView mtvTime;
    /**
     * Set only in onServiceConnected; onDestroy uses it to decide whether this instance has a
     * binding to release.
     */
    private MyPianoService.MyBinder myBinder;
    /**
     * Seat (1 to 6) whose listen box is checked, or -1 for none; setLisen keeps at most one seat
     * listening at a time.
     */
    private int lastListenSeat = -1;
    /**
     * The seat-picking dialog currently or last shown; both showSetSeatDialog overloads refuse to
     * open another while it is showing.
     */
    private AlertDialog alertDialog;
    private boolean isfirstinit = true;

    /**
     * Opens the staff tag screen with fileType 2 and no student id, unlike the per-seat record
     * buttons, which pass studentUserId.
     */
    @OnClick(R.id.iv_recoder_class)
    public void onIvRecoderClassClicked() {
        Intent intent = new Intent(this, StaffTagActivity.class);
        intent.putExtra("fileType", 2);
        startActivity(intent);
    }

    @BindView(R.id.iv_close_class)
    RelativeLayout ivCloseClass;
    @BindView(R.id.iv_recoder_class)
    RelativeLayout ivRecoderClass;


    /**
     * initView must run before getData because the course response fills the adapter that initView
     * creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // mtvTime has to point at this instance's view before onResume posts the first tick.
        mtvTime = tvTime;
        isfirstinit = true;
        initView();
        getData();
        // pressing the wide row area also shows the matching record button as pressed, until the touch ends
        for (int i = 0; i < rclicks.length; i++) {
            final int row = i;
            findViewById(rclicks[row]).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        ((Button) findViewById(jilvclicks[row])).setPressed(true);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        ((Button) findViewById(jilvclicks[row])).setPressed(false);
                    }
                    // Returning false leaves the touch unconsumed, so the row still gets its click
                    // and onViewClicked runs as well.
                    return false;
                }
            });

        }
        lastListenSeat = -1;
        new PermissionChecker(this).checkPermission();
    }

    /**
     * Handles the wide row areas around each control. A plain view click does not toggle the
     * CheckBox, so the mute and listen rows flip it here and then pass the new state, the same
     * value a direct checkbox tap reports after Android has toggled it. Record rows hand the
     * matching Button to onViewClicked1.
     */
    @OnClick({R.id.rcb_jilv1, R.id.rcb_jilv2, R.id.rcb_jilv3, R.id.rcb_jilv4, R.id.rcb_jilv5, R.id.rcb_jilv6
            , R.id.rcb_jingyin1, R.id.rcb_jingyin2, R.id.rcb_jingyin3, R.id.rcb_jingyin4, R.id.rcb_jingyin5
            , R.id.rcb_jingyin6, R.id.rcb_lisen1, R.id.rcb_lisen2, R.id.rcb_lisen3, R.id.rcb_lisen4
            , R.id.rcb_lisen5, R.id.rcb_lisen6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rcb_jilv1:
                onViewClicked1(cbJilv1);
                break;
            case R.id.rcb_jilv2:
                onViewClicked1(cbJilv2);
                break;
            case R.id.rcb_jilv3:
                onViewClicked1(cbJilv3);
                break;
            case R.id.rcb_jilv4:
                onViewClicked1(cbJilv4);
                break;
            case R.id.rcb_jilv5:
                onViewClicked1(cbJilv5);
                break;
            case R.id.rcb_jilv6:
                onViewClicked1(cbJilv6);
                break;
            case R.id.rcb_jingyin1:
                // Example: tapping seat 1's row while its box is unchecked checks it, and
                // setJinying(true, 1, ...) then mutes seat 1 and clears the master box.
                cbJingyin1.setChecked(!cbJingyin1.isChecked());
                setJinying(cbJingyin1.isChecked(), 1, cbJingyin1);
                break;
            case R.id.rcb_jingyin2:
                cbJingyin2.setChecked(!cbJingyin2.isChecked());
                setJinying(cbJingyin2.isChecked(), 2, cbJingyin2);
                break;
            case R.id.rcb_jingyin3:
                cbJingyin3.setChecked(!cbJingyin3.isChecked());
                setJinying(cbJingyin3.isChecked(), 3, cbJingyin3);
                break;
            case R.id.rcb_jingyin4:
                cbJingyin4.setChecked(!cbJingyin4.isChecked());
                setJinying(cbJingyin4.isChecked(), 4, cbJingyin4);
                break;
            case R.id.rcb_jingyin5:
                cbJingyin5.setChecked(!cbJingyin5.isChecked());
                setJinying(cbJingyin5.isChecked(), 5, cbJingyin5);
                break;
            case R.id.rcb_jingyin6:
                cbJingyin6.setChecked(!cbJingyin6.isChecked());
                setJinying(cbJingyin6.isChecked(), 6, cbJingyin6);
                break;
            case R.id.rcb_lisen1:
                cbLisen1.setChecked(!cbLisen1.isChecked());
                setLisen(cbLisen1.isChecked(), 1, cbLisen1);
                break;
            case R.id.rcb_lisen2:
                cbLisen2.setChecked(!cbLisen2.isChecked());
                setLisen(cbLisen2.isChecked(), 2, cbLisen2);
                break;
            case R.id.rcb_lisen3:
                cbLisen3.setChecked(!cbLisen3.isChecked());
                setLisen(cbLisen3.isChecked(), 3, cbLisen3);
                break;
            case R.id.rcb_lisen4:
                cbLisen4.setChecked(!cbLisen4.isChecked());
                setLisen(cbLisen4.isChecked(), 4, cbLisen4);
                break;
            case R.id.rcb_lisen5:
                cbLisen5.setChecked(!cbLisen5.isChecked());
                setLisen(cbLisen5.isChecked(), 5, cbLisen5);
                break;
            case R.id.rcb_lisen6:
                cbLisen6.setChecked(!cbLisen6.isChecked());
                setLisen(cbLisen6.isChecked(), 6, cbLisen6);
                break;
        }
    }

    /**
     * Second confirmation for abandoning a class, reached from the negative button of
     * showTipsDialog. Confirming stops the timer, returns the teacher's name and picture to
     * ChoiceClassActivity and finishes this screen; no server request is made.
     */
    private void showTipsDialogtryagian() {
        new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width = 0.5f;
                    }
                })
                .setText(getString(R.string.fqtips))
                .setNegative(getString(R.string.cancel), null)
                .setPositive(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both steps are needed: removing message 1 drops the tick already queued,
                        // and the zeroed counter makes a later MainActivity start over at 0:00.
                        myHandler.removeMessages(1);
                        classSeconds = 0;
                        Intent intent = new Intent(MainActivity.this, ChoiceClassActivity.class);
                        intent.putExtra("headpic", headpic);
                        intent.putExtra("nicheng", nicheng);
                        startActivity(intent);
                        finish();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Fills the header from the intent extras and creates the student adapter over listInfos,
     * which stays empty until the course response arrives. Only the six head images get long-press
     * handling; the stu areas handle plain taps only.
     */
    private void initView() {

        Intent intent = getIntent();
        nicheng = intent.getStringExtra("nicheng");
        headpic = intent.getStringExtra("headpic");
        ImageLoader.getInstance().displayImage(headpic, userImgShow, ImageLoadoptions
                .getHeadOptions());
        tvName.setText(nicheng);
        adapter = new StudentAdapter(mContext, listInfos, R.layout.item_student);
        ivStu1.setOnLongClickListener(this);
        ivStu2.setOnLongClickListener(this);
        ivStu3.setOnLongClickListener(this);
        ivStu4.setOnLongClickListener(this);
        ivStu5.setOnLongClickListener(this);
        ivStu6.setOnLongClickListener(this);
    }

    /**
     * Requests the course index for the current user and course, and the result reaches OnSuccess
     * through mcallpolicy. It is also called again after every successful seat change so the seats
     * are reloaded.
     */
    private void getData() {
        RetrofitUtils.getInstance().getCourseIndex(GlobalUtils.uid, GlobalUtils.courseId).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        // Course index: the whole list is replaced, and setView then rebuilds the seat map from
        // it, so the adapter and the map always come from the same response.
        if (object instanceof GsonGetCourseIndexBean) {
            GsonGetCourseIndexBean.ResultDataBean bean = ((GsonGetCourseIndexBean) object).getResultData();
            listInfos.clear();
            listInfos.addAll(bean.getStudentList());
            adapter.notifyDataSetChanged();
            setView(bean);
        } else if (object instanceof GsonSimpleBean) {
            classSeconds = 0;
            Intent intent = new Intent(this, CommentsStudentActivity.class);
            ArrayList<StudentListInfo> seated = new ArrayList<>();
            for (int seat : map.keySet()) {
                if (seat > 0) seated.add(map.get(seat));
            }
            intent.putParcelableArrayListExtra("stumap", seated);
            startActivity(intent);
        }
    }

    /**
     * Confirms ending the class. The positive button reports classSeconds to the server and zeroes
     * it so the timer stops; the comments screen opens later, from OnSuccess. The negative button
     * does not end anything itself and instead opens the abandon confirmation.
     */
    private void showTipsDialog() {
        new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width = 0.5f;
                    }
                })
                .setText(getString(R.string.finishclasstip))
                .configText(new ConfigText() {
                    @Override
                    public void onConfig(TextParams params) {
                    }
                })
                .setNegative(getString(R.string.fangqi), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipsDialogtryagian();
                    }
                })
                .setPositive(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // classSeconds has already been advanced past the last value shown, so
                        // after the clock reads 0:05 the server receives 6.0.
                        RetrofitUtils.getInstance().endCourse(GlobalUtils.uid, GlobalUtils.courseId, classSeconds * 1.0)
                                .enqueue(mcallpolicy.getCallbackInstance(MainActivity.this));
                        classSeconds = 0;
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * When GlobalUtils.isConnet is false, returns true after showing a dialog whose positive
     * button opens WifiConnectActivity; otherwise returns false. Callers treat true as a signal to
     * undo the checkbox change the user just made and send nothing.
     */
    private boolean promptIfPianoDisconnected() {
        if (!GlobalUtils.isConnet) {
            new CircleDialog.Builder()
                    .configDialog(new ConfigDialog() {
                        @Override
                        public void onConfig(DialogParams params) {
                            params.width = 0.5f;
                        }
                    })
                    .setText("")
                    .setNegative("", null)
                    .setPositive("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WifiConnectActivity.class);
                            startActivity(intent);
                        }
                    })
                    .show(getSupportFragmentManager());
            return true;
        } else {

            return false;
        }

    }

    /**
     * Resets all six seats to the default picture and an empty name before filling them, so a seat
     * vacated since the last response shows as empty.
     */
    private void setView(GsonGetCourseIndexBean.ResultDataBean bean) {
        tvClassPlan.setText(bean.getClassHour());
        tvClassName.setText(bean.getClassName());
        tvJieduan.setText(bean.getCourseName());
        ivStu1.setImageResource(R.drawable.koutouxiang);
        tvStuName1.setText("");

        ivStu2.setImageResource(R.drawable.koutouxiang);
        tvStuName2.setText("");

        ivStu3.setImageResource(R.drawable.koutouxiang);
        tvStuName3.setText("");

        ivStu4.setImageResource(R.drawable.koutouxiang);
        tvStuName4.setText("");

        ivStu5.setImageResource(R.drawable.koutouxiang);
        tvStuName5.setText("");

        ivStu6.setImageResource(R.drawable.koutouxiang);
        tvStuName6.setText("");

        // map is rebuilt from listInfos, so this must run after OnSuccess has replaced the list.
        map.clear();
        for (StudentListInfo s : listInfos) {

            // Every student is stored, including those on seat 0, but only seats above 0 get a
            // seat command. A seat number above 6 is stored and sent but matches no case below, so
            // it gets no picture.
            map.put(s.getSeatnum(), s);
            if (s.getSeatnum() > 0) {
                // Builds a seven-byte command: two fixed leading bytes, the seat number cast to a
                // byte, then the four bytes returned by getPianoId. Example: seat 2 with id
                // "0A0B0C0D" gives f0 12 02 0a 0b 0c 0d.
                byte[] pianoId = getPianoId(s.getPainoUserId());
                byte[] seatCommand = {(byte) 0xf0, (byte) 0x12, (byte) s.getSeatnum(), pianoId[0], pianoId[1], pianoId[2], pianoId[3]};
                application.getService().sendDatatoPiano(seatCommand);
            }
            switch (s.getSeatnum()) {
                case 1:
                    ImageLoader.getInstance().displayImage(s.getStudentHead(), ivStu1, ImageLoadoptions.getHeadOptions());
                    tvStuName1.setText(s.getStudentName());
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(s.getStudentHead(), ivStu2, ImageLoadoptions.getHeadOptions());
                    tvStuName2.setText(s.getStudentName());
                    break;
                case 3:
                    ImageLoader.getInstance().displayImage(s.getStudentHead(), ivStu3, ImageLoadoptions.getHeadOptions());
                    tvStuName3.setText(s.getStudentName());
                    break;
                case 4:
                    ImageLoader.getInstance().displayImage(s.getStudentHead(), ivStu4, ImageLoadoptions.getHeadOptions());
                    tvStuName4.setText(s.getStudentName());
                    break;
                case 5:
                    ImageLoader.getInstance().displayImage(s.getStudentHead(), ivStu5, ImageLoadoptions.getHeadOptions());
                    tvStuName5.setText(s.getStudentName());
                    break;
                case 6:
                    ImageLoader.getInstance().displayImage(s.getStudentHead(), ivStu6, ImageLoadoptions.getHeadOptions());
                    tvStuName6.setText(s.getStudentName());
                    break;
            }
        }
    }


    // parses an 8-digit hex id into 4 bytes; other lengths give zeros
    private static byte[] getPianoId(String s) {
        // Example: "1A2BFF00" yields 0x1A, 0x2B, 0xFF, 0x00, and values above 0x7F wrap, so "FF"
        // is stored as byte -1. A null string throws NullPointerException at length(), and a
        // non-hex pair in an 8-character string throws NumberFormatException.
        byte[] bytes = new byte[4];
        if (s.length() == 8) {
            for (int i = 0; i < s.length() / 2; i++) {
                bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
            }
        }
        return bytes;

    }


    @Override
    public void OnFailed(int responeCode, String msg) {
        super.OnFailed(responeCode, msg);
    }

    @OnClick(R.id.iv_record)
    public void onIvRecordClicked() {
        startActivity(new Intent(this, RecordClassActivity.class));
    }

    @OnClick(R.id.iv_wendang_class)
    public void onIvWendangClassClicked() {
        startActivity(new Intent(this, TeachingPlanActivity.class));
    }

    /**
     * The CheckBox has already toggled when this runs. If the piano is offline, the toggle is
     * undone; if it is online, two commands are sent 50 ms apart on the UI thread, with one pair
     * for checked and another for unchecked. MyTask and onServiceConnected also clear this box.
     */
    @OnClick(R.id.cb_liandong)
    public void onCbLiandongClicked() {
        if (promptIfPianoDisconnected()) {
            cbLiandong.setChecked(!cbLiandong.isChecked());
        } else {
            if (cbLiandong.isChecked()) {
                application.getService().sendDatatoPiano(new byte[]{});

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                application.getService().sendDatatoPiano(new byte[]{});
            } else {

                application.getService().sendDatatoPiano(new byte[]{});

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                application.getService().sendDatatoPiano(new byte[]{});
            }
        }

    }

    /**
     * Master mute box. Checking it clears every per-seat box and empties jybs, so no seat is
     * muted. Unchecking it checks every per-seat box and puts all six seats into jybs. If the
     * piano is offline, only the master toggle is undone.
     */
    @OnClick(R.id.cb_jingyin)
    public void onCbJingyinClicked() {
        if (promptIfPianoDisconnected()) {
            cbJingyin.setChecked(!cbJingyin.isChecked());
        } else {
            for (int i = 0; i < cbids.length; i++) {
                ((CheckBox) findViewById(cbids[i])).setChecked(!cbJingyin.isChecked());
            }
            if (cbJingyin.isChecked()) {
                jybs.clear();
                application.getService().sendDatatoPiano(new byte[]{});

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                application.getService().sendDatatoPiano(new byte[]{});
            } else {

                application.getService().sendDatatoPiano(new byte[]{});

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                application.getService().sendDatatoPiano(new byte[]{});
                jybs.add("1");
                jybs.add("2");
                jybs.add("3");
                jybs.add("4");
                jybs.add("5");
                jybs.add("6");
            }
        }
    }

    @OnClick(R.id.iv_close_class)
    public void onIvCloseClassClicked() {
        showTipsDialog();
    }

    /**
     * Mutes (isChecked true) or unmutes one seat and keeps jybs and the master box consistent:
     * muting any seat clears the master box, and unmuting the last muted seat checks it again.
     * Example: with jybs ["2","5"], unmuting 5 leaves ["2"] and the master stays unchecked;
     * unmuting 2 then empties the list and checks the master. If the piano is offline, the seat
     * box is flipped back.
     */
    private void setJinying(boolean isChecked, int seat, View v) {
        if (promptIfPianoDisconnected()) {
            CheckBox cb = (CheckBox) v;
            cb.setChecked(!cb.isChecked());
        } else {
            if (isChecked) {
                cbJingyin.setChecked(false);
                application.getService().sendDatatoPiano(new byte[]{});
                jybs.add(seat + "");
            } else {
                application.getService().sendDatatoPiano(new byte[]{});
                // The argument is a String, so List.remove(Object) is chosen, which removes the
                // first entry equal to that seat rather than an index.
                jybs.remove(seat + "");
                if (jybs.size() == 0) {
                    cbJingyin.setChecked(true);
                }
            }
        }
    }

    /**
     * Listen is exclusive to one seat. Checking a seat first clears the previously listening
     * seat's box, sends a command for it and waits 50 ms, then sends the command for the new seat
     * and records it. Example: with seat 2 listening, checking seat 5 clears cb_lisen2 and changes
     * lastListenSeat from 2 to 5. Unchecking the listening seat sends one command and sets
     * lastListenSeat to -1.
     */
    private void setLisen(boolean isChecked, int seat, View v) {
        if (promptIfPianoDisconnected()) {
            CheckBox cb = (CheckBox) v;
            cb.setChecked(!cb.isChecked());
        } else {
            if (isChecked) {
                if (lastListenSeat != -1) {
                    CheckBox cb = (CheckBox) findViewById(cblesids[lastListenSeat - 1]);
                    // setChecked does not trigger onViewClicked1, so clearing the old box does not
                    // call setLisen again.
                    cb.setChecked(false);
                    application.getService().sendDatatoPiano(new byte[]{});

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                application.getService().sendDatatoPiano(new byte[]{});
                lastListenSeat = seat;
            } else {
                application.getService().sendDatatoPiano(new byte[]{});
                lastListenSeat = -1;
            }
        }
    }


    /**
     * Row ids and record button ids are kept in parallel: index i in both arrays is seat i + 1.
     * The touch listeners in onCreate use them to press the button of the row being touched.
     */
    private int rclicks[] = {R.id.rcb_jilv1, R.id.rcb_jilv2, R.id.rcb_jilv3,
            R.id.rcb_jilv4, R.id.rcb_jilv5, R.id.rcb_jilv6};
    private int jilvclicks[] = {R.id.cb_jilv1, R.id.cb_jilv2, R.id.cb_jilv3,
            R.id.cb_jilv4, R.id.cb_jilv5, R.id.cb_jilv6};
    /**
     * Seats currently muted, stored as the strings "1" to "6"; an empty list goes with a checked
     * master mute box.
     */
    private List<String> jybs = new ArrayList<>();

    /**
     * Handles direct taps on the controls, where Android has already toggled a CheckBox before
     * this runs. onViewClicked also calls it with a record Button, whose id selects the same
     * cases.
     */
    @OnClick({R.id.cb_jilv1, R.id.cb_jilv2, R.id.cb_jilv3, R.id.cb_jilv4, R.id.cb_jilv5, R.id.cb_jilv6
            , R.id.cb_jingyin1, R.id.cb_jingyin2, R.id.cb_jingyin3, R.id.cb_jingyin4, R.id.cb_jingyin5
            , R.id.cb_jingyin6, R.id.cb_lisen1, R.id.cb_lisen2, R.id.cb_lisen3, R.id.cb_lisen4
            , R.id.cb_lisen5, R.id.cb_lisen6, R.id.connectstatus})
    public void onViewClicked1(View view) {
        switch (view.getId()) {
            case R.id.cb_jingyin1:
                setJinying(((CheckBox) view).isChecked(), 1, view);
                break;
            case R.id.cb_jingyin2:
                setJinying(((CheckBox) view).isChecked(), 2, view);
                break;
            case R.id.cb_jingyin3:
                setJinying(((CheckBox) view).isChecked(), 3, view);
                break;
            case R.id.cb_jingyin4:
                setJinying(((CheckBox) view).isChecked(), 4, view);
                break;
            case R.id.cb_jingyin5:
                setJinying(((CheckBox) view).isChecked(), 5, view);
                break;
            case R.id.cb_jingyin6:
                setJinying(((CheckBox) view).isChecked(), 6, view);
                break;
            case R.id.cb_lisen1:
                setLisen(((CheckBox) view).isChecked(), 1, view);
                break;
            case R.id.cb_lisen2:
                setLisen(((CheckBox) view).isChecked(), 2, view);
                break;
            case R.id.cb_lisen3:
                setLisen(((CheckBox) view).isChecked(), 3, view);
                break;
            case R.id.cb_lisen4:
                setLisen(((CheckBox) view).isChecked(), 4, view);
                break;
            case R.id.cb_lisen5:
                setLisen(((CheckBox) view).isChecked(), 5, view);
                break;
            case R.id.cb_lisen6:
                setLisen(((CheckBox) view).isChecked(), 6, view);
                break;

            // map.get returns null for an empty seat, and the exception that follows is caught, so
            // pressing record on an empty seat does nothing.
            case R.id.cb_jilv1:
                try {
                    Intent intent = new Intent(this, StaffTagActivity.class);
                    intent.putExtra("studentUserId", map.get(1).getStudentUserId());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.cb_jilv2:
                try {
                    Intent intent = new Intent(this, StaffTagActivity.class);
                    intent.putExtra("studentUserId", map.get(2).getStudentUserId());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.cb_jilv3:
                try {
                    Intent intent = new Intent(this, StaffTagActivity.class);
                    intent.putExtra("studentUserId", map.get(3).getStudentUserId());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.cb_jilv4: {
                try {
                    Intent intent = new Intent(this, StaffTagActivity.class);
                    intent.putExtra("studentUserId", map.get(4).getStudentUserId());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            }
            case R.id.cb_jilv5: {
                try {
                    Intent intent = new Intent(this, StaffTagActivity.class);
                    intent.putExtra("studentUserId", map.get(5).getStudentUserId());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            }
            case R.id.cb_jilv6: {
                try {
                    Intent intent = new Intent(this, StaffTagActivity.class);
                    intent.putExtra("studentUserId", map.get(6).getStudentUserId());
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            }
            // The connection icon opens WifiConnectActivity whatever the current connection state
            // is.
            case R.id.connectstatus: {
                Intent intent = new Intent(mContext, WifiConnectActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the rest of the setup happens in
     * the connection's onServiceConnected.
     */
    private void initService() {
        Intent intent = new Intent(mContext, MyPianoService.class);

        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * Behaviour depends on classSeconds. At 0 a new class starts: the clock reads 0:00, the
     * service is bound, or MyTask sends the startup commands if the application already holds a
     * service, and the counter goes to 1. Above 0 a running class resumes, and the service is set
     * up only if this instance has none yet. Example: the first resume shows 0:00, and the tick
     * one second later shows 0:01.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (classSeconds == 0) {
            if (myHandler == null) {
                myHandler = new MyUiHandler();
            }

            tvTime.setText("0:00");
            pianoService = application.getService();
            if (pianoService == null) {
                initService();
            } else {
                new MyTask().execute();
            }
            classSeconds++;
        } else {
            if (pianoService == null) {
                pianoService = application.getService();
                if (pianoService == null) {
                    initService();
                } else {
                    new MyTask().execute();
                }
            }
        }
        // Removing any queued tick before posting keeps a single one-second chain when onResume
        // runs repeatedly; without it, each resume would add another chain and the clock would run
        // fast.
        myHandler.removeMessages(1);
        myHandler.sendEmptyMessageDelayed(1, 1000);//1 s

        // The icon shows GlobalUtils.isConnet as it is at resume time; onEventBus updates it
        // afterwards.
        if (GlobalUtils.isConnet) {
            connectstatus.setImageResource(R.drawable.connected);

        } else {

            connectstatus.setImageResource(R.drawable.disconnected);
        }
    }

    /**
     * Unbinds only when a binder was received. An instance that reused the application's service
     * never called initService, so it has nothing to release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myBinder != null) {
            unbindService(connection);
        }
    }

    /**
     * Swallows the back key. showTipsDialogtryagian is the only path in this file that calls
     * finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread and changes only the connection icon; any other message string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String message) {
        if ("WIFI_DEV_CONNECTED".equals(message)) {
            connectstatus.setImageResource(R.drawable.connected);
        } else if ("WIFI_DEV_DISCONNECTED".equals(message)) {
            connectstatus.setImageResource(R.drawable.disconnected);
        }
    }

    /**
     * Tapping a head image, or its surrounding stu area through onHeadExtrClicked, ends in
     * clickImage with the seat number.
     */
    @OnClick({R.id.iv_stu1, R.id.iv_stu2, R.id.iv_stu3, R.id.iv_stu4, R.id.iv_stu5, R.id.iv_stu6})
    public void onHeadClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_stu1:
                clickImage(1);
                break;
            case R.id.iv_stu2:
                clickImage(2);
                break;
            case R.id.iv_stu3:
                clickImage(3);
                break;
            case R.id.iv_stu4:
                clickImage(4);
                break;
            case R.id.iv_stu5:
                clickImage(5);
                break;
            case R.id.iv_stu6:
                clickImage(6);
                break;
        }
    }

    @OnClick({R.id.stu1, R.id.stu2, R.id.stu3, R.id.stu4, R.id.stu5, R.id.stu6})
    public void onHeadExtrClicked(View view) {
        switch (view.getId()) {
            case R.id.stu1:
                clickImage(1);
                break;
            case R.id.stu2:
                clickImage(2);
                break;
            case R.id.stu3:
                clickImage(3);
                break;
            case R.id.stu4:
                clickImage(4);
                break;
            case R.id.stu5:
                clickImage(5);
                break;
            case R.id.stu6:
                clickImage(6);
                break;
        }
    }

    /**
     * An empty seat opens the assignment dialog, and an occupied seat opens that student's info
     * screen.
     */
    private void clickImage(int seat) {
        if (map.get(seat) == null) {
            showSetSeatDialog(seat);
        } else {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("studentUserId", map.get(seat).getStudentUserId());
            startActivity(intent);
        }
    }

    /**
     * Long press: an empty seat behaves like a tap, and an occupied seat opens the swap variant of
     * the dialog.
     */
    private void longClickImage(int seat) {
        if (map.get(seat) == null) {
            showSetSeatDialog(seat);
        } else {
            showSetSeatDialog(seat, true);
        }
    }

    /**
     * Lists all students in a two-column grid, with the seat number as the title. Picking a
     * student sends setSeat for this seat and closes the dialog; the screen changes only when the
     * request succeeds and getData reloads. Does nothing while a dialog is already showing.
     */
    private void showSetSeatDialog(final int seat) {
        if (alertDialog != null && alertDialog.isShowing()) {

        } else {
            final DialogUtils dialogUtils = new DialogUtils(mContext);
            alertDialog = dialogUtils.initDialog(R.layout.dialog_seat);
            dialogUtils.setText(R.id.tv_title, seat + "");
            dialogUtils.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) dialogUtils.getView(R.id.list);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.setAdapter(adapter);
            // Both dialog variants share the adapter, so setting the listener here replaces
            // whatever listener the previous dialog installed.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    setSeat(listInfos.get(postion), seat + "");
                    alertDialog.dismiss();
                }
            });
        }
    }

    // swaps the seat of the picked student with the student sitting on that seat
    private void showSetSeatDialog(final int seat, boolean swap) {
        if (alertDialog != null && alertDialog.isShowing()) {

        } else {
            final DialogUtils dialogUtils = new DialogUtils(mContext);
            alertDialog = dialogUtils.initDialog(R.layout.dialog_seat);
            dialogUtils.setText(R.id.tv_title, seat + "");
            dialogUtils.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) dialogUtils.getView(R.id.list);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(final int postion) {
                    // Picking the student already on this seat just closes the list. Otherwise the
                    // loop finds the seat key of the picked student and asks for confirmation,
                    // after which the picked student gets this seat and the current occupant gets
                    // the other one. Example: for seat 2, picking the student on seat 4 sends "2"
                    // for that student and "4" for the occupant.
                    if (!listInfos.get(postion).equals(map.get(seat))) {
                        // Unseated students sit under key 0, so picking one of them moves the
                        // current occupant to seat "0". The loop stops at the first match.
                        for (final int otherSeat : map.keySet()) {
                            if (listInfos.get(postion).equals(map.get(otherSeat))) {
                                final DialogUtils dialogUtils = new DialogUtils(mContext);
                                dialogUtils.initDialog(listInfos.get(postion).getStudentName() + "" + map.get(seat).getStudentName() + "");
                                dialogUtils.setCallBack(new DialogUtils.Callback() {
                                    @Override
                                    public void confim() {
                                        // Both setSeat calls run in the same main-thread step,
                                        // before any reload can rebuild map, so map.get(seat)
                                        // still returns the previous occupant.
                                        setSeat(listInfos.get(postion), seat + "");
                                        setSeat(map.get(seat), otherSeat + "");
                                    }

                                    @Override
                                    public void cancle() {

                                    }
                                });
                                break;
                            }
                        }
                    }

                    // The student list closes right away, while the confirmation uses its own
                    // DialogUtils instance.
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends the new seat for one student through its own Retrofit callback, which bypasses
     * OnSuccess. A reply code of "0" reloads the course, so seats and piano commands are refreshed
     * through setView. Any other code shows the server's message, an unsuccessful HTTP status is
     * ignored, and a network failure shows a fixed toast.
     */
    private void setSeat(StudentListInfo studentListInfo, String seatnum) {
        RetrofitUtils.getInstance().setSeat(GlobalUtils.uid, studentListInfo.getId(), seatnum).enqueue(new retrofit2.Callback<GsonSimpleBean>() {
            @Override
            public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                if (response.isSuccessful()) {
                    GsonSimpleBean bean = response.body();
                    if ("0".equals(bean.getReplyCode())) {
                        //成功
                        getData();
                    } else {
                        ToastUtils.showToast(mContext, bean.getReplyMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GsonSimpleBean> call, Throwable t) {
                ToastUtils.showToast(mContext, "服务请求失败");
            }
        });
    }

    /**
     * Each message 1 shows classSeconds as minutes and zero-padded seconds, then advances the
     * counter and queues the next tick one second later. Example: 125 shows 2:05, 59 shows 0:59,
     * and 600 shows 10:00.
     */
    class MyUiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Only the handler held in myHandler keeps the chain going; any other instance
                // drops the message.
                if (!this.equals(myHandler)) {

                    return;
                }
                // A zeroed counter means the class was ended or abandoned, and returning without
                // posting again ends the chain.
                if (classSeconds == 0) return;
                mtvTime.setText((classSeconds / 60) + ":" + ((classSeconds % 60 > 9) ? (classSeconds % 60) : ("0" + classSeconds % 60)));
                classSeconds++;
                myHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * Registered only on the six head images in initView. Returning false leaves the long press
     * unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {

        switch (v.getId()) {
            case R.id.iv_stu1:
                longClickImage(1);
                break;
            case R.id.iv_stu2:
                longClickImage(2);
                break;
            case R.id.iv_stu3:
                longClickImage(3);
                break;
            case R.id.iv_stu4:
                longClickImage(4);
                break;
            case R.id.iv_stu5:
                longClickImage(5);
                break;
            case R.id.iv_stu6:
                longClickImage(6);
                break;
        }

        return false;
    }

    /**
     * Sends the startup command sequence off the UI thread, pausing 50, 200 and 50 ms between the
     * four sends, then clears the linkage box on the UI thread in onPostExecute. It is started
     * only after onResume found a service in the application or onServiceConnected stored one
     * there.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Refreshes pianoService from the application, so a later onResume of this instance
            // sees a service and does not rebind.
            pianoService = application.getService();
            pianoService.sendDatatoPiano(new byte[]{});
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pianoService.sendDatatoPiano(new byte[]{});
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            application.getService().sendDatatoPiano(new byte[]{});
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            application.getService().sendDatatoPiano(new byte[]{});
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            cbLiandong.setChecked(false);
        }
    }

}
