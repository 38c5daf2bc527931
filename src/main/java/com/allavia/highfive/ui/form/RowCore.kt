/*
 * Lets a form treat any row uniformly: validation, editability, separator, back-reference.
 */
package com.allavia.highfive.ui.form

import android.view.View

interface RowCore {
    var form: Form?
    val view: View
    fun hideSeparator()
    var isEditable: Boolean
    val errorMessage: String?

    fun valid(): Boolean

}
