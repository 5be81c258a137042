/*
 * Main-thread dispatcher that maps the message codes posted for a UnionAdBase to calls on its
 * UnionAdCallback.
 */
package com.android.effic.efsdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.effic.efsdk.config.AdConfig;
import com.android.effic.efsdk.wrapper.AdInfo;

class UnionAdHandler extends Handler {

	final UnionAdBase owner;

	UnionAdHandler(UnionAdBase owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each case reads owner.adListener when the message is handled, so a listener set after
		// posting but before handling still gets the event; codes outside these five are ignored.
		switch (msg.what) {
		case 100:
			// 加载成功
			if (owner.adListener != null) {
				owner.adListener.onAdsLoaded();
			}
			break;
		case 110:
			// 加载失败
			if (owner.adListener != null) {
				owner.adListener.onAdsFailed();
			}
			break;
		case 120:
			// 点击事件
			if (owner.adListener != null) {
				Object obj = msg.obj;
				// A payload that is not an AdConfig yields an AdInfo with a null bean.
				AdConfig bean = obj instanceof AdConfig
						? (AdConfig) obj : null;
				owner.adListener.onAdClicked(new AdInfo(bean));
			}
			break;
		case 130:
			// 刷新
			if (owner.adListener != null) {
				owner.adListener.onAdRefresh();
			}
			break;
		case 140:
			// 展示完成
			if (owner.adListener != null) {
				owner.adListener.onAdShown();
			}
			break;
		default:
			break;
		}
	}

}
