/*
 * Binds the activity_policy layout, exposing its FrameLayout root and five required TextViews as
 * public final fields. The inflate overloads only build the view tree and then delegate to bind.
 * bind resolves the five ids one at a time in a fixed order and either returns a fully populated
 * binding or throws a NullPointerException for the first id it cannot find.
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

public final class ActivityPolicyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogPolicyText;

  @NonNull
  public final TextView dialogUserAgreenText;

  @NonNull
  public final TextView policyDialogCancelBtn;

  @NonNull
  public final TextView policyDialogOkBtn;

  @NonNull
  public final TextView policyDialogText;

  /**
   * Private; bind is the sole caller and passes only views it has found, keeping every field
   * non-null.
   */
  private ActivityPolicyBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogPolicyText,
      @NonNull TextView dialogUserAgreenText, @NonNull TextView policyDialogCancelBtn,
      @NonNull TextView policyDialogOkBtn, @NonNull TextView policyDialogText) {
    this.rootView = rootView;
    this.dialogPolicyText = dialogPolicyText;
    this.dialogUserAgreenText = dialogUserAgreenText;
    this.policyDialogCancelBtn = policyDialogCancelBtn;
    this.policyDialogOkBtn = policyDialogOkBtn;
    this.policyDialogText = policyDialogText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters; attaching is a separate step below, and
    // with attachToParent true it needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dialog_policy_text;
      TextView dialogPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (dialogPolicyText == null) {
        break missingId;
      }

      id = R.id.dialog_user_agreen_text;
      TextView dialogUserAgreenText = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserAgreenText == null) {
        break missingId;
      }

      // When both text views above are found but policy_dialog_cancel_btn is not, id holds
      // R.id.policy_dialog_cancel_btn at the break, the remaining two ids are skipped, and the
      // error reports the cancel button's resource name.
      id = R.id.policy_dialog_cancel_btn;
      TextView policyDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (policyDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.policy_dialog_ok_btn;
      TextView policyDialogOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (policyDialogOkBtn == null) {
        break missingId;
      }

      id = R.id.policy_dialog_text;
      TextView policyDialogText = ViewBindings.findChildViewById(rootView, id);
      if (policyDialogText == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a FrameLayout.
      return new ActivityPolicyBinding((FrameLayout) rootView, dialogPolicyText,
          dialogUserAgreenText, policyDialogCancelBtn, policyDialogOkBtn, policyDialogText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
