/*
 * Binds the toast_app_message layout, a LinearLayout root holding a title TextView and a message
 * TextView. inflate builds the view and passes it to bind, which resolves text_title and then
 * text_toast and throws if either is absent. ToastCustomBinding uses the same two IDs and the same
 * field names for the toast_custom layout.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class ToastAppMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is found by text_title inside the root; because the IDs are shared, a toast_custom
   * view would also satisfy both lookups, and only the root's type is checked by the cast.
   */
  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textToast;

  private ToastAppMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle,
      @NonNull TextView textToast) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textToast = textToast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastAppMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; a true attachToParent then adds the
    // view and needs a non-null parent.
    View root = inflater.inflate(R.layout.toast_app_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastAppMessageBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The title is looked up first, so when both TextViews are missing the error names text_title.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_toast;
      TextView textToast = rootView.findViewById(id);
      if (textToast == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException.
      return new ToastAppMessageBinding((LinearLayout) rootView, textTitle, textToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
