/*
 * Binds the row_option layout, which has a LinearLayout root, a nested LinearLayout container and
 * a title TextView. Views come either from inflate, which forwards to bind, or from a caller that
 * has already inflated the layout and calls bind itself. bind throws unless both children are
 * found.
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

public final class RowOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a separate LinearLayout found by option_container inside the root, not the root
   * itself; getRoot returns the outer layout.
   */
  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final TextView optionTitleView;

  private RowOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionContainer, @NonNull TextView optionTitleView) {
    this.rootView = rootView;
    this.optionContainer = optionContainer;
    this.optionTitleView = optionTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root LayoutParams that suit the
    // parent, and the explicit addView below does the attaching when it is requested.
    View root = inflater.inflate(R.layout.row_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOptionBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The container is checked before the title, so when both are missing the exception names
    // option_container.
    missingId: {
      id = R.id.option_container;
      LinearLayout optionContainer = rootView.findViewById(id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.option_title_view;
      TextView optionTitleView = rootView.findViewById(id);
      if (optionTitleView == null) {
        break missingId;
      }

      // If the view given to bind is not a LinearLayout, this cast throws ClassCastException.
      return new RowOptionBinding((LinearLayout) rootView, optionContainer, optionTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
