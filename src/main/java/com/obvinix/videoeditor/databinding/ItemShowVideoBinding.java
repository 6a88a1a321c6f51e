/*
 * Wraps the item_show_video layout so callers reach its five named views through fields instead of
 * repeated findViewById calls. The two inflate overloads funnel into bind, which checks each
 * required child and either returns a filled holder or throws. Calling bind on an already inflated
 * view, for example a recycled row, skips inflation entirely.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class ItemShowVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAddbtn;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView ivPostion;

  /**
   * Private; bind is the only path in, and it passes the root already cast to FrameLayout along
   * with children it has confirmed are non-null.
   */
  private ItemShowVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAddbtn,
      @NonNull ImageView ivBg, @NonNull ImageView ivCancel, @NonNull ImageView ivIcon,
      @NonNull TextView ivPostion) {
    this.rootView = rootView;
    this.ivAddbtn = ivAddbtn;
    this.ivBg = ivBg;
    this.ivCancel = ivCancel;
    this.ivIcon = ivIcon;
    this.ivPostion = ivPostion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false keeps the returned view as this layout's root. Attaching is
   * then done by hand only when asked, and that requires a non-null parent.
   */
  @NonNull
  public static ItemShowVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_show_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first absent view. For example, if iv_bg and
    // iv_cancel are both missing, only iv_bg is reported, because id still holds that value when
    // the block is left.
    missingId: {
      id = R.id.iv_addbtn;
      ImageView ivAddbtn = ViewBindings.findChildViewById(rootView, id);
      if (ivAddbtn == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_postion;
      TextView ivPostion = ViewBindings.findChildViewById(rootView, id);
      if (ivPostion == null) {
        break missingId;
      }

      // Reaching this line means all five views exist; the root must still be a FrameLayout or the
      // cast throws ClassCastException.
      return new ItemShowVideoBinding((FrameLayout) rootView, ivAddbtn, ivBg, ivCancel, ivIcon,
          ivPostion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
