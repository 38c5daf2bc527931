/*
 * Builds a typed holder for the fragment_recycler_list layout. inflate loads the layout without
 * attaching it, optionally adds it to a parent, then hands the root to bind. bind looks up each
 * required child by ID and either constructs the holder or throws an error naming the first ID it
 * could not find. The holder keeps the root LinearLayout plus direct references to the swipe
 * container, header text, list container, RecyclerView and SearchView, so callers avoid repeated
 * findViewById calls.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class FragmentRecyclerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout fragmentRecyclerSwipeContainer;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final LinearLayout recyclerListContainer;

  @NonNull
  public final RecyclerView recyclerListView;

  @NonNull
  public final SearchView searchView;

  private FragmentRecyclerListBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout fragmentRecyclerSwipeContainer, @NonNull TextView headerView,
      @NonNull LinearLayout recyclerListContainer, @NonNull RecyclerView recyclerListView,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.fragmentRecyclerSwipeContainer = fragmentRecyclerSwipeContainer;
    this.headerView = headerView;
    this.recyclerListContainer = recyclerListContainer;
    this.recyclerListView = recyclerListView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // own layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can derive layout params for the root from
    // it without adding the view; adding happens next, and only when asked. If attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the view that was missing; with the swipe container present but header_view absent,
    // the message names header_view.
    missingId: {
      id = R.id.fragment_recycler_swipeContainer;
      SwipeRefreshLayout fragmentRecyclerSwipeContainer = rootView.findViewById(id);
      if (fragmentRecyclerSwipeContainer == null) {
        break missingId;
      }

      id = R.id.header_view;
      TextView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout, and it
      // runs before the RecyclerView and SearchView lookups.
      LinearLayout recyclerListContainer = (LinearLayout) rootView;

      id = R.id.recycler_list_view;
      RecyclerView recyclerListView = rootView.findViewById(id);
      if (recyclerListView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      return new FragmentRecyclerListBinding((LinearLayout) rootView,
          fragmentRecyclerSwipeContainer, headerView, recyclerListContainer, recyclerListView,
          searchView);
    }
    // Reached only through a break, because the block's last statement returns; getResourceName
    // turns the int ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
