/*
 * Binds the big preview screen layout to typed fields: an image view, a confirm image, a back
 * button and a title text. inflate builds the tree from R.layout.activity_big_pre_view and passes
 * its root to bind. bind looks up the four ids in order and returns a binding only when every one
 * is found, throwing otherwise.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class ActivityBigPreViewBinding implements ViewBinding {
  /**
   * Root of the layout; filled by casting the bound root to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bigImg;

  @NonNull
  public final ImageView bigPreIvOk;

  @NonNull
  public final ImageButton bigpreviewBackBtn;

  @NonNull
  public final TextView titleBigpreview;

  /**
   * Only bind calls this, after all four views have been checked.
   */
  private ActivityBigPreViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView bigImg,
      @NonNull ImageView bigPreIvOk, @NonNull ImageButton bigpreviewBackBtn,
      @NonNull TextView titleBigpreview) {
    this.rootView = rootView;
    this.bigImg = bigImg;
    this.bigPreIvOk = bigPreIvOk;
    this.bigpreviewBackBtn = bigpreviewBackBtn;
    this.titleBigpreview = titleBigpreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBigPreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller gets a standalone root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBigPreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is kept unattached so the root, not the parent, reaches bind; the manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_big_pre_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBigPreViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block is left early on the first missing view; id then names it, and the constructor
    // call is skipped.
    missingId: {
      id = R.id.big_Img;
      ImageView bigImg = ViewBindings.findChildViewById(rootView, id);
      if (bigImg == null) {
        break missingId;
      }

      id = R.id.big_pre_iv_ok;
      ImageView bigPreIvOk = ViewBindings.findChildViewById(rootView, id);
      if (bigPreIvOk == null) {
        break missingId;
      }

      id = R.id.bigpreview_back_btn;
      ImageButton bigpreviewBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (bigpreviewBackBtn == null) {
        break missingId;
      }

      id = R.id.title_bigpreview;
      TextView titleBigpreview = ViewBindings.findChildViewById(rootView, id);
      if (titleBigpreview == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw.
      return new ActivityBigPreViewBinding((FrameLayout) rootView, bigImg, bigPreIvOk,
          bigpreviewBackBtn, titleBigpreview);
    }
    // Resolves the failing id to a name such as big_pre_iv_ok, so the exception identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
