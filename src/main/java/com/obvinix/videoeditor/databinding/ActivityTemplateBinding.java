/*
 * Resolves the views of the activity_template layout once, at bind time, into public final fields.
 * inflate parses the layout and forwards the root to bind. bind finds ten required children one
 * after another and builds the binding, or throws a NullPointerException with the resource name of
 * the first missing one.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvinix.videoeditor.R;

/**
 * Views of activity_template: the vertical template pager, the first-visit swipe guide and the
 * download progress overlay.
 */
public final class ActivityTemplateBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a FrameLayout, since bind casts the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView guideFiger;

  @NonNull
  public final FrameLayout guideLayout;

  @NonNull
  public final ImageView guideMrak1;

  @NonNull
  public final ImageView guideMrak2;

  @NonNull
  public final ImageView guidePointIcon;

  @NonNull
  public final ImageButton templateBackBtn;

  @NonNull
  public final TextView templateClassTitle;

  @NonNull
  public final FrameLayout temproLayout;

  @NonNull
  public final TextView temproProtext;

  /**
   * The view under vertical_view_pag must be an androidx ViewPager2 or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager2 verticalViewPag;

  /**
   * Reached only from bind, so callers cannot build a binding with missing views.
   */
  private ActivityTemplateBinding(@NonNull FrameLayout rootView, @NonNull ImageView guideFiger,
      @NonNull FrameLayout guideLayout, @NonNull ImageView guideMrak1,
      @NonNull ImageView guideMrak2, @NonNull ImageView guidePointIcon,
      @NonNull ImageButton templateBackBtn, @NonNull TextView templateClassTitle,
      @NonNull FrameLayout temproLayout, @NonNull TextView temproProtext,
      @NonNull ViewPager2 verticalViewPag) {
    this.rootView = rootView;
    this.guideFiger = guideFiger;
    this.guideLayout = guideLayout;
    this.guideMrak1 = guideMrak1;
    this.guideMrak2 = guideMrak2;
    this.guidePointIcon = guidePointIcon;
    this.templateBackBtn = templateBackBtn;
    this.templateClassTitle = templateClassTitle;
    this.temproLayout = temproLayout;
    this.temproProtext = temproProtext;
    this.verticalViewPag = verticalViewPag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given, but the root is never attached during
    // inflation. attachToParent true adds it afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it holds the id that failed.
    // Lookups stop at the first failure, so at most one id is reported.
    missingId: {
      id = R.id.guide_figer;
      // A match anywhere among the root's descendants counts, but the root's own id is never
      // checked.
      ImageView guideFiger = ViewBindings.findChildViewById(rootView, id);
      if (guideFiger == null) {
        break missingId;
      }

      id = R.id.guide_layout;
      FrameLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guide_mrak1;
      ImageView guideMrak1 = ViewBindings.findChildViewById(rootView, id);
      if (guideMrak1 == null) {
        break missingId;
      }

      id = R.id.guide_mrak2;
      ImageView guideMrak2 = ViewBindings.findChildViewById(rootView, id);
      if (guideMrak2 == null) {
        break missingId;
      }

      id = R.id.guide_point_icon;
      ImageView guidePointIcon = ViewBindings.findChildViewById(rootView, id);
      if (guidePointIcon == null) {
        break missingId;
      }

      id = R.id.template_back_btn;
      ImageButton templateBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (templateBackBtn == null) {
        break missingId;
      }

      id = R.id.template_class_title;
      TextView templateClassTitle = ViewBindings.findChildViewById(rootView, id);
      if (templateClassTitle == null) {
        break missingId;
      }

      id = R.id.tempro_layout;
      FrameLayout temproLayout = ViewBindings.findChildViewById(rootView, id);
      if (temproLayout == null) {
        break missingId;
      }

      id = R.id.tempro_protext;
      TextView temproProtext = ViewBindings.findChildViewById(rootView, id);
      if (temproProtext == null) {
        break missingId;
      }

      id = R.id.vertical_view_pag;
      ViewPager2 verticalViewPag = ViewBindings.findChildViewById(rootView, id);
      if (verticalViewPag == null) {
        break missingId;
      }

      // All ten lookups succeeded to reach here.
      return new ActivityTemplateBinding((FrameLayout) rootView, guideFiger, guideLayout,
          guideMrak1, guideMrak2, guidePointIcon, templateBackBtn, templateClassTitle,
          temproLayout, temproProtext, verticalViewPag);
    }
    // getResourceName yields the full package:type/entry name for the message, for example a name
    // ending in id/guide_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
