package com.meltezo.edu.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.ui.platform.PlatformViewModel;
import com.meltezo.edu.webview.MixWebView;

public class FragmentPlatformBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvOrganization;

  @NonNull
  public final TextView tvArrowDown;

  @NonNull
  public final TextView tvAppStore;

  @NonNull
  public final TextView tvAppSetting;

  @NonNull
  public final TextView tvJumpAppStore;

  @NonNull
  public final MixWebView webView;

  @Nullable
  private PlatformViewModel mViewModel;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentPlatformBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    this.tvOrganization = root.findViewById(R.id.tvOrganization);
    this.tvArrowDown = root.findViewById(R.id.tvArrowDown);
    this.tvAppStore = root.findViewById(R.id.tvAppStore);
    this.tvAppSetting = root.findViewById(R.id.tvAppSetting);
    this.tvJumpAppStore = root.findViewById(R.id.tvJumpAppStore);
    this.webView = root.findViewById(R.id.webView);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((PlatformViewModel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable PlatformViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x3L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PlatformViewModel viewModel = mViewModel;
    String organizationName = null;
    if (viewModel != null) {
      updateRegistration(0, viewModel.organizationName);
      organizationName = viewModel.organizationName.get();
    }
    TextViewBindingAdapter.setText(this.tvOrganization, organizationName);
    if ((dirtyFlags & 0x2L) != 0 && viewModel != null) {
      this.tvOrganization.setOnClickListener(v -> viewModel.dropMenuOnClickCommand.execute());
      this.tvAppStore.setOnClickListener(v -> viewModel.appStoreOnClickCommand.execute());
      this.tvAppSetting.setOnClickListener(v -> viewModel.appSettingOnClickCommand.execute());
      this.tvJumpAppStore.setOnClickListener(v -> viewModel.jump2H5OnClickCommand.execute());
    }
  }
}
