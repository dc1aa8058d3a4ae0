package com.meltezo.edu.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.ActivityMainBinding;
import com.meltezo.edu.ui.home.GLMessageFragment;
import com.meltezo.edu.ui.home.GLOverviewFragment;
import com.meltezo.edu.ui.home.GLWorkPlatFormFragment;
import com.meltezo.edu.ui.home.GkzxFragment;
import com.meltezo.edu.ui.platform.PlatformFragment;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.base.BaseViewModel;
import com.meltezo.jsbridge.JsBridgeCallback;

/**
 * The tabs, in one container: a tab's fragment is added when first chosen, then shown and hidden.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, BaseViewModel> {
    private static final String[] TITLES = {"工作台", "概览", "消息", "资讯", "应用"};
    private final GLWorkPlatFormFragment workPlatFormFragment = new GLWorkPlatFormFragment();
    private final PlatformFragment platformFragment = new PlatformFragment();
    private final Fragment[] fragments = {workPlatFormFragment, new GLOverviewFragment(),
            new GLMessageFragment(), new GkzxFragment(), platformFragment};
    private final TextView[] tabs = new TextView[TITLES.length];
    private int current = -1;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(TITLES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(v -> switchTab(index));
            binding.llTabs.addView(tabs[i], new LinearLayout.LayoutParams(0, -1, 1));
        }
        switchTab(0);
    }

    public void switchTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setTextColor(Color.GRAY);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.flContainer, fragments[index]);
        }
        transaction.commitNow();
        tabs[index].setTextColor(getResources().getColor(R.color.colorPrimary));
        current = index;
    }

    public void setResumeCallback(JsBridgeCallback resumeCallback) {
        workPlatFormFragment.setResumeCallback(resumeCallback);
    }

    public void setCustomToolBarCallback(JsBridgeCallback customToolBarCallback) {
        platformFragment.setToolBarCallback(customToolBarCallback);
    }
}
