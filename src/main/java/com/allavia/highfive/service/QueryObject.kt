/*
 * Collects query clauses with sort, order, paging and flags; limit starts at 0 and page at -1.
 */
package com.allavia.highfive.service

class QueryObject {
    var queryClauses: Array<QueryClause> = arrayOf()
    var sort = ""
    var order = ""
    var limit = 0
    var page = -1
    var onlyActive = true
    var isDistinct: Boolean = false
}
