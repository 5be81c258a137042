/*
 * Holds the dimensions, pivot and angle that RotationAnimation works with.
 */
package com.android.effic.efsdk.efinter;

/**
 * What RotationAnimation rotates: its size and the angle about its pivot.
 */
final class AnimationTarget {
    int width;
    int height;
    float pivotX;
    float pivotY;
    float angle;
}
