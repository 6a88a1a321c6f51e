/*
 * Wraps the activity_edit_picture layout so callers reach its views through typed fields instead
 * of repeated lookups. Either inflate overload creates the view tree and hands its root to bind.
 * bind resolves fourteen IDs in a fixed order and passes the results to the private constructor;
 * it can also be called directly on a tree inflated elsewhere. Five of those IDs go on to the
 * nested bindings' own bind methods, so the crop, filter, main choice, sticker and text item
 * fields hold binding objects rather than views. Every field is final and set once, so a binding
 * always reflects the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;
import com.obvinix.videoeditor.customviews.sticker.widget.StickerView;
import com.obvinix.videoeditor.customviews.sticker.widget.TextStickerView;
import com.tenorshare.transform.view.UCropView;

public final class ActivityEditPictureBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires; it is
   * the same view bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout controlsWrapper;

  /**
   * Holds the binding built from the crop_item view, not the view itself, so its own fields are
   * the way to reach that sub-layout's children.
   */
  @NonNull
  public final CorpLayoutBinding cropItem;

  @NonNull
  public final FrameLayout editTopLayout;

  @NonNull
  public final ImageButton editpictureBackBtn;

  @NonNull
  public final TextView editpictureOk;

  @NonNull
  public final FiltersLayoutBinding filersItem;

  @NonNull
  public final MainChoicelayoutBinding mainChoiceItem;

  @NonNull
  public final FrameLayout progressLoadingLayout;

  @NonNull
  public final StickerLayoutBinding stickerItem;

  /**
   * stickerPanel and stickerTextPanel are the sticker views themselves, looked up directly like
   * the plain widgets rather than through a nested binding.
   */
  @NonNull
  public final StickerView stickerPanel;

  @NonNull
  public final TextStickerView stickerTextPanel;

  @NonNull
  public final TextLayoutBinding textItem;

  @NonNull
  public final UCropView ucrop;

  @NonNull
  public final FrameLayout ucropFrame;

  /**
   * Private and called only from bind, so an instance exists only after every argument has passed
   * its null check there.
   */
  private ActivityEditPictureBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout controlsWrapper, @NonNull CorpLayoutBinding cropItem,
      @NonNull FrameLayout editTopLayout, @NonNull ImageButton editpictureBackBtn,
      @NonNull TextView editpictureOk, @NonNull FiltersLayoutBinding filersItem,
      @NonNull MainChoicelayoutBinding mainChoiceItem, @NonNull FrameLayout progressLoadingLayout,
      @NonNull StickerLayoutBinding stickerItem, @NonNull StickerView stickerPanel,
      @NonNull TextStickerView stickerTextPanel, @NonNull TextLayoutBinding textItem,
      @NonNull UCropView ucrop, @NonNull FrameLayout ucropFrame) {
    this.rootView = rootView;
    this.controlsWrapper = controlsWrapper;
    this.cropItem = cropItem;
    this.editTopLayout = editTopLayout;
    this.editpictureBackBtn = editpictureBackBtn;
    this.editpictureOk = editpictureOk;
    this.filersItem = filersItem;
    this.mainChoiceItem = mainChoiceItem;
    this.progressLoadingLayout = progressLoadingLayout;
    this.stickerItem = stickerItem;
    this.stickerPanel = stickerPanel;
    this.stickerTextPanel = stickerTextPanel;
    this.textItem = textItem;
    this.ucrop = ucrop;
    this.ucropFrame = ucropFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind was given, without a new lookup.
    return rootView;
  }

  @NonNull
  public static ActivityEditPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When parent is non-null, LayoutInflater still uses it to
    // create layout params for the root, and the addView below does any attaching, so binding
    // happens after the optional attach.
    View root = inflater.inflate(R.layout.activity_edit_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPictureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; the exception below then names its ID.
    int id;
    // Each lookup assigns id before searching, so when a break fires, id still holds the ID that
    // was not found. Lookups run in declaration order, so only the first missing view is reported.
    missingId: {
      id = R.id.controls_wrapper;
      // findChildViewById searches beneath rootView and does not match rootView itself. Its
      // generic result is assigned to FrameLayout, so a view of another class under this ID fails
      // with ClassCastException instead of returning null.
      FrameLayout controlsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (controlsWrapper == null) {
        break missingId;
      }

      id = R.id.crop_item;
      View cropItem = ViewBindings.findChildViewById(rootView, id);
      if (cropItem == null) {
        break missingId;
      }
      // Only the found view is passed to the nested binding; any exception thrown by that bind
      // propagates out of this method unchanged, and the remaining lookups never run.
      CorpLayoutBinding binding_cropItem = CorpLayoutBinding.bind(cropItem);

      id = R.id.edit_top_layout;
      FrameLayout editTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTopLayout == null) {
        break missingId;
      }

      id = R.id.editpicture_back_btn;
      ImageButton editpictureBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (editpictureBackBtn == null) {
        break missingId;
      }

      id = R.id.editpicture_ok;
      TextView editpictureOk = ViewBindings.findChildViewById(rootView, id);
      if (editpictureOk == null) {
        break missingId;
      }

      id = R.id.filers_item;
      View filersItem = ViewBindings.findChildViewById(rootView, id);
      if (filersItem == null) {
        break missingId;
      }
      FiltersLayoutBinding binding_filersItem = FiltersLayoutBinding.bind(filersItem);

      id = R.id.main_choice_item;
      View mainChoiceItem = ViewBindings.findChildViewById(rootView, id);
      if (mainChoiceItem == null) {
        break missingId;
      }
      MainChoicelayoutBinding binding_mainChoiceItem = MainChoicelayoutBinding.bind(mainChoiceItem);

      id = R.id.progress_loading_layout;
      FrameLayout progressLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingLayout == null) {
        break missingId;
      }

      id = R.id.sticker_item;
      View stickerItem = ViewBindings.findChildViewById(rootView, id);
      if (stickerItem == null) {
        break missingId;
      }
      StickerLayoutBinding binding_stickerItem = StickerLayoutBinding.bind(stickerItem);

      id = R.id.sticker_panel;
      StickerView stickerPanel = ViewBindings.findChildViewById(rootView, id);
      if (stickerPanel == null) {
        break missingId;
      }

      id = R.id.sticker_text_panel;
      TextStickerView stickerTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (stickerTextPanel == null) {
        break missingId;
      }

      id = R.id.text_item;
      View textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }
      TextLayoutBinding binding_textItem = TextLayoutBinding.bind(textItem);

      id = R.id.ucrop;
      UCropView ucrop = ViewBindings.findChildViewById(rootView, id);
      if (ucrop == null) {
        break missingId;
      }

      id = R.id.ucrop_frame;
      FrameLayout ucropFrame = ViewBindings.findChildViewById(rootView, id);
      if (ucropFrame == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all fourteen lookups succeed, so a root of another
      // class fails here with ClassCastException rather than in a lookup.
      return new ActivityEditPictureBinding((FrameLayout) rootView, controlsWrapper,
          binding_cropItem, editTopLayout, editpictureBackBtn, editpictureOk, binding_filersItem,
          binding_mainChoiceItem, progressLoadingLayout, binding_stickerItem, stickerPanel,
          stickerTextPanel, binding_textItem, ucrop, ucropFrame);
    }
    // Example: if sticker_panel is absent, id equals R.id.sticker_panel, and getResourceName
    // returns the package:type/entry form ending in id/sticker_panel, which is appended to the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so code handling a
    // missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
