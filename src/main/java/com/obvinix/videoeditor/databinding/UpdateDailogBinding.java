/*
 * Binds the update_dailog layout resource to two TextView fields and its FrameLayout root. inflate
 * builds the views and calls bind, which finds update_dialog_cancel_btn and then
 * update_dialog_ok_btn by id and passes them to the private constructor. If either is absent, bind
 * throws a NullPointerException naming the first missing one.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class UpdateDailogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView updateDialogCancelBtn;

  @NonNull
  public final TextView updateDialogOkBtn;

  private UpdateDailogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView updateDialogCancelBtn, @NonNull TextView updateDialogOkBtn) {
    this.rootView = rootView;
    this.updateDialogCancelBtn = updateDialogCancelBtn;
    this.updateDialogOkBtn = updateDialogOkBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDailogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDailogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.update_dailog, parent, false);
    // attachToParent true requires a non-null parent. The root is added right after inflation, so
    // it is already attached when bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDailogBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.update_dialog_cancel_btn;
      TextView updateDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.update_dialog_ok_btn;
      TextView updateDialogOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogOkBtn == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a FrameLayout
      // still fails here with ClassCastException, even with both children present.
      return new UpdateDailogBinding((FrameLayout) rootView, updateDialogCancelBtn,
          updateDialogOkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
