/*
 * Gates the boost flow on wasShownRecently and the ad manager, then kills the background packages
 * from BackgroundAppCollector and drives the animated result screen. State shared across callbacks
 * (appCount, shownCount, lastShown and totalMemory) is written by killBackgroundApps and the
 * counter's update listener. formatProgress and the finish text read it. killBackgroundApps must
 * run before startCleaning for the counter to use the real package count. The memory figure shown
 * is a running sum of random increments, not a measured value.
 */
package com.zenriza.add.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.selvitor.launcher.R;
import com.zenriza.add.ads.AdManager2;
import com.zenriza.add.ads.AdValues;
import com.zenriza.add.base.BaseActivity;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.cleaner.MemoryCleaner;
import com.zenriza.add.model.FileSize;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Boost flow: scan animation, a two-second counter from 0 to appCount with a growing memory total,
 * the boost_end animation, then a 500 ms fade into the finish page. Listeners and uiHandler
 * messages 20 and 10 chain the steps.
 */
public class BoostActivity extends BaseActivity {

  @BindView(R.id.in)
  ImageView titlebarBack;
  @BindView(R.id.fe)
  TextView titlebarTitle;
  @BindView(R.id.ex)
  LottieAnimationView boostClean;
  @BindView(R.id.ey)
  LottieAnimationView boostScanLottie;
  @BindView(R.id.et)
  LinearLayout boostCleaningLayout;
  @BindView(R.id.ev)
  TextView boostTotalNum;
  @BindView(R.id.ew)
  TextView boostRunApps;
  @BindView(R.id.eu)
  TextView boostCleaningRunApp;
  @BindView(R.id.hz)
  TextView cleanFinishInfo;
  @BindView(R.id.i5)
  LinearLayout adContainer;
  @BindView(R.id.es)
  LinearLayout boostRootLayout;
  @BindView(R.id.hu)
  ScrollView baseCleanFinishScrollView;


  private Context context;
  /**
   * Used only if the counter starts before killBackgroundApps replaces it with the size of the
   * collected list.
   */
  private int appCount = 10;
  /**
   * Latest counter value; starting at 1 makes the first progress text read, for example, "1/10"
   * before the counter runs.
   */
  private int shownCount = 1;
  private List<String> appList = new ArrayList<>();
  /**
   * Running byte total, only increased by updateMemorySize and never reset within the activity.
   */
  private long totalMemory;
  /**
   * Starts at -1 so the counter's first value, 0, counts as a change.
   */
  private int lastShown = -1;


