package com.android.effic.efsdk.efinter;

/**
 * Marker interface.
 */
public interface AdMarker {
}
