/*
 * Callbacks a title bar fires when its title, or its first or second left or right view, is
 * clicked; each callback receives the clicked view.
 */
package com.meltezo.frame.ui.bar;

import android.view.View;

public interface OnTitleBarListener {
	/**
	 * 标题被点击
	 */
	void onTitleClick(View view);

	/**
	 * 第一个左边view被点击
	 */
	void onFirstLeftClick(View view);

	/**
	 * 第一个右边view被点击
	 */
	void onFirstRightClick(View view);

	/**
	 * 第二个左边view被点击
	 */
	void onSecondLeftClick(View view);

	/**
	 * 第二个右边view被点击
	 */
	void onSecondRightClick(View view);
}
