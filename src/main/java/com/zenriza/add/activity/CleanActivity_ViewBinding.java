/*
 * Binds a CleanActivity's view fields to the views under source and sends clicks on two of them to
 * onViewClicked; unbind undoes all of it. Each lookup goes through Butter Knife's Utils, which
 * throws with the quoted field description when a view is missing or has the wrong type. The two
 * clickable views are kept so their listeners can be removed later. unbind may run only once, and
 * afterwards target is null.
 */
package com.zenriza.add.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.selvitor.launcher.R;

public class CleanActivity_ViewBinding<T extends CleanActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View backView;

  private View cleanView;

  /**
   * Must run on the main thread because it sets listeners and reads the view hierarchy.
   */
  @UiThread
  public CleanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Uses findRequiredView and then castView, rather than one typed lookup, because the same View
    // is also needed untyped as the click target.
    view = Utils.findRequiredView(source, R.id.in, "field 'titlebarBack' and method 'onViewClicked'");
    target.titlebarBack = Utils.castView(view, R.id.in, "field 'titlebarBack'", ImageView.class);
    backView = view;
    // A debouncing listener, so rapid repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both views share onViewClicked, which tells them apart by v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ii, "field 'scanFinishBtn' and method 'onViewClicked'");
    target.scanFinishBtn = Utils.castView(view, R.id.ii, "field 'scanFinishBtn'", TextView.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining fields are looked up and typed in one step. A missing id or a different view
    // class throws, and the message names the field.
    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.fe, "field 'titlebarTitle'", TextView.class);
    target.scanlottie = Utils.findRequiredViewAsType(source, R.id.ic, "field 'scanlottie'", LottieAnimationView.class);
    target.rubbishScanLayout = Utils.findRequiredViewAsType(source, R.id.ib, "field 'rubbishScanLayout'", FrameLayout.class);
    target.rubbishScanNum = Utils.findRequiredViewAsType(source, R.id.id, "field 'rubbishScanNum'", TextView.class);
    target.rubbishScanUnit = Utils.findRequiredViewAsType(source, R.id.ie, "field 'rubbishScanUnit'", TextView.class);
    // Looked up by a literal int rather than an R constant, so this value must match the layout's
    // id for this view.
    target.rubbishScanPathText = Utils.findRequiredViewAsType(source, 2131820882, "field 'rubbishScanPathText'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.i5, "field 'adContainer'", LinearLayout.class);
    target.rubbishScanFinishLayout = Utils.findRequiredViewAsType(source, R.id.ig, "field 'rubbishScanFinishLayout'", RelativeLayout.class);
    target.scanFinishUnit = Utils.findRequiredViewAsType(source, R.id.il, "field 'scanFinishUnit'", TextView.class);
    target.scanFinishNum = Utils.findRequiredViewAsType(source, R.id.ik, "field 'scanFinishNum'", TextView.class);
    target.scanFinishRecycleView = Utils.findRequiredViewAsType(source, R.id.ij, "field 'scanFinishRecycleView'", RecyclerView.class);
    target.rubbishCleaningNum = Utils.findRequiredViewAsType(source, R.id.i_, "field 'rubbishCleaningNum'", TextView.class);
    target.rubbishCleaningUnit = Utils.findRequiredViewAsType(source, R.id.ia, "field 'rubbishCleaningUnit'", TextView.class);
    target.rubbishCleaningLayout = Utils.findRequiredViewAsType(source, R.id.i8, "field 'rubbishCleaningLayout'", LinearLayout.class);
    target.cleanlottie = Utils.findRequiredViewAsType(source, R.id.i9, "field 'cleanlottie'", LottieAnimationView.class);
    target.baseCleanFinishScrollView = Utils.findRequiredViewAsType(source, R.id.hu, "field 'baseCleanFinishScrollView'", ScrollView.class);
    target.cleanFinishLayout = Utils.findRequiredViewAsType(source, R.id.hv, "field 'cleanFinishLayout'", LinearLayout.class);
    target.cleanFinishInfo = Utils.findRequiredViewAsType(source, R.id.hz, "field 'cleanFinishInfo'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this method.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarBack = null;
    target.titlebarTitle = null;
    target.scanlottie = null;
    target.rubbishScanLayout = null;
    target.rubbishScanNum = null;
    target.rubbishScanUnit = null;
    target.rubbishScanPathText = null;
    target.adContainer = null;
    target.rubbishScanFinishLayout = null;
    target.scanFinishUnit = null;
    target.scanFinishNum = null;
    target.scanFinishRecycleView = null;
    target.scanFinishBtn = null;
    target.rubbishCleaningNum = null;
    target.rubbishCleaningUnit = null;
    target.rubbishCleaningLayout = null;
    target.cleanlottie = null;
    target.baseCleanFinishScrollView = null;
    target.cleanFinishLayout = null;
    target.cleanFinishInfo = null;

    // Removing the listeners stops the views from calling back into the target once it is unbound.
    backView.setOnClickListener(null);
    backView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;

    // Nulling target last marks the binding as cleared.
    this.target = null;
  }
}
