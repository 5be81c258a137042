/*
 * App-facing callbacks for load, failure and click, plus refresh and shown hooks that do nothing
 * unless overridden.
 */
package com.android.effic.efsdk.api;

import com.android.effic.efsdk.wrapper.AdInfo;

public abstract class UnionAdCallback {
	
	/**
	 * 广告被点击时触发
	 * @param ad
	 */
	public abstract void onAdClicked(AdInfo ad);
	/**
	 * 广告加载失败时触发
	 */
	public abstract void onAdsFailed();
	
	public abstract void onAdsLoaded();

	public  void onAdRefresh(){
		
	}

	public  void onAdShown(){

	}
}
