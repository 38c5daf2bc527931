/*
 * Shows a dialog that steps through the highfives array one entry at a time. The caller sets
 * highfives, and optionally currentIndex and onDismiss, before showing it. onCreateView binds
 * every view and renders the entry at currentIndex. Each tap on the root view advances the index
 * and renders again, and once the index passes the end the dialog dismisses itself, which fires
 * onDismiss. Rendering reads the signed-in user from HighFiveService and loads the creator's
 * avatar with Glide.
 */
package com.allavia.highfive.ui.fragments

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.allavia.highfive.R
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.Reason
import com.allavia.highfive.service.HighFiveService
import com.allavia.highfive.ui.custom.standardIconResource
import com.allavia.highfive.ui.custom.defaultDrawable
import com.allavia.highfive.ui.general.drawableManager
import com.allavia.radioapps.font.FontAwesomeManager
import java.text.NumberFormat
import java.util.Currency

class HighfiveStackDialogFragment: DialogFragment() {
    /**
     * Position in highfives of the entry on screen; loadNextHighFive treats any value at or past
     * the array size as finished and closes the dialog.
     */
    var currentIndex = 0
    /**
     * Must be assigned before the dialog is shown; an empty array makes the first render dismiss
     * immediately.
     */
    var highfives: Array<HighFive> = arrayOf()
    private lateinit var receiverView: TextView
    private lateinit var receiverIndicatorView: TextView
    private lateinit var creatorView: TextView
    private lateinit var reasonView: TextView
    private lateinit var messageView: TextView
    private lateinit var iconView: ImageView
    private lateinit var reasonIconView: ImageView
    private lateinit var groupView: ImageView
    private lateinit var valueView: TextView
    private lateinit var valueSeparatorView: View

    /**
     * Called after the dialog is dismissed, whether it ran out of entries or was closed by the
     * usual dialog means.
     */
    var onDismiss: (() -> Unit)? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Falls back to the activity window when no dialog exists; the no-title feature must be
        // requested before the dialog's content is set, which is why this happens first.
        val window = dialog?.window ?: activity?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.requestFeature(Window.FEATURE_NO_TITLE)

        val inflatedView = inflater.inflate(R.layout.highfive_stack_dialog, container, false)
        // Without a context the lateinit views stay unbound and nothing is rendered, so the bare
        // layout is returned.
        context ?: return inflatedView

        receiverView = inflatedView.findViewById(R.id.highfive_stack_receiver)
        receiverIndicatorView = inflatedView.findViewById(R.id.highfive_stack_receiver_indicator)
        creatorView = inflatedView.findViewById(R.id.highfive_stack_creator)
        reasonView = inflatedView.findViewById(R.id.highfive_stack_reason)
        messageView = inflatedView.findViewById(R.id.highfive_stack_message)
        iconView = inflatedView.findViewById(R.id.highfive_stack_main_icon)
        reasonIconView = inflatedView.findViewById(R.id.highfive_stack_reason_icon)
        groupView = inflatedView.findViewById(R.id.highfive_stack_group)
        // Keeps the group badge drawn above the overlapping icon views.
        groupView.bringToFront()

        activity?.let {
            groupView.setImageDrawable(FontAwesomeManager.image(
                    it,
                    getString(R.string.fa_users),
                    16,
                    it.getColor(R.color.vivup)
            ))
        }

        valueSeparatorView = inflatedView.findViewById(R.id.highfive_stack_value_separator)
        valueView = inflatedView.findViewById(R.id.highfive_stack_value)

        // Must run after every findViewById above, because loadNextHighFive writes to all of the
        // lateinit views.
        loadNextHighFive()

        // A tap anywhere on the root advances one entry; a tap on the last entry pushes the index
        // past the end, so the dialog closes.
        inflatedView.setOnClickListener {
            currentIndex += 1
            loadNextHighFive()
        }

