/*
 * Binding for the activity_eamp_web layout, holding direct references to five text views and a
 * LinearLayout found by id in the root. It declares no variables and no observed fields, so every
 * binding hook reports nothing to do.
 */
package com.meltezo.edu.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.meltezo.edu.R;

public class ActivityEampWebBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivToolBack;

  @NonNull
  public final TextView tvToolTitle;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvRight1;

  @NonNull
  public final TextView tvRight2;

  @NonNull
  public final LinearLayout llWebview;

  public ActivityEampWebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 0 observable local fields, consistent with onFieldChange never reporting a change.
    super(bindingComponent, root, 0);
    // findViewById returns null for an id missing from the layout, despite @NonNull; each of the
    // six ids must exist in it.
    this.ivToolBack = root.findViewById(R.id.ivToolBack);
    this.tvToolTitle = root.findViewById(R.id.tvToolTitle);
    this.tvRight = root.findViewById(R.id.tvRight);
    this.tvRight1 = root.findViewById(R.id.tvRight1);
    this.tvRight2 = root.findViewById(R.id.tvRight2);
    this.llWebview = root.findViewById(R.id.llWebview);
  }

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

  @Override
  public void invalidateAll() {
  }

  @Override
  protected void executeBindings() {
  }
}
