/*
 * Provides the base view for a form row. A subclass constructor calls completeConstruction, which
 * lays out a content area and an accessory image and calls build to fill the content. User edits
 * go through changedValue, which stores the value, runs the rules, notifies onRowChanged or
 * onRowInvalid, colours the background and asks the form to recheck. Assigning value directly only
 * refreshes display and colour, without notifying listeners.
 */
package com.allavia.highfive.ui.form

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.allavia.highfive.R
import java.lang.ref.WeakReference

/**
 * A row of a Form.
 * It builds its UI component, applies its validation rules (highlighting an invalid value)
 * and reports value changes to its listeners and to the form.
 */
abstract class Row<DataType : Comparable<DataType>> : RelativeLayout, RowCore {

    var highlightInvalidValue = true

    /**
     * Because this is a set, adding a rule equal to one already present has no effect; valid and
     * errorMessage walk it in iteration order.
     */
    protected var rules = mutableSetOf<Rule<DataType>>()

    /**
     * The initializer assigns the field without running the setter, so statusUpdated is not called
     * before build has created subclass views.
     */
    override var isEditable = true
        set(editable) {
            field = editable
            statusUpdated()
        }

    /**
     * The content view takes this id, and addBottomLine places the separator below it.
     */
    val contentId = View.generateViewId()

    protected var activity: Activity? = null

    /**
     * GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
     */
    var isHidden = false
        set(hidden) {
            if (hidden) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            field = hidden
        }

    var onRowInvalid: ((DataType?) -> Unit)? = null
    var onRowChanged: ((DataType?) -> Unit)? = null
    protected lateinit var contentView: LinearLayout
    var title: String? = null
        get() = field
        set(value) {
            field = value
            // titleView stays null unless a subclass assigns it, so until then only the field is
            // stored.
            titleView?.text = value
        }
    var accessoryImage: ImageView? = null
        private set
    protected var titleView: TextView? = null
    protected val titleStyle = R.style.subheading
    protected val textStyle = R.style.body
    private var built = false
    /**
     * Assigning a value equal to the current one does nothing; otherwise, once built, the display
     * and background are refreshed but neither listener is called.
     */
    var value: DataType? = null
        get() = field
        set(newvalue) {
            if (!isValueEqual(newvalue)) {
                field = newvalue
                // Before completeConstruction the subclass views do not exist, so only the field
                // is stored; completeConstruction later calls valueUpdated.
                if (built) {
                    valueUpdated()
                    valueOk(valid())
                }
            }
        }
    private lateinit var mainContainer: RelativeLayout
    private var weakForm: WeakReference<Form>? = null

