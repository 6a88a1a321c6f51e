/*
 * Holds typed references to the six required views of the item_viewpager layout, one of them a
 * CustomTextureView from the app's own video player package. inflate produces the tree and passes
 * its root to bind. bind resolves each child in field order and throws on the first one it cannot
 * find. Nothing else is stored, so the binding is valid only as long as that view tree is.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;
import com.obvinix.videoeditor.customviews.videoplayer.CustomTextureView;

public final class ItemViewpagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar circularDeterminate;

  @NonNull
  public final ImageView templateItemPlay;

  @NonNull
  public final TextView templeUseBtn;

  @NonNull
  public final ImageView templeVipBtn;

  @NonNull
  public final ImageView videoImgView;

  @NonNull
  public final CustomTextureView videoView;

  /**
   * Reached only through bind once all six children are found, which keeps every public field
   * non-null.
   */
  private ItemViewpagerBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar circularDeterminate, @NonNull ImageView templateItemPlay,
      @NonNull TextView templeUseBtn, @NonNull ImageView templeVipBtn,
      @NonNull ImageView videoImgView, @NonNull CustomTextureView videoView) {
    this.rootView = rootView;
    this.circularDeterminate = circularDeterminate;
    this.templateItemPlay = templateItemPlay;
    this.templeUseBtn = templeUseBtn;
    this.templeVipBtn = templeVipBtn;
    this.videoImgView = videoImgView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attach false so that it returns the layout's root, not parent.
   * Attaching afterwards needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ItemViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewpagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so on a break it holds the first absent id. For
    // example, if video_img_view is absent, the message names it and video_view is never looked
    // up.
    missingId: {
      id = R.id.circular_determinate;
      ProgressBar circularDeterminate = ViewBindings.findChildViewById(rootView, id);
      if (circularDeterminate == null) {
        break missingId;
      }

      id = R.id.template_item_play;
      ImageView templateItemPlay = ViewBindings.findChildViewById(rootView, id);
      if (templateItemPlay == null) {
        break missingId;
      }

      id = R.id.temple_use_btn;
      TextView templeUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (templeUseBtn == null) {
        break missingId;
      }

      id = R.id.temple_vip_btn;
      ImageView templeVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (templeVipBtn == null) {
        break missingId;
      }

      id = R.id.video_img_view;
      ImageView videoImgView = ViewBindings.findChildViewById(rootView, id);
      if (videoImgView == null) {
        break missingId;
      }

      id = R.id.video_view;
      // findChildViewById returns whatever type the assignment asks for. If the view with this id
      // is not a CustomTextureView, the implicit cast throws ClassCastException rather than
      // reporting a missing view.
      CustomTextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ItemViewpagerBinding((FrameLayout) rootView, circularDeterminate, templateItemPlay,
          templeUseBtn, templeVipBtn, videoImgView, videoView);
    }
    // Converts the numeric id to its full resource name so the error states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
