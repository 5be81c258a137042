package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads (not served): ad events, each a no-op until overridden.
// a() loaded, a(int) failed, b() opened, c() clicked, d() closed, e() impression, f() left app.
public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
