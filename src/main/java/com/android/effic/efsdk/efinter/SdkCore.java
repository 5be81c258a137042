package com.android.effic.efsdk.efinter;

// The SDK's start handle; making one costs nothing and does nothing.
public final class SdkCore {
}
