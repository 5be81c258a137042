/*
 * Base for ad types that are not views: it stores the slot id, app id and ad type, and owns a
 * main-looper UnionAdHandler plus a UnionAdBaseListener that the loader calls. Loader events
 * become message codes posted through postEmpty or postMessage, and the handler turns them into
 * UnionAdCallback calls on the main thread. Both helpers are built by field initializers, which
 * run before the constructor body, so both exist once construction finishes.
 */
package com.android.effic.efsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.effic.efsdk.efinter.AdListener;
import com.android.effic.efsdk.efinter.AppInfo;
import com.android.effic.efsdk.ad.BannerAdWrapper;

import java.util.List;

public abstract class UnionAdBase {
	/**
	 * Set by setAdListener; the handler drops any event that arrives while it is null.
	 */
	UnionAdCallback adListener;
	private String slotId;
	private String appId;
	private int adType;
	Context context;

	/**
	 * 用来发送消息
	 * */
	private Handler handler = new UnionAdHandler(this, Looper.getMainLooper());

	/**
	 * 发送空消息
	 * */
	void postEmpty(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	final void postMessage(int what, Object obj) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取广告位Id
	 * */
	public String getSlotId() {
		return slotId;
	}

	public UnionAdBase(Context context, String slotId, String appId, int adType) {
		this.context = context;
		this.slotId = slotId;
		this.appId = appId;
		this.adType = adType;
	}

	/**
	 * 广告返回回调
	 * */
	public AdListener getPaAdListener() {
		return listener;
	}

	/**
	 * 设置关键字
	 * */
	public void setAdsDefaultKeys(String keyWord) {
		AppInfo.setDefaultKeys(context, adType, keyWord);
	}

	/**
	 * 设置AdCallback的实现
	 * */
	public void setAdListener(UnionAdCallback adListener) {
		this.adListener = adListener;
	}

	/**
	 * 用于监听广告返回
	 * */
	private AdListener listener = new UnionAdBaseListener(this);

	/**
	 * 获取AppId
	 * */
	public String getAppId() {
		return appId;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 广告列表加载完成
	 * */
	public abstract void onAdsLoaded(List<BannerAdWrapper> list);
}
