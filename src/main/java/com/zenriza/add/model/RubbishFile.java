/*
 * Describes a scanned junk file by name, path, size, type code and selection flag, and travels
 * between components as a Parcelable. The child list is not written to the parcel, so a file sent
 * through an Intent or Bundle arrives with no children.
 */
package com.zenriza.add.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One junk file found by the scan, or (through getChildren) a list of them. Sorts largest first.
 */
public class RubbishFile implements Parcelable, Comparable<RubbishFile> {
    private String name;
    private String path;
    private long size;
    private int type;
    private boolean checked;
    /**
     * Starts empty and is handed out directly by getChildren, so callers add to it in place.
     */
    private List<RubbishFile> children = new ArrayList<>();

    public RubbishFile() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected RubbishFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        type = in.readInt();
        // The flag travels as one byte, and any nonzero value means checked.
        checked = in.readByte() != 0;
    }

    /**
     * Parcelable requires this so the framework can rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<RubbishFile> CREATOR = new Creator<RubbishFile>() {
        @Override
        public RubbishFile createFromParcel(Parcel in) {
            return new RubbishFile(in);
        }

        @Override
        public RubbishFile[] newArray(int size) {
            return new RubbishFile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(type);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(RubbishFile o) {
        // The operands are reversed so bigger files sort first: sizes 10 and 300 order as 300,
        // then 10.
        return Long.compare(o.size, size);
    }

    public List<RubbishFile> getChildren() {
        return children;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
