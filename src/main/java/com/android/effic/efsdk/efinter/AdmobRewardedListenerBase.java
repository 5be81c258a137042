package com.android.effic.efsdk.efinter;

/**
 * No-op AdMob rewarded video listener: a closed, a(int) failed, a(item) rewarded, b left the app,
 * c loaded, d opened, e completed, f started.
 */
public class AdmobRewardedListenerBase implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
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
    public void a(com.google.android.gms.ads.reward.a rewardItem) {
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
