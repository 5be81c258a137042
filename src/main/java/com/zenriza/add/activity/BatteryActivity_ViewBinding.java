/*
 * Binds the battery screen's views. The constructor looks up each id in source, checks its type,
 * stores it in the matching field of target and routes taps on the back button to onViewClicked.
 * unbind may run only once after construction; it nulls the same fields, removes the click
 * listener and then clears target.
 */
package com.zenriza.add.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.selvitor.launcher.R;

public class BatteryActivity_ViewBinding<T extends BatteryActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View clickView;

  @UiThread
  public BatteryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once and used for both the field and the click listener; the description string
    // goes into the exception thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.in, "field 'titlebarBack' and method 'onViewClicked'");
    target.titlebarBack = Utils.castView(view, R.id.in, "field 'titlebarBack'", ImageView.class);
    clickView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.fe, "field 'titlebarTitle'", TextView.class);
    target.lavScanBattery = Utils.findRequiredViewAsType(source, R.id.ej, "field 'lavScanBattery'", LottieAnimationView.class);
    target.lavCoolingBattery = Utils.findRequiredViewAsType(source, R.id.el, "field 'lavCoolingBattery'", LottieAnimationView.class);
    target.batteryScanApp = Utils.findRequiredViewAsType(source, R.id.em, "field 'batteryScanApp'", FrameLayout.class);
    target.ivBatteryIcon1 = Utils.findRequiredViewAsType(source, R.id.en, "field 'ivBatteryIcon1'", ImageView.class);
    target.ivBatteryIcon2 = Utils.findRequiredViewAsType(source, R.id.eo, "field 'ivBatteryIcon2'", ImageView.class);
    target.ivBatteryIcon3 = Utils.findRequiredViewAsType(source, R.id.ep, "field 'ivBatteryIcon3'", ImageView.class);
    target.ivBatteryIcon4 = Utils.findRequiredViewAsType(source, R.id.eq, "field 'ivBatteryIcon4'", ImageView.class);
    target.ivBatteryScan = Utils.findRequiredViewAsType(source, R.id.er, "field 'ivBatteryScan'", ImageView.class);
    target.llCoolingBattery = Utils.findRequiredViewAsType(source, R.id.ek, "field 'llCoolingBattery'", LinearLayout.class);
    target.cleanFinishInfo = Utils.findRequiredViewAsType(source, R.id.hz, "field 'cleanFinishInfo'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.i5, "field 'adContainer'", LinearLayout.class);
    target.markContentLayout = Utils.findRequiredViewAsType(source, R.id.i1, "field 'markContentLayout'", FrameLayout.class);
    target.baseCleanFinishScrollView = Utils.findRequiredViewAsType(source, R.id.hu, "field 'baseCleanFinishScrollView'", ScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of reaching the already cleared clickView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarBack = null;
    target.titlebarTitle = null;
    target.lavScanBattery = null;
    target.lavCoolingBattery = null;
    target.batteryScanApp = null;
    target.ivBatteryIcon1 = null;
    target.ivBatteryIcon2 = null;
    target.ivBatteryIcon3 = null;
    target.ivBatteryIcon4 = null;
    target.ivBatteryScan = null;
    target.llCoolingBattery = null;
    target.cleanFinishInfo = null;
    target.adContainer = null;
    target.markContentLayout = null;
    target.baseCleanFinishScrollView = null;


    // Detaching the listener stops a late tap from calling onViewClicked on a target whose fields
    // are now null.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
