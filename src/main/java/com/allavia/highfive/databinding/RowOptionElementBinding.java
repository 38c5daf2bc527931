/*
 * Binds the row_option_element layout, a LinearLayout root with an icon ImageView and a label
 * TextView. inflate creates the view, adds it to a parent if asked, and delegates to bind. bind
 * finds both children by ID and throws a NullPointerException naming the first one that is
 * missing, instead of returning a binding with a null field.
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

public final class RowOptionElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView optionIconView;

  @NonNull
  public final TextView optionLabelView;

  private RowOptionElementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView optionIconView, @NonNull TextView optionLabelView) {
    this.rootView = rootView;
    this.optionIconView = optionIconView;
    this.optionLabelView = optionLabelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOptionElementBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root receives no LayoutParams from the layout file
    // until the caller places it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOptionElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_option_element, parent, false);
    // A true attachToParent with a null parent throws on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOptionElementBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The icon is looked up before the label, which decides which ID the error reports when both
    // are absent.
    missingId: {
      id = R.id.option_icon_view;
      ImageView optionIconView = rootView.findViewById(id);
      if (optionIconView == null) {
        break missingId;
      }

      id = R.id.option_label_view;
      TextView optionLabelView = rootView.findViewById(id);
      if (optionLabelView == null) {
        break missingId;
      }

      // Binding a view whose root is not a LinearLayout fails at this cast with
      // ClassCastException.
      return new RowOptionElementBinding((LinearLayout) rootView, optionIconView, optionLabelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
