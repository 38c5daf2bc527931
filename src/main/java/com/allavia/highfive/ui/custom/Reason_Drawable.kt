/*
 * Extension helpers that pick icons for a Reason. defaultDrawable gives the app logo tinted with
 * the bar colour, and standardIconResource maps a standardIcon key to a bundled drawable.
 * ReasonSpinnerAdapter.bind tries standardIconResource first and uses defaultDrawable only when
 * there is no key match and no icon URL.
 */
package com.allavia.highfive.ui.custom

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import com.allavia.highfive.R
import com.allavia.highfive.model.Reason
import com.allavia.highfive.ui.general.LocalApplication

/**
 * Because this is a top-level lazy delegate, one Drawable is built on first access and shared by
 * every Reason. LocalApplication.context must be ready by that time.
 */
val Reason.defaultDrawable : Drawable? by lazy(
    {
        val context = LocalApplication.context

        var drawable = context.getDrawable(R.drawable.highfive)
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        drawable?.mutate()
        context.resources?.getColor(R.color.bar, null)?.let {
            // SRC_ATOP paints the colour only where the logo is opaque, so its shape and
            // transparency stay as they are.
            drawable?.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        drawable
    }
)

fun Reason.standardIconResource():Int? {

    // Keys must match exactly and are case-sensitive. For example, "tenyear" gives reason_tenyear
    // and "exceptionalservice" gives reason_exceptional_service, while null or any other string
    // gives null.
    return when(standardIcon){
        "fiftyyear" -> R.drawable.reason_fiftyyear
        "moneybank" -> R.drawable.reason_moneybank
        "teamwork" -> R.drawable.reason_teamwork
        "threeyear" -> R.drawable.reason_threeyear
        "tenyear" -> R.drawable.reason_tenyear
        "oneyear" -> R.drawable.reason_oneyear
        "congratulations" -> R.drawable.reason_congratulations
        "target" -> R.drawable.reason_target
        "positivereview" -> R.drawable.reason_positivereview
        "christmas" -> R.drawable.reason_christmas
        "thirtyyear" -> R.drawable.reason_thirtyyear
        "fiveyear" -> R.drawable.reason_fiveyear
        "twentyfiveyear" -> R.drawable.reason_twentyfiveyear
        "wow" -> R.drawable.reason_wow
        "exceptionalservice" -> R.drawable.reason_exceptional_service
        "sharinggoodidea" -> R.drawable.reason_sharinggoodidea
        "twentyyear" -> R.drawable.reason_twentyyear
        "goodservice" -> R.drawable.reason_goodservice
        "keyservice" -> R.drawable.reason_keyservice
        "timewithsmile" -> R.drawable.reason_timewithsmile
        "thankyou" -> R.drawable.reason_thankyou
        "fifteenyear" -> R.drawable.reason_fifteenyear
        "birthday" -> R.drawable.reason_birthday
        "prizedrawwinner" -> R.drawable.reason_prizedrawwinner
        "mysterycustomer" -> R.drawable.reason_mysterycustomer
        "greatperformance" -> R.drawable.reason_greatperformance
        "timesfivehighfive" -> R.drawable.reason_timesfivehighfive
        "fortyyear" -> R.drawable.reason_fortyyear
        else -> null
    }

}
