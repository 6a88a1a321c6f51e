/*
 * Holds typed references to the views of the activity_setting layout, found once by id when the
 * binding is created. inflate parses the layout and hands its root to bind. bind looks up each
 * required child, then either builds the binding or throws, naming the first id it could not find.
 * Callers reach the views through the public fields and the root through getRoot.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

/**
 * Views of activity_setting: subscription state, export quality, watermark switch and the settings
 * rows.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot; bind requires it to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * All fields are set once in the constructor and are never null, since bind throws before
   * constructing if any lookup fails.
   */
  @NonNull
  public final LinearLayout notVipLayout;

  @NonNull
  public final RelativeLayout settingAboutBtn;

  @NonNull
  public final ImageButton settingBackBtn;

  @NonNull
  public final TextView settingBuyBtn;

  @NonNull
  public final RelativeLayout settingClearcacheBtn;

  @NonNull
  public final RelativeLayout settingFeekbackBtn;

  @NonNull
  public final TextView settingQ1Btn;

  @NonNull
  public final TextView settingQ2Btn;

  @NonNull
  public final RelativeLayout settingVsersionBtn;

  @NonNull
  public final TextView settingVsersionName;

  @NonNull
  public final LinearLayout vipLayout;

  /**
   * Declared as the framework Switch widget, so the view with id water_mark_swtich must be that
   * type or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Switch waterMarkSwtich;

  /**
   * Private: instances come only from bind, which has already checked every view.
   */
  private ActivitySettingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout notVipLayout, @NonNull RelativeLayout settingAboutBtn,
      @NonNull ImageButton settingBackBtn, @NonNull TextView settingBuyBtn,
      @NonNull RelativeLayout settingClearcacheBtn, @NonNull RelativeLayout settingFeekbackBtn,
      @NonNull TextView settingQ1Btn, @NonNull TextView settingQ2Btn,
      @NonNull RelativeLayout settingVsersionBtn, @NonNull TextView settingVsersionName,
      @NonNull LinearLayout vipLayout, @NonNull Switch waterMarkSwtich) {
    this.rootView = rootView;
    this.notVipLayout = notVipLayout;
    this.settingAboutBtn = settingAboutBtn;
    this.settingBackBtn = settingBackBtn;
    this.settingBuyBtn = settingBuyBtn;
    this.settingClearcacheBtn = settingClearcacheBtn;
    this.settingFeekbackBtn = settingFeekbackBtn;
    this.settingQ1Btn = settingQ1Btn;
    this.settingQ2Btn = settingQ2Btn;
    this.settingVsersionBtn = settingVsersionBtn;
    this.settingVsersionName = settingVsersionName;
    this.vipLayout = vipLayout;
    this.waterMarkSwtich = waterMarkSwtich;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The root is added separately
    // below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out leaves id naming the view that was missing. The
    // checks run in field order and stop at the first gap.
    missingId: {
      id = R.id.not_vip_layout;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns null for a root that is not a ViewGroup.
      LinearLayout notVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (notVipLayout == null) {
        break missingId;
      }

      id = R.id.setting_about_btn;
      RelativeLayout settingAboutBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutBtn == null) {
        break missingId;
      }

      id = R.id.setting_back_btn;
      ImageButton settingBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBackBtn == null) {
        break missingId;
      }

      id = R.id.setting_buy_btn;
      TextView settingBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBuyBtn == null) {
        break missingId;
      }

      id = R.id.setting_clearcache_btn;
      RelativeLayout settingClearcacheBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingClearcacheBtn == null) {
        break missingId;
      }

      id = R.id.setting_feekback_btn;
      RelativeLayout settingFeekbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingFeekbackBtn == null) {
        break missingId;
      }

      id = R.id.setting_q1_btn;
      TextView settingQ1Btn = ViewBindings.findChildViewById(rootView, id);
      if (settingQ1Btn == null) {
        break missingId;
      }

      id = R.id.setting_q2_btn;
      TextView settingQ2Btn = ViewBindings.findChildViewById(rootView, id);
      if (settingQ2Btn == null) {
        break missingId;
      }

      id = R.id.setting_vsersion_btn;
      RelativeLayout settingVsersionBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingVsersionBtn == null) {
        break missingId;
      }

      id = R.id.setting_vsersion_name;
      TextView settingVsersionName = ViewBindings.findChildViewById(rootView, id);
      if (settingVsersionName == null) {
        break missingId;
      }

      id = R.id.vip_layout;
      LinearLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.water_mark_swtich;
      Switch waterMarkSwtich = ViewBindings.findChildViewById(rootView, id);
      if (waterMarkSwtich == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; a root that is not a FrameLayout fails
      // this cast.
      return new ActivitySettingBinding((FrameLayout) rootView, notVipLayout, settingAboutBtn,
          settingBackBtn, settingBuyBtn, settingClearcacheBtn, settingFeekbackBtn, settingQ1Btn,
          settingQ2Btn, settingVsersionBtn, settingVsersionName, vipLayout, waterMarkSwtich);
    }
    // getResourceName gives the package:type/entry form, for example a name ending in
    // id/vip_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
