/*
 * Implements every title bar callback as an empty method, so a caller can subclass it and override
 * only the clicks it handles.
 */
package com.meltezo.frame.ui.bar;

import android.view.View;

public class OnTitleBarListenerImpl implements OnTitleBarListener {
	@Override
	public void onTitleClick(View view) {

	}

	@Override
	public void onFirstLeftClick(View view) {

	}

	@Override
	public void onFirstRightClick(View view) {

	}

	@Override
	public void onSecondLeftClick(View view) {

	}

	@Override
	public void onSecondRightClick(View view) {

	}
}