    companion object {
        /**
         * Converts dp to pixels using the display density and truncates; for example, 30 dp at
         * density 2.0 gives 60.
         */
        fun toPixels(dp: Int, metrics: DisplayMetrics): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
        }
    }

    override var form: Form?
        get() = weakForm?.get()
        set(value) {
            // The form is held weakly, so the row does not keep it alive; the getter returns null
            // once it is collected or if none was set.
            weakForm = value?.run { WeakReference(value) }
        }

    override val view: View
        get() = this

    protected abstract fun build()

    /**
     * Applied as the content view's minimum height in pixels, without dp conversion.
     */
    val preferredHeight: Int
        get() = 60

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(activity: Activity, title: String) : super(activity) {
        this.activity = activity
        this.title = title
    }

 constructor(context: Context, title: String) : super(context) {
     this.title = title
 }

    protected open fun statusUpdated() {

    }

    override fun hideSeparator() {
        findViewById<View>(R.id.row_separator)?.background = ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * Clears the error, then checks rules until the first failure; setError gets each result while
     * showError allows, so the last message shown is the failing rule's. With no rules, the row is
     * valid.
     */
    override fun valid(): Boolean {
        setError(null)
        var valid = true
        for (rule in rules) {
            val message = rule.validate(value)
            if (showError(value)) {
                setError(message)
            }
            valid = message == null
            if (!valid) {
                break
            }
        }
        return valid
    }

    /**
     * Walks the rules like valid but leaves setError alone, giving the first non-null message, or
     * null when all pass or there are none.
     */
    override val errorMessage: String?
        get() {
            var message: String? = null
            for (rule in rules) {
                message = rule.validate(value)
                if (message != null) {
                    break
                }
            }
            return message
        }

    open fun setError(text: String?) {

    }

    open fun showError(value: DataType?): Boolean {
        return true
    }

    /**
     * This uses mainContainer, so call it only from build or later.
     */
    protected fun addBottomLine() {
        val separator = View(context)
        separator.setBackgroundColor(context.getColor(R.color.bar))
        val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
        lp.addRule(ALIGN_PARENT_BOTTOM)
        lp.addRule(BELOW, contentId)
        separator.layoutParams = lp
        mainContainer.addView(separator)
    }

    protected open fun valueUpdated() {

    }

    /**
     * Subclasses must call this once from their constructor. build runs after contentView exists
     * but before accessoryImage is created.
     */
    protected fun completeConstruction() {
        mainContainer = RelativeLayout(context)
        val mainContainerLp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mainContainer.layoutParams = mainContainerLp
        addView(mainContainer)

        val accessoryId = View.generateViewId()
        contentView = LinearLayout(context)
        contentView.orientation = LinearLayout.HORIZONTAL
        contentView.id = contentId
        contentView.minimumHeight = 40
        val contentViewLp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentViewLp.addRule(CENTER_VERTICAL)
        // accessoryId is generated here so this rule can refer to the image added after build.
        contentViewLp.addRule(LEFT_OF, accessoryId)
        contentView.layoutParams = contentViewLp
        mainContainer.addView(contentView)
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(context.getColor(R.color.light))
        build()

        accessoryImage = ImageView(context)
        accessoryImage?.visibility = View.GONE
        accessoryImage?.id = accessoryId
        val accSize = toPixels(30, context.resources.displayMetrics)
        val lp = LayoutParams(accSize, accSize)
        lp.addRule(CENTER_VERTICAL)
        lp.addRule(ALIGN_PARENT_RIGHT)
        lp.marginEnd = 15
        // ensure that the content view is at least the preferred height
        contentView.minimumHeight = preferredHeight
        accessoryImage?.layoutParams = lp
        mainContainer.addView(accessoryImage)
        // Set before valueUpdated so later value assignments refresh the view; the background is
        // not validated here.
        built = true
        valueUpdated()
    }

    fun setAccessoryImage(image: Drawable?) {
        accessoryImage?.setImageDrawable(image)
    }

    protected fun valueOk(ok: Boolean) {
        if (!ok && highlightInvalidValue) {
            setBackgroundColor(context.getColor(R.color.red))
        } else {
            setBackgroundColor(context.getColor(R.color.light))
        }
    }

    /**
     * The value setter already refreshes the display and colour; valid then runs again to pick
     * which listener fires.
     */
    protected fun changedValue(newvalue: DataType?) {
        if (!isValueEqual(newvalue)) {
            value = newvalue
            val valid = valid()
            if (valid) {
                triggerValueChanged()
            } else {
                triggerValueInvalid()
            }
            valueOk(valid)
            form?.checkComponents()
        }
    }

    protected fun isValueEqual(testValue: DataType?): Boolean {
        val value = this.value
        // Identical references, both null included, are equal; exactly one null is unequal;
        // otherwise compareTo decides.
        if (value !== testValue) {
            if (value == null || testValue == null || value.compareTo(testValue) != 0) {
                return false
            }
        }
        return true
    }

    protected fun triggerValueChanged() {
        onRowChanged?.invoke(value)
    }

    protected fun triggerValueInvalid() {
        onRowInvalid?.invoke(value)
    }

    /**
     * Removal finds the stored rule only if a new NotNullableRule compares equal to it. The
     * background is revalidated at once.
     */
    fun setNullable(value: Boolean) {
        val rule = NotNullableRule<DataType>()
        if (!value) {
            rules.add(rule)
        } else {
            rules.remove(rule)
        }
        valueOk(valid())
    }

}
