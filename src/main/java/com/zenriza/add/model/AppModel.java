/*
 * Describes an installed app as a LitePal-persisted row holding its label, package name, system
 * flag and icon bytes.
 */
package com.zenriza.add.model;

import android.graphics.Bitmap;

import org.litepal.crud.LitePalSupport;

import java.io.ByteArrayOutputStream;

/**
 * One installed app as a row; the icon is stored as PNG bytes.
 */
public class AppModel extends LitePalSupport {
    private String name;
    private byte[] icon;
    private String pname;
    private boolean systemApp;

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(Bitmap bitmap) {
        // A null bitmap clears the stored icon instead of keeping the previous bytes.
        if (bitmap == null) {
            icon = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the whole image becomes the
        // stored byte array.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        icon = out.toByteArray();
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }
}
