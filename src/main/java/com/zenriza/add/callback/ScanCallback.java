/*
 * Receives scan results per file type: running size totals while files are found, then each type's
 * finished file list.
 */
package com.zenriza.add.callback;

import com.zenriza.add.model.RubbishFile;

import java.util.List;

/**
 * Scan Callback
 * */
public interface ScanCallback {
    void onSizeUpdated(int type, long totalSize);

    void onFilesFound(int type, List<RubbishFile> list);
}
