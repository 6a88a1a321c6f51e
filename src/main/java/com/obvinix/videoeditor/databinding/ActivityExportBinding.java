/*
 * Binds the activity_export layout into an object whose twenty-one public fields each point at one
 * view of that tree. inflate creates the tree, optionally adds it to a parent, then calls bind.
 * bind looks up each ID under the root in a fixed order; at the first absent one it throws an
 * exception naming it, and otherwise it passes all the views to the private constructor. Every
 * field here is a plain view with no nested bindings, including the CardView exportPreLayout and
 * the PreGLView exportPreviewPre. Because the fields are final, reinflating the layout requires a
 * new binding.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.afs.PreGLView;
import com.obvinix.videoeditor.R;

/**
 * A view binding class for the layout file `activity_export.xml`.
 */
public final class ActivityExportBinding implements ViewBinding {
  /**
   * Private so callers see the root only through getRoot, the single accessor ViewBinding
   * requires.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The lookup order in bind follows this field order, from afterLayout down to waterFrame.
   */
  @NonNull
  public final LinearLayout afterLayout;

  @NonNull
  public final LinearLayout beforLayout;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final FrameLayout editGuideLayout;

  @NonNull
  public final ImageButton exportBackBtn;

  /**
   * exportBtn, facebookBtn, insBtn, moreBtn and titokBtn are declared as LinearLayout. The class
   * the layout produces under each ID must match, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout exportBtn;

  @NonNull
  public final ImageView exportPlay;

  @NonNull
  public final CardView exportPreLayout;

  /**
   * bind requires only that the view under export_preview_pre be a PreGLView instance.
   */
  @NonNull
  public final PreGLView exportPreviewPre;

  @NonNull
  public final TextView exportText;

  @NonNull
  public final TextView expotFilshok;

  @NonNull
  public final ImageView exprotImg;

  @NonNull
  public final LinearLayout facebookBtn;

  @NonNull
  public final LinearLayout insBtn;

  @NonNull
  public final ImageView insLight;

  @NonNull
  public final LinearLayout moreBtn;

  /**
   * q1Btn and q2Btn are typed as TextView, so any TextView subclass, Button included, satisfies
   * the assignment in bind.
   */
  @NonNull
  public final TextView q1Btn;

  @NonNull
  public final TextView q2Btn;

  @NonNull
  public final LinearLayout titokBtn;

  @NonNull
  public final ImageView vipBtn;

  @NonNull
  public final FrameLayout waterFrame;

