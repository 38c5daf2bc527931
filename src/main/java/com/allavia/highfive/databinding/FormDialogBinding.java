/*
 * Binds the form_dialog layout: a linear root with cancel and save buttons, a card view, a title
 * text, a relative title bar and a frame layout. The inflate overloads build the tree detached and
 * pass it to bind, which looks up six children by id in a fixed order and throws a
 * NullPointerException naming the first one not found. The root is exposed twice, through getRoot
 * and through formDialogView.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class FormDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button formDialogCancel;

  @NonNull
  public final CardView formDialogCard;

  @NonNull
  public final Button formDialogSave;

  @NonNull
  public final TextView formDialogTitle;

  @NonNull
  public final RelativeLayout formDialogTitleBar;

  @NonNull
  public final LinearLayout formDialogView;

  @NonNull
  public final FrameLayout frameLayout;

  private FormDialogBinding(@NonNull LinearLayout rootView, @NonNull Button formDialogCancel,
      @NonNull CardView formDialogCard, @NonNull Button formDialogSave,
      @NonNull TextView formDialogTitle, @NonNull RelativeLayout formDialogTitleBar,
      @NonNull LinearLayout formDialogView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.formDialogCancel = formDialogCancel;
    this.formDialogCard = formDialogCard;
    this.formDialogSave = formDialogSave;
    this.formDialogTitle = formDialogTitle;
    this.formDialogTitleBar = formDialogTitleBar;
    this.formDialogView = formDialogView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from attaching; the parent, when given, only shapes
    // layout params, and attachToParent true needs it to be non-null.
    View root = inflater.inflate(R.layout.form_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel, card, save, title, title bar, frame; the first null breaks out with id
    // still holding that lookup's id, so only one absent view is ever reported.
    missingId: {
      id = R.id.form_dialog_cancel;
      Button formDialogCancel = rootView.findViewById(id);
      if (formDialogCancel == null) {
        break missingId;
      }

      id = R.id.form_dialog_card;
      CardView formDialogCard = rootView.findViewById(id);
      if (formDialogCard == null) {
        break missingId;
      }

      id = R.id.form_dialog_save;
      Button formDialogSave = rootView.findViewById(id);
      if (formDialogSave == null) {
        break missingId;
      }

      id = R.id.form_dialog_title;
      TextView formDialogTitle = rootView.findViewById(id);
      if (formDialogTitle == null) {
        break missingId;
      }

      id = R.id.form_dialog_title_bar;
      RelativeLayout formDialogTitleBar = rootView.findViewById(id);
      if (formDialogTitleBar == null) {
        break missingId;
      }

      // formDialogView is the root cast, not a lookup; a non-LinearLayout root throws
      // ClassCastException here, after the first five lookups succeeded, and without passing
      // through the label.
      LinearLayout formDialogView = (LinearLayout) rootView;

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      return new FormDialogBinding((LinearLayout) rootView, formDialogCancel, formDialogCard,
          formDialogSave, formDialogTitle, formDialogTitleBar, formDialogView, frameLayout);
    }
    // For a layout without frame_layout, id is R.id.frame_layout here and the message ends in
    // com.allavia.highfive:id/frame_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
