/*
 * Binds the row_label layout, whose RelativeLayout root holds a title TextView, a value TextView
 * and a separator View. An inflate overload creates the view and forwards it to bind, and bind
 * resolves the three children by ID and stores them as non-null public fields. If any child is
 * missing, bind throws instead of returning a partly filled binding.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class RowLabelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rowLabelTitle;

  @NonNull
  public final TextView rowLabelValue;

  /**
   * This field is typed only as View, so any kind of view with the row_separator ID is accepted;
   * RowMaterialfieldBinding looks up the same ID in its own layout.
   */
  @NonNull
  public final View rowSeparator;

  private RowLabelBinding(@NonNull RelativeLayout rootView, @NonNull TextView rowLabelTitle,
      @NonNull TextView rowLabelValue, @NonNull View rowSeparator) {
    this.rootView = rootView;
    this.rowLabelTitle = rowLabelTitle;
    this.rowLabelValue = rowLabelValue;
    this.rowSeparator = rowSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_label, parent, false);
    // Setting attachToParent to true with a null parent throws on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The lookups run in the order title, value, separator. The first one that returns null breaks
    // out with id still set to its ID, and the remaining lookups are skipped.
    missingId: {
      id = R.id.row_label_title;
      TextView rowLabelTitle = rootView.findViewById(id);
      if (rowLabelTitle == null) {
        break missingId;
      }

      id = R.id.row_label_value;
      TextView rowLabelValue = rootView.findViewById(id);
      if (rowLabelValue == null) {
        break missingId;
      }

      id = R.id.row_separator;
      View rowSeparator = rootView.findViewById(id);
      if (rowSeparator == null) {
        break missingId;
      }

      // If the view given to bind is not a RelativeLayout, this cast throws ClassCastException.
      return new RowLabelBinding((RelativeLayout) rootView, rowLabelTitle, rowLabelValue,
          rowSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
