package com.allavia.highfive.utility

import java.util.Date

/**
 * Number of 100-nanosecond ticks from 0001-01-01 to the UNIX epoch.
 */
val UnixEpoch: Long = 621355968000000000L

// Date as 100-nanosecond ticks since 0001-01-01
val Date.ticks: Long
    get() = (this.time * 10000) + UnixEpoch

fun DateFromTicks(ticks: Long): Date {
    // Sub-millisecond ticks are truncated: UnixEpoch + 19999 gives Date(1).
    return Date((ticks - UnixEpoch) / 10000)
}
