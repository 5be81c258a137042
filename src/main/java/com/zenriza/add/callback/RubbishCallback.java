package com.zenriza.add.callback;

import com.zenriza.add.model.RubbishFile;

/**
 * Rubbish callback
 * */
public interface RubbishCallback {
    /**
     * Called once per file found and once per file type after cleaning.
     */
    void onFileFound(RubbishFile rubbishFile, int fileType);
    void onCleaned(int fileType, boolean isProblem);
}
