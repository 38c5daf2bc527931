/*
 * Binds the row_cashout_summary layout. The holder keeps its LinearLayout root, three TextViews,
 * an ImageView and a plain View, plus cashoutSummaryLayout, which is the root itself rather than a
 * child. inflate loads the layout detached, optionally adds it to a parent, then calls bind. bind
 * checks each ID-based child in order and throws an error naming the first one missing.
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

public final class RowCashoutSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableFunds;

  @NonNull
  public final ImageView cashoutSummaryDisclosureView;

  /**
   * Set from the root view in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout cashoutSummaryLayout;

  @NonNull
  public final View cashoutSummaryLine;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView fundsCashed;

  private RowCashoutSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableFunds, @NonNull ImageView cashoutSummaryDisclosureView,
      @NonNull LinearLayout cashoutSummaryLayout, @NonNull View cashoutSummaryLine,
      @NonNull TextView currency, @NonNull TextView fundsCashed) {
    this.rootView = rootView;
    this.availableFunds = availableFunds;
    this.cashoutSummaryDisclosureView = cashoutSummaryDisclosureView;
    this.cashoutSummaryLayout = cashoutSummaryLayout;
    this.cashoutSummaryLine = cashoutSummaryLine;
    this.currency = currency;
    this.fundsCashed = fundsCashed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCashoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCashoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.row_cashout_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCashoutSummaryBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched, so a break names that view; with available_funds found but
    // cashout_summary_disclosure_view absent, the message names the disclosure view.
    missingId: {
      id = R.id.available_funds;
      TextView availableFunds = rootView.findViewById(id);
      if (availableFunds == null) {
        break missingId;
      }

      id = R.id.cashout_summary_disclosure_view;
      ImageView cashoutSummaryDisclosureView = rootView.findViewById(id);
      if (cashoutSummaryDisclosureView == null) {
        break missingId;
      }

      // No lookup happens here, so id is unchanged. The cast throws ClassCastException if the root
      // is not a LinearLayout, before any later lookup runs.
      LinearLayout cashoutSummaryLayout = (LinearLayout) rootView;

      id = R.id.cashout_summary_line;
      // Declared as View, so any widget type with this ID is accepted.
      View cashoutSummaryLine = rootView.findViewById(id);
      if (cashoutSummaryLine == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = rootView.findViewById(id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.funds_cashed;
      TextView fundsCashed = rootView.findViewById(id);
      if (fundsCashed == null) {
        break missingId;
      }

      return new RowCashoutSummaryBinding((LinearLayout) rootView, availableFunds,
          cashoutSummaryDisclosureView, cashoutSummaryLayout, cashoutSummaryLine, currency,
          fundsCashed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
