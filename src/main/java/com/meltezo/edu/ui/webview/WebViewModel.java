/*
 * View model for the web page layout, holding one observable flag that starts false.
 */
package com.meltezo.edu.ui.webview;

import android.app.Application;

import androidx.databinding.ObservableBoolean;

import com.meltezo.frame.base.BaseViewModel;

public class WebViewModel extends BaseViewModel {
    public UIChangeObservable uiChangeLiveData;
    public WebViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // uiChangeLiveData stays null until onCreate runs.
        uiChangeLiveData = new UIChangeObservable();
    }

    public class UIChangeObservable{
        public ObservableBoolean showWebViewObservable = new ObservableBoolean(false);
    }

}
