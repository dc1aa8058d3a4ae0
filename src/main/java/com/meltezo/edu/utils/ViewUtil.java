/*
 * Static helpers for Android views that toggle visibility, animate a view's height open or shut,
 * get a LayoutInflater and convert dp to pixels. The visibility helpers ignore a null view, except
 * switchShowView. expand and collapse each build a ValueAnimator whose update listener writes each
 * frame's value into the view's layout height and requests a new layout. Visibility is set when
 * the animation starts or ends.
 */
package com.meltezo.edu.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.meltezo.frame.base.BaseApplication;

/**
 * 控制View的显示或隐藏
 *
 */
public class ViewUtil {
    /**
     * Hiding uses INVISIBLE, so the view keeps its layout space, and clickability is switched
     * together with visibility.
     */
    public static void showHideView(View view, boolean show) {
        if (view == null) {
            return;
        }

        if (show) {
            view.setVisibility(View.VISIBLE);
            view.setClickable(true);
        } else {
            view.setVisibility(View.INVISIBLE);
            view.setClickable(false);
        }
    }

    /**
     * Hiding uses GONE, so the view gives up its layout space, and clickability is left untouched.
     */
    public static void showGoneView(View view, boolean show) {
        if (view == null) {
            return;
        }

        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Applies showHideView to each argument, so null entries are skipped.
     */
    public static void showHideViews(boolean show, View... views) {
        for (View view : views)
            showHideView(view, show);
    }

    /**
     * Toggles between VISIBLE and GONE, and an INVISIBLE view becomes VISIBLE. The view must be
     * non-null because it is read directly.
     */
    public static void switchShowView(View view) {
        int status = view.getVisibility();
        if (status == View.VISIBLE) {
            status = View.GONE;
        } else {
            status = View.VISIBLE;
        }
        view.setVisibility(status);
    }

    /**
     * view伸展动画方法
     *
     * @param view       :动画影响到的view
     * @param duration   :动画持续时间
     * @param targetHigh :view的目标高度
     */
    public static void expand(final View view, int duration, int targetHigh) {

        ValueAnimator valueAnimator;
        // Growth always starts from zero, not from the current height: targetHigh 400 with
        // duration 300 drives the height from 0 to 400 px over 300 ms, speeding up toward the end.
        valueAnimator = ValueAnimator.ofInt(0, targetHigh);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * view收缩动画方法
     *
     * @param view      :动画影响到的view
     * @param duration  :动画持续时间
     * @param targetHigh :view的目标高度
     */
    public static void collapse(final View view, int duration, int targetHigh) {
        // If the view is already shorter than the target, nothing runs and its visibility is
        // unchanged; an equal height still runs and ends GONE.
        int origHeight = view.getHeight();
        if (origHeight < targetHigh) {
            return;
        }
        ValueAnimator valueAnimator;
        // For example, a 300 px view with target 0 shrinks from 300 to 0, slowing near the end.
        valueAnimator = ValueAnimator.ofInt(origHeight, targetHigh);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so a cancelled collapse
                // still leaves the view GONE at whatever height it reached.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        valueAnimator.start();
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * 功能:dp单位转px单位的转换，依赖于Context对象，获取屏幕密度失败时按2倍计算
     *
     * @param context  上下文对象
     * @param dipValue dp单位大小
     * @return px单位大小
     */
    public static int dip2px(Context context, float dipValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // The fallback truncates before doubling, so dipValue 10.6 gives 20 here, against 21
            // from the normal path at density 2.
            return ((int) dipValue) * 2;

        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10.6 dp at
        // density 2.0 is 21.2 + 0.5 = 21.7, giving 21.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * dp单位转px单位的转换，使用BaseApplication的屏幕密度
     *
     * @param dipValue dp单位大小
     * @return px单位大小
     */
    public static int dip2px(float dipValue) {
        // Uses the same rounding as the Context overload, but the density comes from the
        // BaseApplication instance and there is no fallback.
        float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
