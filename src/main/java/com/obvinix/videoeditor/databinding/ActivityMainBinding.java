/*
 * Binds the activity_main layout: a LinearLayout root holding three ImageButtons, a TabLayout and
 * a ViewPager2, all required. Callers either inflate through one of the overloads or pass an
 * existing root to bind. bind searches for the five children in declaration order and returns a
 * binding only if every search succeeds; the first miss aborts with a NullPointerException
 * carrying that view's resource name.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvinix.videoeditor.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton mainDeleteBtn;

  @NonNull
  public final ImageButton mainSettingBtn;

  @NonNull
  public final TabLayout mainTablayout;

  @NonNull
  public final ImageButton mainVipBtn;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Only bind calls this, after confirming each view exists, so the public fields are never null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton mainDeleteBtn,
      @NonNull ImageButton mainSettingBtn, @NonNull TabLayout mainTablayout,
      @NonNull ImageButton mainVipBtn, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.mainDeleteBtn = mainDeleteBtn;
    this.mainSettingBtn = mainSettingBtn;
    this.mainTablayout = mainTablayout;
    this.mainVipBtn = mainVipBtn;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here and applied by hand below, so passing true with a
    // null parent fails at parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.main_delete_btn;
      ImageButton mainDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainDeleteBtn == null) {
        break missingId;
      }

      id = R.id.main_setting_btn;
      ImageButton mainSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainSettingBtn == null) {
        break missingId;
      }

      id = R.id.main_tablayout;
      TabLayout mainTablayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTablayout == null) {
        break missingId;
      }

      // If only main_vip_btn is missing, the three earlier lookups succeed, id becomes
      // R.id.main_vip_btn, the break fires, and viewpager is never looked up.
      id = R.id.main_vip_btn;
      ImageButton mainVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainVipBtn == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, mainDeleteBtn, mainSettingBtn,
          mainTablayout, mainVipBtn, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