  /**
   * Message 10 fades to the finish page and 20 starts the cleaning counter; 7030 arrives through
   * this handler, which startScan passes to AdManager2.show.
   */
  private Handler uiHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {
        case 10: {
          fadeToFinishPage();
          break;
        }
        case 20: {
          startCleaning();
          break;
        }
        // Runs the same steps as startScan's no-ad branch.
        case 7030:
          AdManager2.getInstance(BoostActivity.this).preload(AdValues.PAGES.BOOST);
          showScanView();
          killBackgroundApps();
          break;
      }
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a2);
    AppHelper.sendBadgeDot(this, "android.intent.category.SHORTCUT_BOOST", false);

    ButterKnife.bind(this);
    context = this;

    titlebarTitle.setText(R.string.fy);

    setFinishPage(baseCleanFinishScrollView);

    startScan();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @OnClick({R.id.in})
  public void onViewClicked() {
    finish();
    // showInterstitial gives the ad manager the application context and no handler.
    showInterstitial();
  }

  /**
   * Fires once the scan animation ends after its repeats and moves the flow on to onScanEnd.
   */
  private Animator.AnimatorListener scanEndListener = new Animator.AnimatorListener() {
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
      onScanEnd();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  };
  private Animator.AnimatorListener cleanEndListener = new Animator.AnimatorListener() {
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
      // Posted rather than called directly, so fadeToFinishPage runs as its own main-looper
      // message.
      uiHandler.sendEmptyMessage(10);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  };

  public void startScan() {
    try {
      // Scan Anim
      boostScanLottie.setAnimation("boost_scan.json");
      // A repeat count of 3 plays the scan four times before scanEndListener sees the end.
      boostScanLottie.setRepeatCount(3);
      boostScanLottie.addAnimatorListener(scanEndListener);

      // End Anim View
      boostClean.setAnimation("boost_clean.json");
      boostClean.loop(true);
      // Prepared here but kept hidden until startCleaning shows it.
      boostClean.setVisibility(View.GONE);

      // Recently shown means no scan, no kill and no timestamp, just the finish page.
      if (wasShownRecently()) {
        AdManager2.getInstance(this).preload(AdValues.PAGES.BOOST);
        boostScanLottie.setVisibility(View.GONE);
        showCleanFinishPage(baseCleanFinishScrollView);
      }else{
        // No ad attempt on developer devices or emulators, and a true result from show defers the
        // scan and kill to message 7030.
        if (AppHelper.isDeveloperOrEmulator(this) || !AdManager2.getInstance(this).show(AdValues.PAGES.BOOST, uiHandler)) {
          AdManager2.getInstance(this).preload(AdValues.PAGES.BOOST);
          showScanView();
          killBackgroundApps();
        }
      }

    }catch (Exception e){
      AppLog.logException(e);
    }
  }

  public void killBackgroundApps() {
    appList = BackgroundAppCollector.getInstance(context).getPackageNames();
    // The counter's end value; an empty list makes it run from 0 to 0.
    appCount = appList.size();
    MemoryCleaner.getInstance(context).killPackages(appList);
    MemoryCleaner.getInstance(context).startCleaning(null);

    // Written when the kill runs, at the start of the flow rather than at the finish page.
    PrefsHelper.putLong(getApplicationContext(),
        "share_l_c_b", System.currentTimeMillis());
  }

  public void showScanView() {
    try{
      boostScanLottie.playAnimation();
    }catch (Exception e){
      AppLog.logExceptionWithTag("showScanView", e);
    }
  }

  private void onScanEnd() {
    try {
      boostScanLottie.cancelAnimation();
      boostScanLottie.setVisibility(View.GONE);
      // One fade instance runs on both text views so they disappear together.
      AlphaAnimation fade = createFadeAnimation();
      boostRunApps.startAnimation(fade);
      boostCleaningRunApp.startAnimation(fade);

      // starts the cleaning animations
      uiHandler.sendEmptyMessage(20);
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  public void startCleaning() {
    try {
      if (boostClean != null) {
        boostClean.setVisibility(View.VISIBLE);
        boostClean.playAnimation();
      }
      // A single entry animation is shared by the three views so they come in together.
      Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.o);

      if (boostTotalNum != null) {
        boostTotalNum.setVisibility(View.VISIBLE);
        boostTotalNum.startAnimation(inAnim);
        // set total memory
        updateMemorySize();
      }

      if (boostRunApps != null) {
        boostRunApps.setVisibility(View.VISIBLE);
        boostRunApps.startAnimation(inAnim);
        // set processing message within the progress
        boostRunApps.setText(formatProgress(shownCount));
      }

      if (boostCleaningRunApp != null) {
        boostCleaningRunApp.setVisibility(View.VISIBLE);
        boostCleaningRunApp.startAnimation(inAnim);
      }

      // animate over 2s
      ValueAnimator valueAnim = ValueAnimator.ofInt(0, appCount);
      valueAnim.setDuration(2000);
      valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          // get the int result of the ValueAnimator object
          shownCount = (int) valueAnimator.getAnimatedValue();
          // Many frames give the same integer; this check keeps the text and memory total from
          // changing on every frame.
          if (lastShown != shownCount) {
            if (shownCount <= appCount) {
              // update the view text to new value
              boostRunApps.setText(formatProgress(shownCount));
              // update the memory size text view every time the app count changed
              updateMemorySize();
            }
            lastShown = shownCount;
          }
        }
      });


      valueAnim.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          boostClean.pauseAnimation();
          boostClean.clearAnimation();
          // Swapping to boost_end and attaching cleanEndListener here makes message 10, and so
          // fadeToFinishPage, follow the end animation rather than the counter.
          boostClean.setAnimation("boost_end.json");
          boostClean.addAnimatorListener(cleanEndListener);
          // Playing once lets the animation end, and that end is what triggers cleanEndListener.
          boostClean.loop(false);
          boostClean.playAnimation();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });

      // start the value animator
      valueAnim.start();
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  public void fadeToFinishPage() {
    try {
      // stop anim, clear anim
      boostClean.cancelAnimation();
      boostClean.clearAnimation();

      // 开始内容淡出
      AlphaAnimation fadeAnim = createFadeAnimation();
      fadeAnim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          if (this != null) {
            try {
              // The finish text reuses the last memory string shown, so both screens show the same
              // figure.
              String totalBoosted = boostTotalNum.getText().toString();
              cleanFinishInfo.setText(getString(R.string.gt, totalBoosted));

              // 显示完成页面
              showCleanFinishPage(baseCleanFinishScrollView);
            } catch (Exception e) {
              AppLog.logException(e);
            }
          }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      boostClean.startAnimation(fadeAnim);

      // A second fade instance keeps the finish-page listener tied only to the animation on
      // boostClean.
      AlphaAnimation boostTotalNumFade = createFadeAnimation();
      boostTotalNum.startAnimation(boostTotalNumFade);
      boostRunApps.startAnimation(boostTotalNumFade);
      boostCleaningRunApp.startAnimation(boostTotalNumFade);
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }


  /**
   * For shownCount 3 and appCount 10 this builds "3/10" and substitutes it into R.string.gk.
   */
  private String formatProgress(int shownCount) {
    StringBuffer pb = new StringBuffer();
    pb.append(shownCount).append("/").append(appCount);
    return String.format(getString(R.string.gk), pb.toString());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      // Unlike the battery screen, the interstitial is requested on every back press.
      showInterstitial();
    }
    return super.onKeyDown(keyCode, event);
  }

  private void updateMemorySize() {
    try {
      // Each call adds a random amount from AppHelper.randomInt(11, 39), scaled by 1024 * 1024 in
      // long arithmetic; the total is not taken from the killed apps.
      long value = AppHelper.randomInt(11, 39) * 1024L * 1024L;
      totalMemory += value;

      FileSize fs = AppHelper.formatSize(totalMemory);
      // Value and unit are joined with no space between them.
      String memSize = new StringBuffer().append(fs.value).append(fs.unit).toString();
      boostTotalNum.setText(memSize);
      Log.e("setMemorySize: ", memSize);
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  private AlphaAnimation createFadeAnimation() {
    // Fades from fully opaque to transparent over 500 ms; fill-after keeps the view invisible once
    // the fade ends.
    AlphaAnimation fadeAnim = new AlphaAnimation(1, 0);
    fadeAnim.setDuration(500);
    fadeAnim.setFillAfter(true);
    return fadeAnim;
  }

  @Override
  protected void showInterstitial() {
    // No handler is passed, so no 7030 message returns to this activity.
    AdManager2.getInstance(getApplicationContext()).show(AdValues.PAGES.BOOST, null);
  }
}
