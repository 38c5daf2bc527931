/*
 * Binds the row_prompt layout, a LinearLayout root holding an icon ImageView and a label TextView.
 * The inflate overloads build the view from the layout and pass it to bind. bind looks up the icon
 * and then the label by ID and stores both in final fields, or throws with the name of the first
 * ID it could not find.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class RowPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView promptIconView;

  @NonNull
  public final TextView promptLabelView;

  /**
   * Only bind calls this constructor, so both child references have been checked for null before
   * an instance exists.
   */
  private RowPromptBinding(@NonNull LinearLayout rootView, @NonNull ImageView promptIconView,
      @NonNull TextView promptLabelView) {
    this.rootView = rootView;
    this.promptIconView = promptIconView;
    this.promptLabelView = promptLabelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; when attachToParent is true, the view
    // is added afterwards, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.row_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPromptBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // If prompt_icon_view is missing, the label lookup never runs and id still holds the icon's ID
    // when control reaches the throw.
    missingId: {
      id = R.id.prompt_icon_view;
      ImageView promptIconView = rootView.findViewById(id);
      if (promptIconView == null) {
        break missingId;
      }

      id = R.id.prompt_label_view;
      TextView promptLabelView = rootView.findViewById(id);
      if (promptLabelView == null) {
        break missingId;
      }

      return new RowPromptBinding((LinearLayout) rootView, promptIconView, promptLabelView);
    }
    // getResourceName resolves the stored integer ID to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
