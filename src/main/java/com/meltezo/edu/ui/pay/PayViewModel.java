/*
 * Holds no state or logic of its own and only passes the Application up to BaseViewModel.
 */
package com.meltezo.edu.ui.pay;

import android.app.Application;

import com.meltezo.frame.base.BaseViewModel;

public class PayViewModel extends BaseViewModel {

    public PayViewModel(Application application) {
        super(application);
    }
}
