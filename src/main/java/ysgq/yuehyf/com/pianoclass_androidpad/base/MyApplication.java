/*
 * Application object that runs once per process before any screen. It initialises
 * SharedPreferencesUtils under the app name and clears the stored CONNECTWIFIDEVICE value, then
 * configures the global ImageLoader singleton. It also holds a MyPianoService reference that other
 * code sets and reads, and one WindowManager.LayoutParams instance that getMywmParams always
 * returns, so callers share and mutate the same object.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.base;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

import ysgq.yuehyf.com.androidframework.SharedPreferencesUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;

public class MyApplication extends Application {
    private WindowManager.LayoutParams wmParams=new WindowManager.LayoutParams();
    private MyPianoService service;
    @Override
    public void onCreate() {
        super.onCreate();
        initSharedPreferencesUtils();
        initImageLoader(this);
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    /*配置网络请求的图片加载器*/
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        // Keeps only one decoded size per image URI in the memory cache.
        builder.denyCacheImageMultipleSizesInMemory();
        // Limits in bytes: 2097152 = 2 × 1024 × 1024 for memory, and 52428800 = 50 × 1024 × 1024
        // for disk.
        builder.memoryCache(new UsingFreqLimitedMemoryCache(2097152));
        builder.memoryCacheSize(2097152);
        builder.diskCacheSize(52428800);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO loads the most recently requested images first, for example the ones now scrolled
        // into view.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.diskCacheFileCount(100);
        // The disk cache in cacheDir keeps to the size and count limits above.
        try {
            builder.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 52428800, 100));
        } catch (IOException e) {
            e.printStackTrace();
        }
        builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        builder.writeDebugLogs();
        // Connect timeout of 5000 ms and read timeout of 30000 ms for image downloads.
        builder.imageDownloader(new BaseImageDownloader(context,5000,30000));
        ImageLoader.getInstance().init(builder.build());
    }

    public MyPianoService getService() {
        return service;
    }

    public void setService(MyPianoService service) {
        this.service = service;
    }

    private void initSharedPreferencesUtils(){
        // Must run before saveString, because that call writes into the preferences file named
        // after app_name.
        SharedPreferencesUtils.init(this,getResources().getString(R.string.app_name));
        // Overwriting the key with an empty string on every process start keeps no WiFi device
        // value from a previous run.
        SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE","");
    }

    }
