/*
 * Binds the row_field layout to a holder with its RelativeLayout root, a TextView, an EditText and
 * a plain View. inflate loads the layout detached and optionally attaches it; bind resolves the
 * three children in order or throws an error naming the first missing ID.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class RowFieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rowFieldTitle;

  @NonNull
  public final EditText rowFieldValue;

  @NonNull
  public final View rowSeparator;

  private RowFieldBinding(@NonNull RelativeLayout rootView, @NonNull TextView rowFieldTitle,
      @NonNull EditText rowFieldValue, @NonNull View rowSeparator) {
    this.rootView = rootView;
    this.rowFieldTitle = rowFieldTitle;
    this.rowFieldValue = rowFieldValue;
    this.rowSeparator = rowSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.row_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_field_title;
      TextView rowFieldTitle = rootView.findViewById(id);
      if (rowFieldTitle == null) {
        break missingId;
      }

      id = R.id.row_field_value;
      // An element with this ID that is a TextView but not an EditText makes this assignment throw
      // ClassCastException rather than the missing-ID error.
      EditText rowFieldValue = rootView.findViewById(id);
      if (rowFieldValue == null) {
        break missingId;
      }

      id = R.id.row_separator;
      // Declared as View, so only the presence of this ID is checked, not its widget type.
      View rowSeparator = rootView.findViewById(id);
      if (rowSeparator == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new RowFieldBinding((RelativeLayout) rootView, rowFieldTitle, rowFieldValue,
          rowSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
