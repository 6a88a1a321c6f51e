/*
 * Maps the AI matting screen layout onto typed fields. These are a background image, two custom
 * drawing views, a button image, three frame containers, a plain top view and an included matting
 * layout. inflate builds the tree from R.layout.activity_ai_matt_main and hands the root to bind.
 * bind checks nine ids in a fixed order and builds the binding only if all are present. The
 * included layout is wrapped in its own MattLayoutBinding during that pass, so its child views are
 * reached through mattItem rather than through this class directly.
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
import com.obvinix.videoeditor.customviews.ai.widget.DarwView;
import com.obvinix.videoeditor.customviews.ai.widget.DarwViewClear;

public final class ActivityAiMattMainBinding implements ViewBinding {
  /**
   * The layout's root, which bind casts to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView aiBg;

  @NonNull
  public final DarwViewClear aiDrwaClearView;

  @NonNull
  public final DarwView aiDrwaView;

  @NonNull
  public final ImageView atVisBtn;

  @NonNull
  public final FrameLayout controlsWrapper;

  @NonNull
  public final FrameLayout editEarLayout;

  /**
   * Held as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View editTopLayout;

  /**
   * A nested binding for an included layout rather than a raw view; its own children are reached
   * through it.
   */
  @NonNull
  public final MattLayoutBinding mattItem;

  @NonNull
  public final FrameLayout ucropFrame;

  /**
   * Private; every argument comes from a successful lookup in bind.
   */
  private ActivityAiMattMainBinding(@NonNull FrameLayout rootView, @NonNull ImageView aiBg,
      @NonNull DarwViewClear aiDrwaClearView, @NonNull DarwView aiDrwaView,
      @NonNull ImageView atVisBtn, @NonNull FrameLayout controlsWrapper,
      @NonNull FrameLayout editEarLayout, @NonNull View editTopLayout,
      @NonNull MattLayoutBinding mattItem, @NonNull FrameLayout ucropFrame) {
    this.rootView = rootView;
    this.aiBg = aiBg;
    this.aiDrwaClearView = aiDrwaClearView;
    this.aiDrwaView = aiDrwaView;
    this.atVisBtn = atVisBtn;
    this.controlsWrapper = controlsWrapper;
    this.editEarLayout = editEarLayout;
    this.editTopLayout = editTopLayout;
    this.mattItem = mattItem;
    this.ucropFrame = ucropFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiMattMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiMattMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the result is the layout's root and not the parent; if
    // attachToParent is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.activity_ai_matt_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiMattMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching; the first null exits the block, leaving id set
    // to the missing view's id for the error message.
    missingId: {
      id = R.id.ai_bg;
      ImageView aiBg = ViewBindings.findChildViewById(rootView, id);
      if (aiBg == null) {
        break missingId;
      }

      id = R.id.ai_drwa_clear_view;
      DarwViewClear aiDrwaClearView = ViewBindings.findChildViewById(rootView, id);
      if (aiDrwaClearView == null) {
        break missingId;
      }

      id = R.id.ai_drwa_view;
      DarwView aiDrwaView = ViewBindings.findChildViewById(rootView, id);
      if (aiDrwaView == null) {
        break missingId;
      }

      id = R.id.at_vis_btn;
      ImageView atVisBtn = ViewBindings.findChildViewById(rootView, id);
      if (atVisBtn == null) {
        break missingId;
      }

      id = R.id.controls_wrapper;
      FrameLayout controlsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (controlsWrapper == null) {
        break missingId;
      }

      id = R.id.edit_ear_layout;
      FrameLayout editEarLayout = ViewBindings.findChildViewById(rootView, id);
      if (editEarLayout == null) {
        break missingId;
      }

      id = R.id.edit_top_layout;
      View editTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTopLayout == null) {
        break missingId;
      }

      id = R.id.matt_item;
      // Found as a generic View because only the binding built from it is kept.
      View mattItem = ViewBindings.findChildViewById(rootView, id);
      if (mattItem == null) {
        break missingId;
      }
      // Binding the included layout right here means any failure inside MattLayoutBinding.bind
      // surfaces before ucrop_frame is looked up.
      MattLayoutBinding binding_mattItem = MattLayoutBinding.bind(mattItem);

      id = R.id.ucrop_frame;
      FrameLayout ucropFrame = ViewBindings.findChildViewById(rootView, id);
      if (ucropFrame == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new ActivityAiMattMainBinding((FrameLayout) rootView, aiBg, aiDrwaClearView,
          aiDrwaView, atVisBtn, controlsWrapper, editEarLayout, editTopLayout, binding_mattItem,
          ucropFrame);
    }
    // Converts the id of the first missing view, such as ai_drwa_view, into its resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
