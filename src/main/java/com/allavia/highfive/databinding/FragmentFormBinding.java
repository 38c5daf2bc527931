/*
 * Binds the fragment_form layout, whose root is a scroll view wrapping a linear objectLayout found
 * by id. inflate builds the tree detached and hands it to bind.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class FragmentFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout objectLayout;

  @NonNull
  public final ScrollView objectScrollview;

  private FragmentFormBinding(@NonNull ScrollView rootView, @NonNull LinearLayout objectLayout,
      @NonNull ScrollView objectScrollview) {
    this.rootView = rootView;
    this.objectLayout = objectLayout;
    this.objectScrollview = objectScrollview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; attaching, if
    // requested, is done by addView below.
    View root = inflater.inflate(R.layout.fragment_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // object_layout is the only lookup, so it is the only id the exception can name.
      id = R.id.object_layout;
      LinearLayout objectLayout = rootView.findViewById(id);
      if (objectLayout == null) {
        break missingId;
      }

      // objectScrollview is the root itself, the same object getRoot returns; a non-ScrollView
      // root throws ClassCastException here rather than the label's exception.
      ScrollView objectScrollview = (ScrollView) rootView;

      return new FragmentFormBinding((ScrollView) rootView, objectLayout, objectScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
