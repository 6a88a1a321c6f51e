/*
 * Gives typed access to the views of the text_item_layout resource. inflate builds the tree and
 * calls bind. bind takes the root as itemMytextLayout, then looks up the three children by id
 * before calling the private constructor. A missing child ends bind with a NullPointerException
 * naming that child's resource.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class TextItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is not a separate child: bind assigns the root view here, so this field and getRoot refer
   * to the same FrameLayout.
   */
  @NonNull
  public final FrameLayout itemMytextLayout;

  @NonNull
  public final ImageView ivTextBg;

  @NonNull
  public final ImageView textImg;

  @NonNull
  public final ProgressBar textProgressLoading;

  private TextItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemMytextLayout, @NonNull ImageView ivTextBg,
      @NonNull ImageView textImg, @NonNull ProgressBar textProgressLoading) {
    this.rootView = rootView;
    this.itemMytextLayout = itemMytextLayout;
    this.ivTextBg = ivTextBg;
    this.textImg = textImg;
    this.textProgressLoading = textProgressLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextItemLayoutBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than with the missing-view message.
      FrameLayout itemMytextLayout = (FrameLayout) rootView;

      // Lookups run in the order iv_text_bg, text_img, text_progress_loading, and the first one
      // absent decides which id the exception reports.
      id = R.id.iv_text_bg;
      ImageView ivTextBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTextBg == null) {
        break missingId;
      }

      id = R.id.text_img;
      ImageView textImg = ViewBindings.findChildViewById(rootView, id);
      if (textImg == null) {
        break missingId;
      }

      id = R.id.text_progress_loading;
      ProgressBar textProgressLoading = ViewBindings.findChildViewById(rootView, id);
      if (textProgressLoading == null) {
        break missingId;
      }

      return new TextItemLayoutBinding((FrameLayout) rootView, itemMytextLayout, ivTextBg, textImg,
          textProgressLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
