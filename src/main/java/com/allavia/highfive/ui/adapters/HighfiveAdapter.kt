/*
 * Shows HighFive items as list rows: onCreateViewHolder inflates row_highfive for each holder, and
 * the base ListAdapter's onBindViewHolder passes each list item to HighfiveHolder.bind. The holder
 * looks up its views once in init and gives the group and cash indicators fixed icons there. bind
 * then sets every field that depends on the item, including visibility, because RecyclerView
 * reuses holders for other items. The adapter's init writes a drawable into a companion field that
 * every instance shares.
 */
package com.allavia.highfive.ui.adapters

import android.graphics.drawable.Drawable
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.allavia.highfive.R
import com.allavia.highfive.model.HighFive
import com.allavia.highfive.model.Reason
import com.allavia.highfive.ui.custom.defaultDrawable
import com.allavia.highfive.ui.custom.standardIconResource
import com.allavia.highfive.ui.general.LocalApplication
import com.allavia.highfive.ui.general.drawableManager
import com.allavia.highfive.utility.DateFromTicks
import com.allavia.radioapps.font.FontAwesomeManager

class HighfiveAdapter(listener: OnItemClickListener<HighFive>) : ListAdapter<HighFive>(listener) {


    companion object {
        /**
         * Assigned only when getDrawable returns non-null, so reading it before any successful
         * assignment throws UninitializedPropertyAccessException.
         */
        lateinit var defaultImage : Drawable
    }

    init {
        // Runs on every adapter construction and overwrites the shared value; a null drawable
        // leaves the earlier value in place.
        LocalApplication.context.getDrawable(R.drawable.highfive)?.let { defaultImage = it }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<HighFive> {

        // attachToRoot is false because RecyclerView attaches the row itself, but passing parent
        // still gives the row its layout params.
        val view = LayoutInflater.from(parent.context).inflate(com.allavia.highfive.R.layout.row_highfive, parent, false)
        return HighfiveHolder(view)

    }

    class HighfiveHolder(view: View) : ItemViewHolder<HighFive>(view) {

        val iconView: ImageView
        val reasonIconView: ImageView
        val reasonMessageView: TextView
        val recipientView: TextView
        val messageView: TextView
        val timestampView: TextView
        val cashIndicatorView: ImageView
        val senderView: TextView
        val groupIndicatorView: ImageView


        init {
            iconView = itemView.findViewById(R.id.row_highfive_main_icon)
            reasonIconView = itemView.findViewById(R.id.row_highfive_reason_icon)
            reasonMessageView = itemView.findViewById(R.id.row_highfive_reason_message)
            recipientView = itemView.findViewById(R.id.row_highfive_recipient)
            messageView = itemView.findViewById(R.id.row_highfive_message)
            timestampView = itemView.findViewById(R.id.row_highfive_timestamp)
            cashIndicatorView = itemView.findViewById(R.id.row_highfive_cash_indicator_icon)
            senderView = itemView.findViewById(R.id.row_highfive_sender)
            groupIndicatorView = itemView.findViewById(R.id.row_highfive_group)
            // Both indicator icons are built once per holder rather than on each bind; bind only
            // toggles their visibility.
            groupIndicatorView.setImageDrawable(
                FontAwesomeManager.image(itemView.context,
                itemView.context.getString(R.string.fa_users), 32, itemView.context.getColor(R.color.vivup)))

            cashIndicatorView.setImageDrawable(FontAwesomeManager.image(itemView.context, itemView.context.getString(R.string.fa_money), 32, itemView.context.getColor(R.color.green)))
            cashIndicatorView.rotation = 30f
        }


        override fun bind(item: HighFive, listener: OnItemClickListener<HighFive>?) {
            // The base bind stores the item and sets the row's click listener before the row's
            // fields are filled.
            super.bind(item, listener)
            val context = iconView.context

            // The cash icon shows only when reward is non-null.
            cashIndicatorView.visibility = if(item.reward != null) View.VISIBLE else View.GONE
            // Without an avatar the reason icon is shown in the main icon view
            var targetView = iconView
            val avatar = item.createdBy.avatar
            // Both branches set reasonIconView's visibility, so a reused row never keeps the
            // previous item's state.
            if(avatar == null) {
                reasonIconView.visibility = View.GONE

            }else {
                // The highfive drawable shows while the avatar loads, and the reason icon moves to
                // the small reasonIconView.
                Glide.with(iconView.context).load(avatar).placeholder(R.drawable.highfive).centerCrop().into(iconView)
                targetView = reasonIconView
                targetView.visibility = View.VISIBLE

            }
            // Icon lookup order: the resource from standardIconResource, then the reason's icon
            // loaded off-thread, then the default drawable.
            item.reason.let {
                val res = it.standardIconResource()
                if(res != null) {
                    targetView.setImageDrawable(iconView.context?.getDrawable(res))
                }else {
                    val icon = it.icon
                    if(icon != null) {
                        Reason.drawableManager.fetchDrawableOnThread(icon, targetView)
                    }else {
                        targetView.setImageDrawable(it.defaultDrawable)
                    }

                }
                // The reason message is set whichever icon source was used.
                reasonMessageView.text =item.reason.message
            }

            senderView.text = context.getString(R.string.highfive_row_sender, item.createdBy.fullName)
            // A null recipient gives an empty name here, so the text is only the prefix of the
            // format string.
            var message = context.getString(R.string.highfive_row_to, item.recipient?.fullName ?: "")
            // INVISIBLE rather than GONE keeps the icon's space in the layout for rows without a
            // group.
            groupIndicatorView.visibility = View.INVISIBLE
            val length = item.recipients.size
            // For example, with a recipient and 3 recipients the text is the recipient's name,
            // then " & ", then the colleague string with 2. With no recipient and 3 recipients the
            // count is 3. With 0 or 1 recipients no group text is added.
            if(length > 1) {
                var reduceValue = 0
                if(item.recipient != null) {
                    reduceValue = 1
                    message += " & "
                }

                groupIndicatorView.visibility = View.VISIBLE
                message += context.getString(R.string.highfive_row_to_colleagues, item.recipients.size - reduceValue)

            }
            recipientView.text = message
            messageView.text = item.message
            // Cleared first, so a recycled row never keeps another item's time.
            timestampView.text = ""
            item.created_at?.let {
                val date = DateFromTicks(it.toLong())
                // getTimeFormat follows the device's 12 or 24 hour setting, and
                // getMediumDateFormat follows its locale.
                val timeFormat = DateFormat.getTimeFormat(itemView.context)
                val dateFormat = DateFormat.getMediumDateFormat(itemView.context)

                // Prints the medium date, a space, then the time, both taken from the same date
                // object.
                timestampView.text =
                    dateFormat.format(date)   + " " + timeFormat.format(date)
            }


        }
    }



}
