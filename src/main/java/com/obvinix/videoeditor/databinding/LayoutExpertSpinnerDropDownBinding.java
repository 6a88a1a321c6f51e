/*
 * Binds the layout_expert_spinner_drop_down layout, whose top view is itself the TextView. No
 * child lookup takes place, so bind cannot fail for a missing id.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvinix.videoeditor.R;

public final class LayoutExpertSpinnerDropDownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerTitle;

  private LayoutExpertSpinnerDropDownBinding(@NonNull TextView rootView,
      @NonNull TextView spinnerTitle) {
    this.rootView = rootView;
    this.spinnerTitle = spinnerTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExpertSpinnerDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExpertSpinnerDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_expert_spinner_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No id search is done, because the root view is the only view this binding needs.
   */
  @NonNull
  public static LayoutExpertSpinnerDropDownBinding bind(@NonNull View rootView) {
    // An explicit check, so a null argument fails with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // spinnerTitle and rootView are the same object. A root that is not a TextView throws
    // ClassCastException here.
    TextView spinnerTitle = (TextView) rootView;

    return new LayoutExpertSpinnerDropDownBinding((TextView) rootView, spinnerTitle);
  }
}
