/*
 * Represents one expandable, checkable group of junk files for the list view, and tracks the total
 * size, file count and a running selected count. The group parcels its files as RubbishFile
 * objects, so the files lose their children when parcelled. The selected count changes only
 * through the increment, decrement and set methods, so callers must call them in step with the
 * check boxes.
 */
package com.zenriza.add.model;

import android.os.Parcel;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import java.util.List;

/**
 * One group of the junk list (apk, video, log, big files): its files, total size and how many of
 * them are selected.
 */
public class RubbishType extends CheckedExpandableGroup<RubbishFile> {
    private String key;
    private long size;
    private int count;
    private int selectedCount;
    private boolean checked;
    private int type;

    /**
     * Size, count and selected count start at zero; callers set them after the group is built.
     */
    public RubbishType(String key, List<RubbishFile> files, String title, boolean checked, int type) {
        super(title, files);
        this.key = key;
        this.checked = checked;
        this.type = type;
    }

    protected RubbishType(Parcel in) {
        // Title and files are read first because the superclass constructor has to run before any
        // field is assigned; this matches the order writeToParcel uses.
        super(in.readString(), in.createTypedArrayList(RubbishFile.CREATOR));
        key = in.readString();
        size = in.readLong();
        count = in.readInt();
        selectedCount = in.readInt();
        checked = in.readByte() != 0;
        type = in.readInt();
    }

    public static final Creator<RubbishType> CREATOR = new Creator<RubbishType>() {
        @Override
        public RubbishType createFromParcel(Parcel in) {
            return new RubbishType(in);
        }

        @Override
        public RubbishType[] newArray(int size) {
            return new RubbishType[size];
        }
    };

    // Own format: the library's writes the first item's class and so fails on an empty group.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTitle());
        // A typed list writes each item through RubbishFile.writeToParcel and is read back with
        // its CREATOR, so no item class is recorded and zero files work.
        dest.writeTypedList(getFiles());
        dest.writeString(key);
        dest.writeLong(size);
        dest.writeInt(count);
        dest.writeInt(selectedCount);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(type);
    }

    /**
     * Exposes the superclass's item list under a file-oriented name.
     */
    public List<RubbishFile> getFiles() {
        return getItems();
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void incrementSelected() {
        selectedCount++;
    }

    public void decrementSelected() {
        selectedCount--;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Returns the running counter, not a count of the files' checked flags.
     */
    public int getCheckedCount() {
        return selectedCount;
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
}
