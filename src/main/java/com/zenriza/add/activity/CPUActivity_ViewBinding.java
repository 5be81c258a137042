/*
 * Attaches a CPUActivity to its layout's views: the constructor finds each required view by
 * resource id, checks its type and stores it on the target. It wires a debounced click on the back
 * icon to onViewClicked. unbind nulls every field it set and detaches that listener. The
 * constructor runs on the UI thread, and unbind may run only once.
 */
package com.zenriza.add.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.selvitor.launcher.R;

public class CPUActivity_ViewBinding<T extends CPUActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value makes any later unbind call fail.
   */
  protected T target;

  /**
   * Kept apart from target.titlebarBack so the listener can still be removed after that field is
   * nulled.
   */
  private View titlebarBackView;

  @UiThread
  public CPUActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing R.id.in, or a view that is not an ImageView, fails here with the quoted field name
    // in the error.
    target.titlebarBack = Utils.castView(view = Utils.findRequiredView(source, R.id.in, "field 'titlebarBack' and method 'onViewClicked'"), R.id.in, "field 'titlebarBack'", ImageView.class);
    titlebarBackView = view;
    // Debouncing ignores rapid repeated taps, so onViewClicked, which finishes the activity and
    // shows an interstitial, runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.fe, "field 'titlebarTitle'", TextView.class);
    target.llTitlebar = Utils.findRequiredViewAsType(source, R.id.im, "field 'llTitlebar'", LinearLayout.class);
    target.cleanFinishInfo = Utils.findRequiredViewAsType(source, R.id.hz, "field 'cleanFinishInfo'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.i5, "field 'adContainer'", LinearLayout.class);
    target.lavScanCpu = Utils.findRequiredViewAsType(source, R.id.ez, "field 'lavScanCpu'", LottieAnimationView.class);
    target.lavCoolingCpu = Utils.findRequiredViewAsType(source, R.id.f1, "field 'lavCoolingCpu'", LottieAnimationView.class);
    target.tvCpuValue = Utils.findRequiredViewAsType(source, R.id.f2, "field 'tvCpuValue'", TextView.class);
    target.llCoolingCpu = Utils.findRequiredViewAsType(source, R.id.f0, "field 'llCoolingCpu'", LinearLayout.class);
    target.baseCleanFinishScrollView = Utils.findRequiredViewAsType(source, R.id.hu, "field 'baseCleanFinishScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarBack = null;
    target.titlebarTitle = null;
    target.llTitlebar = null;
    target.cleanFinishInfo = null;
    target.adContainer = null;
    target.lavScanCpu = null;
    target.lavCoolingCpu = null;
    target.tvCpuValue = null;
    target.llCoolingCpu = null;
    target.baseCleanFinishScrollView = null;

    // Removing the listener releases the anonymous handler's hold on the activity.
    titlebarBackView.setOnClickListener(null);
    titlebarBackView = null;

    this.target = null;
  }
}
