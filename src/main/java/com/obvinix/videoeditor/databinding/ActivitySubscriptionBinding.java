/*
 * Typed view references for the activity_subscription layout, resolved by id when bind runs. Both
 * inflate overloads parse the layout and pass its root to bind. bind looks up eleven required
 * children in a fixed order, then either returns the binding or throws a NullPointerException
 * naming the first id not found. Screens then work only with the public fields and getRoot.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;
import com.obvinix.videoeditor.customviews.videoplayer.MyVideoView;

/**
 * Views of activity_subscription. The four plan radio buttons are children of pay_type_group,
 * whose checked id the screen compares with theirs.
 */
public final class ActivitySubscriptionBinding implements ViewBinding {
  /**
   * The layout's top view, kept private behind getRoot; the cast in bind means the layout must
   * start with a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The lookup result is cast to MyVideoView, so the view under banner_play must be that class or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final MyVideoView bannerPlay;

  @NonNull
  public final RadioButton freeRadiobutton;

  @NonNull
  public final RadioButton lifeRadiobutton;

  @NonNull
  public final RadioButton monthRadiobutton;

  @NonNull
  public final TextView payAgreeText;

  @NonNull
  public final ImageButton payBackBtn;

  @NonNull
  public final TextView payPolicyText;

  @NonNull
  public final TextView payToGoogle;

  /**
   * Found by its own id from the root, like the radio buttons, so the buttons reach their fields
   * without going through this group.
   */
  @NonNull
  public final RadioGroup payTypeGroup;

  @NonNull
  public final LinearLayout payokLayout;

  @NonNull
  public final RadioButton weekRadiobutton;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private ActivitySubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull MyVideoView bannerPlay, @NonNull RadioButton freeRadiobutton,
      @NonNull RadioButton lifeRadiobutton, @NonNull RadioButton monthRadiobutton,
      @NonNull TextView payAgreeText, @NonNull ImageButton payBackBtn,
      @NonNull TextView payPolicyText, @NonNull TextView payToGoogle,
      @NonNull RadioGroup payTypeGroup, @NonNull LinearLayout payokLayout,
      @NonNull RadioButton weekRadiobutton) {
    this.rootView = rootView;
    this.bannerPlay = bannerPlay;
    this.freeRadiobutton = freeRadiobutton;
    this.lifeRadiobutton = lifeRadiobutton;
    this.monthRadiobutton = monthRadiobutton;
    this.payAgreeText = payAgreeText;
    this.payBackBtn = payBackBtn;
    this.payPolicyText = payPolicyText;
    this.payToGoogle = payToGoogle;
    this.payTypeGroup = payTypeGroup;
    this.payokLayout = payokLayout;
    this.weekRadiobutton = weekRadiobutton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Parent-less overload: the root is inflated without layout params from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root its layout params. Adding the root is a
    // separate step, which with attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.banner_play;
      // Lookups search below the root, never the root itself. A root that is not a ViewGroup finds
      // nothing and so fails at banner_play.
      MyVideoView bannerPlay = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlay == null) {
        break missingId;
      }

      id = R.id.free_radiobutton;
      RadioButton freeRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (freeRadiobutton == null) {
        break missingId;
      }

      id = R.id.life_radiobutton;
      RadioButton lifeRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (lifeRadiobutton == null) {
        break missingId;
      }

      id = R.id.month_radiobutton;
      RadioButton monthRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (monthRadiobutton == null) {
        break missingId;
      }

      id = R.id.pay_agree_text;
      TextView payAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (payAgreeText == null) {
        break missingId;
      }

      id = R.id.pay_back_btn;
      ImageButton payBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBackBtn == null) {
        break missingId;
      }

      id = R.id.pay_policy_text;
      TextView payPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (payPolicyText == null) {
        break missingId;
      }

      id = R.id.pay_to_google;
      TextView payToGoogle = ViewBindings.findChildViewById(rootView, id);
      if (payToGoogle == null) {
        break missingId;
      }

      id = R.id.pay_type_group;
      RadioGroup payTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (payTypeGroup == null) {
        break missingId;
      }

      id = R.id.payok_layout;
      LinearLayout payokLayout = ViewBindings.findChildViewById(rootView, id);
      if (payokLayout == null) {
        break missingId;
      }

      id = R.id.week_radiobutton;
      RadioButton weekRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (weekRadiobutton == null) {
        break missingId;
      }

      // All eleven views are present here; the root cast is the last check.
      return new ActivitySubscriptionBinding((FrameLayout) rootView, bannerPlay, freeRadiobutton,
          lifeRadiobutton, monthRadiobutton, payAgreeText, payBackBtn, payPolicyText, payToGoogle,
          payTypeGroup, payokLayout, weekRadiobutton);
    }
    // The resource name reads as package:type/entry, for example a name ending in
    // id/pay_type_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
