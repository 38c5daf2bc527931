/*
 * Wraps the highfive_stack_dialog layout in a holder exposing its RelativeLayout root, a CardView,
 * seven TextViews, three ImageViews and one plain View. inflate loads the layout detached,
 * optionally attaches it to a parent, then calls bind. bind looks up all twelve child views in a
 * fixed order and throws on the first one that is absent, so a holder is built only when every
 * reference is non-null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.allavia.highfive.R;

public final class HighfiveStackDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView formDialogCard;

  @NonNull
  public final TextView highfiveStackCreator;

  @NonNull
  public final ImageView highfiveStackGroup;

  @NonNull
  public final TextView highfiveStackHighfive;

  @NonNull
  public final ImageView highfiveStackMainIcon;

  @NonNull
  public final TextView highfiveStackMessage;

  @NonNull
  public final TextView highfiveStackReason;

  @NonNull
  public final ImageView highfiveStackReasonIcon;

  @NonNull
  public final TextView highfiveStackReceiver;

  @NonNull
  public final TextView highfiveStackReceiverIndicator;

  @NonNull
  public final TextView highfiveStackValue;

  /**
   * Typed as plain View, so bind accepts any widget with this ID and checks only that it is
   * present.
   */
  @NonNull
  public final View highfiveStackValueSeparator;

  /**
   * Takes the views in the same order as the fields. All twelve are non-null here because bind
   * calls this only after every lookup has succeeded.
   */
  private HighfiveStackDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView formDialogCard, @NonNull TextView highfiveStackCreator,
      @NonNull ImageView highfiveStackGroup, @NonNull TextView highfiveStackHighfive,
      @NonNull ImageView highfiveStackMainIcon, @NonNull TextView highfiveStackMessage,
      @NonNull TextView highfiveStackReason, @NonNull ImageView highfiveStackReasonIcon,
      @NonNull TextView highfiveStackReceiver, @NonNull TextView highfiveStackReceiverIndicator,
      @NonNull TextView highfiveStackValue, @NonNull View highfiveStackValueSeparator) {
    this.rootView = rootView;
    this.formDialogCard = formDialogCard;
    this.highfiveStackCreator = highfiveStackCreator;
    this.highfiveStackGroup = highfiveStackGroup;
    this.highfiveStackHighfive = highfiveStackHighfive;
    this.highfiveStackMainIcon = highfiveStackMainIcon;
    this.highfiveStackMessage = highfiveStackMessage;
    this.highfiveStackReason = highfiveStackReason;
    this.highfiveStackReasonIcon = highfiveStackReasonIcon;
    this.highfiveStackReceiver = highfiveStackReceiver;
    this.highfiveStackReceiverIndicator = highfiveStackReceiverIndicator;
    this.highfiveStackValue = highfiveStackValue;
    this.highfiveStackValueSeparator = highfiveStackValueSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighfiveStackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root is neither given parent layout params
    // nor added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighfiveStackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params from parent
    // without adding the view. attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.highfive_stack_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighfiveStackDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each writes its ID to id first, so the break reports the
    // earliest missing view; if both highfive_stack_group and highfive_stack_value were absent,
    // only highfive_stack_group is named.
    missingId: {
      id = R.id.form_dialog_card;
      // findViewById casts to the declared type, so a view with this ID that is not a CardView
      // throws ClassCastException here rather than producing the missing-ID message.
      CardView formDialogCard = rootView.findViewById(id);
      if (formDialogCard == null) {
        break missingId;
      }

      id = R.id.highfive_stack_creator;
      TextView highfiveStackCreator = rootView.findViewById(id);
      if (highfiveStackCreator == null) {
        break missingId;
      }

      id = R.id.highfive_stack_group;
      ImageView highfiveStackGroup = rootView.findViewById(id);
      if (highfiveStackGroup == null) {
        break missingId;
      }

      id = R.id.highfive_stack_highfive;
      TextView highfiveStackHighfive = rootView.findViewById(id);
      if (highfiveStackHighfive == null) {
        break missingId;
      }

      id = R.id.highfive_stack_main_icon;
      ImageView highfiveStackMainIcon = rootView.findViewById(id);
      if (highfiveStackMainIcon == null) {
        break missingId;
      }

      id = R.id.highfive_stack_message;
      TextView highfiveStackMessage = rootView.findViewById(id);
      if (highfiveStackMessage == null) {
        break missingId;
      }

      id = R.id.highfive_stack_reason;
      TextView highfiveStackReason = rootView.findViewById(id);
      if (highfiveStackReason == null) {
        break missingId;
      }

      id = R.id.highfive_stack_reason_icon;
      ImageView highfiveStackReasonIcon = rootView.findViewById(id);
      if (highfiveStackReasonIcon == null) {
        break missingId;
      }

      id = R.id.highfive_stack_receiver;
      TextView highfiveStackReceiver = rootView.findViewById(id);
      if (highfiveStackReceiver == null) {
        break missingId;
      }

      id = R.id.highfive_stack_receiver_indicator;
      TextView highfiveStackReceiverIndicator = rootView.findViewById(id);
      if (highfiveStackReceiverIndicator == null) {
        break missingId;
      }

      id = R.id.highfive_stack_value;
      TextView highfiveStackValue = rootView.findViewById(id);
      if (highfiveStackValue == null) {
        break missingId;
      }

      id = R.id.highfive_stack_value_separator;
      // Declared as View, so any widget with this ID satisfies the lookup.
      View highfiveStackValueSeparator = rootView.findViewById(id);
      if (highfiveStackValueSeparator == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise this cast throws ClassCastException,
      // even though all lookups have passed.
      return new HighfiveStackDialogBinding((RelativeLayout) rootView, formDialogCard,
          highfiveStackCreator, highfiveStackGroup, highfiveStackHighfive, highfiveStackMainIcon,
          highfiveStackMessage, highfiveStackReason, highfiveStackReasonIcon, highfiveStackReceiver,
          highfiveStackReceiverIndicator, highfiveStackValue, highfiveStackValueSeparator);
    }
    // Converts the int ID into its full resource name for the message, e.g.
    // "com.allavia.highfive:id/highfive_stack_value".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because the block's last statement returns; id still holds the
    // ID of the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
