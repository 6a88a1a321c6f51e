/*
 * Maps filters_layout to typed fields: three TextView buttons, a RecyclerView and the LinearLayout
 * root. inflate builds the tree and hands it to bind, and bind resolves all four children in order
 * before calling the private constructor. A caller therefore gets either a complete binding or an
 * exception.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

/**
 * Views of filters_layout, the filter panel included by activity_edit_picture. bind takes the
 * included root directly, since the include tag gives it its own id.
 */
public final class FiltersLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filersClaoseBtn;

  @NonNull
  public final TextView filersCompareBtn;

  @NonNull
  public final TextView filersOkBtn;

  /**
   * Bound as RecyclerView only; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView filersRecycler;

  private FiltersLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView filersClaoseBtn,
      @NonNull TextView filersCompareBtn, @NonNull TextView filersOkBtn,
      @NonNull RecyclerView filersRecycler) {
    this.rootView = rootView;
    this.filersClaoseBtn = filersClaoseBtn;
    this.filersCompareBtn = filersCompareBtn;
    this.filersOkBtn = filersOkBtn;
    this.filersRecycler = filersRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiltersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiltersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added to parent afterwards, so a
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.filters_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiltersLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break carries the current id out of the block; for example, if filers_ok_btn is missing,
    // the first two buttons were already found, filers_recycler is never checked, and the message
    // names filers_ok_btn.
    missingId: {
      id = R.id.filers_claose_btn;
      TextView filersClaoseBtn = ViewBindings.findChildViewById(rootView, id);
      if (filersClaoseBtn == null) {
        break missingId;
      }

      id = R.id.filers_compare_btn;
      TextView filersCompareBtn = ViewBindings.findChildViewById(rootView, id);
      if (filersCompareBtn == null) {
        break missingId;
      }

      id = R.id.filers_ok_btn;
      TextView filersOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (filersOkBtn == null) {
        break missingId;
      }

      id = R.id.filers_recycler;
      RecyclerView filersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filersRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FiltersLayoutBinding((LinearLayout) rootView, filersClaoseBtn, filersCompareBtn,
          filersOkBtn, filersRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
