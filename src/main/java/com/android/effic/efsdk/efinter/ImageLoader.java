/*
 * Runs each download as a task on TaskExecutor, and a URL whose cache file already exists costs no
 * network. The file is named from url.hashCode(). The callback runs on the executor thread, not
 * the main thread, and gets the path or null.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads an image once into the cache directory, on the executor. The callback gets the local
 * path, or null when the download fails.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void load(final String url, final ResultCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    File file = new File(context.getCacheDir(), "efsdk_img_" + url.hashCode());
                    if (!file.exists()) {
                        // Bytes go to a ".part" file first, so a download cut short never sits
                        // under the final name that exists() checks.
                        File part = new File(file.getPath() + ".part");
                        try (InputStream in = new URL(url).openStream()) {
                            Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        part.renameTo(file);
                    }
                    path = file.getPath();
                } catch (Exception e) {
                    // Any failure, including a malformed URL, leaves path null.
                    LogUtil.logException(e);
                }
                callback.onResult(path);
            }
        });
    }
}
