/*
 * Shows the students passed in by the caller as a two-column grid, where the adapter keeps a
 * flower count per student, and then sends those counts to the server. onCreate reads and sorts
 * the list. Pressing ok reads the counts back as a map and posts userId, courseId and two parallel
 * JSON arrays through courseFlower. When that request succeeds, OnSuccess sends the app back to
 * LoginActivity in a fresh task. The hardware back key is swallowed, so the on-screen back view
 * and submitting are the ways out.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;

import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.StuCommentsAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;

public class CommentsStudentActivity extends BaseActivity {
    @BindView(R.id.stulist)
    RecyclerView stulist;
    StuCommentsAdapter mStuCommentsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentstudent);
        ButterKnife.bind(this);
        // The extra under "stumap" must be present. Collections.sort on the next line needs a
        // non-null list whose elements implement Comparable, and it sorts the list in place by
        // their natural order before the adapter sees it.
        ArrayList students = getIntent().getParcelableArrayListExtra("stumap");
        Collections.sort(students);
        stulist.setLayoutManager(new GridLayoutManager(mContext, 2));
        mStuCommentsAdapter = new StuCommentsAdapter(this, students, R.layout.list_item_commentstu);
        stulist.setAdapter(mStuCommentsAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        if (url.url().getPath().contains("courseFlower")) {
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so
            // LoginActivity becomes the only screen left.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @OnClick({R.id.back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", GlobalUtils.uid);
                params.put("courseId", GlobalUtils.courseId);
                List<Object> studentlist = new ArrayList<>();
                List<Object> flowerlist = new ArrayList<>();
                HashMap<String, Integer> flowerinfo = mStuCommentsAdapter.getFlowerinfo();
                // Keys and values are appended in the same iteration, so index i of
                // studentUserList and of flowerList refer to the same student. For example, {s1=3,
                // s2=1} gives [s1, s2] and [3, 1], in the HashMap's iteration order. An empty map
                // still sends two empty arrays.
                for (String key : flowerinfo.keySet()) {
                    studentlist.add(key);
                    flowerlist.add(flowerinfo.get(key));
                }
                params.put("flowerList", RetrofitUtils.getJsonArrayOfValues(flowerlist));
                params.put("studentUserList", RetrofitUtils.getJsonArrayOfValues(studentlist));
                RetrofitUtils.getInstance().courseFlower(RetrofitUtils.getJsonRequestBody(params))
                        .enqueue(mcallpolicy.getCallbackInstance(this));
                break;
        }
    }
}
