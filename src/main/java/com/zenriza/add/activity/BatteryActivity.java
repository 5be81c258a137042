/*
 * Runs a battery cooling screen whose steps all travel as messages through one main-looper
 * handler. If wasShownRecently holds, it jumps straight to the finish page. Otherwise it either
 * waits for the ad manager to post 7030 or starts a four-second scan at once, then collects
 * background package names, has MemoryCleaner kill them and shows their icons four per second.
 * page and appPackages are shared by startCooling, showIconPage and the coolMsg case, and
 * onDestroy drops pending messages.
 */
package com.zenriza.add.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.AppInfoUtils;
import com.zenriza.add.utils.AppLog;
import com.zenriza.add.utils.PrefsHelper;

import java.util.List;

public class BatteryActivity extends BaseActivity {


  @BindView(R.id.in)
  ImageView titlebarBack;
  @BindView(R.id.fe)
  TextView titlebarTitle;
  @BindView(R.id.ej)
  LottieAnimationView lavScanBattery;
  @BindView(R.id.el)
  LottieAnimationView lavCoolingBattery;
  @BindView(R.id.em)
  FrameLayout batteryScanApp;
  @BindView(R.id.en)
  ImageView ivBatteryIcon1;
  @BindView(R.id.eo)
  ImageView ivBatteryIcon2;
  @BindView(R.id.ep)
  ImageView ivBatteryIcon3;
  @BindView(R.id.eq)
  ImageView ivBatteryIcon4;
  @BindView(R.id.er)
  ImageView ivBatteryScan;
  @BindView(R.id.ek)
  LinearLayout llCoolingBattery;
  @BindView(R.id.hz)
  TextView cleanFinishInfo;
  @BindView(R.id.i5)
  LinearLayout adContainer;
  @BindView(R.id.i1)
  FrameLayout markContentLayout;
  @BindView(R.id.hu)
  ScrollView baseCleanFinishScrollView;


  /**
   * Index of the next group of four icons to draw; each showIconPage that completes adds one, and
   * the coolMsg case stops once page * 4 reaches the list size.
   */
  private int page = 0;
  private Context context;
  private Handler handler;
  private final int scanMsg = 10;
  private final int coolMsg = 20;
  private final int doneMsg = 30;
  /**
   * Null until startCooling fills it, so only steps after the scan may read it.
   */
  private List<String> appPackages;
  private Animation iconAnim;


