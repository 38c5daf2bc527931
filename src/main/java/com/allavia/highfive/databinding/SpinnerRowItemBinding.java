/*
 * Wraps the spinner_row_item layout, whose root is itself a TextView, so rootView and text1 refer
 * to the same object. bind does no lookup by ID: it checks the argument for null and casts it.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class SpinnerRowItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same TextView as rootView, exposed under the text1 name.
   */
  @NonNull
  public final TextView text1;

  private SpinnerRowItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerRowItemBinding bind(@NonNull View rootView) {
    // Here the only possible failure is a null argument, which is reported with the parameter name
    // rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the view is not a TextView; no ID check confirms that
    // it came from spinner_row_item.
    TextView text1 = (TextView) rootView;

    return new SpinnerRowItemBinding((TextView) rootView, text1);
  }
}
