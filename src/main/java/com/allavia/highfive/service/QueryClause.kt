/*
 * Holds one filter condition: a field name, a comparator, a value, and a group that defaults to 0.
 */
package com.allavia.highfive.service

class QueryClause(name: String, var comparator: SqlComparator, var value: String, var group: Int = 0) {
    var fieldName: String = name
}
