/*
 * Binds the fragment_form_contactprovider layout: a linear root with a BannerView, a scroll view
 * and a linear objectLayout as descendants, all found by id. inflate creates the tree detached,
 * optionally adds it to the parent, and calls bind, which throws on the first of the three it
 * cannot find.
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
import com.allavia.highfive.ui.general.BannerView;

public final class FragmentFormContactproviderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final LinearLayout objectLayout;

  @NonNull
  public final ScrollView objectScrollview;

  private FragmentFormContactproviderBinding(@NonNull LinearLayout rootView,
      @NonNull BannerView bannerView, @NonNull LinearLayout objectLayout,
      @NonNull ScrollView objectScrollview) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.objectLayout = objectLayout;
    this.objectScrollview = objectScrollview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormContactproviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormContactproviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the returned view is the linear root itself, as bind requires.
    View root = inflater.inflate(R.layout.fragment_form_contactprovider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormContactproviderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run banner, object layout, scroll view; if the banner is absent, the break leaves id
    // at R.id.banner_view and the other two are never searched.
    missingId: {
      id = R.id.banner_view;
      BannerView bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.object_layout;
      LinearLayout objectLayout = rootView.findViewById(id);
      if (objectLayout == null) {
        break missingId;
      }

      // Here the scroll view is a descendant found by id, unlike the fragment_form binding where
      // it is the root, so it can be absent and fail the bind.
      id = R.id.object_scrollview;
      ScrollView objectScrollview = rootView.findViewById(id);
      if (objectScrollview == null) {
        break missingId;
      }

      return new FragmentFormContactproviderBinding((LinearLayout) rootView, bannerView,
          objectLayout, objectScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
