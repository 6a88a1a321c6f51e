/*
 * Binds the operatediaog layout, whose LinearLayout root holds three required LinearLayout
 * children, to an object with one final reference per child. inflate builds the tree and passes
 * its root to bind, which looks up the children in order and throws on the first one that is
 * absent.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class OperatediaogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adjustBtn;

  @NonNull
  public final LinearLayout aimattBtn;

  @NonNull
  public final LinearLayout replaceBtn;

  private OperatediaogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adjustBtn,
      @NonNull LinearLayout aimattBtn, @NonNull LinearLayout replaceBtn) {
    this.rootView = rootView;
    this.adjustBtn = adjustBtn;
    this.aimattBtn = aimattBtn;
    this.replaceBtn = replaceBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperatediaogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, since the view is attached by a
   * separate addView call after inflation rather than by the inflater.
   */
  @NonNull
  public static OperatediaogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.operatediaog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperatediaogBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      // Lookups run adjust_btn, aimatt_btn, then replace_btn; if both aimatt_btn and replace_btn
      // are missing, only aimatt_btn is reported because the block exits at the first failure.
      id = R.id.adjust_btn;
      LinearLayout adjustBtn = ViewBindings.findChildViewById(rootView, id);
      if (adjustBtn == null) {
        break missingId;
      }

      id = R.id.aimatt_btn;
      LinearLayout aimattBtn = ViewBindings.findChildViewById(rootView, id);
      if (aimattBtn == null) {
        break missingId;
      }

      id = R.id.replace_btn;
      LinearLayout replaceBtn = ViewBindings.findChildViewById(rootView, id);
      if (replaceBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new OperatediaogBinding((LinearLayout) rootView, adjustBtn, aimattBtn, replaceBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
