/*
 * Stores one note as a LitePal row whose text and time are both plain strings.
 */
package com.zenriza.add.model;

import org.litepal.crud.LitePalSupport;

/**
 * One note: its text and the time it was written, as text. LitePal fills id on the first save.
 */
public class NotesModel extends LitePalSupport {

    /**
     * There is no setter, so only the persistence layer assigns this value.
     */
    private long id;
    private String content;
    private String time;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
