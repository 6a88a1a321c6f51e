/*
 * Wraps the tips_dailog layout resource, with its four TextView children, in a typed binding.
 * inflate creates the views and calls bind. bind looks up the two button views, then
 * tips_dialog_conent and tips_dialog_title, in that order, and gives them with the root to the
 * private constructor. If any is missing, bind throws a NullPointerException naming the first one
 * it failed to find.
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

public final class TipsDailogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogCancelBtn;

  @NonNull
  public final TextView dialogOkBtn;

  @NonNull
  public final TextView tipsDialogConent;

  @NonNull
  public final TextView tipsDialogTitle;

  private TipsDailogBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogCancelBtn,
      @NonNull TextView dialogOkBtn, @NonNull TextView tipsDialogConent,
      @NonNull TextView tipsDialogTitle) {
    this.rootView = rootView;
    this.dialogCancelBtn = dialogCancelBtn;
    this.dialogOkBtn = dialogOkBtn;
    this.tipsDialogConent = tipsDialogConent;
    this.tipsDialogTitle = tipsDialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsDailogBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsDailogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If parent is given, it only supplies layout params to the inflater. Adding the root happens
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.tips_dailog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsDailogBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      // For example, a layout with dialog_cancel_btn but no dialog_ok_btn breaks on the second
      // check, and the message names dialog_ok_btn.
      id = R.id.dialog_cancel_btn;
      TextView dialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_ok_btn;
      TextView dialogOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogOkBtn == null) {
        break missingId;
      }

      id = R.id.tips_dialog_conent;
      TextView tipsDialogConent = ViewBindings.findChildViewById(rootView, id);
      if (tipsDialogConent == null) {
        break missingId;
      }

      id = R.id.tips_dialog_title;
      TextView tipsDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipsDialogTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new TipsDailogBinding((FrameLayout) rootView, dialogCancelBtn, dialogOkBtn,
          tipsDialogConent, tipsDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
