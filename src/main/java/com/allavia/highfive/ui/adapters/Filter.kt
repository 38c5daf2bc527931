/*
 * Base for item filters: subclasses decide per item in filter and save their state to a Bundle,
 * while textValue starts empty.
 */
package com.allavia.highfive.ui.adapters

import android.os.Bundle

abstract class Filter<T> {
    constructor(){}
    var textValue: String = ""
    fun hasText(): Boolean {
        return false
    }
    open val textHintValue: String? = null

    abstract fun filter(t: T): Boolean

    constructor(bundle: Bundle){
        this.textValue = ""
    }

    abstract fun savedInstanceState() : Bundle
}
