/*
 * LinearLayout container that stores page settings for native ads: a template order, a margin
 * between ads, an app callback and five colors. setColors copies those colors onto a
 * UnionNativeAd. Keyword defaults are stored under ad type 1000, the type UnionNativeAd loads.
 */
package com.android.effic.efsdk.api;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.effic.efsdk.efinter.AppInfo;
import com.android.effic.efsdk.efinter.LogUtil;

public class UnionPageAd extends LinearLayout {

	private int[] templates;

	private float interMargin;

	private UnionAdCallback adListener;
	/**
	 * These colors start at the Java default 0, not -1, so setColors forwards every color not
	 * explicitly set to -1, as 0.
	 */
	protected int titleColor;
	protected int bodyColor;
	protected int bgColor;
	protected int callToActionTextColor;
	protected int callToActionBgColor;
	private Context context;

	/**
	 * 获取标题颜色
	 * */
	private int getTitleColor() {
		return titleColor;
	}

	/**
	 * 获取内容的颜色
	 * */
	private int getBodyColor() {
		return bodyColor;
	}

	/**
	 * 获取背景颜色
	 * */
	private int getBgColor() {
		return bgColor;
	}

	/**
	 * 获取行为颜色
	 * */
	private int getCallToActionTextColor() {
		return callToActionTextColor;
	}

	/**
	 * 获取行为背景颜色
	 * */
	private int getCallToActionBgColor() {
		return callToActionBgColor;
	}

	private void setColors(UnionNativeAd unionNativeAd) {
		if (unionNativeAd != null) {
			try {
				// A value of -1 is skipped, leaving the native ad's own value for that color; an
				// exception is logged and the remaining colors are not applied.
				if (getTitleColor() != -1) {
					unionNativeAd.setTitleColor(getTitleColor());
				}
				if (getBodyColor() != -1) {
					unionNativeAd.setBodyColor(getBodyColor());
				}
				if (getCallToActionTextColor() != -1) {
					unionNativeAd.setCallToActionTextColor(getCallToActionTextColor());
				}
				if (getCallToActionBgColor() != -1) {
					unionNativeAd.setCallToActionBgColor(getCallToActionBgColor());
				}
				if (getBgColor() != -1) {
					unionNativeAd.setBgColor(getBgColor());
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	/**
	 * Protected, so instances come only from subclasses or this package.
	 */
	protected UnionPageAd(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置每个广告的模板顺序
	 * */
	public void setTemplates(int[] templates) {
		// The array is stored by reference, so later changes the caller makes to it are seen here.
		this.templates = templates;
	}

	/**
	 * 设置广告间距
	 * */
	public void setInterMargin(float interMargin) {
		this.interMargin = interMargin;
	}

	/**
	 * 设置关键字
	 * */
	public void setAdsDefaultKeys(String keyWord) {
		AppInfo.setDefaultKeys(context, 1000, keyWord);
	}

	/**
	 * 设置广告监听
	 * */
	public void setAdListener(UnionAdCallback adListener) {
		this.adListener = adListener;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setBodyColor(int bodyColor) {
		this.bodyColor = bodyColor;
	}

	public void setCallToActionTextColor(int callToActionTextColor) {
		this.callToActionTextColor = callToActionTextColor;
	}

	public void setCallToActionBgColor(int callToActionBgColor) {
		this.callToActionBgColor = callToActionBgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}
}
