/*
 * Reads a whole saved image file into memory and decodes it into a Bitmap.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Decodes an image ImageLoader has saved.
 */
final class BitmapLoader {
    static Bitmap loadBitmap(Context context, String path) throws IOException {
        // A missing or unreadable file throws IOException to the caller.
        byte[] data = Files.readAllBytes(new File(path).toPath());
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
