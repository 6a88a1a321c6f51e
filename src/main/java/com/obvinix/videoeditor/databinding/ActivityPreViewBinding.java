/*
 * Binds the activity_pre_view layout: a LinearLayout root with ten required children, among them a
 * RecyclerView, a CardView, a FrameLayout, two ImageButtons, a PreGLView, a SeekBar and three
 * TextViews. Callers enter through inflate or bind; inflate only creates the tree, and bind
 * performs ten id lookups in a fixed order, constructing the binding once all of them succeed. A
 * single absent child makes the whole bind fail with a NullPointerException naming that child, so
 * a layout lacking any one of them cannot be bound.
 */
package com.obvinix.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.afs.PreGLView;
import com.obvinix.videoeditor.R;

public final class ActivityPreViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView editRecyclerview;

  @NonNull
  public final CardView preLayout;

  @NonNull
  public final FrameLayout preWaterFrame;

  @NonNull
  public final ImageButton previewBackBtn;

  @NonNull
  public final TextView previewExportBtn;

  @NonNull
  public final ImageButton previewPlayBtn;

  @NonNull
  public final PreGLView previewPre;

  @NonNull
  public final TextView previewTimeEnd;

  @NonNull
  public final SeekBar previewTimeSeek;

  @NonNull
  public final TextView previewTimeStart;

  /**
   * Private and reached only from bind, so each of the ten views passed in has already been
   * checked for null.
   */
  private ActivityPreViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView editRecyclerview, @NonNull CardView preLayout,
      @NonNull FrameLayout preWaterFrame, @NonNull ImageButton previewBackBtn,
      @NonNull TextView previewExportBtn, @NonNull ImageButton previewPlayBtn,
      @NonNull PreGLView previewPre, @NonNull TextView previewTimeEnd,
      @NonNull SeekBar previewTimeSeek, @NonNull TextView previewTimeStart) {
    this.rootView = rootView;
    this.editRecyclerview = editRecyclerview;
    this.preLayout = preLayout;
    this.preWaterFrame = preWaterFrame;
    this.previewBackBtn = previewBackBtn;
    this.previewExportBtn = previewExportBtn;
    this.previewPlayBtn = previewPlayBtn;
    this.previewPre = previewPre;
    this.previewTimeEnd = previewTimeEnd;
    this.previewTimeSeek = previewTimeSeek;
    this.previewTimeStart = previewTimeStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the check below does, and parent must then be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_pre_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so when several children are missing the earliest one is
    // reported; for example, if both preview_pre and preview_time_seek are absent, id is
    // R.id.preview_pre when the break fires and the message names that view.
    missingId: {
      id = R.id.edit_recyclerview;
      RecyclerView editRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (editRecyclerview == null) {
        break missingId;
      }

      id = R.id.pre_layout;
      CardView preLayout = ViewBindings.findChildViewById(rootView, id);
      if (preLayout == null) {
        break missingId;
      }

      id = R.id.pre_water_frame;
      FrameLayout preWaterFrame = ViewBindings.findChildViewById(rootView, id);
      if (preWaterFrame == null) {
        break missingId;
      }

      id = R.id.preview_back_btn;
      ImageButton previewBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewBackBtn == null) {
        break missingId;
      }

      id = R.id.preview_export_btn;
      TextView previewExportBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewExportBtn == null) {
        break missingId;
      }

      id = R.id.preview_play_btn;
      ImageButton previewPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayBtn == null) {
        break missingId;
      }

      // If the view carrying this id is not a PreGLView, the implicit cast on the generic lookup
      // result throws ClassCastException; the same holds for every typed lookup in this method.
      id = R.id.preview_pre;
      PreGLView previewPre = ViewBindings.findChildViewById(rootView, id);
      if (previewPre == null) {
        break missingId;
      }

      id = R.id.preview_time_end;
      TextView previewTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeEnd == null) {
        break missingId;
      }

      id = R.id.preview_time_seek;
      SeekBar previewTimeSeek = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeSeek == null) {
        break missingId;
      }

      id = R.id.preview_time_start;
      TextView previewTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (previewTimeStart == null) {
        break missingId;
      }

      // The root must be the LinearLayout itself, since getRoot returns that type.
      return new ActivityPreViewBinding((LinearLayout) rootView, editRecyclerview, preLayout,
          preWaterFrame, previewBackBtn, previewExportBtn, previewPlayBtn, previewPre,
          previewTimeEnd, previewTimeSeek, previewTimeStart);
    }
    // The id left by the break becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