  public BatteryActivity() {
    // Built on the main looper so delayed steps touch views on the UI thread; an exception in any
    // step is logged and that step is dropped.
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        try {
          switch (msg.what) {
            case scanMsg:
              startCooling();
              break;

            case coolMsg:
              showIconPage();
              // With 10 packages, startCooling draws 0-3 and sets page 1. The first pass here
              // draws 4-7 (page 2, 8 < 10, repeat), and the next draws 8-9 (page 3, 12 >= 10) and
              // ends the loop. An empty list ends it on the first pass.
              if (page * 4 < appPackages.size()) {
                handler.sendEmptyMessageDelayed(coolMsg, 1000);
              } else {
                // Written only after a full cooling run; the recently-shown path never writes it.
                PrefsHelper.putLong(getApplicationContext(),
                    "sha_last_batt", System.currentTimeMillis());
                handler.sendEmptyMessageDelayed(doneMsg, 1000);
              }
              break;

            // Also reached directly from showAdOrScan before any animation or appPackages is
            // set. Nothing in this case reads appPackages.
            case doneMsg:
              lavCoolingBattery.cancelAnimation();
              llCoolingBattery.setVisibility(View.GONE);
              showCleanFinishPage(baseCleanFinishScrollView);
              ivBatteryScan.clearAnimation();
              break;
            // Message 7030 arrives on this handler, which showAdOrScan passes to
            // AdManager2.show. The scan starts here rather than at once when show reports the ad
            // as displayed.
            case 7030:
              AdManager2.getInstance(BatteryActivity.this).preload(AdValues.PAGES.BATTERY);
              startScan();
              break;
          }
        } catch (Exception e) {
          AppLog.logException(e);
        }
      }
    };
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a1);
    AppHelper.sendBadgeDot(this, "android.intent.category.SHORTCUT_BATTERY", false);
    // Binding must come before any field use below, since the views stay null until then.
    ButterKnife.bind(this);

    context = this;

    titlebarTitle.setText(getString(R.string.fx));

    baseCleanFinishScrollView.setVisibility(View.GONE);
    setFinishPage(baseCleanFinishScrollView);

    showAdOrScan();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops queued scan, cool and finish messages so none of them runs against views after the
    // activity is destroyed.
    handler.removeCallbacksAndMessages(null);
  }

  @OnClick({R.id.in})
  public void onViewClicked() {
    finish();
    // showInterstitial hands the ad manager the application context rather than this finishing
    // activity.
    showInterstitial();
  }

  private void showAdOrScan(){
    if (wasShownRecently()) {
      AdManager2.getInstance(this).preload(AdValues.PAGES.BATTERY);
      handler.sendEmptyMessage(doneMsg);
    }else{
      // No ad is requested on a developer device or emulator; a true result from show leaves the
      // scan to message 7030, and only a false one starts it here.
      if (AppHelper.isDeveloperOrEmulator(this) || !AdManager2.getInstance(this).show(AdValues.PAGES.BATTERY, handler)) {
        AdManager2.getInstance(this).preload(AdValues.PAGES.BATTERY);
        startScan();
      }
    }
  }

  private void startScan() {
    lavScanBattery.setVisibility(View.VISIBLE);
    lavScanBattery.setAnimation("battery_scan.json");
    // Looping keeps the scan running until startCooling cancels it.
    lavScanBattery.loop(true);
    lavScanBattery.playAnimation();
    // startCooling runs after the four-second scan animation.
    handler.sendEmptyMessageDelayed(scanMsg, 4000);
  }

  private void startCooling() {
    try {
      lavScanBattery.cancelAnimation();
      lavScanBattery.setVisibility(View.GONE);
      batteryScanApp.setVisibility(View.VISIBLE);
      lavCoolingBattery.setAnimation("battery_scan.json");
      lavCoolingBattery.loop(true);
      lavCoolingBattery.playAnimation();

      appPackages = BackgroundAppCollector.getInstance(context).getPackageNames();
      MemoryCleaner.getInstance(context).killPackages(appPackages);
      // The icon pages come from this same list, so the icons shown are the packages just passed
      // to killPackages.
      MemoryCleaner.getInstance(context).startCleaning(null);
      showIconPage();
      loopIconAnim();
      // The first page is drawn at once, so this first coolMsg shows the second page.
      handler.sendEmptyMessageDelayed(coolMsg, 1000);
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  // shows the next four app icons
  private void showIconPage() {
    // The slot is i % 4. A short last page fills its first slots; the other slots keep the
    // previous page's bitmaps.
    try {
      for (int i = page * 4; i < Math.min((page + 1) * 4, appPackages.size()); i++) {
        String packageName = appPackages.get(i);
        Bitmap icon = AppInfoUtils.getAppIcon(context, packageName);
        if (i % 4 == 0) {
          ivBatteryIcon1.setImageBitmap(icon);
        } else if (i % 4 == 1) {
          ivBatteryIcon2.setImageBitmap(icon);
        } else if (i % 4 == 2) {
          ivBatteryIcon3.setImageBitmap(icon);
        } else if (i % 4 == 3) {
          ivBatteryIcon4.setImageBitmap(icon);
        }
      }

      // Reached only if no icon lookup threw, so a page that failed is drawn again on the next
      // coolMsg.
      page++;
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  private void loopIconAnim(){
    try {
      if (iconAnim == null) {
        iconAnim = AnimationUtils.loadAnimation(this, R.anim.p);
        iconAnim.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            loopIconAnim();
          }
        });
      }

      ivBatteryScan.setImageResource(R.drawable.ai);
      ivBatteryScan.startAnimation(iconAnim);
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      // The interstitial is skipped when fromPowerConnect is set; the key event still goes to
      // super afterwards.
      if (!fromPowerConnect)
        showInterstitial();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void showInterstitial() {
    // No handler is passed, so this activity receives no 7030 message for this ad.
    AdManager2.getInstance(getApplicationContext()).show(AdValues.PAGES.BATTERY, null);
  }
}
