/*
 * Binding for the fragment_gkzx layout: a status text view and a LinearLayout, both found by id in
 * the root. It binds no variables, so setVariable returns false and the other hooks are empty.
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

public class FragmentGkzxBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final LinearLayout llWebview;

  public FragmentGkzxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.tvStatus = root.findViewById(R.id.tvStatus);
    // Both ids must be in the layout, or the fields hold null despite their @NonNull marks.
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
