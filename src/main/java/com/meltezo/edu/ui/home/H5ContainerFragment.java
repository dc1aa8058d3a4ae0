/*
 * Supplies only the container layout and the binding variable id to the base fragment; its
 * observer and data hooks are empty, so nothing in the layout is driven by code here.
 */
package com.meltezo.edu.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.frame.base.BaseFragment;

public class H5ContainerFragment extends BaseFragment {
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return R.layout.fragment_h5_container;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {

    }

    @Override
    public void initData() {

    }
}
