/*
 * Binds fragment_history's FrameLayout root to its RecyclerView and its LinearLayout empty-state
 * view; inflate produces the tree and always passes it through bind, which throws if either child
 * is absent.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoeditor.R;

/**
 * Views of fragment_history: the grid of exported videos and the empty state.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both children are bound together; this class does not switch which one is visible.
   */
  @NonNull
  public final RecyclerView historyLayout;

  @NonNull
  public final LinearLayout notHistoryDataLayout;

  private FragmentHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView historyLayout, @NonNull LinearLayout notHistoryDataLayout) {
    this.rootView = rootView;
    this.historyLayout = historyLayout;
    this.notHistoryDataLayout = notHistoryDataLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent non-null but attachToParent false, parent only shapes the root's LayoutParams
    // and the root stays unattached.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order history_layout, then not_history_data_layout; if both are missing, the
    // message names history_layout only.
    missingId: {
      id = R.id.history_layout;
      RecyclerView historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.not_history_data_layout;
      LinearLayout notHistoryDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (notHistoryDataLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here instead of the
      // missing-view NullPointerException.
      return new FragmentHistoryBinding((FrameLayout) rootView, historyLayout,
          notHistoryDataLayout);
    }
    // The message joins the fixed prefix with the resource name of the id still held from the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
