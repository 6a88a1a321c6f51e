/*
 * Binds the sure_close_layout resource to typed references. inflate builds the view tree and
 * passes its root to bind, which finds the two required TextView children by id and stores them
 * with the root. If either child is missing, bind throws a NullPointerException that names that
 * child's resource, so callers never get a partly filled binding.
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

public final class SureCloseLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView suerCloseDialogCancelBtn;

  @NonNull
  public final TextView suerCloseDialogOkBtn;

  private SureCloseLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView suerCloseDialogCancelBtn, @NonNull TextView suerCloseDialogOkBtn) {
    this.rootView = rootView;
    this.suerCloseDialogCancelBtn = suerCloseDialogCancelBtn;
    this.suerCloseDialogOkBtn = suerCloseDialogOkBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SureCloseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SureCloseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater lets it size the root, while attaching stays under this
    // method's control. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.sure_close_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SureCloseLayoutBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.suer_close_dialog_cancel_btn;
      TextView suerCloseDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (suerCloseDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.suer_close_dialog_ok_btn;
      TextView suerCloseDialogOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (suerCloseDialogOkBtn == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type fails here with ClassCastException,
      // even when both children were found.
      return new SureCloseLayoutBinding((FrameLayout) rootView, suerCloseDialogCancelBtn,
          suerCloseDialogOkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
