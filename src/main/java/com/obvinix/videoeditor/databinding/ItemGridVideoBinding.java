/*
 * Binds the item_grid_video layout to typed fields. inflate builds the view tree and hands its top
 * view to bind. bind looks up five required children by id and fails fast if any is missing. The
 * object only holds references into that tree and keeps no other state.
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

public final class ItemGridVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivChose;

  @NonNull
  public final TextView ivNum;

  @NonNull
  public final ImageView ivSeeBig;

  @NonNull
  public final TextView tvDuration;

  /**
   * Private, so instances come only from bind after every child has been found, which is why each
   * field can be marked non-null.
   */
  private ItemGridVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView ivChose, @NonNull TextView ivNum, @NonNull ImageView ivSeeBig,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivChose = ivChose;
    this.ivNum = ivNum;
    this.ivSeeBig = ivSeeBig;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false even when attaching. With a parent and false, it uses parent only to
   * build matching layout params and returns the layout's own top view, which is the view bind
   * expects.
   */
  @NonNull
  public static ItemGridVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grid_video, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException, because addView
    // is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first missing view. For
    // example, if iv is found but iv_chose is not, the exception reports iv_chose and the last
    // three ids are never searched.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_chose;
      ImageView ivChose = ViewBindings.findChildViewById(rootView, id);
      if (ivChose == null) {
        break missingId;
      }

      id = R.id.iv_num;
      TextView ivNum = ViewBindings.findChildViewById(rootView, id);
      if (ivNum == null) {
        break missingId;
      }

      id = R.id.iv_see_big;
      ImageView ivSeeBig = ViewBindings.findChildViewById(rootView, id);
      if (ivSeeBig == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new ItemGridVideoBinding((FrameLayout) rootView, iv, ivChose, ivNum, ivSeeBig,
          tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
