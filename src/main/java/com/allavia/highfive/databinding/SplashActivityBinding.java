/*
 * Binds the splash_activity layout: a RelativeLayout root carrying an app-defined BannerView, two
 * TextViews, two ImageViews, a LinearLayout content area, a ProgressBar and a Button. The inflate
 * overloads build the view from the layout and forward it to bind, which finds eight children by
 * ID in a fixed order and throws as soon as one is missing. snackbarHolder is never looked up:
 * bind stores the root itself in it, so snackbarHolder and getRoot return the same RelativeLayout.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;
import com.allavia.highfive.ui.general.BannerView;

public final class SplashActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view is assigned from findViewById to this type without an explicit check, so a view with
   * the banner_view ID that is not a BannerView fails with ClassCastException during bind.
   */
  @NonNull
  public final BannerView bannerView;

  /**
   * This is always the same object as rootView, because bind assigns the root to it instead of
   * searching by ID.
   */
  @NonNull
  public final RelativeLayout snackbarHolder;

  @NonNull
  public final TextView splashActivityConfigurationLabel;

  @NonNull
  public final ImageView splashActivityConfigurationLogoView;

  @NonNull
  public final TextView splashActivityConnectionLabel;

  @NonNull
  public final LinearLayout splashActivityContent;

  @NonNull
  public final ImageView splashActivityLogoView;

  @NonNull
  public final ProgressBar splashActivityProgressBar;

  @NonNull
  public final Button splashActivityRetryButton;

  /**
   * The constructor is private, so every instance comes from bind with all eight looked-up views
   * already checked for null.
   */
  private SplashActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerView bannerView, @NonNull RelativeLayout snackbarHolder,
      @NonNull TextView splashActivityConfigurationLabel,
      @NonNull ImageView splashActivityConfigurationLogoView,
      @NonNull TextView splashActivityConnectionLabel,
      @NonNull LinearLayout splashActivityContent, @NonNull ImageView splashActivityLogoView,
      @NonNull ProgressBar splashActivityProgressBar, @NonNull Button splashActivityRetryButton) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.snackbarHolder = snackbarHolder;
    this.splashActivityConfigurationLabel = splashActivityConfigurationLabel;
    this.splashActivityConfigurationLogoView = splashActivityConfigurationLogoView;
    this.splashActivityConnectionLabel = splashActivityConnectionLabel;
    this.splashActivityContent = splashActivityContent;
    this.splashActivityLogoView = splashActivityLogoView;
    this.splashActivityProgressBar = splashActivityProgressBar;
    this.splashActivityRetryButton = splashActivityRetryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from the layout file; the caller supplies them
    // or adds the view to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to build LayoutParams for the root; the view stays detached
    // until the explicit addView below.
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // The lookups follow field order, starting with banner_view. The first one that returns null
    // leaves id at that view's ID, so the exception below can name it.
    missingId: {
      id = R.id.banner_view;
      BannerView bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      // This step has no lookup and no null check, because the root itself is used as the snackbar
      // holder. id still holds the banner_view value here, but the next lookup overwrites it
      // before any break can use it.
      RelativeLayout snackbarHolder = (RelativeLayout) rootView;

      id = R.id.splash_activity_configuration_label;
      TextView splashActivityConfigurationLabel = rootView.findViewById(id);
      if (splashActivityConfigurationLabel == null) {
        break missingId;
      }

      id = R.id.splash_activity_configuration_logo_view;
      ImageView splashActivityConfigurationLogoView = rootView.findViewById(id);
      if (splashActivityConfigurationLogoView == null) {
        break missingId;
      }

      id = R.id.splash_activity_connection_label;
      TextView splashActivityConnectionLabel = rootView.findViewById(id);
      if (splashActivityConnectionLabel == null) {
        break missingId;
      }

      id = R.id.splash_activity_content;
      LinearLayout splashActivityContent = rootView.findViewById(id);
      if (splashActivityContent == null) {
        break missingId;
      }

      id = R.id.splash_activity_logo_view;
      ImageView splashActivityLogoView = rootView.findViewById(id);
      if (splashActivityLogoView == null) {
        break missingId;
      }

      id = R.id.splash_activity_progress_bar;
      ProgressBar splashActivityProgressBar = rootView.findViewById(id);
      if (splashActivityProgressBar == null) {
        break missingId;
      }

      id = R.id.splash_activity_retry_button;
      Button splashActivityRetryButton = rootView.findViewById(id);
      if (splashActivityRetryButton == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for snackbarHolder above; any root that is not
      // a RelativeLayout fails with ClassCastException at the earlier cast.
      return new SplashActivityBinding((RelativeLayout) rootView, bannerView, snackbarHolder,
          splashActivityConfigurationLabel, splashActivityConfigurationLogoView,
          splashActivityConnectionLabel, splashActivityContent, splashActivityLogoView,
          splashActivityProgressBar, splashActivityRetryButton);
    }
    // getResourceName converts the integer ID left by the break into its name for the failure
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
