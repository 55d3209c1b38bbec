/*
 * onCreate sets up the grid, then scans external storage on a background thread and adds the paths
 * to images on the UI thread, so the grid fills only when the scan ends. A tap goes through
 * ImageAdapter.getItem, where null stands for the camera tile. A path finishes the activity at
 * once. The camera tile starts a capture, and onActivityResult then finishes with the file that
 * openCamera chose. images, showCamera and cameraFile are shared between the activity and its
 * inner adapter.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.imgselector;

import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ysgq.yuehyf.com.communication.utils.FileUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;

/**
 * Picks a picture from storage: a grid of the .jpg/.jpeg/.png files found under external storage,
 * with a camera tile first when EXTRA_SHOW_CAMERA is set. The tapped picture, or the photo taken
 * with the camera, goes back at once as an ArrayList<String> under EXTRA_RESULT with RESULT_OK.
 * The app opens it in single mode only; the count and mode extras change nothing.
 */
public class MultiImageSelectorActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    /**
     * Request code that ties onActivityResult to the capture started in openCamera.
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * Changed only on the UI thread after the scan. The adapter reads it on each getCount and
     * getItem.
     */
    private final List<String> images = new ArrayList<>();
    private boolean showCamera;
    /**
     * Set just before the capture intent starts and read when its result comes back.
     */
    private File cameraFile;
    private ImageAdapter adapter = new ImageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgselector_activity);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        GridView grid = (GridView) findViewById(R.id.imgselector_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // Walking all of external storage can be slow, so it runs off the UI thread. Until it
        // ends, the grid shows only the camera tile, if there is one.
        new Thread() {
            @Override
            public void run() {
                final Map<String, File> found = new HashMap<>();
                FileUtils.getSuffixFile(found, FileUtils.getSDPath(), new String[]{".jpg", ".jpeg", ".png"});
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Grid order is the HashMap's value order, which is neither sorted nor
                        // guaranteed stable.
                        for (File f : found.values()) {
                            images.add(f.getPath());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With showCamera set, position 0 gives null (the camera) and position 1 gives the first
        // image.
        String path = adapter.getItem(position);
        if (path == null) {
            openCamera();
        } else {
            finishWith(path);
        }
    }

    private void openCamera() {
        // The photo goes into DCIM under the storage root, named by the current time in
        // milliseconds plus .jpg.
        File dir = new File(FileUtils.getSDPath(), Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile)
                : Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or any other request code, leaves the grid open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera app wrote the photo to cameraFile instead of returning it in data.
            finishWith(cameraFile.getAbsolutePath());
        }
    }

    private void finishWith(String path) {
        // A one-element list keeps the EXTRA_RESULT shape the same for a grid pick and a camera
        // shot.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the camera tile: 10 images with showCamera set give 11 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        /** The picture's path, or null for the camera tile. */
        @Override
        public String getItem(int position) {
            if (showCamera) {
                position--;
            }
            // Trace with showCamera: position 0 becomes -1 and returns null; position 3 becomes 2
            // and returns images.get(2). Without the camera no position goes negative, so null
            // never appears.
            return position < 0 ? null : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid passes one. The root of the item layout must be
            // an ImageView for this cast.
            ImageView image = (ImageView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.imgselector_item, parent, false));
            String path = getItem(position);
            if (path == null) {
                // Cancels a pending load from the cell's earlier use, so a late image cannot
                // replace the camera icon.
                ImageLoader.getInstance().cancelDisplayTask(image);
                image.setImageResource(android.R.drawable.ic_menu_camera);
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, image);
            }
            return image;
        }
    }
}
