package com.android.effic.efsdk.efinter;

/**
 * No-op AdMob listener for banner, native and interstitial ads: a loaded, a(int) failed, b opened,
 * c clicked, d closed, e impression, f left the app.
 */
public class BannerAdListener extends com.google.android.gms.ads.AdListener {
    public AdListener listener;

    public final void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int errorCode) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
    }
}
