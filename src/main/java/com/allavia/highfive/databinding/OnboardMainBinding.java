/*
 * Binds the onboard_main layout to a holder with its LinearLayout root, a nested LinearLayout
 * button container, a ViewPager2, and three Buttons for next, previous and start. inflate loads
 * the layout detached, optionally attaches it to a parent, and delegates to bind. bind looks up
 * the five children in order and throws an error naming the first missing ID, so the holder is
 * built only when all five are present.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.allavia.highfive.R;

public final class OnboardMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the root, this container is a separate child view found by its own ID.
   */
  @NonNull
  public final LinearLayout onboardButtonContainer;

  @NonNull
  public final ViewPager2 onboardMainFragmentInsertion;

  @NonNull
  public final Button onboardNextButton;

  @NonNull
  public final Button onboardPreviousButton;

  @NonNull
  public final Button onboardStartButton;

  private OnboardMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout onboardButtonContainer,
      @NonNull ViewPager2 onboardMainFragmentInsertion, @NonNull Button onboardNextButton,
      @NonNull Button onboardPreviousButton, @NonNull Button onboardStartButton) {
    this.rootView = rootView;
    this.onboardButtonContainer = onboardButtonContainer;
    this.onboardMainFragmentInsertion = onboardMainFragmentInsertion;
    this.onboardNextButton = onboardNextButton;
    this.onboardPreviousButton = onboardPreviousButton;
    this.onboardStartButton = onboardStartButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.onboard_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardMainBinding bind(@NonNull View rootView) {
    int id;
    // The ID is stored before each search so that a break leaves it naming the view that failed;
    // with the button container present but the ViewPager2 missing, the message names
    // onboard_main_fragment_insertion.
    missingId: {
      id = R.id.onboard_button_container;
      LinearLayout onboardButtonContainer = rootView.findViewById(id);
      if (onboardButtonContainer == null) {
        break missingId;
      }

      id = R.id.onboard_main_fragment_insertion;
      // A view with this ID that is not a ViewPager2 makes this assignment throw
      // ClassCastException rather than the missing-ID error.
      ViewPager2 onboardMainFragmentInsertion = rootView.findViewById(id);
      if (onboardMainFragmentInsertion == null) {
        break missingId;
      }

      id = R.id.onboard_next_button;
      Button onboardNextButton = rootView.findViewById(id);
      if (onboardNextButton == null) {
        break missingId;
      }

      id = R.id.onboard_previous_button;
      Button onboardPreviousButton = rootView.findViewById(id);
      if (onboardPreviousButton == null) {
        break missingId;
      }

      id = R.id.onboard_start_button;
      Button onboardStartButton = rootView.findViewById(id);
      if (onboardStartButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new OnboardMainBinding((LinearLayout) rootView, onboardButtonContainer,
          onboardMainFragmentInsertion, onboardNextButton, onboardPreviousButton,
          onboardStartButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
