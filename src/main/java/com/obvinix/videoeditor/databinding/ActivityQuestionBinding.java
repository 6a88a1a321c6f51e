/*
 * Binds the activity_question layout, holding its FrameLayout root and five required children: a
 * RecyclerView, a LinearLayout, a nested FrameLayout and two TextViews. Views flow from inflate
 * into bind, or straight into bind for an existing tree. bind finds each child by id in a fixed
 * order and returns the binding only when none is missing.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class ActivityQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView choice;

  @NonNull
  public final LinearLayout myQustionMainlayout;

  @NonNull
  public final FrameLayout notQusetionDataLayout;

  @NonNull
  public final TextView questionStartBtn;

  @NonNull
  public final TextView retryBtn;

  /**
   * Only bind constructs this, after every lookup has returned a view, so no field is null.
   */
  private ActivityQuestionBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView choice,
      @NonNull LinearLayout myQustionMainlayout, @NonNull FrameLayout notQusetionDataLayout,
      @NonNull TextView questionStartBtn, @NonNull TextView retryBtn) {
    this.rootView = rootView;
    this.choice = choice;
    this.myQustionMainlayout = myQustionMainlayout;
    this.notQusetionDataLayout = notQusetionDataLayout;
    this.questionStartBtn = questionStartBtn;
    this.retryBtn = retryBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not derived from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true the root is added
    // below, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.choice;
      RecyclerView choice = ViewBindings.findChildViewById(rootView, id);
      if (choice == null) {
        break missingId;
      }

      id = R.id.my_qustion_mainlayout;
      LinearLayout myQustionMainlayout = ViewBindings.findChildViewById(rootView, id);
      if (myQustionMainlayout == null) {
        break missingId;
      }

      // notQusetionDataLayout is a FrameLayout distinct from the root; if it alone is missing, id
      // is R.id.not_qusetion_data_layout at the break, and question_start_btn and retry_btn are
      // never searched.
      id = R.id.not_qusetion_data_layout;
      FrameLayout notQusetionDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (notQusetionDataLayout == null) {
        break missingId;
      }

      id = R.id.question_start_btn;
      TextView questionStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (questionStartBtn == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      TextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      // Requires the inflated root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityQuestionBinding((FrameLayout) rootView, choice, myQustionMainlayout,
          notQusetionDataLayout, questionStartBtn, retryBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
