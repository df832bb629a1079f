/*
 * Generic wrapper that carries one list of results of type T.
 */
package cn.nordalix.bizbase.entity.js.biz

data class QueryResultList<T>(
        var list: List<T>
)