        return inflatedView
    }

    /**
     * Renders highfives[currentIndex] into the views, or dismisses when the index is out of range,
     * e.g. size 3 and index 3.
     */
    private fun loadNextHighFive() {
        if (currentIndex >= highfives.size) {
            dismissDialog()
            return
        }

        val highfive = highfives[currentIndex]
        val reason = highfive.reason
        // Stays empty when there is no single recipient, so the group text below then stands alone
        // without a leading name.
        var receiver = ""
        
        val recipient = highfive.recipient
        if (recipient != null) {
            val user = HighFiveService.instance.user
            receiverIndicatorView.text = getString(R.string.highfive_stack_has_received)
            receiver = if (user.id != recipient.id) recipient.fullName else recipient.fullName
        } else {
            receiverIndicatorView.text = getString(R.string.highfive_stack_has_received)
        }
        
        // The same views are reused for every entry, so the badge is reset here and shown again
        // only for groups.
        groupView.visibility = View.GONE
        var recipientsCount = highfive.recipients.size
        // When one recipient is already named, they are taken out of the count. For example, "Ann"
        // with 3 recipients gives "Ann & " plus the group string for 2. With no named recipient
        // the full 3 is used.
        if (recipientsCount > 1) {
            if (receiver.isNotEmpty()) {
                recipientsCount -= 1
                receiver += " & "
            }
            
            receiver += getString(R.string.highfive_stack_group_count, recipientsCount)
            groupView.visibility = View.VISIBLE
        }

        receiverView.text = receiver

        val creatorName = highfive.createdBy.fullName
        creatorView.text = getString(R.string.highfive_stack_from) + " " + creatorName
        reasonView.text = reason.message
        messageView.text = highfive.message

        // With an avatar the main icon shows the avatar and the reason icon goes to the small view
        var iconViewToSet = iconView
        if (highfive.createdBy.avatar != null) {
            // Glide ties the load to this fragment's lifecycle and shows the highfive drawable
            // until the avatar arrives.
            Glide.with(this)
                .load(highfive.createdBy.avatar!!)
                .placeholder(R.drawable.highfive)
                .fitCenter()
                .into(iconView)
            reasonIconView.visibility = View.VISIBLE
            iconViewToSet = reasonIconView
        } else {
            reasonIconView.visibility = View.GONE
        }

        // The icon is chosen in this order: the bundled resource from standardIconResource, then
        // the remote icon through drawableManager, then the default drawable.
        val reasonIcon = reason.standardIconResource()
        if (reasonIcon != null) {
            iconViewToSet.setImageDrawable(context?.getDrawable(reasonIcon))
        } else {
            reason.icon?.let {
                Reason.drawableManager.fetchDrawableOnThread(it, iconViewToSet)
            } ?: run {
                iconViewToSet.setImageDrawable(reason.defaultDrawable)
            }
        }

        // The reward is shown only with a positive amount and a currency code. It is formatted
        // with the default locale's currency pattern and that currency, which Currency.getInstance
        // expects as an ISO 4217 code.
        if (highfive.rewardAmount > 0 && highfive.rewardCurrency != null) {
            val format: NumberFormat = NumberFormat.getCurrencyInstance()
            format.setCurrency(Currency.getInstance(highfive.rewardCurrency!!))
            valueView.text = format.format(highfive.rewardAmount)
            valueView.visibility = View.VISIBLE
            valueSeparatorView.visibility = View.VISIBLE
        } else {
            // Value and separator are hidden together so a reward from the previous entry does not
            // linger.
            valueView.visibility = View.GONE
            valueSeparatorView.visibility = View.GONE
        }
    }

    /**
     * The base class's dismissal handling runs before the caller's callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    protected fun dismissDialog() {
        dismiss()
    }

    /**
     * Goes through dismissDialog, so cancelling also ends in onDismiss.
     */
    protected fun cancel() {
        dismissDialog()
    }
}
