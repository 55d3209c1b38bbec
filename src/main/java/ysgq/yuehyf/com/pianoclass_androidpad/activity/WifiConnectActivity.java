/*
 * Finds piano devices over Wi-Fi, lists them, and connects to one, remembering its IP in shared
 * preferences. A search starts the Wi-Fi frame animation and asks WIfiDeviceUtils for devices,
 * which come back through the seachedDevice callback. A delayed handler then decides between the
 * device list and the no-piano view. Tapping a row marks every device idle, starts a connect
 * through the utility and sets a five-second timeout. The connectDevice callback marks the device
 * connected and saves its IP. Disconnect clears the saved IPs and closes the screen.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.connect.MyDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ysgq.yuehyf.com.androidframework.SharedPreferencesUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.BlueListAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.callback.HandDeviceCallBack;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.OnItemClickListener;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.WrapRecyclerView;
import ysgq.yuehyf.com.pianoclass_androidpad.util.WIfiDeviceUtils;

public class WifiConnectActivity extends BaseActivity implements HandDeviceCallBack {


    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.rv_device)
    WrapRecyclerView rvDevice;

    @BindView(R.id.tv_conning)
    TextView tvConning;
    @BindView(R.id.tv_ble)
    TextView tvBle;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.ll_no_wifi)
    LinearLayout llNoWifi;


    private BlueListAdapter mBlueListAdapter;

    private List<MyDevice> myDevices = new ArrayList<>();

    private AnimationDrawable frameAnim;

    boolean isconnect = false;


    private WIfiDeviceUtils wIfiDeviceUtils;
    private MyPianoService service;
    private Comparator<MyDevice> comparator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_conn);
        ButterKnife.bind(this);

        initUi();
        service = application.getService();
        wIfiDeviceUtils = new WIfiDeviceUtils(service, this);
        searchWifi();


        // Orders devices by the last number of the IP
        comparator = new Comparator<MyDevice>() {
            @Override
            public int compare(MyDevice o1, MyDevice o2) {
                String ip1 = o1.getIp().substring(o1.getIp().lastIndexOf('.') + 1);
                String ip2 = o2.getIp().substring(o2.getIp().lastIndexOf('.') + 1);
                return Integer.valueOf(ip1) - Integer.valueOf(ip2);
            }
        };
    }


    @OnClick(R.id.tv_serarch)
    public void onTvSerarchClicked() {
        searchWifi();
    }

    @OnClick(R.id.tv_disconnect)
    public void onTvDisconnectClicked() {
        disConnect();
    }

    @OnClick(R.id.tv_close)
    public void onTvCloseClicked() {
        finish();
    }

    @OnClick(R.id.tv_close_1)
    public void onViewClicked() {
        finish();
    }


    private void initUi() {

        // Four frames at 500 ms, looping; timeouts and callbacks stop it on the fourth frame
        // (index 3), so the icon rests on one fixed image.
        frameAnim = new AnimationDrawable();
        frameAnim.addFrame(getResources().getDrawable(R.drawable.wifi), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.wifi1), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.wifi2), 500);
        frameAnim.addFrame(getResources().getDrawable(R.drawable.wifi3), 500);
        frameAnim.setOneShot(false);
        ivWifi.setImageDrawable(frameAnim);
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mBlueListAdapter = new BlueListAdapter(mContext, myDevices, R.layout.item_bluelist);
        rvDevice.setAdapter(mBlueListAdapter);

        mBlueListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                connectWifi(position);
            }
        });
    }


    /**
     * The list is shown at once and only switches to the no-piano view when the timeout handler
     * finds myDevices empty.
     */
    private void searchWifi() {
        frameAnim.start();
        wIfiDeviceUtils.searchDevices();
        setsearchTimeOut(1000);
        llList.setVisibility(View.VISIBLE);
        llNoWifi.setVisibility(View.GONE);
        tvBle.setText(R.string.wifi_list);

    }


    /**
     * The Handler is made on the calling (main) thread, so after the delay its code runs on the UI
     * thread. Each call adds another pending message; none are cancelled.
     */
    public void setsearchTimeOut(int timeout) {
        Handler timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                frameAnim.selectDrawable(3);
                frameAnim.stop();
                // The check reads myDevices as seachedDevice has filled it by now; devices that
                // arrive after the delay do not switch the view back.
                if (myDevices == null || myDevices.size() <= 0) {
                    llList.setVisibility(View.GONE);
                    llNoWifi.setVisibility(View.VISIBLE);
                    tvBle.setText(R.string.no_search_piano);
                } else {
                    llList.setVisibility(View.VISIBLE);
                    llNoWifi.setVisibility(View.GONE);
                    tvBle.setText(R.string.wifi_list);
                    frameAnim.selectDrawable(3);
                    frameAnim.stop();
                    if (myDevices.size() > 1) {
                        Collections.sort(myDevices, comparator);
                    }
                    mBlueListAdapter.setmData(myDevices);
                }
            }
        };
        timeHandler.sendEmptyMessageDelayed(0, timeout);
    }


    private void connectWifi(int position) {
        // A stale row index from the adapter is ignored, so it cannot cause an
        // IndexOutOfBoundsException in get below.
        if (position >= myDevices.size()) return;
        // Clearing every device's connected and connecting flags first means at most one row can
        // show as connected after connectDevice.
        updateUI();
        frameAnim.start();
        tvConning.setVisibility(View.VISIBLE);
        isconnect = true;
        MyDevice device = myDevices.get(position);
        // The timeout is armed before the connect starts; after 5000 ms it hides the connecting
        // text and clears this device's connecting flag, whether or not connectDevice has run.
        setConectTimeOut(5000, device);
        wIfiDeviceUtils.connDevice(device);
    }

    public void updateUI() {

        for (MyDevice device : myDevices) {
            device.setConnect(false);
            device.connecting = false;
        }
    }


    public void setConectTimeOut(int timeout, final MyDevice device) {
        Handler timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                frameAnim.selectDrawable(3);
                frameAnim.stop();
                tvConning.setVisibility(View.GONE);
                mBlueListAdapter.notifyDataSetChanged();
                device.connecting = false;
                if (mBlueListAdapter != null) {
                    mBlueListAdapter.notifyDataSetChanged();
                }
            }
        };
        timeHandler.sendEmptyMessageDelayed(0, timeout);
    }


    private void disConnect() {
        wIfiDeviceUtils.disconnDevice();
        // Both keys are emptied, so the next search marks no device as connected and later reads
        // find no saved IP.
        SharedPreferencesUtils.saveString("WIFI_IP", "");
        SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", "");
        finish();
    }

    @Override
    public void seachedDevice(List<MyDevice> devices) {

        // Copying into the activity's own list keeps the adapter on myDevices instead of the
        // caller's list, which is sorted here as well.
        myDevices.clear();
        String savedIp = SharedPreferencesUtils.getString("CONNECTWIFIDEVICE");
        for (MyDevice myDevice : devices) {
            // Only the first device whose IP matches the saved one is marked connected, and the
            // button bar appears only on a match.
            if (myDevice.getIp().equals(savedIp)) {
                myDevice.setConnect(true);
                llButton.setVisibility(View.VISIBLE);
                break;
            }
        }

        if (devices.size() > 1) {
            Collections.sort(devices, comparator);
        }
        myDevices.addAll(devices);
        frameAnim.selectDrawable(3);
        frameAnim.stop();
        mBlueListAdapter.setmData(myDevices);

    }

    @Override
    public void connectDevice(MyDevice currentDevice) {

        // The same IP is also saved under "WIFI_IP" below, so both keys stay equal until
        // disConnect clears them.
        SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", currentDevice.getIp());
        boolean isadd = false;
        for (MyDevice device : myDevices) {
            if (device.getIp().equals(currentDevice.getIp())) {
                isadd = true;
                device.connecting = false;
                device.setConnect(true);
                break;
            }
        }
        // A device reported connected but missing from the search results is appended to the end,
        // unsorted.
        if (!isadd) {
            currentDevice.connecting = false;
            currentDevice.setConnect(true);
            myDevices.add(currentDevice);
        }
        mBlueListAdapter.notifyDataSetChanged();
        SharedPreferencesUtils.saveString("WIFI_IP", currentDevice.getIp());
        llButton.setVisibility(View.VISIBLE);
        tvConning.setVisibility(View.GONE);
        frameAnim.selectDrawable(3);
        frameAnim.stop();
    }

    @Override
    public void disConnectDevice(MyDevice currentDevice) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
