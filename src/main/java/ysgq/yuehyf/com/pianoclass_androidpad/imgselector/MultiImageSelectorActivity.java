/*
 * Picks pictures from storage: a grid of the images MediaStore knows plus the .jpg/.jpeg/.png files
 * found under external storage, with a camera tile first when EXTRA_SHOW_CAMERA is set. Single mode
 * returns the tapped picture at once; multi mode toggles up to EXTRA_SELECT_COUNT pictures and
 * returns them on the done button; a photo taken with the camera returns at once. The paths go
 * back as an ArrayList<String> under EXTRA_RESULT with RESULT_OK.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.imgselector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

public class MultiImageSelectorActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private int maxCount;
    private int mode;
    private File cameraFile;
    private Button btnDone;
    private ImageAdapter adapter = new ImageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgselector_activity);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 1);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        btnDone = (Button) findViewById(R.id.imgselector_done);
        btnDone.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        GridView grid = (GridView) findViewById(R.id.imgselector_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        new Thread() {
            @Override
            public void run() {
                final Set<String> found = new LinkedHashSet<>();
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
                if (c != null) {
                    while (c.moveToNext()) {
                        found.add(c.getString(0));
                    }
                    c.close();
                }
                findImages(Environment.getExternalStorageDirectory(), found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    /** Adds the picture files under dir, skipping hidden folders such as thumbnail caches. */
    private static void findImages(File dir, Set<String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                if (!name.startsWith(".")) {
                    findImages(f, found);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                found.add(f.getAbsolutePath());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = adapter.getItem(position);
        if (path == null) {
            openCamera();
        } else if (mode == MODE_SINGLE) {
            selected.add(path);
            finishWith(selected);
        } else {
            if (!selected.remove(path) && selected.size() < maxCount) {
                selected.add(path);
            }
            btnDone.setEnabled(!selected.isEmpty());
            btnDone.setText(getString(android.R.string.ok) + "(" + selected.size() + "/" + maxCount + ")");
            adapter.notifyDataSetChanged();
        }
    }

    private void openCamera() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile)
                : Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
            selected.add(cameraFile.getAbsolutePath());
            finishWith(selected);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        /** The picture's path, or null for the camera tile. */
        @Override
        public String getItem(int position) {
            if (showCamera) {
                position--;
            }
            return position < 0 ? null : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imgselector_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.imgselector_image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.imgselector_check);
            String path = getItem(position);
            if (path == null) {
                ImageLoader.getInstance().cancelDisplayTask(image);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                check.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, image);
                check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
                check.setChecked(selected.contains(path));
            }
            return convertView;
        }
    }
}
