/*
 * Wraps the sticker_layout resource in a typed object. inflate turns the layout into a view tree
 * and hands its root to bind, which looks up six required children by id and passes them, with the
 * root, to the private constructor. Callers then reach the children through the public final
 * fields and the root through getRoot. If any of the six is absent, bind throws instead of
 * returning, so a built binding holds no null child.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvinix.videoeditor.R;
import com.obvinix.videoeditor.customviews.sticker.widget.MyRelativeLayout;

public final class StickerLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MyRelativeLayout imgNestedscrollview;

  @NonNull
  public final FrameLayout stickerCancelBtn;

  /**
   * bind fills this by casting the root, not by an id lookup, so it and getRoot return the same
   * view.
   */
  @NonNull
  public final CoordinatorLayout stickerLayout;

  @NonNull
  public final FrameLayout stickerOkBtn;

  @NonNull
  public final TabLayout stickerTablayout;

  @NonNull
  public final ViewPager2 stickerViewpager;

  @NonNull
  public final LinearLayout textChildLayout;

  private StickerLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MyRelativeLayout imgNestedscrollview, @NonNull FrameLayout stickerCancelBtn,
      @NonNull CoordinatorLayout stickerLayout, @NonNull FrameLayout stickerOkBtn,
      @NonNull TabLayout stickerTablayout, @NonNull ViewPager2 stickerViewpager,
      @NonNull LinearLayout textChildLayout) {
    this.rootView = rootView;
    this.imgNestedscrollview = imgNestedscrollview;
    this.stickerCancelBtn = stickerCancelBtn;
    this.stickerLayout = stickerLayout;
    this.stickerOkBtn = stickerOkBtn;
    this.stickerTablayout = stickerTablayout;
    this.stickerViewpager = stickerViewpager;
    this.textChildLayout = textChildLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root gets no parent layout params and stays detached from any
   * hierarchy.
   */
  @NonNull
  public static StickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build the root's layout params from it, but the
    // inflater never attaches; attaching is done by the branch below.
    View root = inflater.inflate(R.layout.sticker_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerLayoutBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, so if several children are missing, the exception
      // names only the first; with both sticker_ok_btn and sticker_viewpager absent, it reports
      // sticker_ok_btn.
      id = R.id.img_nestedscrollview;
      MyRelativeLayout imgNestedscrollview = ViewBindings.findChildViewById(rootView, id);
      if (imgNestedscrollview == null) {
        break missingId;
      }

      id = R.id.sticker_cancel_btn;
      FrameLayout stickerCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (stickerCancelBtn == null) {
        break missingId;
      }

      // This cast runs only after the first two lookups succeed, and it throws ClassCastException
      // if the root is not a CoordinatorLayout.
      CoordinatorLayout stickerLayout = (CoordinatorLayout) rootView;

      id = R.id.sticker_ok_btn;
      FrameLayout stickerOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (stickerOkBtn == null) {
        break missingId;
      }

      id = R.id.sticker_tablayout;
      TabLayout stickerTablayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerTablayout == null) {
        break missingId;
      }

      id = R.id.sticker_viewpager;
      ViewPager2 stickerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (stickerViewpager == null) {
        break missingId;
      }

      id = R.id.text_child_layout;
      LinearLayout textChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (textChildLayout == null) {
        break missingId;
      }

      return new StickerLayoutBinding((CoordinatorLayout) rootView, imgNestedscrollview,
          stickerCancelBtn, stickerLayout, stickerOkBtn, stickerTablayout, stickerViewpager,
          textChildLayout);
    }
    // Reached only through a break: id still holds the failed lookup's id, and getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
