/*
 * Ties the dialog_getgift views to typed fields: two image views and three text views, plus the
 * FrameLayout root. Both inflate overloads end in bind, which can also be called directly on a
 * tree that already exists. bind resolves every required child before the private constructor
 * runs, so a returned instance never has a null field.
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

/**
 * Views of dialog_getgift. The icon and the text sit directly in a FrameLayout, because the dialog
 * edits their FrameLayout.LayoutParams.
 */
public final class DialogGetgiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView giftDialogConnetText;

  @NonNull
  public final ImageView giftDialogIcon;

  @NonNull
  public final TextView giftDialogTitleText;

  @NonNull
  public final TextView giftDilogGo;

  @NonNull
  public final ImageView winCloseBtn;

  private DialogGetgiftBinding(@NonNull FrameLayout rootView,
      @NonNull TextView giftDialogConnetText, @NonNull ImageView giftDialogIcon,
      @NonNull TextView giftDialogTitleText, @NonNull TextView giftDilogGo,
      @NonNull ImageView winCloseBtn) {
    this.rootView = rootView;
    this.giftDialogConnetText = giftDialogConnetText;
    this.giftDialogIcon = giftDialogIcon;
    this.giftDialogTitleText = giftDialogTitleText;
    this.giftDilogGo = giftDilogGo;
    this.winCloseBtn = winCloseBtn;
  }

  /**
   * Always returns the same root that was given to bind, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGetgiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGetgiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false even when the caller asks to attach; the
    // manual addView below is what attaches it, so bind always receives the inflated root and
    // never parent.
    View root = inflater.inflate(R.layout.dialog_getgift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGetgiftBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go through ViewBindings.findChildViewById, which searches only the root's children
    // and their descendants, never the root itself; if two descendants share an id, the one
    // reached first in child order is bound.
    missingId: {
      id = R.id.gift_dialog_connet_text;
      TextView giftDialogConnetText = ViewBindings.findChildViewById(rootView, id);
      if (giftDialogConnetText == null) {
        break missingId;
      }

      id = R.id.gift_dialog_icon;
      ImageView giftDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftDialogIcon == null) {
        break missingId;
      }

      id = R.id.gift_dialog_title_text;
      TextView giftDialogTitleText = ViewBindings.findChildViewById(rootView, id);
      if (giftDialogTitleText == null) {
        break missingId;
      }

      id = R.id.gift_dilog_go;
      TextView giftDilogGo = ViewBindings.findChildViewById(rootView, id);
      if (giftDilogGo == null) {
        break missingId;
      }

      id = R.id.win_close_btn;
      ImageView winCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (winCloseBtn == null) {
        break missingId;
      }

      return new DialogGetgiftBinding((FrameLayout) rootView, giftDialogConnetText, giftDialogIcon,
          giftDialogTitleText, giftDilogGo, winCloseBtn);
    }
    // getResourceName turns the failed id into a package:type/entry name, for example one ending
    // in id/win_close_btn when only that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
