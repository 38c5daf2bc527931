/*
 * Gives `Reason` a single shared `DrawableManager` through a companion extension, so every caller
 * shares one image map.
 */
package com.allavia.highfive.ui.general

import com.allavia.highfive.model.Reason

private val _manager = DrawableManager()
val Reason.Companion.drawableManager: DrawableManager
    get() = _manager
