/*
 * Wraps the activity_loading_mp4 layout, exposing its root FrameLayout and three required
 * children: loadingPreview, loadingProess and mainid. Both inflate overloads end in bind, which
 * looks up each child by id in a fixed order and builds the object only when all three are
 * present; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.afs.PreGLView;
import com.obvinix.videoeditor.R;
import com.obvinix.videoeditor.customviews.SquareProgress;

public final class ActivityLoadingMp4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreGLView loadingPreview;

  @NonNull
  public final SquareProgress loadingProess;

  @NonNull
  public final FrameLayout mainid;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityLoadingMp4Binding(@NonNull FrameLayout rootView,
      @NonNull PreGLView loadingPreview, @NonNull SquareProgress loadingProess,
      @NonNull FrameLayout mainid) {
    this.rootView = rootView;
    this.loadingPreview = loadingPreview;
    this.loadingProess = loadingProess;
    this.mainid = mainid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingMp4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingMp4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout parameters suited to it;
    // attaching happens below, only when attachToParent is true, and then parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_loading_mp4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingMp4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loading_preview;
      PreGLView loadingPreview = ViewBindings.findChildViewById(rootView, id);
      if (loadingPreview == null) {
        break missingId;
      }

      // Reached only after loadingPreview was found; if loading_proess is then absent, the break
      // leaves id set to R.id.loading_proess, so the message names it and mainid is never
      // searched.
      id = R.id.loading_proess;
      SquareProgress loadingProess = ViewBindings.findChildViewById(rootView, id);
      if (loadingProess == null) {
        break missingId;
      }

      id = R.id.mainid;
      FrameLayout mainid = ViewBindings.findChildViewById(rootView, id);
      if (mainid == null) {
        break missingId;
      }

      // The layout root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityLoadingMp4Binding((FrameLayout) rootView, loadingPreview, loadingProess,
          mainid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
