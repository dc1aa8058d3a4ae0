/*
 * Binding for activity_main: references to the flContainer FrameLayout and the llTabs
 * LinearLayout, looked up by id. No variables or observed fields exist, so the binding hooks do
 * nothing.
 */
package com.meltezo.edu.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.meltezo.edu.R;

public class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LinearLayout llTabs;

  public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.flContainer = root.findViewById(R.id.flContainer);
    this.llTabs = root.findViewById(R.id.llTabs);
  }

  /**
   * Any id, BR.viewModel included, is refused with false, since this layout declares no variables.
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

  @Override
  public void invalidateAll() {
  }

  /**
   * Empty: nothing is bound, so a binding pass changes no view.
   */
  @Override
  protected void executeBindings() {
  }
}
