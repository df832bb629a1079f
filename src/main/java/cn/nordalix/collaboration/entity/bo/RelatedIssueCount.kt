/*
 * Read-only triple of a description, an integer key and a count.
 */
package cn.nordalix.collaboration.entity.bo

data class RelatedIssueCount(
        val desc: String
        , val key: Int
        , val count: Int
)
