/*
 * Exposes the platform screen's bound state and click commands. Three of the commands fire a
 * SingleLiveEvent that PlatformFragment observes, and one opens WebViewActivity directly.
 * organizationName starts as the repository's current organization, and mockData supplies the
 * organization list that the fragment's drop-down uses.
 */
package com.meltezo.edu.ui.platform;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableField;

import com.meltezo.edu.bean.DropMenuBean;
import com.meltezo.edu.data.UserRepository;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.frame.base.BaseViewModel;
import com.meltezo.frame.binding.command.BindingAction;
import com.meltezo.frame.binding.command.BindingCommand;
import com.meltezo.frame.bus.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class PlatformViewModel extends BaseViewModel<UserRepository> {

    /**
     * The Boolean posted on these events is always true, so observers react to the event arriving,
     * not to its value.
     */
    public SingleLiveEvent<Boolean> menuClickLiveData = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> appStoreClickLiveData = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> appSettingClickLiveData = new SingleLiveEvent<>();

    public ObservableField<String> organizationName = new ObservableField<>("");

    public PlatformViewModel(Application application, UserRepository repository) {
        super(application, repository);
        // Read once at construction, so later changes in the repository do not show here unless
        // the field is set again.
        organizationName.set(model.getCurrentOrganization());
    }


    /**
     * Opens WebViewActivity with a fixed app id and page URL in the bundle, without involving the
     * fragment.
     */
    public BindingCommand jump2H5OnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            Bundle bundle = new Bundle();
            bundle.putString("appId", "123456");
            bundle.putString("url", "http://172.16.25.86:3000/#/appStore");
            startActivity(WebViewActivity.class, bundle);
        }
    });
    public BindingCommand appStoreOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            appStoreClickLiveData.setValue(true);
        }
    });

    public BindingCommand appSettingOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            appSettingClickLiveData.setValue(true);
        }
    });

    public BindingCommand dropMenuOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            menuClickLiveData.setValue(true);
        }
    });


    public List<DropMenuBean> mockData() {
        List<DropMenuBean> list = new ArrayList<>();
        // The loop runs once and yields a single entry, marked selected because i is 0. With only
        // one entry, the fragment hides the drop-down arrow.
        for (int i = 0; i < 1; i++) {

            DropMenuBean menuBean = new DropMenuBean();
            menuBean.setName("科创信息： " + i);
            if (i == 0) {
                menuBean.setSelected(true);
            } else {
                menuBean.setSelected(false);
            }
            list.add(menuBean);
        }

        return list;
    }
}
