/*
 * Exposes the views of the timeplate layout resource as typed fields. inflate builds the tree and
 * passes the root to bind, which looks up a RelativeLayout, a PAGView, a TextView and an ImageView
 * by id. bind then hands them, with the root, to the private constructor. Callers use the fields
 * directly; if the layout lacks any of the four, bind throws instead of returning.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

import org.libpag.PAGView;

public final class TimeplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view with id progress_loading must be a RelativeLayout, because the generic lookup result
   * is cast on assignment; any other type throws ClassCastException there.
   */
  @NonNull
  public final RelativeLayout progressLoading;

  @NonNull
  public final PAGView templateImage;

  @NonNull
  public final TextView templateTitle;

  @NonNull
  public final ImageView templayPlay;

  private TimeplateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressLoading, @NonNull PAGView templateImage,
      @NonNull TextView templateTitle, @NonNull ImageView templayPlay) {
    this.rootView = rootView;
    this.progressLoading = progressLoading;
    this.templateImage = templateImage;
    this.templateTitle = templateTitle;
    this.templayPlay = templayPlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added to parent before bind runs. If a child is
    // missing, bind then throws with the root already attached.
    View root = inflater.inflate(R.layout.timeplate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeplateBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.progress_loading;
      RelativeLayout progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.template_image;
      PAGView templateImage = ViewBindings.findChildViewById(rootView, id);
      if (templateImage == null) {
        break missingId;
      }

      id = R.id.template_title;
      TextView templateTitle = ViewBindings.findChildViewById(rootView, id);
      if (templateTitle == null) {
        break missingId;
      }

      id = R.id.templay_play;
      ImageView templayPlay = ViewBindings.findChildViewById(rootView, id);
      if (templayPlay == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new TimeplateBinding((RelativeLayout) rootView, progressLoading, templateImage,
          templateTitle, templayPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
