/*
 * Exposes the views of the choice screen through typed fields. These include a back button, a main
 * container, a no-data container, two recycler views, two text views, a relative layout and a
 * title spinner. inflate builds the tree from R.layout.activity_choice and passes the root to
 * bind. bind then checks all nine ids in a fixed order. A binding is created only when every view
 * is present, and otherwise a NullPointerException names the first id that was not found. The
 * fields are final and set once, so the binding keeps pointing at the same views for its whole
 * life.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class ActivityChoiceBinding implements ViewBinding {
  /**
   * The layout's root, obtained by casting the view handed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton choiceBackBtn;

  @NonNull
  public final LinearLayout choiceMainlayout;

  @NonNull
  public final FrameLayout choiceNodataLayout;

  /**
   * One of two recycler views in this layout; the other is recyclerView, so each is addressed by
   * its own field.
   */
  @NonNull
  public final RecyclerView haveChociceRecyclerview;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout srcollBom;

  @NonNull
  public final TextView text;

  /**
   * AppCompatSpinner rather than the platform Spinner, matching the type of the title_spinner view
   * the lookup expects.
   */
  @NonNull
  public final AppCompatSpinner titleSpinner;

  /**
   * Private; instances exist only once bind has found all nine views.
   */
  private ActivityChoiceBinding(@NonNull FrameLayout rootView, @NonNull ImageButton choiceBackBtn,
      @NonNull LinearLayout choiceMainlayout, @NonNull FrameLayout choiceNodataLayout,
      @NonNull RecyclerView haveChociceRecyclerview, @NonNull TextView okBtn,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout srcollBom, @NonNull TextView text,
      @NonNull AppCompatSpinner titleSpinner) {
    this.rootView = rootView;
    this.choiceBackBtn = choiceBackBtn;
    this.choiceMainlayout = choiceMainlayout;
    this.choiceNodataLayout = choiceNodataLayout;
    this.haveChociceRecyclerview = haveChociceRecyclerview;
    this.okBtn = okBtn;
    this.recyclerView = recyclerView;
    this.srcollBom = srcollBom;
    this.text = text;
    this.titleSpinner = titleSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the result is detached and has no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout's root; attaching is then done by
    // hand, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups happen in a fixed order; as soon as one returns null the block is exited, leaving id
    // on that view so the error can name it.
    missingId: {
      id = R.id.choice_back_btn;
      ImageButton choiceBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (choiceBackBtn == null) {
        break missingId;
      }

      id = R.id.choice_mainlayout;
      LinearLayout choiceMainlayout = ViewBindings.findChildViewById(rootView, id);
      if (choiceMainlayout == null) {
        break missingId;
      }

      id = R.id.choice_nodata_layout;
      FrameLayout choiceNodataLayout = ViewBindings.findChildViewById(rootView, id);
      if (choiceNodataLayout == null) {
        break missingId;
      }

      id = R.id.have_chocice_recyclerview;
      RecyclerView haveChociceRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (haveChociceRecyclerview == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // This id and the field share the name recyclerView, distinct from have_chocice_recyclerview
      // found above.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.srcoll_bom;
      RelativeLayout srcollBom = ViewBindings.findChildViewById(rootView, id);
      if (srcollBom == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title_spinner;
      AppCompatSpinner titleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (titleSpinner == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityChoiceBinding((FrameLayout) rootView, choiceBackBtn, choiceMainlayout,
          choiceNodataLayout, haveChociceRecyclerview, okBtn, recyclerView, srcollBom, text,
          titleSpinner);
    }
    // Turns the failing id, for example title_spinner when every earlier view was found, into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
