/*
 * Lists each option as a tappable line with a check icon, letting the user choose one option or
 * none. build() inflates the bound layout, sets the title and creates one view per option in the
 * same order, so rows[i] belongs to options[i]. Taps go through changedValue. valueUpdated calls
 * select, which collapses the list to the chosen option with its check shown, or shows every
 * option unchecked when the value is null.
 */
package com.allavia.highfive.ui.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allavia.highfive.R
import com.allavia.highfive.databinding.RowOptionBinding
import com.allavia.radioapps.font.FontAwesomeManager

class OptionRow<OptionType: Comparable<OptionType>>(
    context: Context,
    title: String,
    val options: List<OptionType>,
    val displayValueFor: (OptionType) -> String
): Row<OptionType>(context, title) {

    lateinit var binding: RowOptionBinding
    lateinit var rows: List<View>

    init {
        completeConstruction()
    }

    override fun build() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RowOptionBinding.inflate(inflater, contentView, true)
        val view = binding.root
        titleView = view.findViewById<TextView>(R.id.option_title_view)
        titleView?.text = title

        val layout = binding.optionContainer
        makeRows(inflater, layout)
    }

    private fun makeRows(
        inflater: LayoutInflater,
        layout: LinearLayout,
    ) {
        // One drawable is created and shared by every option's icon.
        val glyph = context.getString(R.string.fa_check)
        val image = FontAwesomeManager.image(context, glyph, 30, context.getColor(R.color.vivup))
        rows = options.map { option ->
            val row = inflater.inflate(R.layout.row_option_element, contentView, false)
            val text = row.findViewById<TextView>(R.id.option_label_view)
            text.text = displayValueFor(option)
            layout.addView(row)
            row.setOnClickListener {
                // Tapping the selected option clears the selection; tapping any other option
                // selects it. Listeners and the form hear of the change.
                if (value == option) changedValue(null) else changedValue(option)
            }
            val icon = row.findViewById<ImageView>(R.id.option_icon_view)
            icon.setImageDrawable(image)
            // Icons start hidden, and only select makes the chosen one visible.
            icon.visibility = View.INVISIBLE
            row
        }
    }

    fun select(option: OptionType?) {
        value = option
        // Every row is first reset to visible and unchecked, so a null option leaves the full list
        // showing.
        rows.forEach {
            val icon = it.findViewById<ImageView>(R.id.option_icon_view)
            icon.visibility = View.INVISIBLE
            it.visibility = View.VISIBLE
        }
        if (option != null) {
            // With three options and the second one selected, rows 0 and 2 end up GONE and row 1
            // stays visible with its check shown.
            rows.forEach {
                it.visibility = View.GONE
            }
            // The option must be in options, because indexOf matches by equals and the index is
            // used directly.
            val index = options.indexOf(option)
            rows[index].findViewById<ImageView>(R.id.option_icon_view).visibility = View.VISIBLE
            rows[index].visibility = View.VISIBLE
        }
    }

    override fun valueUpdated() {
        super.valueUpdated()
        select(value)
    }

}
