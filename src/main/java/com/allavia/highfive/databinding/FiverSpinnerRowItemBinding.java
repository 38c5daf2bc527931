/*
 * Binds the fiver_spinner_row_item layout: a linear root with two text views group1 and group2, an
 * icon image and a text1 label. bind checks the four children in that order and throws on the
 * first absent one; the inflate variants inflate detached and then call bind.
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

public final class FiverSpinnerRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView group1;

  @NonNull
  public final TextView group2;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  private FiverSpinnerRowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView group1,
      @NonNull TextView group2, @NonNull ImageView icon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.group1 = group1;
    this.group2 = group2;
    this.icon = icon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FiverSpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FiverSpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root itself, which is what bind expects;
    // adding to the parent is a separate step.
    View root = inflater.inflate(R.layout.fiver_spinner_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FiverSpinnerRowItemBinding bind(@NonNull View rootView) {
    int id;
    // A break skips all later lookups; e.g. if icon is absent, group1 and group2 resolve, id is
    // R.id.icon at the break, and text1 is never searched.
    missingId: {
      id = R.id.group1;
      TextView group1 = rootView.findViewById(id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group2;
      TextView group2 = rootView.findViewById(id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all four children were found.
      return new FiverSpinnerRowItemBinding((LinearLayout) rootView, group1, group2, icon, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
