/*
 * Binds the activity_main layout to typed fields: a drawer root with a logo image, a navigation
 * view and a linear snackbar holder. Both inflate overloads end in bind, which can also be called
 * on an existing view tree. bind looks up each child once and throws on the first id it cannot
 * find, so the public fields are never null afterwards.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.allavia.highfive.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView highfiveLogoView;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final LinearLayout snackbarHolder;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView highfiveLogoView, @NonNull NavigationView navView,
      @NonNull LinearLayout snackbarHolder) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.highfiveLogoView = highfiveLogoView;
    this.navView = navView;
    this.snackbarHolder = snackbarHolder;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only lends layout params and attaching happens
    // below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the child that failed; if nav_view is
    // absent, id equals R.id.nav_view and the snackbar holder is never searched.
    missingId: {
      // The root is itself the drawer; any other root type throws ClassCastException here, before
      // any lookup.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.highfiveLogoView;
      ImageView highfiveLogoView = rootView.findViewById(id);
      if (highfiveLogoView == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.snackbar_holder;
      LinearLayout snackbarHolder = rootView.findViewById(id);
      if (snackbarHolder == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, highfiveLogoView,
          navView, snackbarHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
