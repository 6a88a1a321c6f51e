/*
 * Binds the sticker_item_layout tree, whose FrameLayout root is also exposed as
 * itemMystickerLayout, along with two ImageViews and a ProgressBar found among its children.
 * inflate creates the tree and passes it to bind. bind performs three id lookups and throws a
 * NullPointerException naming the first absent child.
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

public final class StickerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root, so it cannot be missing and needs no id
   * lookup.
   */
  @NonNull
  public final FrameLayout itemMystickerLayout;

  @NonNull
  public final ImageView ivStickerBg;

  @NonNull
  public final ImageView stickerImg;

  @NonNull
  public final ProgressBar stickerProgressLoading;

  private StickerItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemMystickerLayout, @NonNull ImageView ivStickerBg,
      @NonNull ImageView stickerImg, @NonNull ProgressBar stickerProgressLoading) {
    this.rootView = rootView;
    this.itemMystickerLayout = itemMystickerLayout;
    this.ivStickerBg = ivStickerBg;
    this.stickerImg = stickerImg;
    this.stickerProgressLoading = stickerProgressLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because attaching is done with a separate
   * addView after inflation.
   */
  @NonNull
  public static StickerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticker_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerItemLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      // Cast before any id is assigned, so a root that is not a FrameLayout fails here with a
      // ClassCastException instead of the missing-view error.
      FrameLayout itemMystickerLayout = (FrameLayout) rootView;

      id = R.id.iv_sticker_bg;
      ImageView ivStickerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerBg == null) {
        break missingId;
      }

      id = R.id.sticker_img;
      ImageView stickerImg = ViewBindings.findChildViewById(rootView, id);
      if (stickerImg == null) {
        break missingId;
      }

      // Last lookup; if only the progress bar is missing, both images are found first and the
      // error names sticker_progress_loading.
      id = R.id.sticker_progress_loading;
      ProgressBar stickerProgressLoading = ViewBindings.findChildViewById(rootView, id);
      if (stickerProgressLoading == null) {
        break missingId;
      }

      return new StickerItemLayoutBinding((FrameLayout) rootView, itemMystickerLayout, ivStickerBg,
          stickerImg, stickerProgressLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
