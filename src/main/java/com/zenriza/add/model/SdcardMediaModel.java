/*
 * Stores one external-storage file as a LitePal row with its name, path and an integer junk type
 * code.
 */
package com.zenriza.add.model;

import org.litepal.crud.LitePalSupport;

/**
 * A file found on external storage, with its junk type.
 */
public class SdcardMediaModel extends LitePalSupport {
    private String name;
    private String path;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }
}
