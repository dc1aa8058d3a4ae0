/*
 * Holds one show/hide flag for a web view on the home screen. clickLoadH5, bound to a view click,
 * flips showWebViewObservable so that bound views can show or hide the web view.
 */
package com.meltezo.edu.ui.platform;

import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import com.meltezo.frame.base.BaseViewModel;

public class HomeViewModel extends BaseViewModel {
    public UIChangeObservable uiChangeLiveData;

    public HomeViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The holder is created here rather than where the field is declared, so it stays null
        // until onCreate runs, and clickLoadH5 would throw if it were called before then.
        uiChangeLiveData = new UIChangeObservable();
    }

    public class UIChangeObservable {
        public ObservableBoolean showWebViewObservable = new ObservableBoolean(false);
    }

    public void clickLoadH5(View view) {
        uiChangeLiveData.showWebViewObservable.set(!uiChangeLiveData.showWebViewObservable.get());
    }

}
