/*
 * Runs a one-tap memory clean from a launcher shortcut. It places its content layout centered on
 * the tapped icon, using the intent's source bounds. A logo animation then plays: its start kills
 * the collected background packages, and its end reveals a card and places ads. The activity
 * closes itself three seconds after the card animation ends, or at once when the intent carries no
 * source bounds. Every close path goes through the overridden finish, so each one gets the same
 * exit transition.
 */
package com.zenriza.add.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvitor.launcher.R;
import com.zenriza.add.base.BaseActivity;
import com.zenriza.add.cleaner.BackgroundAppCollector;
import com.zenriza.add.cleaner.MemoryCleaner;
import com.zenriza.add.cleaner.StatusBarTinter;
import com.zenriza.add.utils.AppHelper;
import com.zenriza.add.utils.PrefsHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 快捷方式 一键清理
 */
public class ShortCutActivity extends BaseActivity {

    private RelativeLayout contentLayout;
    private RelativeLayout rootLayout;
    private ImageView logoView;
    private ImageView closeButton;
    private CardView cardView;

    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private LinearLayout bottomPanel;

    private Context context;
    /**
     * Screen rectangle of the tapped shortcut icon, read from the launching intent; the content
     * layout is positioned relative to it.
     */
    private Rect iconBounds;
    /**
     * Starts empty and is replaced wholesale by each killBackgroundApps call.
     */
    private List<String> packageNames = new ArrayList<>();

    /**
     * Message code the delayed close posts to mHandler; the handler ignores any other code.
     */
    private final int closeMsg = 1001;

    /**
     * Bound to the main looper so the delayed close runs finish on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == closeMsg) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);

        AppHelper.sendBadgeDot(this, "android.intent.category.SHORTCUT_CLEAN", false);

        context = this;
        contentLayout = findViewById(R.id.fn);
        rootLayout = findViewById(R.id.fh);
        logoView = findViewById(R.id.fp);
        cardView = findViewById(R.id.fi);
        closeButton = findViewById(R.id.fk);
        leftPanel = findViewById(R.id.fj);
        rightPanel = findViewById(R.id.fm);
        bottomPanel = findViewById(R.id.fl);

        // The card stays hidden until the logo animation ends, when it is made visible and
        // animated in.
        cardView.setVisibility(View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Intent intent = getIntent();
        // getSourceBounds returns the sender's on-screen rectangle or null; with null there is
        // nothing to anchor the layout to, so the activity closes before any cleaning runs.
        iconBounds = intent.getSourceBounds();
        if (iconBounds == null) {
            finish();
            return;
        }
        if (iconBounds != null) {
            int statusBarHeight = 0;

            // Status bar height is read from the internal dimension resource
            try {
                // The internal dimen class is looked up by reflection to get the resource id of
                // the status bar height; any failure leaves statusBarHeight at 0, so the
                // pre-KitKat offset is not applied.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Measuring with UNSPECIFIED gives the layout's natural size before any layout pass
            // has run in onCreate, which the centering below needs.
            contentLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int viewHeight  = contentLayout.getMeasuredHeight();
            final int viewWidth  = contentLayout.getMeasuredWidth();
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // Centers horizontally on the icon: for left 100, width 80 and a measured width of
            // 200, the margin is 100 + 40 - 100 = 40.
            lp.leftMargin = iconBounds.left + iconBounds.width() / 2 - viewWidth / 2;
            // From KitKat the status bar is made translucent, so the window starts at the screen
            // top and the icon's screen coordinates match window coordinates; earlier versions lay
            // content out below the bar, so its height is subtracted. For top 300, height 80, view
            // height 200 and a 48 px bar, the margin is 240 from KitKat on and 192 before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatusBar(true);
                StatusBarTinter t = new StatusBarTinter(this);
                t.setTintEnabled(true);
                t.setTintResource(R.color.cm);
                lp.topMargin = iconBounds.top + iconBounds.height() / 2 - viewHeight / 2;
            } else {
                lp.topMargin = iconBounds.top + iconBounds.height() / 2 - viewHeight / 2 - statusBarHeight;
            }
            // Reapplies the changed params through the parent so the new margins take effect.
            rootLayout.updateViewLayout(contentLayout, lp);
        }

        Animation cardAnimation = AnimationUtils.loadAnimation(this, R.anim.r);
        cardAnimation.setDuration(500);
        cardAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close is scheduled only once the card has finished its 500 ms animation, so
                // the result stays on screen for three seconds.
                mHandler.sendEmptyMessageDelayed(closeMsg, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.v);
        final Animation contentAnimation = AnimationUtils.loadAnimation(this, R.anim.q);
        // Keeps the content at its final animated state instead of snapping back when the
        // animation ends.
        contentAnimation.setFillAfter(true);
        logoAnimation.setDuration(2000);
        logoAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Cleaning starts together with the 2000 ms logo animation, so it runs while the
                // logo plays rather than after it.
                killBackgroundApps();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cardView.setVisibility(View.VISIBLE);
                cardView.startAnimation(cardAnimation);
                contentLayout.startAnimation(contentAnimation);

                // Ads are placed only after the card appears; onAdTimeout repeats the native
                // placement and onAdShown the banner placement, with the same panels.
                showNativeAdInLayout(leftPanel, rightPanel);
                showBannerInLayout(leftPanel, bottomPanel);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        logoView.startAnimation(logoAnimation);
    }

    /**
     * Collects background package names, kills those packages, and starts a cleaning pass with a
     * null argument. It then records the current time in milliseconds under the sha_last_c_s
     * preference key.
     */
    public void killBackgroundApps() {
        packageNames = BackgroundAppCollector.getInstance(context).getPackageNames();
        MemoryCleaner.getInstance(context).killPackages(packageNames);
        MemoryCleaner.getInstance(context).startCleaning(null);
        PrefsHelper.putLong(getApplicationContext(), "sha_last_c_s", System.currentTimeMillis());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onAdTimeout() {
        showNativeAdInLayout(leftPanel, rightPanel);
    }

    @Override
    protected void onAdShown() {
        showBannerInLayout(leftPanel, bottomPanel);
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect when called right after super.finish, so every
        // close uses these exit animations.
        super.finish();
        overridePendingTransition(R.anim.m, R.anim.n);
    }
}
