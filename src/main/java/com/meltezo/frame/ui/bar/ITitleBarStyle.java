/*
 * Supplies the look a title bar reads: its background and height, the title's color, gravity and
 * size, and the back icon. It also gives the background, text size and color for the first and
 * second left and right items, plus paddings and the line's size, visibility and drawable.
 */
package com.meltezo.frame.ui.bar;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    Drawable getBackground();

    int getTitleBarHeight();

    int getTitleColor();

    int getTitleGravity();
    float getTitleSize();

    Drawable getFirstLeftBackground();

    Drawable getBackIcon();

    Drawable getFirstRightBackground();

    float getFirstLeftSize();

    float getFirstRightSize();

    int getFirstRightColor();

    int getFirstLeftColor();

    Drawable getSecondLeftBackground();

    Drawable getSecondRightBackground();

    float getSecondRightSize();

    float getSecondLeftSize();

    int getSecondRightColor();

    int getSecondLeftColor();

    int getDrawablePadding();

    int getChildPadding();

    int getLineSize();

    boolean isLineVisible();

    Drawable getLineDrawable();
}
