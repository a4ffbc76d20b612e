package com.bytedance.sdk.component.adexpress.dynamic.animation.translation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationSettings;

import java.util.List;

/**
 * Stand-in for the ad SDK's base of a dynamic view animation: the view, its settings, and the
 * repeat count that every animator takes from them.
 */
public abstract class BaseAnimation {
    protected final View targetView;
    protected final AnimationSettings animationSettings;

    public BaseAnimation(View view, AnimationSettings animationSettings) {
        this.targetView = view;
        this.animationSettings = animationSettings;
    }

    public abstract List<ObjectAnimator> createAnimators();

    protected ObjectAnimator configureAnimator(ObjectAnimator animator) {
        animator.setRepeatCount(animationSettings.getRepeatCount());
        return animator;
    }
}
