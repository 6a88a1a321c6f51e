/*
 * Holds the views of corp_layout for callers that wire up the panel's buttons and scale control.
 * inflate builds the tree and always defers to bind, which resolves seven required children in a
 * fixed order and passes them, with the root cast to LinearLayout, to the private constructor. The
 * resulting fields are final, so a binding stays tied to the view tree it was built from.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;
import com.obvinix.videoeditor.customviews.clipsview.widget.ScaleView;

/**
 * Views of corp_layout, the crop panel included by activity_edit_picture. bind takes the included
 * root directly, since the include tag gives it its own id.
 */
public final class CorpLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleView arcScaleview;

  @NonNull
  public final TextView editCancelBtn;

  @NonNull
  public final TextView editOkBtn;

  @NonNull
  public final TextView resetbtn;

  @NonNull
  public final TextView rotationbtn;

  @NonNull
  public final TextView swthicbtn;

  @NonNull
  public final TextView textViewRotate;

  private CorpLayoutBinding(@NonNull LinearLayout rootView, @NonNull ScaleView arcScaleview,
      @NonNull TextView editCancelBtn, @NonNull TextView editOkBtn, @NonNull TextView resetbtn,
      @NonNull TextView rotationbtn, @NonNull TextView swthicbtn,
      @NonNull TextView textViewRotate) {
    this.rootView = rootView;
    this.arcScaleview = arcScaleview;
    this.editCancelBtn = editCancelBtn;
    this.editOkBtn = editOkBtn;
    this.resetbtn = resetbtn;
    this.rotationbtn = rotationbtn;
    this.swthicbtn = swthicbtn;
    this.textViewRotate = textViewRotate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, is used only to build LayoutParams for the root during inflation;
   * attaching it is done separately by the addView below.
   */
  @NonNull
  public static CorpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.corp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorpLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves the block it still holds the first id
    // not found; for example, with arc_scaleview and edit_cancel_btn present but edit_ok_btn
    // absent, the error names edit_ok_btn and no later id is checked.
    missingId: {
      id = R.id.arc_scaleview;
      // Bound as ScaleView; if the view under arc_scaleview has another class, this assignment
      // throws ClassCastException rather than the missing-view error.
      ScaleView arcScaleview = ViewBindings.findChildViewById(rootView, id);
      if (arcScaleview == null) {
        break missingId;
      }

      id = R.id.edit_cancel_btn;
      TextView editCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (editCancelBtn == null) {
        break missingId;
      }

      id = R.id.edit_ok_btn;
      TextView editOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (editOkBtn == null) {
        break missingId;
      }

      id = R.id.resetbtn;
      TextView resetbtn = ViewBindings.findChildViewById(rootView, id);
      if (resetbtn == null) {
        break missingId;
      }

      id = R.id.rotationbtn;
      TextView rotationbtn = ViewBindings.findChildViewById(rootView, id);
      if (rotationbtn == null) {
        break missingId;
      }

      id = R.id.swthicbtn;
      TextView swthicbtn = ViewBindings.findChildViewById(rootView, id);
      if (swthicbtn == null) {
        break missingId;
      }

      id = R.id.text_view_rotate;
      TextView textViewRotate = ViewBindings.findChildViewById(rootView, id);
      if (textViewRotate == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a different root type throws
      // ClassCastException here even though every child was found.
      return new CorpLayoutBinding((LinearLayout) rootView, arcScaleview, editCancelBtn, editOkBtn,
          resetbtn, rotationbtn, swthicbtn, textViewRotate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
