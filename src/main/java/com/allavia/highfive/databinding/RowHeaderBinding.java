/*
 * Binds the row_header layout to a holder with its RelativeLayout root, a Button and a TextView.
 * inflate loads the layout detached and optionally attaches it; bind finds row_header_button then
 * row_header_title, throwing an error with the first missing ID.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class RowHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button rowHeaderButton;

  @NonNull
  public final TextView rowHeaderTitle;

  private RowHeaderBinding(@NonNull RelativeLayout rootView, @NonNull Button rowHeaderButton,
      @NonNull TextView rowHeaderTitle) {
    this.rootView = rootView;
    this.rowHeaderButton = rowHeaderButton;
    this.rowHeaderTitle = rowHeaderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. The view is added next when attachToParent is true,
    // and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.row_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a missing row_header_title with the button present
    // yields a message naming row_header_title.
    missingId: {
      id = R.id.row_header_button;
      Button rowHeaderButton = rootView.findViewById(id);
      if (rowHeaderButton == null) {
        break missingId;
      }

      id = R.id.row_header_title;
      TextView rowHeaderTitle = rootView.findViewById(id);
      if (rowHeaderTitle == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout, otherwise the cast throws ClassCastException.
      return new RowHeaderBinding((RelativeLayout) rootView, rowHeaderButton, rowHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
