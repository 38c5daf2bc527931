/*
 * Binds the content_main layout: a constraint layout root and one frame layout child found by id.
 * inflate builds the tree detached, adds it to the parent only when asked, and hands it to bind.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityMainFragmentInsertion;

  private ContentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityMainFragmentInsertion) {
    this.rootView = rootView;
    this.activityMainFragmentInsertion = activityMainFragmentInsertion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here because attachToRoot is false.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so the exception below can only name
      // activity_main_fragment_insertion.
      id = R.id.activity_main_fragment_insertion;
      FrameLayout activityMainFragmentInsertion = rootView.findViewById(id);
      if (activityMainFragmentInsertion == null) {
        break missingId;
      }

      // Unlike bindings that cast the root first, the ConstraintLayout cast runs only after the
      // frame was found, so a wrong root type surfaces as ClassCastException only when the child
      // exists.
      return new ContentMainBinding((ConstraintLayout) rootView, activityMainFragmentInsertion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
