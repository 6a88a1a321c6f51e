/*
 * Gives typed access to the views of the item_main_temple_gif layout. inflate creates the tree
 * without letting the inflater attach it, optionally adds it to a parent, and passes the top view
 * to bind. bind resolves six required children in a fixed order and builds the holder only when
 * all are present. The holder keeps references into that tree and has no state of its own.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class ItemMainTempleGifBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemTemplpate;

  @NonNull
  public final ImageView ivItemTemplpateFreeTag;

  @NonNull
  public final FrameLayout myItemMainlayout;

  @NonNull
  public final ImageView tagImg;

  @NonNull
  public final LinearLayout templeTagLayout;

  @NonNull
  public final TextView templpateTagText;

  /**
   * Only bind calls this, and only after all six lookups returned non-null, so none of the public
   * fields can be null.
   */
  private ItemMainTempleGifBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemTemplpate, @NonNull ImageView ivItemTemplpateFreeTag,
      @NonNull FrameLayout myItemMainlayout, @NonNull ImageView tagImg,
      @NonNull LinearLayout templeTagLayout, @NonNull TextView templpateTagText) {
    this.rootView = rootView;
    this.ivItemTemplpate = ivItemTemplpate;
    this.ivItemTemplpateFreeTag = ivItemTemplpateFreeTag;
    this.myItemMainlayout = myItemMainlayout;
    this.tagImg = tagImg;
    this.templeTagLayout = templeTagLayout;
    this.templpateTagText = templpateTagText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainTempleGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is handled by hand after inflating with false. This way the returned root is
   * the layout's own RelativeLayout rather than parent, while parent still supplies the layout
   * params.
   */
  @NonNull
  public static ItemMainTempleGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_main_temple_gif, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainTempleGifBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Because id
    // is reassigned before each search, it then names the view that was not found, for example
    // tag_img when the first three views exist but tag_img does not.
    missingId: {
      id = R.id.iv_item_templpate;
      ImageView ivItemTemplpate = ViewBindings.findChildViewById(rootView, id);
      if (ivItemTemplpate == null) {
        break missingId;
      }

      id = R.id.iv_item_templpate_free_tag;
      ImageView ivItemTemplpateFreeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivItemTemplpateFreeTag == null) {
        break missingId;
      }

      id = R.id.my_item_mainlayout;
      FrameLayout myItemMainlayout = ViewBindings.findChildViewById(rootView, id);
      if (myItemMainlayout == null) {
        break missingId;
      }

      id = R.id.tag_img;
      ImageView tagImg = ViewBindings.findChildViewById(rootView, id);
      if (tagImg == null) {
        break missingId;
      }

      id = R.id.temple_tag_layout;
      LinearLayout templeTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (templeTagLayout == null) {
        break missingId;
      }

      id = R.id.templpate_tag_text;
      TextView templpateTagText = ViewBindings.findChildViewById(rootView, id);
      if (templpateTagText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout. Any other root type fails
      // here with ClassCastException, not with the missing-view error.
      return new ItemMainTempleGifBinding((RelativeLayout) rootView, ivItemTemplpate,
          ivItemTemplpateFreeTag, myItemMainlayout, tagImg, templeTagLayout, templpateTagText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
