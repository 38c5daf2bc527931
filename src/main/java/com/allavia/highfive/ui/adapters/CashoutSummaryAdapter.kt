/*
 * Fills each reward summary row by formatting the available and cashed-out amounts in the
 * summary's own currency. It also adds cashout and charity buttons to the row at runtime. Taps on
 * the buttons and the disclosure caret go back through the listener passed to bind. They arrive as
 * onItemCashout, with a charity flag, or as onItemDisclosure.
 */
package com.allavia.highfive.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allavia.highfive.R
import com.allavia.highfive.model.FiverRewardSummary
import com.allavia.highfive.ui.custom.RoundedButton
import com.allavia.highfive.utility.NumberFormatInstance
import com.allavia.radioapps.font.FontAwesomeManager

class CashoutSummaryAdapter(listener: OnItemMenuListener) : ListAdapter<FiverRewardSummary>(listener) {

    /**
     * Adds the two row actions to the plain click listener; bind casts whatever listener it
     * receives to this type.
     */
    interface OnItemMenuListener : ListAdapter.OnItemClickListener<FiverRewardSummary> {
        fun onItemDisclosure(item: FiverRewardSummary)
        fun onItemCashout(item: FiverRewardSummary, isCharity: Boolean)
    }

    class CashoutSummaryHolder(view: View) : ItemViewHolder<FiverRewardSummary>(view) {

        val availableFundsView: TextView = itemView.findViewById(R.id.available_funds)
        val fundsCashedView: TextView = itemView.findViewById(R.id.funds_cashed)
        val currencyView: TextView = itemView.findViewById(R.id.currency)
        /**
         * These buttons are built in init rather than inflated, so they are assigned there instead
         * of from the layout.
         */
        val cashoutButton: RoundedButton
        val charityButton: RoundedButton
        val layout: LinearLayout = itemView.findViewById(R.id.cashout_summary_layout)
        val disclosureView: ImageView = itemView.findViewById(R.id.cashout_summary_disclosure_view)
        /**
         * Set on each bind and null until then, so the safe calls in cashout and disclosureTapped
         * ignore taps that come before the first bind.
         */
        private var menuListener : OnItemMenuListener? = null

        init {

            // Draws a right caret glyph as a size-32 image in the bar colour for the disclosure
            // view.
            var glyph = itemView.context.getString(R.string.fa_caret_right)
            disclosureView.setImageDrawable(FontAwesomeManager.image(itemView.context, glyph,32, itemView.context.getColor(R.color.bar)))
            cashoutButton = RoundedButton(itemView.context)
            cashoutButton.text = itemView.context.getString(R.string.cashout_button_title)
            cashoutButton.setOnClickListener { view -> cashout(false) }

            charityButton = RoundedButton(itemView.context)
            charityButton.text = itemView.context.getString(R.string.cashout_charity_button_title)
            charityButton.setOnClickListener { view -> cashout(true) }

            // Example with 3 existing children: cashoutButton goes to index 2, then charityButton
            // to index 3. Both end up, in that order, just before the original last child, which
            // moves to index 4.
            val count = layout.childCount

            layout.addView(cashoutButton, count - 1);
            layout.addView(charityButton, count);

            disclosureView.setOnClickListener { view -> disclosureTapped() }
        }


        override fun bind(item: FiverRewardSummary, listener: OnItemClickListener<FiverRewardSummary>?) {
            super.bind(item, listener)
            // The cast throws if the listener is null or of another type, so this adapter must be
            // built with an OnItemMenuListener.
            menuListener = listener as OnItemMenuListener
            // format may be null; the safe calls then set null text, which a TextView shows as
            // empty.
            val format = NumberFormatInstance(item.currency)
            availableFundsView.text = format?.format(item.availableAmount)
            fundsCashedView.text = format?.format(item.cashoutAmount)
            currencyView.text = format?.getCurrency()?.displayName
            // The charity button shows only when at least one charity is available; GONE also
            // removes its space from the row.
            charityButton.visibility = if (item.availableCharities != null && item.availableCharities!!.count() > 0) View.VISIBLE else View.GONE
        }

        fun cashout(isCharity: Boolean) {
            // Reads item once into a local, so the null check and the callback see the same value.
            val item = item
            if (item != null) {
                menuListener?.onItemCashout(item, isCharity)
            }
        }

        fun disclosureTapped() {
            val item = item
            if (item != null) {
                menuListener?.onItemDisclosure(item)
            }
        }
    }

    /**
     * Every view type gets the same row layout; inflating with attachToRoot false leaves the list
     * to attach the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<FiverRewardSummary> {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val rowView = inflater.inflate(R.layout.row_cashout_summary, parent, false)
        return CashoutSummaryHolder(rowView)
    }

}
