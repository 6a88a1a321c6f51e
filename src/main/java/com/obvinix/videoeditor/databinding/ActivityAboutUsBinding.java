/*
 * Binds the about-us screen layout to typed view references. Both inflate overloads build the tree
 * from R.layout.activity_about_us and pass its root to bind. bind looks up four required child
 * views by id and stores them with the root in one object whose fields never change. Inflating a
 * fresh tree and binding an existing one both end in bind, so a layout missing any of the four ids
 * fails the same way on either path.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; bind casts the root to FrameLayout to fill it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton aboutUsBackBtn;

  @NonNull
  public final RelativeLayout aboutUsUserAgreementBtn;

  @NonNull
  public final TextView aboutVersionText;

  @NonNull
  public final RelativeLayout auoutPrivacyBtn;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   */
  private ActivityAboutUsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton aboutUsBackBtn, @NonNull RelativeLayout aboutUsUserAgreementBtn,
      @NonNull TextView aboutVersionText, @NonNull RelativeLayout auoutPrivacyBtn) {
    this.rootView = rootView;
    this.aboutUsBackBtn = aboutUsBackBtn;
    this.aboutUsUserAgreementBtn = aboutUsUserAgreementBtn;
    this.aboutVersionText = aboutVersionText;
    this.auoutPrivacyBtn = auoutPrivacyBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the layout's own root, not the parent;
    // attaching is done just below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order; the first null breaks out of the block with id still holding
    // that view's id, so the constructor is never reached.
    missingId: {
      id = R.id.about_us_back_btn;
      ImageButton aboutUsBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsBackBtn == null) {
        break missingId;
      }

      id = R.id.about_us_user_agreement_btn;
      RelativeLayout aboutUsUserAgreementBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsUserAgreementBtn == null) {
        break missingId;
      }

      id = R.id.about_version_text;
      TextView aboutVersionText = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionText == null) {
        break missingId;
      }

      id = R.id.auout_privacy_btn;
      RelativeLayout auoutPrivacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (auoutPrivacyBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityAboutUsBinding((FrameLayout) rootView, aboutUsBackBtn,
          aboutUsUserAgreementBtn, aboutVersionText, auoutPrivacyBtn);
    }
    // Turns the numeric id into its "package:type/name" resource name, so a missing
    // about_us_back_btn is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
