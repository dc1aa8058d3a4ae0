/*
 * Binding for activity_photo_collections, holding ten view references found by id: four buttons,
 * two LinearLayout groups, two image views and two text views. No variables or observed fields
 * exist, so setVariable refuses every id and the dirty-check and binding hooks do nothing.
 */
package com.meltezo.edu.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.meltezo.edu.R;

public class ActivityPhotoCollectionsBinding extends ViewDataBinding {
  @NonNull
  public final Button goCamera;

  @NonNull
  public final Button goAlbum;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final LinearLayout llChooseCapture;

  @NonNull
  public final ImageView resultImg;

  @NonNull
  public final ImageView ivResultDesc;

  @NonNull
  public final TextView tvResultDesc;

  @NonNull
  public final TextView tvPhotoDesc;

  public ActivityPhotoCollectionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero local observable fields, so there is nothing for onFieldChange to handle.
    super(bindingComponent, root, 0);
    // Every id below must exist in the layout: a missing one gives null despite @NonNull, and a
    // wrong view type throws ClassCastException on assignment.
    this.goCamera = root.findViewById(R.id.goCamera);
    this.goAlbum = root.findViewById(R.id.goAlbum);
    this.btnUpload = root.findViewById(R.id.btnUpload);
    this.btnCancel = root.findViewById(R.id.btnCancel);
    this.llUpload = root.findViewById(R.id.llUpload);
    this.llChooseCapture = root.findViewById(R.id.llChooseCapture);
    this.resultImg = root.findViewById(R.id.resultImg);
    this.ivResultDesc = root.findViewById(R.id.ivResultDesc);
    this.tvResultDesc = root.findViewById(R.id.tvResultDesc);
    this.tvPhotoDesc = root.findViewById(R.id.tvPhotoDesc);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Always false: nothing can be pending with no variables.
   */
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
