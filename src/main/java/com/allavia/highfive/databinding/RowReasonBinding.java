/*
 * Binds the row_reason layout, a LinearLayout root containing an icon ImageView and a message
 * TextView. inflate creates the view and hands it to bind, or a caller passes an existing view to
 * bind directly. bind finds both children by ID and returns a binding only when both exist;
 * otherwise it throws a NullPointerException that names the missing ID.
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

public final class RowReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rowReasonIcon;

  @NonNull
  public final TextView rowReasonMessage;

  /**
   * The constructor is private, so callers go through bind, which guarantees that neither child
   * reference is null.
   */
  private RowReasonBinding(@NonNull LinearLayout rootView, @NonNull ImageView rowReasonIcon,
      @NonNull TextView rowReasonMessage) {
    this.rootView = rootView;
    this.rowReasonIcon = rowReasonIcon;
    this.rowReasonMessage = rowReasonMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root LayoutParams for that parent,
    // and the conditional addView then does the attaching. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowReasonBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The icon is checked first, so a layout lacking both children reports row_reason_icon and
    // skips the message lookup.
    missingId: {
      id = R.id.row_reason_icon;
      ImageView rowReasonIcon = rootView.findViewById(id);
      if (rowReasonIcon == null) {
        break missingId;
      }

      id = R.id.row_reason_message;
      TextView rowReasonMessage = rootView.findViewById(id);
      if (rowReasonMessage == null) {
        break missingId;
      }

      // If the view passed to bind is not a LinearLayout, this cast throws ClassCastException.
      return new RowReasonBinding((LinearLayout) rootView, rowReasonIcon, rowReasonMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
