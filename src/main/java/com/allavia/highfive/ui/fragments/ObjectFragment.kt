/*
 * Form base that holds the object being shown and reads the editable flag from its arguments,
 * defaulting to false when the flag is absent.
 */
package com.allavia.highfive.ui.fragments

import android.os.Bundle
import com.allavia.highfive.ui.form.FormFragment

abstract class ObjectFragment<T> : FormFragment() {
    var dataObject: T? = null

    abstract fun getModifiedObject(): T

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        editable = args?.getBoolean(EDITABLE_KEY) ?: false
    }

    companion object {
        val EDITABLE_KEY = "editable"
    }
}
