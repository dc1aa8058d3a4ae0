/*
 * Binding for activity_pdf: three text views and a PDFView from com.github.barteksc.pdfviewer, all
 * found by id in the root. It has no variables, so setVariable refuses every id and the other
 * hooks report no work.
 */
package com.meltezo.edu.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.github.barteksc.pdfviewer.PDFView;
import com.meltezo.edu.R;

public class ActivityPdfBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivToolBack;

  @NonNull
  public final TextView tvToolTitle;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final PDFView pdfView;

  public ActivityPdfBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The third argument is the count of observable local fields, here 0.
    super(bindingComponent, root, 0);
    this.ivToolBack = root.findViewById(R.id.ivToolBack);
    this.tvToolTitle = root.findViewById(R.id.tvToolTitle);
    this.tvRight = root.findViewById(R.id.tvRight);
    // The view under pdfView must be a PDFView, or the generic findViewById cast throws
    // ClassCastException.
    this.pdfView = root.findViewById(R.id.pdfView);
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
