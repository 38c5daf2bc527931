/*
 * Binds the row_materialfield layout, whose RelativeLayout root holds a Material Components
 * TextInputLayout, a TextInputEditText and a separator View. Either inflate overload creates the
 * layout and passes its root to bind. bind resolves all three children by ID and returns an
 * instance only when each one is present, so no field is ever null.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.allavia.highfive.R;

public final class RowMaterialfieldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the outer text input container. rowFieldValue is found by its own ID lookup on the
   * root, not reached through this view.
   */
  @NonNull
  public final TextInputLayout rowField;

  @NonNull
  public final TextInputEditText rowFieldValue;

  @NonNull
  public final View rowSeparator;

  private RowMaterialfieldBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout rowField, @NonNull TextInputEditText rowFieldValue,
      @NonNull View rowSeparator) {
    this.rootView = rootView;
    this.rowField = rowField;
    this.rowFieldValue = rowFieldValue;
    this.rowSeparator = rowSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMaterialfieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMaterialfieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build LayoutParams for the root; attaching is done by hand
    // in the next step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_materialfield, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMaterialfieldBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // A missing row_field stops the scan at once, so a layout that lacks both row_field and
    // row_field_value reports only row_field.
    missingId: {
      id = R.id.row_field;
      TextInputLayout rowField = rootView.findViewById(id);
      if (rowField == null) {
        break missingId;
      }

      id = R.id.row_field_value;
      TextInputEditText rowFieldValue = rootView.findViewById(id);
      if (rowFieldValue == null) {
        break missingId;
      }

      id = R.id.row_separator;
      View rowSeparator = rootView.findViewById(id);
      if (rowSeparator == null) {
        break missingId;
      }

      return new RowMaterialfieldBinding((RelativeLayout) rootView, rowField, rowFieldValue,
          rowSeparator);
    }
    // The integer ID recorded just before the break is turned into its resource name, so the
    // exception message points at the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
