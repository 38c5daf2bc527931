/*
 * Lists the comparison operators that a QueryClause can apply to its value.
 */
package com.allavia.highfive.service

enum class SqlComparator {
    GreaterThan,
    LessThan,
    Equals,
    GreaterThanOrEqualTo,
    LessThanOrEqualTo,
    Like,
    OrLike,
    In
}
