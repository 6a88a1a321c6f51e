/*
 * Wraps the inflated activity_welcome tree in an immutable holder: inflate builds the views and
 * hands the root to bind, which looks up the one required ImageView beneath the root and stores it
 * with the root, or throws NullPointerException if that view is absent.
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

/**
 * Views of activity_welcome, the splash screen. The splash image has the animation-list background
 * that onResume starts.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView welcomeAnnimateImg;

  private ActivityWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView welcomeAnnimateImg) {
    this.rootView = rootView;
    this.welcomeAnnimateImg = welcomeAnnimateImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root's layout_ attributes get no LayoutParams until something
   * adds it to a parent.
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and then added by hand, so bind receives the layout's
    // own root rather than parent; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.welcome_annimate_img;
      ImageView welcomeAnnimateImg = ViewBindings.findChildViewById(rootView, id);
      if (welcomeAnnimateImg == null) {
        break missingId;
      }

      return new ActivityWelcomeBinding((FrameLayout) rootView, welcomeAnnimateImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
