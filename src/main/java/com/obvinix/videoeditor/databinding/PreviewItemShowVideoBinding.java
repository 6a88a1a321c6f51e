/*
 * Gives typed access to the four ImageView children of the preview_item_show_video layout under a
 * FrameLayout root. Callers either inflate the layout, which then calls bind, or call bind on an
 * existing root. bind fails with a NullPointerException naming the first child it cannot find, so
 * a returned binding holds no null view.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class PreviewItemShowVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout; the cast in bind rejects a root of any other class with
   * a ClassCastException before construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView preViewAddIcon;

  @NonNull
  public final ImageView preViewEditIcon;

  @NonNull
  public final ImageView preViewIvIcon;

  private PreviewItemShowVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView preViewAddIcon, @NonNull ImageView preViewEditIcon,
      @NonNull ImageView preViewIvIcon) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.preViewAddIcon = preViewAddIcon;
    this.preViewEditIcon = preViewEditIcon;
    this.preViewIvIcon = preViewIvIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, leaving the root
   * unattached and without parent-derived layout parameters.
   */
  @NonNull
  public static PreviewItemShowVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewItemShowVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_item_show_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewItemShowVideoBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      // The order here, iv_bg and then the three pre_view icons, decides which id the error
      // reports when more than one child is absent.
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.pre_view_add_icon;
      ImageView preViewAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (preViewAddIcon == null) {
        break missingId;
      }

      id = R.id.pre_view_edit_icon;
      ImageView preViewEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (preViewEditIcon == null) {
        break missingId;
      }

      id = R.id.pre_view_iv_icon;
      ImageView preViewIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (preViewIvIcon == null) {
        break missingId;
      }

      // All four references are non-null here because each lookup was checked; the private
      // constructor only stores them.
      return new PreviewItemShowVideoBinding((FrameLayout) rootView, ivBg, preViewAddIcon,
          preViewEditIcon, preViewIvIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
