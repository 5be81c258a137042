/*
 * Attaches a BoostActivity to the views of its inflated layout. The constructor looks up each
 * required view by resource id, checks its type and stores it in the matching field on the target.
 * It also gives the back icon a debounced click handler that calls the target's onViewClicked.
 * unbind reverses all of this by nulling every field it set and detaching the click listener. The
 * constructor runs on the UI thread before the activity reads its fields, and unbind is allowed
 * only once per binding.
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

public class BoostActivity_ViewBinding<T extends BoostActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected and
   * rejected.
   */
  protected T target;

  /**
   * Held separately from target.titlebarBack because unbind nulls that field first and still needs
   * this reference to detach the listener.
   */
  private View titlebarBackView;

  @UiThread
  public BoostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If R.id.in is absent, findRequiredView fails with an error built from this description;
    // castView then checks that the view is an ImageView. The assignment inside the call keeps the
    // raw view in view for the listener below.
    target.titlebarBack = Utils.castView(view = Utils.findRequiredView(source, R.id.in, "field 'titlebarBack' and method 'onViewClicked'"), R.id.in, "field 'titlebarBack'", ImageView.class);
    titlebarBackView = view;
    // A DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap on the back
    // icon reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    // Each remaining field is a required view: a missing id or a different widget type fails here
    // with the quoted field name instead of leaving null for later code.
    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.fe, "field 'titlebarTitle'", TextView.class);
    target.cleanFinishInfo = Utils.findRequiredViewAsType(source, R.id.hz, "field 'cleanFinishInfo'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.i5, "field 'adContainer'", LinearLayout.class);
    target.boostScanLottie = Utils.findRequiredViewAsType(source, R.id.ey, "field 'boostScanLottie'", LottieAnimationView.class);
    target.boostTotalNum = Utils.findRequiredViewAsType(source, R.id.ev, "field 'boostTotalNum'", TextView.class);
    target.boostRunApps = Utils.findRequiredViewAsType(source, R.id.ew, "field 'boostRunApps'", TextView.class);
    target.boostCleaningRunApp = Utils.findRequiredViewAsType(source, R.id.eu, "field 'boostCleaningRunApp'", TextView.class);
    target.boostCleaningLayout = Utils.findRequiredViewAsType(source, R.id.et, "field 'boostCleaningLayout'", LinearLayout.class);
    target.boostRootLayout = Utils.findRequiredViewAsType(source, R.id.es, "field 'boostRootLayout'", LinearLayout.class);
    target.boostClean = Utils.findRequiredViewAsType(source, R.id.ex, "field 'boostClean'", LottieAnimationView.class);
    target.baseCleanFinishScrollView = Utils.findRequiredViewAsType(source, R.id.hu, "field 'baseCleanFinishScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails loudly rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarBack = null;
    target.titlebarTitle = null;
    target.cleanFinishInfo = null;
    target.adContainer = null;
    target.boostScanLottie = null;
    target.boostTotalNum = null;
    target.boostRunApps = null;
    target.boostCleaningRunApp = null;
    target.boostCleaningLayout = null;
    target.boostRootLayout = null;
    target.boostClean = null;
    target.baseCleanFinishScrollView = null;

    // Detaching the listener drops the anonymous handler's reference to the target, so the view no
    // longer keeps the activity reachable.
    titlebarBackView.setOnClickListener(null);
    titlebarBackView = null;

    this.target = null;
  }
}
