package ysgq.yuehyf.com.pianoclass_androidpad.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import ysgq.yuehyf.com.pianoclass_androidpad.R;

/**
 * Display options for universal-image-loader: heads show the default head picture while loading
 * or when missing; square pictures (covers, score pages) show grey.
 */
public class ImageLoadoptions {

    public static DisplayImageOptions getHeadOptions() {
        return options(R.drawable.koutouxiang);
    }

    public static DisplayImageOptions getFangOptions() {
        return options(android.R.color.darker_gray);
    }

    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }
}
