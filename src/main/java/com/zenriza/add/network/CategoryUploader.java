/*
 * Runs one fire-and-forget request on TaskExecutor: it gathers the package names, builds a JSON
 * body, POSTs it and, on success, stores the reply. Every failure ends in AppLog and leaves the
 * stored value unchanged.
 */
package com.zenriza.add.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenriza.add.cleaner.TaskExecutor;
import com.zenriza.add.utils.AppInfoUtils;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.PrefsHelper;
import com.zenriza.add.utils.StringCipher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the installed package names to the category service (manifest meta-data
 * "category_server") and keeps its reply, {"category":[...],"list":{pkg:[...]}}, encoded by
 * StringCipher under the pref "app_category".
 */
public class CategoryUploader {
    private Context context;

    public CategoryUploader(Context context) {
        this.context = context;
    }

    public void upload() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray packages = new JSONArray();
                    for (PackageInfo info : AppInfoUtils.getInstalledPackages(context)) {
                        packages.put(info.packageName);
                    }
                    // If the meta-data bundle is missing, this throws; if only the key is missing,
                    // the URL starts with "null" and fails to parse. Both cases end in the catch.
                    String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("category_server");
                    // The path is appended with no separator, so the configured base must already
                    // end in one.
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + "category").openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = conn.getOutputStream();
                    // The body is {"packages":[...]}, encoded as UTF-8 to match the declared JSON
                    // content type.
                    out.write(new JSONObject().put("packages", packages).toString().getBytes("UTF-8"));
                    out.close();
                    // Any other status skips storage, so the previously stored reply stays in
                    // place.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Reads 4 KB chunks until read returns -1; the loop also stops on 0, which
                        // a blocking stream returns only for an empty buffer.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        // Parsing and then reserializing makes a non-JSON body throw before
                        // anything is stored, and it normalizes the text that gets encoded.
                        String reply = new JSONObject(body.toString("UTF-8")).toString();
                        PrefsHelper.putString(context, "app_category", StringCipher.encrypt(reply));
                    }
                    // This is skipped when an earlier step throws.
                    conn.disconnect();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        });
    }
}
