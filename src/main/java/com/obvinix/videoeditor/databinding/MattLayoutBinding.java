/*
 * Holds typed references to the controls of the matt_layout resource, whose root is a
 * LinearLayout. inflate builds the tree, optionally attaches it to a parent, and passes the root
 * to bind; bind can also be called on a tree inflated elsewhere. bind looks up the children by id
 * in a fixed order. It either returns a binding whose final fields are all set, or throws on the
 * first child it cannot find.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class MattLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout aiCancelBtn;

  @NonNull
  public final ImageView aiLastBtn;

  @NonNull
  public final ImageView aiNextBtn;

  @NonNull
  public final FrameLayout aiOkBtn;

  @NonNull
  public final LinearLayout eraserBtn;

  @NonNull
  public final ImageView eraserImg;

  @NonNull
  public final TextView eraserText;

  /**
   * Same object as rootView, because bind takes it from the root itself instead of searching the
   * children.
   */
  @NonNull
  public final LinearLayout mattLayout;

  @NonNull
  public final SeekBar penSizeSeek;

  @NonNull
  public final LinearLayout repairBtn;

  @NonNull
  public final ImageView repairImg;

  @NonNull
  public final TextView repairText;

  private MattLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout aiCancelBtn,
      @NonNull ImageView aiLastBtn, @NonNull ImageView aiNextBtn, @NonNull FrameLayout aiOkBtn,
      @NonNull LinearLayout eraserBtn, @NonNull ImageView eraserImg, @NonNull TextView eraserText,
      @NonNull LinearLayout mattLayout, @NonNull SeekBar penSizeSeek,
      @NonNull LinearLayout repairBtn, @NonNull ImageView repairImg, @NonNull TextView repairText) {
    this.rootView = rootView;
    this.aiCancelBtn = aiCancelBtn;
    this.aiLastBtn = aiLastBtn;
    this.aiNextBtn = aiNextBtn;
    this.aiOkBtn = aiOkBtn;
    this.eraserBtn = eraserBtn;
    this.eraserImg = eraserImg;
    this.eraserText = eraserText;
    this.mattLayout = mattLayout;
    this.penSizeSeek = penSizeSeek;
    this.repairBtn = repairBtn;
    this.repairImg = repairImg;
    this.repairText = repairText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and does not attach, so the tree stays detached and LayoutInflater does
   * not turn the root's layout attributes into layout parameters.
   */
  @NonNull
  public static MattLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, and the view is added afterwards only when
   * attachToParent is true, so passing true with a null parent fails at addView. A non-null parent
   * still supplies layout parameters for the root.
   */
  @NonNull
  public static MattLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MattLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the missing view; for example,
      // if only pen_size_seek is absent, the first seven lookups succeed, id holds
      // R.id.pen_size_seek and that name is reported.
      id = R.id.ai_cancel_btn;
      FrameLayout aiCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (aiCancelBtn == null) {
        break missingId;
      }

      id = R.id.ai_last_btn;
      ImageView aiLastBtn = ViewBindings.findChildViewById(rootView, id);
      if (aiLastBtn == null) {
        break missingId;
      }

      id = R.id.ai_next_btn;
      ImageView aiNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (aiNextBtn == null) {
        break missingId;
      }

      id = R.id.ai_ok_btn;
      FrameLayout aiOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (aiOkBtn == null) {
        break missingId;
      }

      id = R.id.eraser_btn;
      LinearLayout eraserBtn = ViewBindings.findChildViewById(rootView, id);
      if (eraserBtn == null) {
        break missingId;
      }

      id = R.id.eraser_img;
      ImageView eraserImg = ViewBindings.findChildViewById(rootView, id);
      if (eraserImg == null) {
        break missingId;
      }

      id = R.id.eraser_text;
      TextView eraserText = ViewBindings.findChildViewById(rootView, id);
      if (eraserText == null) {
        break missingId;
      }

      // Taken from the root by a cast, which throws ClassCastException if the root is not a
      // LinearLayout; it needs no null check and leaves id unchanged.
      LinearLayout mattLayout = (LinearLayout) rootView;

      id = R.id.pen_size_seek;
      SeekBar penSizeSeek = ViewBindings.findChildViewById(rootView, id);
      if (penSizeSeek == null) {
        break missingId;
      }

      id = R.id.repair_btn;
      LinearLayout repairBtn = ViewBindings.findChildViewById(rootView, id);
      if (repairBtn == null) {
        break missingId;
      }

      id = R.id.repair_img;
      ImageView repairImg = ViewBindings.findChildViewById(rootView, id);
      if (repairImg == null) {
        break missingId;
      }

      id = R.id.repair_text;
      TextView repairText = ViewBindings.findChildViewById(rootView, id);
      if (repairText == null) {
        break missingId;
      }

      return new MattLayoutBinding((LinearLayout) rootView, aiCancelBtn, aiLastBtn, aiNextBtn,
          aiOkBtn, eraserBtn, eraserImg, eraserText, mattLayout, penSizeSeek, repairBtn, repairImg,
          repairText);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name,
    // ending in id/ and the entry name, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
