package com.google.android.gms.ads.reward;

// Stand-in for Google Mobile Ads (not served): a() closed, a(int) failed, a(a) rewarded,
// b() left app, c() loaded, d() opened, e() completed, f() started.
public interface RewardedVideoAdListener {
    void a();

    void a(int errorCode);

    void a(a rewardItem);

    void b();

    void c();

    void d();

    void e();

    void f();
}
