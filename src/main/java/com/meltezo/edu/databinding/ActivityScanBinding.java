/*
 * Binding for activity_scan: a SurfaceView, a ViewfinderView from com.king.zxing and two text
 * views, each found by id. It has no variables, so the binding hooks return false or stay empty.
 */
package com.meltezo.edu.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.king.zxing.ViewfinderView;
import com.meltezo.edu.R;

public class ActivityScanBinding extends ViewDataBinding {
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ViewfinderView viewfinderView;

  @NonNull
  public final TextView ivToolBack;

  @NonNull
  public final TextView ivFlash;

  public ActivityScanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The view under this id must be a SurfaceView, or the assignment throws ClassCastException.
    this.surfaceView = root.findViewById(R.id.surfaceView);
    this.viewfinderView = root.findViewById(R.id.viewfinderView);
    this.ivToolBack = root.findViewById(R.id.ivToolBack);
    this.ivFlash = root.findViewById(R.id.ivFlash);
  }

  /**
   * Refuses every variable id, as the layout declares none.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  /**
   * Nothing to invalidate.
   */
  @Override
  public void invalidateAll() {
  }

  @Override
  protected void executeBindings() {
  }
}
