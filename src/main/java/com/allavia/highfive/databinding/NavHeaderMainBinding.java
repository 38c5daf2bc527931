/*
 * Binds the nav_header_main layout, holding its LinearLayout root and a single ImageView with ID
 * companyLogoView. inflate loads the layout detached and optionally adds it to a parent; bind
 * throws an error naming that ID if the image is absent.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView companyLogoView;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView companyLogoView) {
    this.rootView = rootView;
    this.companyLogoView = companyLogoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The view is added next when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.companyLogoView;
      // An element with this ID that is not an ImageView makes this assignment throw
      // ClassCastException rather than the missing-ID error.
      ImageView companyLogoView = rootView.findViewById(id);
      if (companyLogoView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new NavHeaderMainBinding((LinearLayout) rootView, companyLogoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
