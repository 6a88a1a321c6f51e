/*
 * Binds the main_choicelayout layout, a LinearLayout root holding four required LinearLayout
 * children. The inflate overloads create the tree and delegate to bind. bind resolves the children
 * in field order and returns a holder only if all four exist. Because the holder keeps references
 * only, listeners or changes made through it act on the same views the screen shows.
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

public final class MainChoicelayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cropBtn;

  @NonNull
  public final LinearLayout filterBtn;

  @NonNull
  public final LinearLayout stickerBtn;

  @NonNull
  public final LinearLayout textBtn;

  /**
   * Private, so every instance comes from bind after its four lookups succeeded; that is the
   * guarantee behind the non-null fields.
   */
  private MainChoicelayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cropBtn,
      @NonNull LinearLayout filterBtn, @NonNull LinearLayout stickerBtn,
      @NonNull LinearLayout textBtn) {
    this.rootView = rootView;
    this.cropBtn = cropBtn;
    this.filterBtn = filterBtn;
    this.stickerBtn = stickerBtn;
    this.textBtn = textBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainChoicelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach false makes the inflater return this layout's root while still taking layout params
   * from parent. When attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static MainChoicelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_choicelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainChoicelayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the first child that was not found. For example, with crop_btn and
    // filter_btn present but sticker_btn absent, the error names sticker_btn and text_btn is not
    // searched.
    missingId: {
      id = R.id.crop_btn;
      // The result is assigned to LinearLayout, so a view with this id of another class throws
      // ClassCastException instead of the missing-view error.
      LinearLayout cropBtn = ViewBindings.findChildViewById(rootView, id);
      if (cropBtn == null) {
        break missingId;
      }

      id = R.id.filter_btn;
      LinearLayout filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.sticker_btn;
      LinearLayout stickerBtn = ViewBindings.findChildViewById(rootView, id);
      if (stickerBtn == null) {
        break missingId;
      }

      id = R.id.text_btn;
      LinearLayout textBtn = ViewBindings.findChildViewById(rootView, id);
      if (textBtn == null) {
        break missingId;
      }

      return new MainChoicelayoutBinding((LinearLayout) rootView, cropBtn, filterBtn, stickerBtn,
          textBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
