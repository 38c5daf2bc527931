/*
 * Binds the app_bar_main layout to typed fields: a coordinator root plus a floating action button,
 * a right-side image button and a toolbar. The inflate overloads inflate detached, optionally add
 * the root to the parent, then delegate to bind, which resolves the three children in order and
 * throws on the first one not found.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.allavia.highfive.R;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout contentMain;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final Toolbar toolbar;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout contentMain, @NonNull FloatingActionButton fab,
      @NonNull ImageButton rightButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.fab = fab;
    this.rightButton = rightButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as the single-argument overload passes, the inflated root gets no
    // parent-derived layout params.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup, so leaving the label always carries the id that
    // failed.
    missingId: {
      // contentMain is the root itself, not a child looked up by id, so it and getRoot() return
      // the same object.
      CoordinatorLayout contentMain = (CoordinatorLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarMainBinding((CoordinatorLayout) rootView, contentMain, fab, rightButton,
          toolbar);
    }
    // getResourceName returns package:type/entry, so a layout without the toolbar yields a message
    // ending in com.allavia.highfive:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
