/*
 * Gives typed access to the views of the again-choice screen. The views are a back button, a title
 * text and a recycler view. A tree is either inflated from R.layout.activity_again_choice or
 * supplied by the caller, and bind then checks each required id in turn. It builds the binding
 * only when all three are found, and otherwise throws with the name of the first missing one.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class ActivityAgainChoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton againChoiceBackBtn;

  @NonNull
  public final TextView againChoiceTitle;

  @NonNull
  public final RecyclerView chociceRecyclerview;

  /**
   * Reachable only through bind, so every field it sets has already been found.
   */
  private ActivityAgainChoiceBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton againChoiceBackBtn, @NonNull TextView againChoiceTitle,
      @NonNull RecyclerView chociceRecyclerview) {
    this.rootView = rootView;
    this.againChoiceBackBtn = againChoiceBackBtn;
    this.againChoiceTitle = againChoiceTitle;
    this.chociceRecyclerview = chociceRecyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgainChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgainChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled separately below, so bind always receives the inflated root; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_again_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgainChoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this block early means a lookup failed, and id names the view that was not found.
    missingId: {
      id = R.id.again_choice_back_btn;
      ImageButton againChoiceBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (againChoiceBackBtn == null) {
        break missingId;
      }

      id = R.id.again_choice_title;
      TextView againChoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (againChoiceTitle == null) {
        break missingId;
      }

      id = R.id.chocice_recyclerview;
      RecyclerView chociceRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (chociceRecyclerview == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout, or the cast throws.
      return new ActivityAgainChoiceBinding((FrameLayout) rootView, againChoiceBackBtn,
          againChoiceTitle, chociceRecyclerview);
    }
    // Reports the failing id by resource name, for example again_choice_title instead of its
    // integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
