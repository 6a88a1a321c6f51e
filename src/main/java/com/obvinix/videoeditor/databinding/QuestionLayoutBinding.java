/*
 * Binds the question_layout tree, a FrameLayout root with three ImageViews, an inner FrameLayout
 * and a TextView, to final fields that callers read directly. inflate creates the tree, attaching
 * it to a parent only on request, and delegates to bind. bind fetches each child by id in
 * declaration order and throws a NullPointerException carrying the resource name of the first
 * absent child, so a returned binding never holds a null view.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class QuestionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivQuestionBg;

  @NonNull
  public final ImageView ivQuestionChoice;

  /**
   * Found by an id lookup among the root's children rather than taken from the root, so it must
   * exist as its own view inside the tree.
   */
  @NonNull
  public final FrameLayout myQustionMainlayout;

  @NonNull
  public final TextView qustionItemName;

  private QuestionLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivQuestion,
      @NonNull ImageView ivQuestionBg, @NonNull ImageView ivQuestionChoice,
      @NonNull FrameLayout myQustionMainlayout, @NonNull TextView qustionItemName) {
    this.rootView = rootView;
    this.ivQuestion = ivQuestion;
    this.ivQuestionBg = ivQuestionBg;
    this.ivQuestionChoice = ivQuestionChoice;
    this.myQustionMainlayout = myQustionMainlayout;
    this.qustionItemName = qustionItemName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent without attaching, then added with addView only when
   * attachToParent is true; a null parent is acceptable only when attachToParent is false.
   */
  @NonNull
  public static QuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.iv_question_bg;
      ImageView ivQuestionBg = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionBg == null) {
        break missingId;
      }

      id = R.id.iv_question_choice;
      ImageView ivQuestionChoice = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionChoice == null) {
        break missingId;
      }

      // my_qustion_mainlayout is checked fourth, so when it and qustion_item_name are both
      // missing, the message names my_qustion_mainlayout.
      id = R.id.my_qustion_mainlayout;
      FrameLayout myQustionMainlayout = ViewBindings.findChildViewById(rootView, id);
      if (myQustionMainlayout == null) {
        break missingId;
      }

      id = R.id.qustion_item_name;
      TextView qustionItemName = ViewBindings.findChildViewById(rootView, id);
      if (qustionItemName == null) {
        break missingId;
      }

      return new QuestionLayoutBinding((FrameLayout) rootView, ivQuestion, ivQuestionBg,
          ivQuestionChoice, myQustionMainlayout, qustionItemName);
    }
    // id still holds the value from the failed lookup here; getResourceName converts it to a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
