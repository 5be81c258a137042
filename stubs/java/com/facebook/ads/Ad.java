package com.facebook.ads;

// Stand-in for the Facebook Audience Network SDK (not served): a loaded ad object.
public interface Ad {
}
