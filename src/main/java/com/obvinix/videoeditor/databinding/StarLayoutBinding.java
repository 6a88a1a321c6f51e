/*
 * Binds the star_layout tree to one final field per view. The tree is a FrameLayout root holding
 * five star ImageViews, two TextViews, a FrameLayout and a close ImageView. inflate builds the
 * hierarchy, optionally adds it to a parent, and hands the root to bind. bind looks up the nine
 * children in a fixed order, star1 through star5 first, and either returns a binding with every
 * field set or throws a NullPointerException naming the first child it could not find.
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

public final class StarLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * star1 to star5 are five separate ImageView references, each bound to its own id; bind requires
   * all five, so a layout with fewer stars cannot be bound.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final TextView starDialogTitle;

  @NonNull
  public final TextView starDialogTitleLittler;

  @NonNull
  public final FrameLayout starDilogSubmit;

  @NonNull
  public final ImageView startCloseBtn;

  private StarLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView star1,
      @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4,
      @NonNull ImageView star5, @NonNull TextView starDialogTitle,
      @NonNull TextView starDialogTitleLittler, @NonNull FrameLayout starDilogSubmit,
      @NonNull ImageView startCloseBtn) {
    this.rootView = rootView;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.starDialogTitle = starDialogTitle;
    this.starDialogTitleLittler = starDialogTitleLittler;
    this.starDilogSubmit = starDilogSubmit;
    this.startCloseBtn = startCloseBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used both for resolving the root's layout parameters during inflation and, when
   * attachToParent is true, as the container that receives the view; with attachToParent true it
   * must not be null.
   */
  @NonNull
  public static StarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.star_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      // Worked case: if star1 and star2 exist but star3 does not, the third check breaks out with
      // id equal to R.id.star3, and the exception names the star3 resource.
      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.star_dialog_title;
      TextView starDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (starDialogTitle == null) {
        break missingId;
      }

      id = R.id.star_dialog_title_littler;
      TextView starDialogTitleLittler = ViewBindings.findChildViewById(rootView, id);
      if (starDialogTitleLittler == null) {
        break missingId;
      }

      id = R.id.star_dilog_submit;
      FrameLayout starDilogSubmit = ViewBindings.findChildViewById(rootView, id);
      if (starDilogSubmit == null) {
        break missingId;
      }

      // Checked last, so a missing start_close_btn is reported only after all eight earlier
      // children were found.
      id = R.id.start_close_btn;
      ImageView startCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (startCloseBtn == null) {
        break missingId;
      }

      return new StarLayoutBinding((FrameLayout) rootView, star1, star2, star3, star4, star5,
          starDialogTitle, starDialogTitleLittler, starDilogSubmit, startCloseBtn);
    }
    // Runs only after a break; the message is the fixed prefix followed by the full resource name
    // returned for id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
