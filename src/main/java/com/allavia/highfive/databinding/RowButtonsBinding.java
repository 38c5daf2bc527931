/*
 * Binds the row_buttons layout to a holder with its LinearLayout root and two RoundedButton
 * children. inflate loads the layout detached and optionally attaches it; bind resolves
 * row_button1 then row_button2, throwing an error with the resource name of the first missing ID.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;
import com.allavia.highfive.ui.custom.RoundedButton;

public final class RowButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedButton rowButton1;

  @NonNull
  public final RoundedButton rowButton2;

  private RowButtonsBinding(@NonNull LinearLayout rootView, @NonNull RoundedButton rowButton1,
      @NonNull RoundedButton rowButton2) {
    this.rootView = rootView;
    this.rowButton1 = rowButton1;
    this.rowButton2 = rowButton2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_button1;
      // The view with this ID must be a RoundedButton or a subclass of it; a plain
      // android.widget.Button here throws ClassCastException on assignment.
      RoundedButton rowButton1 = rootView.findViewById(id);
      if (rowButton1 == null) {
        break missingId;
      }

      id = R.id.row_button2;
      RoundedButton rowButton2 = rootView.findViewById(id);
      if (rowButton2 == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, otherwise the cast throws ClassCastException.
      return new RowButtonsBinding((LinearLayout) rootView, rowButton1, rowButton2);
    }
    // Reached only through a break; id names whichever of the two buttons was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
