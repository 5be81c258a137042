package com.zenriza.add.callback;

import com.zenriza.add.model.RubbishFile;

/**
 * Rubbish callback
 * */
public interface RubbishCallback {
    /**
     * Called when a file's check box is clicked, with the file's index within its group; and when
     * a group's check box is clicked, with the group's type and its checked flag before the click.
     */
    void onFileChecked(RubbishFile rubbishFile, int index);
    void onGroupChecked(int fileType, boolean wasChecked);
}
