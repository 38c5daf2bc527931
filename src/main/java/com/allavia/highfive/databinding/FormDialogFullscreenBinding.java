/*
 * Binds the form_dialog_fullscreen layout, which carries the same fields as the form_dialog
 * binding except the card view: cancel and save buttons, a title text, a relative title bar, a
 * frame layout and the linear root exposed again as formDialogView. inflate creates the tree
 * detached, and then bind resolves five children by id, throwing on the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class FormDialogFullscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button formDialogCancel;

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

  private FormDialogFullscreenBinding(@NonNull LinearLayout rootView,
      @NonNull Button formDialogCancel, @NonNull Button formDialogSave,
      @NonNull TextView formDialogTitle, @NonNull RelativeLayout formDialogTitleBar,
      @NonNull LinearLayout formDialogView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.formDialogCancel = formDialogCancel;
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
  public static FormDialogFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormDialogFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the dialog root, not the parent, so bind
    // can cast it directly.
    View root = inflater.inflate(R.layout.form_dialog_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDialogFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // Order is cancel, save, title, title bar, frame; a break leaves id on the failed lookup, e.g.
    // R.id.form_dialog_title if only the title is absent, with later views unsearched.
    missingId: {
      id = R.id.form_dialog_cancel;
      Button formDialogCancel = rootView.findViewById(id);
      if (formDialogCancel == null) {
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

      // The root doubles as formDialogView; this cast, not a lookup, throws ClassCastException if
      // the root is another type.
      LinearLayout formDialogView = (LinearLayout) rootView;

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // rootView and formDialogView end up as the same object.
      return new FormDialogFullscreenBinding((LinearLayout) rootView, formDialogCancel,
          formDialogSave, formDialogTitle, formDialogTitleBar, formDialogView, frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
