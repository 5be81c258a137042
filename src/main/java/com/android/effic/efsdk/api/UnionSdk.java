package com.android.effic.efsdk.api;

import android.content.Context;
import android.content.Intent;

import com.android.effic.efsdk.efinter.EventDispatcher;
import com.android.effic.efsdk.efinter.FlagStore;
import com.android.effic.efsdk.efinter.SdkCore;
import com.android.effic.efsdk.efinter.SdkInitTask;
import com.android.effic.efsdk.efinter.TaskExecutor;
import com.google.android.gms.ads.MobileAds;

public class UnionSdk {

	/**
	 * 获取扣费比，为-1时表示尚未获取成功
	 * 
	 * @param context
	 * @return
	 */
	public static int getCharge(Context context) {
		new SdkCore();
		// Returns -1 until a charge value has been stored.
		return FlagStore.getInt(context,
				"sc_charge", -1);
	}

	/**
	 * 发送广播
	 * 
	 * @param context
	 * @param intent
	 */
	public static void sendIntent(Context context, Intent intent) {
		new SdkCore();
		EventDispatcher.getInstance(context).dispatch(intent);
	}

	/**
	 * 保存并初始化admob
	 * 
	 * @param context
	 * @param adMobId
	 */
	public static void initAdMob(Context context, String adMobId) {
		new SdkCore();
		// The id is stored before initialize is called.
		FlagStore.putString(context,
				"admob_app_key", adMobId);
		MobileAds.initialize(context, adMobId);
	}

	/**
	 * 初始化Sdk 不阻塞
	 * 
	 * @param context
	 *            Android 上下文
	 * @param appId
	 *            AppId
	 * @param appKey
	 *            AppKey
	 */
	public static void initSdkAsync(Context context, String appId, String appKey) {
		SdkCore sdkCore = new SdkCore();
		// Returns at once; initialization runs on TaskExecutor.
		TaskExecutor.execute(new SdkInitTask(sdkCore, context, appId, appKey));
	}

}
