/*
 * Static helpers for slide and fade animations on views. Two helpers slide a view 300 pixels down
 * or up from its place, and two slide it in from one parent height above or below. The slide
 * helpers return a new 300 ms animation for the caller to start, while the two fade helpers start
 * an animation with the given duration on the view themselves.
 */
package ej.easyjoy.multitoolbox.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    /**
     * 创建向下平移动画
     */
    public static TranslateAnimation moveToViewBottom() {
        // Offsets are absolute pixels, so the distance is 300 px regardless of view size or screen
        // density.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 300.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * 创建向上平移动画
     */
    public static TranslateAnimation moveToViewTop() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -300.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * 创建从顶部移入动画
     */
    public static TranslateAnimation moveToViewInTop() {
        // Y runs from -1.0 to 0 relative to the parent, so the view starts one full parent height
        // above its laid-out place and ends there.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        mShowAction.setDuration(300);
        return mShowAction;
    }

    /**
     * 创建从底部移入动画
     */
    public static TranslateAnimation moveToViewInBottom() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        mShowAction.setDuration(300);
        return mShowAction;
    }

    /**
     * 隐藏控件
     * @param view
     */
    public static void setHideAnimation(View view, int duration) {
        // A null view or a negative duration does nothing; zero is allowed and jumps straight to
        // the end value.
        if (view == null || duration < 0) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0.0f);
        animation.setDuration(duration);
        // Fill-after keeps alpha at 0 once the animation ends; the view's visibility property is
        // not changed.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * 显示控件
     * @param view
     * @param duration
     */
    public static void setShowAnimation(View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
