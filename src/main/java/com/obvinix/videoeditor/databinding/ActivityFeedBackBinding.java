/*
 * Gives the activity_feed_back layout a binding with twelve typed view fields: two EditTexts, a
 * TextView, an ImageButton, two FrameLayouts and six ImageViews whose names end in 1 or 2. The
 * inflate overloads build the tree and delegate to bind. bind searches the root's children for
 * each ID in turn. It either builds the binding from all twelve results or throws, naming the
 * first ID it could not find.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor, as ViewBinding requires.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The fields ending in 1 and 2 are looked up by distinct IDs; nothing in this binding links a 1
   * view to its 2 counterpart.
   */
  @NonNull
  public final FrameLayout feebImag1Btn;

  @NonNull
  public final FrameLayout feebImag2Btn;

  @NonNull
  public final ImageView feedBackAdd1;

  @NonNull
  public final ImageView feedBackAdd2;

  @NonNull
  public final ImageView feedBackIvIcon1;

  @NonNull
  public final ImageView feedBackIvIcon2;

  @NonNull
  public final ImageView feedIvCancel1;

  @NonNull
  public final ImageView feedIvCancel2;

  @NonNull
  public final ImageButton feedbackBackBtn;

  /**
   * feedbackEmail and feedbackText are typed as EditText, so a plain TextView under either ID
   * fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final EditText feedbackEmail;

  @NonNull
  public final TextView feedbackOk;

  @NonNull
  public final EditText feedbackText;

  /**
   * Private and reachable only from bind, so an instance exists only when all twelve views were
   * found.
   */
  private ActivityFeedBackBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout feebImag1Btn, @NonNull FrameLayout feebImag2Btn,
      @NonNull ImageView feedBackAdd1, @NonNull ImageView feedBackAdd2,
      @NonNull ImageView feedBackIvIcon1, @NonNull ImageView feedBackIvIcon2,
      @NonNull ImageView feedIvCancel1, @NonNull ImageView feedIvCancel2,
      @NonNull ImageButton feedbackBackBtn, @NonNull EditText feedbackEmail,
      @NonNull TextView feedbackOk, @NonNull EditText feedbackText) {
    this.rootView = rootView;
    this.feebImag1Btn = feebImag1Btn;
    this.feebImag2Btn = feebImag2Btn;
    this.feedBackAdd1 = feedBackAdd1;
    this.feedBackAdd2 = feedBackAdd2;
    this.feedBackIvIcon1 = feedBackIvIcon1;
    this.feedBackIvIcon2 = feedBackIvIcon2;
    this.feedIvCancel1 = feedIvCancel1;
    this.feedIvCancel2 = feedIvCancel2;
    this.feedbackBackBtn = feedbackBackBtn;
    this.feedbackEmail = feedbackEmail;
    this.feedbackOk = feedbackOk;
    this.feedbackText = feedbackText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The same object bind received, already cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a non-null parent only shapes the root's layout params, and the
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the optional attach means the lookups run on the finished tree in both cases.
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; the exception below then names its ID.
    int id;
    // Each step sets id before searching, so the exception after this block names the first
    // missing view.
    missingId: {
      id = R.id.feeb_imag1_btn;
      // Only the root's descendants are searched; the root itself is skipped even if it carries
      // this ID.
      FrameLayout feebImag1Btn = ViewBindings.findChildViewById(rootView, id);
      if (feebImag1Btn == null) {
        break missingId;
      }

      id = R.id.feeb_imag2_btn;
      FrameLayout feebImag2Btn = ViewBindings.findChildViewById(rootView, id);
      if (feebImag2Btn == null) {
        break missingId;
      }

      id = R.id.feed_back_add1;
      ImageView feedBackAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (feedBackAdd1 == null) {
        break missingId;
      }

      id = R.id.feed_back_add2;
      ImageView feedBackAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (feedBackAdd2 == null) {
        break missingId;
      }

      id = R.id.feed_back_iv_icon1;
      ImageView feedBackIvIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (feedBackIvIcon1 == null) {
        break missingId;
      }

      id = R.id.feed_back_iv_icon2;
      ImageView feedBackIvIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (feedBackIvIcon2 == null) {
        break missingId;
      }

      id = R.id.feed_iv_cancel1;
      ImageView feedIvCancel1 = ViewBindings.findChildViewById(rootView, id);
      if (feedIvCancel1 == null) {
        break missingId;
      }

      id = R.id.feed_iv_cancel2;
      ImageView feedIvCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (feedIvCancel2 == null) {
        break missingId;
      }

      id = R.id.feedback_back_btn;
      ImageButton feedbackBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBackBtn == null) {
        break missingId;
      }

      id = R.id.feedback_email;
      EditText feedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEmail == null) {
        break missingId;
      }

      id = R.id.feedback_ok;
      TextView feedbackOk = ViewBindings.findChildViewById(rootView, id);
      if (feedbackOk == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      EditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all the lookups, so a root of another class fails here
      // with ClassCastException.
      return new ActivityFeedBackBinding((FrameLayout) rootView, feebImag1Btn, feebImag2Btn,
          feedBackAdd1, feedBackAdd2, feedBackIvIcon1, feedBackIvIcon2, feedIvCancel1, feedIvCancel2,
          feedbackBackBtn, feedbackEmail, feedbackOk, feedbackText);
    }
    // Example: if feedback_email is absent, the first nine lookups succeed, id holds
    // R.id.feedback_email, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
