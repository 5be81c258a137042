package com.android.effic.efsdk.efinter;

/**
 * Holds the count of one named event for one slot and ad source; both ids start as empty strings.
 */
public final class AdEventRecord {
    //广告id
    public String slotId = "";

    //广告源id
    public String adId = "";

    //对应事件名
    public String eventName;

    //触发事件数量
    public int count;

    //事件时间戳
    public long time;
}
