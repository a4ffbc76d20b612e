/*
 * Builds the upward Y-axis translation animators for a dynamic-layout view, choosing one of four
 * variants by the settings' fill mode. createAnimators picks a builder. Each builder converts the
 * configured distance from dp to pixels and animates translationY from 0 to that negated value.
 * Each animator passes through the base class's configureAnimator before it joins the list. The
 * "both" variant also writes a doubled repeat count back into the shared settings object, so each
 * call doubles the stored value again.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.translation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.AdExpressUtils;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationSettings;
import com.bytedance.sdk.component.adexpress.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Y轴平移动画
 */
public class TranslationYAnimation extends BaseAnimation {
    
    public TranslationYAnimation(View view, AnimationSettings animationSettings) {
        super(view, animationSettings);
    }

    @Override
    public List<ObjectAnimator> createAnimators() {
        List<ObjectAnimator> list = new ArrayList<>();

        // Any fill mode other than the three named strings falls through to the same builder as
        // "none".
        switch (animationSettings.getFillMode()) {
            case "both":
                addLinearReverse(list);
                break;
            case "forwards":
                addBounce(list);
                break;
            case "backwards":
                addBackwardsTranslation(list);
                break;
            case "none":
            default:
                addResetTranslation(list);
                break;
        }

        return list;
    }
    
    private void addBounce(List<ObjectAnimator> list) {
        // The distance is negated because a negative translationY moves the view up. The duration
        // setting is in seconds: 0.5 becomes 500 ms, and the int cast truncates fractions of a
        // millisecond.
        float distance = -DensityUtils.dpToPx(AdExpressUtils.getContext(), animationSettings.getDistance());
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0, distance).setDuration((int) (animationSettings.getDuration() * 1000.0));
        animator.setInterpolator(new BounceInterpolator());
        list.add(configureAnimator(animator));
    }
    
    /**
     * Bounces up, then snaps the view back to its starting offset once the animation ends.
     */
    private void addBackwardsTranslation(List<ObjectAnimator> list) {
        float distance = -DensityUtils.dpToPx(AdExpressUtils.getContext(), animationSettings.getDistance());
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0, distance).setDuration((int) (animationSettings.getDuration() * 1000.0));
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            
            @Override
            public void onAnimationEnd(Animator animator) {
                // This resets the view only on a normal end; the empty onAnimationCancel leaves a
                // cancelled view wherever it stopped.
                targetView.setTranslationY(0);
            }
            
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        list.add(configureAnimator(animator));        
    }
    
    /**
     * Used for "none" and unknown modes; it builds the same bounce-and-reset animator as the
     * backwards case.
     */
    private void addResetTranslation(List<ObjectAnimator> list) {
        float distance = -DensityUtils.dpToPx(AdExpressUtils.getContext(), animationSettings.getDistance());
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0, distance).setDuration((int) (animationSettings.getDuration() * 1000.0));
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            
            @Override
            public void onAnimationEnd(Animator animator) {
                targetView.setTranslationY(0);
            }
            
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        list.add(configureAnimator(animator));        
    }

    private void addLinearReverse(List<ObjectAnimator> list) {
        float distance = -DensityUtils.dpToPx(AdExpressUtils.getContext(), animationSettings.getDistance());
        // The cast happens before the integer division, so a 1.0 s setting gives 1000 / 2 = 500 ms
        // per leg, and 1001 ms would give 500.
        int duration = (int) (animationSettings.getDuration() * 1000.0) / 2;
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0, distance).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // With REVERSE, each odd-numbered repeat plays from the raised position back to 0. One
        // up-and-back cycle therefore takes two repeats, so a stored count of 3 becomes 6.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // Half duration played back and forth, so twice the repeats
        animationSettings.setRepeatCount(animationSettings.getRepeatCount() * 2);
        list.add(configureAnimator(animator));
    }

}
