/*
 * Holds typed references to the RelativeLayout root of the row_highfive layout and nine of its
 * child views, so callers can reach them without their own findViewById calls. A caller either
 * inflates the layout through an inflate overload, which hands the new view to bind, or passes an
 * already inflated view straight to bind. bind looks up every child by ID in a fixed order. It
 * builds an instance only when all nine are found and throws otherwise, so no field of an instance
 * is ever null.
 */
package com.allavia.highfive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class RowHighfiveBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, cast to RelativeLayout, and getRoot returns it
   * with that narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rowHighfiveCashIndicatorIcon;

  @NonNull
  public final ImageView rowHighfiveGroup;

  @NonNull
  public final ImageView rowHighfiveMainIcon;

  @NonNull
  public final TextView rowHighfiveMessage;

  @NonNull
  public final ImageView rowHighfiveReasonIcon;

  @NonNull
  public final TextView rowHighfiveReasonMessage;

  @NonNull
  public final TextView rowHighfiveRecipient;

  @NonNull
  public final TextView rowHighfiveSender;

  @NonNull
  public final TextView rowHighfiveTimestamp;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every argument
   * has already passed its null check.
   */
  private RowHighfiveBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rowHighfiveCashIndicatorIcon, @NonNull ImageView rowHighfiveGroup,
      @NonNull ImageView rowHighfiveMainIcon, @NonNull TextView rowHighfiveMessage,
      @NonNull ImageView rowHighfiveReasonIcon, @NonNull TextView rowHighfiveReasonMessage,
      @NonNull TextView rowHighfiveRecipient, @NonNull TextView rowHighfiveSender,
      @NonNull TextView rowHighfiveTimestamp) {
    this.rootView = rootView;
    this.rowHighfiveCashIndicatorIcon = rowHighfiveCashIndicatorIcon;
    this.rowHighfiveGroup = rowHighfiveGroup;
    this.rowHighfiveMainIcon = rowHighfiveMainIcon;
    this.rowHighfiveMessage = rowHighfiveMessage;
    this.rowHighfiveReasonIcon = rowHighfiveReasonIcon;
    this.rowHighfiveReasonMessage = rowHighfiveReasonMessage;
    this.rowHighfiveRecipient = rowHighfiveRecipient;
    this.rowHighfiveSender = rowHighfiveSender;
    this.rowHighfiveTimestamp = rowHighfiveTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHighfiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root from the layout file, so
    // the caller must supply them or add the view to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHighfiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build LayoutParams that suit
    // that parent while leaving the view detached; the view is then added by hand only when the
    // caller asks for it.
    View root = inflater.inflate(R.layout.row_highfive, parent, false);
    // A true attachToParent requires a non-null parent, because parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHighfiveBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // id always holds the ID of the latest lookup, so a break leaves it naming the view that was
    // not found. For example, if both row_highfive_message and row_highfive_timestamp are absent,
    // the break after the message lookup runs first, the timestamp lookup is skipped, and the
    // exception names only row_highfive_message.
    missingId: {
      id = R.id.row_highfive_cash_indicator_icon;
      ImageView rowHighfiveCashIndicatorIcon = rootView.findViewById(id);
      if (rowHighfiveCashIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.row_highfive_group;
      ImageView rowHighfiveGroup = rootView.findViewById(id);
      if (rowHighfiveGroup == null) {
        break missingId;
      }

      id = R.id.row_highfive_main_icon;
      ImageView rowHighfiveMainIcon = rootView.findViewById(id);
      if (rowHighfiveMainIcon == null) {
        break missingId;
      }

      id = R.id.row_highfive_message;
      TextView rowHighfiveMessage = rootView.findViewById(id);
      if (rowHighfiveMessage == null) {
        break missingId;
      }

      id = R.id.row_highfive_reason_icon;
      ImageView rowHighfiveReasonIcon = rootView.findViewById(id);
      if (rowHighfiveReasonIcon == null) {
        break missingId;
      }

      id = R.id.row_highfive_reason_message;
      TextView rowHighfiveReasonMessage = rootView.findViewById(id);
      if (rowHighfiveReasonMessage == null) {
        break missingId;
      }

      id = R.id.row_highfive_recipient;
      TextView rowHighfiveRecipient = rootView.findViewById(id);
      if (rowHighfiveRecipient == null) {
        break missingId;
      }

      id = R.id.row_highfive_sender;
      TextView rowHighfiveSender = rootView.findViewById(id);
      if (rowHighfiveSender == null) {
        break missingId;
      }

      id = R.id.row_highfive_timestamp;
      TextView rowHighfiveTimestamp = rootView.findViewById(id);
      if (rowHighfiveTimestamp == null) {
        break missingId;
      }

      // The cast assumes that the bound view is the RelativeLayout root of this layout; any other
      // root type fails here with ClassCastException, after all nine children have been found.
      return new RowHighfiveBinding((RelativeLayout) rootView, rowHighfiveCashIndicatorIcon,
          rowHighfiveGroup, rowHighfiveMainIcon, rowHighfiveMessage, rowHighfiveReasonIcon,
          rowHighfiveReasonMessage, rowHighfiveRecipient, rowHighfiveSender, rowHighfiveTimestamp);
    }
    // getResourceName turns the integer ID left by the break into its package:type/entry name, so
    // the message shows a readable view ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
