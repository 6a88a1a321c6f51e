/*
 * Holds typed references to the views of the text_layout resource. inflate turns the layout into
 * views and hands the root to bind. bind finds five children by id, reuses the root as textLayout,
 * and passes all of them to the private constructor. A binding is built only when every required
 * child exists; otherwise bind throws with the name of the first child it could not find.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;
import com.obvinix.videoeditor.customviews.sticker.widget.MyRelativeLayout;

public final class TextLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout textCancelBtn;

  @NonNull
  public final FrameLayout textChildLayout;

  /**
   * bind assigns the root itself here, so this is the same CoordinatorLayout that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout textLayout;

  @NonNull
  public final RecyclerView textListview;

  @NonNull
  public final MyRelativeLayout textNestedscrollview;

  @NonNull
  public final FrameLayout textOkBtn;

  private TextLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout textCancelBtn, @NonNull FrameLayout textChildLayout,
      @NonNull CoordinatorLayout textLayout, @NonNull RecyclerView textListview,
      @NonNull MyRelativeLayout textNestedscrollview, @NonNull FrameLayout textOkBtn) {
    this.rootView = rootView;
    this.textCancelBtn = textCancelBtn;
    this.textChildLayout = textChildLayout;
    this.textLayout = textLayout;
    this.textListview = textListview;
    this.textNestedscrollview = textNestedscrollview;
    this.textOkBtn = textOkBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and never attaches to it. The branch below
    // adds the root only on request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextLayoutBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.text_cancel_btn;
      FrameLayout textCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (textCancelBtn == null) {
        break missingId;
      }

      // Here text_child_layout must be a FrameLayout, while StickerLayoutBinding reads the same id
      // name as a LinearLayout from its own layout. Each binding's type follows its own layout.
      id = R.id.text_child_layout;
      FrameLayout textChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (textChildLayout == null) {
        break missingId;
      }

      // The root is cast between lookups. A root of the wrong type therefore throws
      // ClassCastException only after text_cancel_btn and text_child_layout were found; if either
      // is missing, the missing-view message comes first.
      CoordinatorLayout textLayout = (CoordinatorLayout) rootView;

      id = R.id.text_listview;
      RecyclerView textListview = ViewBindings.findChildViewById(rootView, id);
      if (textListview == null) {
        break missingId;
      }

      id = R.id.text_nestedscrollview;
      MyRelativeLayout textNestedscrollview = ViewBindings.findChildViewById(rootView, id);
      if (textNestedscrollview == null) {
        break missingId;
      }

      id = R.id.text_ok_btn;
      FrameLayout textOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (textOkBtn == null) {
        break missingId;
      }

      return new TextLayoutBinding((CoordinatorLayout) rootView, textCancelBtn, textChildLayout,
          textLayout, textListview, textNestedscrollview, textOkBtn);
    }
    // For example, if text_listview is absent, id still equals R.id.text_listview here, and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
