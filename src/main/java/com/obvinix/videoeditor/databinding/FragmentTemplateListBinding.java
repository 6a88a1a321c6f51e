/*
 * Holds the seven required children of fragment_template_list and its FrameLayout root. inflate
 * creates the tree and defers to bind, which resolves the banner, the pager, the empty-state
 * layout, both refresh layouts, the retry button and the tab layout in that order, then builds the
 * immutable instance. Any missing child stops bind with a NullPointerException naming that id, and
 * no partly filled binding is ever returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvinix.videoeditor.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Views of fragment_template_list: banner, category tabs and pages inside the two refresh layouts,
 * and the no-connection state.
 */
public final class FragmentTemplateListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * findChildViewById returns whatever type the assignment asks for, so only the BannerViewPager
   * class is checked at runtime; the String item type is erased and not verified.
   */
  @NonNull
  public final BannerViewPager<String> bannerView;

  @NonNull
  public final ViewPager2 myviewpager;

  @NonNull
  public final LinearLayout notConnectLayout;

  /**
   * refreshlayout and refreshlayoutFoot share a type, so they are told apart only by their ids;
   * swapping the ids in the layout would swap these fields without any error.
   */
  @NonNull
  public final SmartRefreshLayout refreshlayout;

  @NonNull
  public final SmartRefreshLayout refreshlayoutFoot;

  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final TabLayout templatelistTablayout;

  private FragmentTemplateListBinding(@NonNull FrameLayout rootView,
      @NonNull BannerViewPager<String> bannerView, @NonNull ViewPager2 myviewpager,
      @NonNull LinearLayout notConnectLayout, @NonNull SmartRefreshLayout refreshlayout,
      @NonNull SmartRefreshLayout refreshlayoutFoot, @NonNull TextView retryBtn,
      @NonNull TabLayout templatelistTablayout) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.myviewpager = myviewpager;
    this.notConnectLayout = notConnectLayout;
    this.refreshlayout = refreshlayout;
    this.refreshlayoutFoot = refreshlayoutFoot;
    this.retryBtn = retryBtn;
    this.templatelistTablayout = templatelistTablayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes attachToParent false; attachment happens through addView below, so a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first; for example, if retry_btn is missing, the first five
    // children were found, templatelist_tablayout is never looked up, and the message names
    // retry_btn.
    missingId: {
      id = R.id.banner_view;
      BannerViewPager<String> bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.myviewpager;
      // Bound as ViewPager2; a view of another class under myviewpager makes this assignment throw
      // ClassCastException instead of the missing-view error.
      ViewPager2 myviewpager = ViewBindings.findChildViewById(rootView, id);
      if (myviewpager == null) {
        break missingId;
      }

      id = R.id.not_connect_layout;
      LinearLayout notConnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (notConnectLayout == null) {
        break missingId;
      }

      id = R.id.refreshlayout;
      SmartRefreshLayout refreshlayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshlayout == null) {
        break missingId;
      }

      id = R.id.refreshlayout_foot;
      SmartRefreshLayout refreshlayoutFoot = ViewBindings.findChildViewById(rootView, id);
      if (refreshlayoutFoot == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      TextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.templatelist_tablayout;
      TabLayout templatelistTablayout = ViewBindings.findChildViewById(rootView, id);
      if (templatelistTablayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all seven lookups succeed.
      return new FragmentTemplateListBinding((FrameLayout) rootView, bannerView, myviewpager,
          notConnectLayout, refreshlayout, refreshlayoutFoot, retryBtn, templatelistTablayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
