/*
 * Binds the fragment_onboard_simple layout: a linear root with an image, a body text and a title
 * text. The inflate overloads produce a detached tree and pass it to bind, which resolves the
 * three children and fails on the first one not found.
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

public final class FragmentOnboardSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView onboardImage;

  @NonNull
  public final TextView onboardText;

  @NonNull
  public final TextView onboardTitle;

  private FragmentOnboardSimpleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView onboardImage, @NonNull TextView onboardText,
      @NonNull TextView onboardTitle) {
    this.rootView = rootView;
    this.onboardImage = onboardImage;
    this.onboardText = onboardText;
    this.onboardTitle = onboardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, supplies layout params only; the root joins it through addView
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboard_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so after a break id names the absent view; lookups run
    // image, text, title.
    missingId: {
      id = R.id.onboard_image;
      ImageView onboardImage = rootView.findViewById(id);
      if (onboardImage == null) {
        break missingId;
      }

      id = R.id.onboard_text;
      TextView onboardText = rootView.findViewById(id);
      if (onboardText == null) {
        break missingId;
      }

      id = R.id.onboard_title;
      TextView onboardTitle = rootView.findViewById(id);
      if (onboardTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a wrong root type throws
      // ClassCastException only once all three children exist.
      return new FragmentOnboardSimpleBinding((LinearLayout) rootView, onboardImage, onboardText,
          onboardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
