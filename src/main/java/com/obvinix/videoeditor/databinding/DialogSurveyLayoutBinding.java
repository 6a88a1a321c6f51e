/*
 * Collects the dialog_survey_layout views into one immutable holder with a FrameLayout root.
 * inflate creates the tree and passes it to bind, and bind looks up twelve required children and
 * stops at the first absent one. The numbered fields come in pairs, a LinearLayout row and an
 * ImageView per choice, matched only by the number they share.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

/**
 * Views of dialog_survey_layout: four ticked choices, the free-text input of the last one, submit
 * and close.
 */
public final class DialogSurveyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout surveyChoice1;

  @NonNull
  public final LinearLayout surveyChoice2;

  @NonNull
  public final LinearLayout surveyChoice3;

  @NonNull
  public final LinearLayout surveyChoice4;

  @NonNull
  public final ImageView surveyChoiceImg1;

  @NonNull
  public final ImageView surveyChoiceImg2;

  @NonNull
  public final ImageView surveyChoiceImg3;

  @NonNull
  public final ImageView surveyChoiceImg4;

  @NonNull
  public final ImageView surveyCloseBtn;

  @NonNull
  public final TextView surveyDilogSubmit;

  /**
   * Typed EditText, so entered text can be read through this field; a plain TextView under
   * survey_input would fail the cast in bind.
   */
  @NonNull
  public final EditText surveyInput;

  /**
   * Looked up by suvey_dialog_title; if the layout's id differs, bind fails at its last lookup,
   * after all eleven earlier children were found.
   */
  @NonNull
  public final TextView suveyDialogTitle;

  private DialogSurveyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout surveyChoice1, @NonNull LinearLayout surveyChoice2,
      @NonNull LinearLayout surveyChoice3, @NonNull LinearLayout surveyChoice4,
      @NonNull ImageView surveyChoiceImg1, @NonNull ImageView surveyChoiceImg2,
      @NonNull ImageView surveyChoiceImg3, @NonNull ImageView surveyChoiceImg4,
      @NonNull ImageView surveyCloseBtn, @NonNull TextView surveyDilogSubmit,
      @NonNull EditText surveyInput, @NonNull TextView suveyDialogTitle) {
    this.rootView = rootView;
    this.surveyChoice1 = surveyChoice1;
    this.surveyChoice2 = surveyChoice2;
    this.surveyChoice3 = surveyChoice3;
    this.surveyChoice4 = surveyChoice4;
    this.surveyChoiceImg1 = surveyChoiceImg1;
    this.surveyChoiceImg2 = surveyChoiceImg2;
    this.surveyChoiceImg3 = surveyChoiceImg3;
    this.surveyChoiceImg4 = surveyChoiceImg4;
    this.surveyCloseBtn = surveyCloseBtn;
    this.surveyDilogSubmit = surveyDilogSubmit;
    this.surveyInput = surveyInput;
    this.suveyDialogTitle = suveyDialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not turned into LayoutParams, which matters
   * once the root is placed in a container that relies on them.
   */
  @NonNull
  public static DialogSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView so bind always receives the inflated root;
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_survey_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSurveyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written: rows, tick images, close, submit, input, title. If both
    // survey_choice_img3 and survey_input were absent, id would hold survey_choice_img3 at the
    // break, and only that name reaches the message.
    missingId: {
      id = R.id.survey_choice1;
      LinearLayout surveyChoice1 = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoice1 == null) {
        break missingId;
      }

      id = R.id.survey_choice2;
      LinearLayout surveyChoice2 = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoice2 == null) {
        break missingId;
      }

      id = R.id.survey_choice3;
      LinearLayout surveyChoice3 = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoice3 == null) {
        break missingId;
      }

      id = R.id.survey_choice4;
      LinearLayout surveyChoice4 = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoice4 == null) {
        break missingId;
      }

      id = R.id.survey_choice_img1;
      ImageView surveyChoiceImg1 = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoiceImg1 == null) {
        break missingId;
      }

      id = R.id.survey_choice_img2;
      ImageView surveyChoiceImg2 = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoiceImg2 == null) {
        break missingId;
      }

      id = R.id.survey_choice_img3;
      ImageView surveyChoiceImg3 = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoiceImg3 == null) {
        break missingId;
      }

      id = R.id.survey_choice_img4;
      ImageView surveyChoiceImg4 = ViewBindings.findChildViewById(rootView, id);
      if (surveyChoiceImg4 == null) {
        break missingId;
      }

      id = R.id.survey_close_btn;
      ImageView surveyCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (surveyCloseBtn == null) {
        break missingId;
      }

      id = R.id.survey_dilog_submit;
      TextView surveyDilogSubmit = ViewBindings.findChildViewById(rootView, id);
      if (surveyDilogSubmit == null) {
        break missingId;
      }

      id = R.id.survey_input;
      EditText surveyInput = ViewBindings.findChildViewById(rootView, id);
      if (surveyInput == null) {
        break missingId;
      }

      id = R.id.suvey_dialog_title;
      TextView suveyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (suveyDialogTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; a root that is not a FrameLayout still
      // fails here with ClassCastException.
      return new DialogSurveyLayoutBinding((FrameLayout) rootView, surveyChoice1, surveyChoice2,
          surveyChoice3, surveyChoice4, surveyChoiceImg1, surveyChoiceImg2, surveyChoiceImg3,
          surveyChoiceImg4, surveyCloseBtn, surveyDilogSubmit, surveyInput, suveyDialogTitle);
    }
    // Throwing, rather than returning null, is how bind reports a layout that lacks a required
    // view; the message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
