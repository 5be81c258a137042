/*
 * Base FrameLayout for native and banner slots, holding the loaded ad list, the index on screen, a
 * renderer cache, per-position shown flags and a VisibilityTracker. The loader calls paListener,
 * which stores a non-empty list, resets index and flags, and posts code 100; the main-looper
 * handler then runs the subclass's onAdLoaded before telling the app. Tracker callbacks toggle
 * hidden and call onShow or onHide, and subclasses schedule code 130, which runs onAutoRefresh and
 * then the app's onAdRefresh. destroy stops the tracker, releases cached renderers and nulls the
 * handler.
 */
package com.android.effic.efsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.android.effic.efsdk.config.AdConfig;
import com.android.effic.efsdk.efinter.AdController;
import com.android.effic.efsdk.efinter.AdEventReporter;
import com.android.effic.efsdk.efinter.AdLifecycleCallback;
import com.android.effic.efsdk.efinter.AdListener;
import com.android.effic.efsdk.efinter.AdmobNativeAdView;
import com.android.effic.efsdk.efinter.AppInfo;
import com.android.effic.efsdk.efinter.BaseNativeAdView;
import com.android.effic.efsdk.efinter.ClickFrequencyChecker;
import com.android.effic.efsdk.efinter.CommonUtils;
import com.android.effic.efsdk.efinter.FacebookNativeAdView;
import com.android.effic.efsdk.efinter.LogUtil;
import com.android.effic.efsdk.efinter.NativeAdView;
import com.android.effic.efsdk.efinter.ShowCounter;
import com.android.effic.efsdk.efinter.ShowHistory;
import com.android.effic.efsdk.efinter.VisibilityTracker;
import com.android.effic.efsdk.wrapper.AdInfo;
import com.android.effic.efsdk.ad.BannerAdWrapper;
import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Native广告基类
 * 
 * 
 */
public abstract class UnionNativeBase extends FrameLayout {
	/**
	 * Set by destroy. Render and refresh paths check it first, so late loader callbacks do
	 * nothing after destroy.
	 */
	public boolean destroyed;
	/**
	 * Context used for rendering and reporting; destroy sets it to null.
	 */
	Context context;
	private String slotId;
	private String appId;
	private int adType;
	UnionAdCallback adListener;
	/**
	 * Replaced only by a non-null, non-empty list from paListener.onLoaded; destroy leaves it in
	 * place so its wrappers can be released.
	 */
	public List<BannerAdWrapper> adList;

	/**
	 * Position in adList of the ad on screen; reset to 0 on each load and advanced modulo the list
	 * size by subclasses.
	 */
	public int currentIndex;
	public boolean started;
	/**
	 * Created in the constructor around this view; destroy releases it and sets it to null.
	 */
	public VisibilityTracker visibilityTracker;
	/**
	 * 取用来保存原生广告对象的HashMap
	 */
	HashMap<String, Object> viewCache = new HashMap<String, Object>();

	/**
	 * 取用来保存是否展示过的标记
	 */
	private boolean[] shownFlags;

	/**
	 * 为true时不记录展示
	 */
	boolean hidden = true;

