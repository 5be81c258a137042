/*
 * Turns text into UTF-8 bytes, deflates them and Base64-encodes the result on one line, and
 * reverses those steps. SlotSettings reads a slot's stored reply through decompress. Both
 * directions drain the codec through a 4096-byte buffer until it reports finished.
 */
package com.android.effic.efsdk.efinter;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

// Text-safe compression (deflate, then Base64) of stored replies.
final class CompressUtil {
    static String compress(String text) {
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        // finish() marks the input complete; without it finished() would never turn true and the
        // loop below would not end.
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * "" for no text or text that does not decode.
     */
    static String decompress(String text) {
        try {
            Inflater inflater = new Inflater();
            inflater.setInput(Base64.decode(text, Base64.NO_WRAP));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Zero output while more input is wanted means the data was cut short, so the loop
                // stops and the text inflated so far is returned.
                if (n == 0 && inflater.needsInput()) {
                    break;
                }
                out.write(buf, 0, n);
            }
            inflater.end();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
