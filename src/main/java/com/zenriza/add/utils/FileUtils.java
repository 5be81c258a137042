/*
 * Reads a whole text file line by line into one string through a single static helper.
 */
package com.zenriza.add.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class FileUtils {
    /**
     * Whole text of a small file, trimmed; null when it cannot be read.
     */
    public static String readFileText(String path) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Line endings become \n, and the later trim drops the final one along with any
                // surrounding whitespace.
                text.append(line).append('\n');
            }
        } catch (Exception e) {
            // Any read error, including a missing file, gives null instead of partial text.
            return null;
        }
        return text.toString().trim();
    }
}