  /**
   * Private and called only from bind after all twenty-one lookups succeed, so no field is ever
   * null.
   */
  private ActivityExportBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout afterLayout, @NonNull LinearLayout beforLayout,
      @NonNull ImageView closeBtn, @NonNull FrameLayout editGuideLayout,
      @NonNull ImageButton exportBackBtn, @NonNull LinearLayout exportBtn,
      @NonNull ImageView exportPlay, @NonNull CardView exportPreLayout,
      @NonNull PreGLView exportPreviewPre, @NonNull TextView exportText,
      @NonNull TextView expotFilshok, @NonNull ImageView exprotImg,
      @NonNull LinearLayout facebookBtn, @NonNull LinearLayout insBtn, @NonNull ImageView insLight,
      @NonNull LinearLayout moreBtn, @NonNull TextView q1Btn, @NonNull TextView q2Btn,
      @NonNull LinearLayout titokBtn, @NonNull ImageView vipBtn, @NonNull FrameLayout waterFrame) {
    this.rootView = rootView;
    this.afterLayout = afterLayout;
    this.beforLayout = beforLayout;
    this.closeBtn = closeBtn;
    this.editGuideLayout = editGuideLayout;
    this.exportBackBtn = exportBackBtn;
    this.exportBtn = exportBtn;
    this.exportPlay = exportPlay;
    this.exportPreLayout = exportPreLayout;
    this.exportPreviewPre = exportPreviewPre;
    this.exportText = exportText;
    this.expotFilshok = expotFilshok;
    this.exprotImg = exprotImg;
    this.facebookBtn = facebookBtn;
    this.insBtn = insBtn;
    this.insLight = insLight;
    this.moreBtn = moreBtn;
    this.q1Btn = q1Btn;
    this.q2Btn = q2Btn;
    this.titokBtn = titokBtn;
    this.vipBtn = vipBtn;
    this.waterFrame = waterFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root given to bind, typed as FrameLayout because bind casts it.
    return rootView;
  }

  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; a non-null parent only supplies layout params
    // for it here.
    View root = inflater.inflate(R.layout.activity_export, parent, false);
    if (attachToParent) {
      // addView with no index appends the root as the parent's last child.
      parent.addView(root);
    }
    // bind runs after the optional attach, so the lookups see the same tree either way.
    return bind(root);
  }

  @NonNull
  public static ActivityExportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; the exception below then names its ID.
    int id;
    // id is overwritten before every lookup, so after a break it names exactly the view that
    // failed, and views after it are never searched.
    missingId: {
      id = R.id.after_layout;
      // findChildViewById does not test the root itself, so an ID set on the root FrameLayout
      // would count as missing.
      LinearLayout afterLayout = ViewBindings.findChildViewById(rootView, id);
      if (afterLayout == null) {
        break missingId;
      }

      id = R.id.befor_layout;
      LinearLayout beforLayout = ViewBindings.findChildViewById(rootView, id);
      if (beforLayout == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.edit_guide_layout;
      FrameLayout editGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (editGuideLayout == null) {
        break missingId;
      }

      id = R.id.export_back_btn;
      ImageButton exportBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (exportBackBtn == null) {
        break missingId;
      }

      id = R.id.export_btn;
      LinearLayout exportBtn = ViewBindings.findChildViewById(rootView, id);
      if (exportBtn == null) {
        break missingId;
      }

      id = R.id.export_play;
      ImageView exportPlay = ViewBindings.findChildViewById(rootView, id);
      if (exportPlay == null) {
        break missingId;
      }

      id = R.id.export_pre_layout;
      // CardView extends FrameLayout, but a plain FrameLayout under export_pre_layout would not
      // satisfy this assignment.
      CardView exportPreLayout = ViewBindings.findChildViewById(rootView, id);
      if (exportPreLayout == null) {
        break missingId;
      }

      id = R.id.export_preview_pre;
      PreGLView exportPreviewPre = ViewBindings.findChildViewById(rootView, id);
      if (exportPreviewPre == null) {
        break missingId;
      }

      id = R.id.export_text;
      TextView exportText = ViewBindings.findChildViewById(rootView, id);
      if (exportText == null) {
        break missingId;
      }

      id = R.id.expot_filshok;
      TextView expotFilshok = ViewBindings.findChildViewById(rootView, id);
      if (expotFilshok == null) {
        break missingId;
      }

      id = R.id.exprot_img;
      ImageView exprotImg = ViewBindings.findChildViewById(rootView, id);
      if (exprotImg == null) {
        break missingId;
      }

      id = R.id.facebook_btn;
      LinearLayout facebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookBtn == null) {
        break missingId;
      }

      id = R.id.ins_btn;
      LinearLayout insBtn = ViewBindings.findChildViewById(rootView, id);
      if (insBtn == null) {
        break missingId;
      }

      id = R.id.ins_light;
      ImageView insLight = ViewBindings.findChildViewById(rootView, id);
      if (insLight == null) {
        break missingId;
      }

      id = R.id.more_btn;
      LinearLayout moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.q1_btn;
      TextView q1Btn = ViewBindings.findChildViewById(rootView, id);
      if (q1Btn == null) {
        break missingId;
      }

      id = R.id.q2_btn;
      TextView q2Btn = ViewBindings.findChildViewById(rootView, id);
      if (q2Btn == null) {
        break missingId;
      }

      id = R.id.titok_btn;
      LinearLayout titokBtn = ViewBindings.findChildViewById(rootView, id);
      if (titokBtn == null) {
        break missingId;
      }

      id = R.id.vip_btn;
      ImageView vipBtn = ViewBindings.findChildViewById(rootView, id);
      if (vipBtn == null) {
        break missingId;
      }

      id = R.id.water_frame;
      FrameLayout waterFrame = ViewBindings.findChildViewById(rootView, id);
      if (waterFrame == null) {
        break missingId;
      }

      // The root cast is the last check: a root that is not a FrameLayout passes every lookup and
      // only then fails with ClassCastException.
      return new ActivityExportBinding((FrameLayout) rootView, afterLayout, beforLayout, closeBtn,
          editGuideLayout, exportBackBtn, exportBtn, exportPlay, exportPreLayout, exportPreviewPre,
          exportText, expotFilshok, exprotImg, facebookBtn, insBtn, insLight, moreBtn, q1Btn,
          q2Btn, titokBtn, vipBtn, waterFrame);
    }
    // Example: if only water_frame is missing, the first twenty lookups succeed, the final break
    // leaves id at R.id.water_frame, and the message ends with the entry name water_frame.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception at bind time, never as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