	/**
	 * binding事件
	 */
	private AdLifecycleCallback viewListener = new AdLifecycleCallback() {
		@Override
		public void onShow() {
			// hidden gates trackShow: it turns false when the tracker reports the view visible and
			// back to true on hide.
			hidden = false;
			try {
				UnionNativeBase.this.onShow();
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}

		@Override
		public void onHide() {
			hidden = true;
			try {
				UnionNativeBase.this.onHide();
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}

		@Override
		public void onTrack(
				BannerAdWrapper object) {
			UnionNativeBase.this.trackShow(object, currentIndex);
		}
	};

	/**
	 * 当广告展示时调用（进入屏幕时）
	 * 
	 */
	public abstract void onShow();

	/**
	 * 当广告隐藏时调用（离开屏幕时）
	 * 
	 */
	public abstract void onHide();

	public void onAutoRefresh() {

	}

	/**
	 * 颜色，-1表示未设置
	 */
	protected int titleColor = -1;
	/**
	 * Because -1 is also the ARGB value of opaque white, setting white for any of these colors is
	 * treated as unset by setColors.
	 */
	protected int bodyColor = -1;
	protected int bgColor = -1;
	protected int callToActionTextColor = -1;
	protected int callToActionBgColor = -1;

	/**
	 * 广告加载完成时调用
	 */
	public abstract void onAdLoaded();

	/**
	 * 用来发送消息
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Code 120 wraps its AdConfig payload in AdInfo; 100 and 130 run the subclass hook
			// before the app callback, so the app is told after the slot has changed; 110 and 140
			// only reach the app.
			switch (msg.what) {
			case 120:
				//点击事件
				if (adListener != null) {
					AdConfig bean = null;
					if (msg.obj instanceof AdConfig) {
						bean = (AdConfig) msg.obj;
					}
					adListener.onAdClicked(new AdInfo(bean));
				}
				break;
			case 100:
				onAdLoaded();
				if (adListener != null) {
					adListener.onAdsLoaded();
				}
				break;
			case 130:
				onAutoRefresh();
				if (adListener != null) {
					adListener.onAdRefresh();
				}
				break;
			case 110:
				if (adListener != null) {
					adListener.onAdsFailed();
				}
				break;
			case 140:
				if (adListener != null) {
					adListener.onAdShown();
				}
				break;
			}
		}

	};
	/**
	 * 绑定广告回调事件
	 */
	private AdListener paListener = new AdListener() {

		@Override
		public void onFailed() {
			// 110 reaches the app as onAdsFailed.
			postEmpty(110);
		}

		@Override
		public void onClick(
				AdConfig ad) {
			ClickFrequencyChecker.getInstance();
			// Reporting is skipped for clicks the checker marks as frequent, but code 120 is still
			// posted, so the app hears every click.
			if (!ClickFrequencyChecker.isFrequentClick(context, ad)) {
				AdEventReporter.report(context, ad, "click");
			}
			postMessage(120, ad);
			LogUtil.logDebug("UnionAdBase onClicked");
			if (ad != null) {
				LogUtil.logDebug(UnionNativeBase.this.getClass().getName()
						+ " onClicked,AdID:" + ad.getAdId());
			}
		}

		@Override
		public void onLoaded(
				List<BannerAdWrapper> list) {
			// A null or empty result is dropped entirely: the previous list stays and no message
			// reaches the app.
			if (list != null && !list.isEmpty()) {
				adList = list;
				currentIndex = 0;
				// Flags are reset after adList is replaced, because their length follows the new
				// list size.
				resetShownFlags();
				postEmpty(100);
			}
		}

		@Override
		public void onStop() {
			postEmpty(130);
		}

		@Override
		public void onImpression(
				AdConfig ad) {
			// Impressions reported by a renderer are recorded here directly, independent of the
			// shown flags used by trackShow.
			if (ad != null) {
				AdEventReporter.report(context, ad, "show");
				ShowHistory.record(context, ad.getAdId(), ad.getCountKey());
				ShowCounter.increment(context, ad.getCountKey());
			}
		}

		@Override
		public void onFinish() {
			postEmpty(140);
		}
	};

	/**
	 * 用来发送消息
	 */
	private void postMessage(int what, Object obj) {
		// After destroy the handler is null, so late callbacks post nothing.
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 发送空消息
	 */
	private void postEmpty(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * 初始化展示标志
	 */
	private void initShownFlags() {
		if (!CommonUtils.isEmpty(adList)) {
			shownFlags = new boolean[adList.size()];
		}
	}

	/**
	 * 重置展示标志数组
	 */
	private void resetShownFlags() {
		try {
			// A size change reallocates, for example from 3 flags to 5 for a five-ad list, while
			// the same size just clears the array in place; a null adList throws here and is only
			// logged.
			if (shownFlags == null || shownFlags.length != adList.size()) {
				initShownFlags();
			} else {
				for (int i = 0; i < shownFlags.length; i++) {
					shownFlags[i] = false;
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	public UnionNativeBase(Context context, String adShowId, String appId,
			int adType) {
		super(context);
		this.context = context;
		this.slotId = adShowId;
		this.appId = appId;
		this.adType = adType;
		// Field initializers have run by this point, so viewListener is already set when handed to
		// the tracker.
		visibilityTracker = new VisibilityTracker(getBaseContext(), this);
		visibilityTracker.lifecycleCallback = viewListener;
	}

	/**
	 * 展示
	 * 
	 * @param adWrapper
	 * @param index
	 */
	public void trackShow(BannerAdWrapper adWrapper, int index) {
		// A show is recorded only when the slot is visible, flags exist, the index is inside the
		// array and that position is unshown since the last load; for example index 1 of three
		// with showType 0 reports once, then later calls for index 1 do nothing.
		if (!hidden && shownFlags != null) {
			try {
				if (index < shownFlags.length) {
					// The flag is set before reporting, so an exception while reporting still
					// marks the position as shown.
					if (!shownFlags[index]) {
						//设置显示标记
						shownFlags[index] = true;
						//广告统计
						if (adWrapper == null) {
							adWrapper = adList.get(index);
						}
						if (adWrapper != null) {
							AdConfig beanAd = adWrapper.getAdConfig();
							// Show type 0 only reports the show; any other type counts only while
							// the wrapper is pending, clears that state, and also writes show
							// history and the counter.
							switch (beanAd.getShowType()) {
							case 0:
								saveShowLog(beanAd, false);
								break;
							default:
								if (adWrapper.isPendingShow()) {
									adWrapper.setPendingShow(false);
									saveShowLog(beanAd, true);
								}
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	public Context getBaseContext() {
		return context;
	}

	private void saveShowLog(AdConfig beanAd, boolean isSticker) {
		try {
			LogUtil.logDebug("Save Show Log,adId:" + beanAd.getAdId());
			AdEventReporter.report(getContext(), beanAd, "show");
			if (isSticker) {
				ShowHistory.record(context, beanAd.getAdId(),
						beanAd.getCountKey());
				ShowCounter.increment(context, beanAd.getCountKey());
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 清空View所在的父容器（父容器为AdapterView时不处理），用于View复用的情形
	 * 
	 * @param view
	 *            要移除的内容View对象
	 */
	public void removeFromParent(View view) {
		try {
			// The whole former parent is emptied, not just this view, and a parent that is an
			// AdapterView is left alone; a null view throws and is only logged.
			View parent = (View) view.getParent();
			if (parent != null) {
				if (!(parent instanceof AdapterView)) {
					((ViewGroup) parent).removeAllViews();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 缓存广告对应的内容View对象
	 * 
	 * @param adWrapper
	 *            广告包装对象
	 * @param contentView
	 *            View对象
	 */
	public void cacheView(BannerAdWrapper adWrapper, Object contentView) {
		// A null or empty key skips caching, so such ads get a fresh renderer on each render.
		String key = getAdKey(adWrapper);
		if (!TextUtils.isEmpty(key)) {
			try {
				viewCache.put(key, contentView);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	/**
	 * 获取广告唯一键
	 * 
	 * @param adWrapper
	 *            广告包装类
	 * @return 广告关键字
	 */
	private String getAdKey(BannerAdWrapper adWrapper) {
		// Returns null when the wrapper or its AdConfig is missing.
		String key = null;
		if (adWrapper != null) {
			AdConfig beanAd = adWrapper.getAdConfig();
			if (beanAd != null) {
				key = beanAd.getUniqueKey();
			}
		}
		return key;
	}

	/**
	 * 获取缓存的广告View
	 * 
	 * @param adWrapper
	 * @return
	 */
	public Object getCachedView(BannerAdWrapper adWrapper) {
		Object view = null;
		if (adWrapper != null) {
			try {
				AdConfig beanAd = adWrapper.getAdConfig();
				if (beanAd != null) {
					String key = beanAd.getUniqueKey();
					// A null key finds nothing, because cacheView never stores one; callers treat
					// null as a cache miss.
					view = viewCache.get(key);
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
		return view;
	}

	public void scheduleRefresh(int millis) {
		if (handler != null) {
			// Pending 130 messages are removed first, so repeated calls leave one scheduled
			// refresh; calling at 0 s and 4 s with 10000 fires once, at 14 s.
			handler.removeMessages(130);
			handler.sendEmptyMessageDelayed(130, millis);
		}
	}

	/**
	 * 取消刷新
	 */
	public void cancelRefresh() {
		if (handler != null) {
			handler.removeMessages(130);
		}
	}

	/**
	 * 销毁当前控件视图所属的广告对象
	 */
	public void destroy() {
		try {
			// Set first so render and refresh paths bail out even if a later step throws.
			destroyed = true;
			if (handler != null) {
				handler.removeMessages(130);
			}
			if (visibilityTracker != null) {
				releaseTracker(visibilityTracker);
				visibilityTracker = null;
			}
			// Renderers are released while viewCache and adList are still intact; after that the
			// handler and paListener are nulled, so posts and getPaAdListener yield nothing.
			destroyAdViews(adList);
			handler = null;
			paListener = null;
			context = null;
			slotId = null;
			appId = null;
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * 停止可见性追踪并移除预绘制监听
	 */
	private void releaseTracker(VisibilityTracker tracker) {
		try {
			// If the stored observer is alive, the listener is removed from it and the method
			// returns early, leaving trackedView and preDrawListener set; otherwise the tracked
			// view's current observer is used and kept as a weak reference.
			tracker.tracking = false;
			if (tracker.observerRef != null) {
				ViewTreeObserver observer = tracker.observerRef.get();
				if (observer != null) {
					if (observer.isAlive()) {
						observer.removeOnPreDrawListener(tracker.preDrawListener);
						tracker.observerRef.clear();
						return;
					}
					tracker.observerRef.clear();
				}
			}
			if (tracker.trackedView != null) {
				ViewTreeObserver viewTreeObserver = tracker.trackedView.getViewTreeObserver();
				if (viewTreeObserver.isAlive()) {
					viewTreeObserver.removeOnPreDrawListener(tracker.preDrawListener);
				}
				tracker.observerRef = new WeakReference<>(viewTreeObserver);
			}
			tracker.preDrawListener = null;
			tracker.trackedView = null;
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	private void destroyAdViews(List<BannerAdWrapper> adList) {
		if (!CommonUtils.isEmpty(adList)) {
			// Each entry has its own try block, so one failing release does not stop the rest.
			for (int i = 0; i < adList.size(); i++) {
				try {
					BannerAdWrapper wrapper = adList.get(i);
					if (wrapper != null) {
						Object adView = getCachedView(wrapper);
						if (adView != null) {
							if (adView instanceof AdController) {
								((AdController) adView).release();
							} else if (adView instanceof NativeAdView) {
								((NativeAdView) adView).release();
							} else if (adView instanceof AdmobNativeAdView) {
								((AdmobNativeAdView) adView).release();
							} else if (adView instanceof FacebookNativeAdView) {
								((FacebookNativeAdView) adView).release();
							}
							// The Facebook or AdMob banner view is destroyed only inside this
							// branch, which means only for wrappers that have a cached renderer
							// under their key.
							Object original = wrapper.getAd();
							if (original != null) {
								if (original instanceof AdView) {
									AdView fb = (AdView) original;
									fb.destroy();
								} else if (original instanceof com.google.android.gms.ads.AdView) {
									com.google.android.gms.ads.AdView admob = (com.google.android.gms.ads.AdView) original;
									admob.destroy();
								}
							}
						}
					}
				} catch (Exception e) {
					LogUtil.logException(e);
				}
			}
		}
	}

	public String getSlotId() {
		return slotId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAdsDefaultKeys(String keyWord) {
		// Keys are stored against this slot's ad type, which is 1000 for native and 1001 for
		// banner.
		AppInfo.setDefaultKeys(context, adType, keyWord);
	}

	public void setAdListener(UnionAdCallback adListener) {
		this.adListener = adListener;
	}

	/**
	 * 广告回调监听
	 */
	public AdListener getPaAdListener() {
		return paListener;
	}

	/**
	 * 为广告View设置已配置的颜色
	 */
	protected void setColors(BaseNativeAdView adView) {
		// Only colors other than -1 are pushed, so a renderer keeps its own default for any unset
		// color.
		if (adView != null) {
			try {
				if (getTitleColor() != -1) {
					adView.setTitleColor(getTitleColor());
				}
				if (getBodyColor() != -1) {
					adView.setBodyColor(getBodyColor());
				}
				if (getCallToActionTextColor() != -1) {
					adView.setCallToActionTextColor(getCallToActionTextColor());
				}
				if (getCallToActionBgColor() != -1) {
					adView.setCallToActionBgColor(getCallToActionBgColor());
				}
				if (getBgColor() != -1) {
					adView.setBgColor(getBgColor());
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	private int getTitleColor() {
		return titleColor;
	}

	public void setBodyColor(int bodyColor) {
		this.bodyColor = bodyColor;
	}

	private int getBodyColor() {
		return bodyColor;
	}

	public void setCallToActionTextColor(int callToActionTextColor) {
		this.callToActionTextColor = callToActionTextColor;
	}

	private int getCallToActionTextColor() {
		return callToActionTextColor;
	}

	public void setCallToActionBgColor(int callToActionBgColor) {
		this.callToActionBgColor = callToActionBgColor;
	}

	private int getCallToActionBgColor() {
		return callToActionBgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	private int getBgColor() {
		return bgColor;
	}
}
