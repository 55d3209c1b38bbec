/*
 * Shows an install prompt for a downloaded update. onCreate reads the file path, description text
 * and version number from the starting intent, and initUi writes the text into the layout and
 * routes both buttons to onClick. Cancel just closes the screen. Sure asks
 * DownLoadUtils.installApk to install the file at that path when the path is non-empty, and closes
 * the screen either way.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DownLoadUtils;

public class InstallDialogActivity extends Activity implements View.OnClickListener {
    private String filePath;
    private String cotent;
    private String versionNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install);
        filePath = getIntent().getStringExtra("file");
        cotent = getIntent().getStringExtra("cotent");
        versionNum = getIntent().getStringExtra("versionNum");
        initUi();
    }

    private void initUi() {
        TextView tvCancel = (TextView) findViewById(R.id.btn_cancel);
        TextView tvSure = (TextView) findViewById(R.id.btn_sure);
        TextView tvDsc = (TextView) findViewById(R.id.tv_dsc);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // An empty or missing description leaves the layout's own text in tv_dsc.
        if(cotent!=null&&!"".equals(cotent)){
            tvDsc.setText(cotent);
        }
        // A missing versionNum extra shows as the literal text null after the label, because
        // string concatenation turns null into "null".
        tvVersion.setText(getString(R.string.versions_num)+versionNum);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:
                if (filePath != null && !"".equals(filePath)) {
                    DownLoadUtils.installApk(this, new File(filePath));
                }
                finish();
                break;
        }
    }
}
