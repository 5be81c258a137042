/*
 * Runs the SDK's background work on one cached thread pool, which adds threads on demand and
 * reuses idle ones. Requests join the server base from the manifest with a path. get blocks and
 * turns every failure into "". The slot request runs get on the pool and hands the text to its
 * listener there.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background executor and its requests to the ad server, whose address is the
 * manifest meta-data "efsdk_server".
 */
public final class TaskExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Fetches the slot's config in the background; the reply, or "" on failure, goes to
     * onResponse(String).
     */
    static void execute(final Context context, final String slot, final String token, final ResponseListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                // The listener is called on a pool thread, never on the main thread.
                listener.onResponse(get(context, "ads?slot=" + encode(slot) + "&token=" + encode(token)));
            }
        });
    }

    /**
     * GET of a path on the ad server, blocking: the body, or "" on failure.
     */
    static String get(Context context, String path) {
        try {
            String base = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("efsdk_server");
            // The path is appended to the meta-data value as is, so the value must end where the
            // path begins, slash included. Missing meta-data ends in the catch below, which
            // returns "".
            HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
            conn.setConnectTimeout(10000);
            // A call can block for 10 seconds on connect and again on each read before it fails.
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() != 200) {
                    return "";
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            return "";
        }
    }

    static String encode(String value) {
        try {
            // String.valueOf turns null into the text "null"; "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
