/*
 * Animation that, whenever the target has a positive width and height, replaces the transformation
 * matrix with a rotation by the target's angle about its pivot point; for a zero or negative size
 * it leaves the transformation untouched.
 */
package com.android.effic.efsdk.efinter;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class RotationAnimation extends Animation {
    final AnimationTarget target;

    RotationAnimation(AnimationTarget animationTarget) {
        this.target = animationTarget;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (this.target.width <= 0 || this.target.height <= 0) {
            return;
        }
        // Resetting first discards whatever the Transformation already held, so the angle does not
        // compound from frame to frame.
        Matrix matrix = transformation.getMatrix();
        // interpolatedTime is not read, so every frame applies the same rotation about the pivot.
        matrix.reset();
        matrix.postRotate(this.target.angle, this.target.pivotX, this.target.pivotY);
    }
}
