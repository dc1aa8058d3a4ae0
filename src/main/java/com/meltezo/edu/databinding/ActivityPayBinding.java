/*
 * Binding for activity_pay: a text view and a MixWebView, both found by id in the root. Nothing is
 * bound, so the hooks return false or do nothing.
 */
package com.meltezo.edu.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.meltezo.edu.R;
import com.meltezo.edu.webview.MixWebView;

public class ActivityPayBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivToolBack;

  @NonNull
  public final MixWebView webView;

  public ActivityPayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.ivToolBack = root.findViewById(R.id.ivToolBack);
    // findViewById is generic, so a view under this id that is not a MixWebView fails here with
    // ClassCastException.
    this.webView = root.findViewById(R.id.webView);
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

  /**
   * Nothing to mark dirty, hence empty.
   */
  @Override
  public void invalidateAll() {
  }

  @Override
  protected void executeBindings() {
  }
}
