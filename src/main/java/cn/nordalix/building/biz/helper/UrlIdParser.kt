/*
 * Pulls numeric query parameters out of a URL by plain string search rather than URI parsing. Any
 * '#' fragment is cut off first. Each key's value then runs from just after the key to the next
 * '&' or the end of the string. A value that is not a valid Long makes the whole result null.
 */
package cn.nordalix.building.biz.helper

object UrlIdParser {

    /**
     * Parse Long ids from url.
     * params[0] groupId, params[1] teamId, params[2] projectId, params[3] objectId
     */
    fun parseIdsFromUrl(mUrl: String?): Array<Long>? {
        // The fragment is dropped so that a value at the end of the query does not take in the
        // '#...' text and fail toLongOrNull.
        if (mUrl == null) return null
        var url = mUrl
        if (url.indexOf("#") != -1) {
            url = url.substring(0, url.indexOf("#"))
        }
        val lenOfObjId = "inspection_object_id=".length
        val lenOfGroupId = "group_id=".length
        val lenOfTeamId = "team_id=".length
        val lenOfProjectId = "project_id=".length

        var objId: Long? = null
        var substring = url.substring(url.indexOf("inspection_object_id=") + lenOfObjId)
        if (substring.indexOf("&") == -1) {
            objId = substring.toLongOrNull()
        } else {
            substring = url.substring(url.indexOf("inspection_object_id=") + lenOfObjId, substring.indexOf("&") + url.indexOf("inspection_object_id=") + lenOfObjId)
            objId = substring.toLongOrNull()
        }

        var groupId: Long? = null
        substring = url.substring(url.indexOf("group_id=") + lenOfGroupId)
        if (substring.indexOf("&") == -1) {
            groupId = substring.toLongOrNull()
        } else {
            // The end index adds the '&' offset found in the remainder back onto the value's
            // start. Example: in a?group_id=12&team_id=3 the value starts at 11 and '&' sits at 2
            // in the remainder, so the slice is 11 to 13, giving 12.
            substring = url.substring(url.indexOf("group_id=") + lenOfGroupId, substring.indexOf("&") + url.indexOf("group_id=") + lenOfGroupId)
            groupId = substring.toLongOrNull()
        }

        var teamId: Long? = null
        substring = url.substring(url.indexOf("team_id=") + lenOfTeamId)
        if (substring.indexOf("&") == -1) {
            teamId = substring.toLongOrNull()
        } else {
            substring = url.substring(url.indexOf("team_id=") + lenOfTeamId, substring.indexOf("&") + url.indexOf("team_id=") + lenOfTeamId)
            teamId = substring.toLongOrNull()
        }

        var projectId: Long? = null
        substring = url.substring(url.indexOf("project_id=") + lenOfProjectId)
        if (substring.indexOf("&") == -1) {
            projectId = substring.toLongOrNull()
        } else {
            substring = url.substring(url.indexOf("project_id=") + lenOfProjectId, substring.indexOf("&") + url.indexOf("project_id=") + lenOfProjectId)
            projectId = substring.toLongOrNull()
        }

        // Results come back as groupId, teamId, projectId, objId, which is the order in the KDoc,
        // not the order parsed. Example: ?group_id=1&team_id=2&project_id=3&inspection_object_id=4
        // gives [1, 2, 3, 4].
        return if (objId == null || groupId == null || teamId == null || projectId == null) {
            null
        } else {
            arrayOf(groupId, teamId, projectId, objId)
        }
    }

    /**
     * Parse objectId and classId from url.
     */
    fun parseObjectAndClassId(mUrl: String?): Pair<Long, Long>? {
        if (mUrl == null) return null
        var url = mUrl
        if (url.indexOf("#") != -1) {
            url = url.substring(0, url.indexOf("#"))
        }
        // These keys include the leading '&', so the parameters are found only when they are not
        // the first one after '?'.
        val lenOfObjId = "&inspection_object_id=".length
        val lenOfClassId = "&classId=".length

        var objId: Long? = null
        var substring = url.substring(url.indexOf("&inspection_object_id=") + lenOfObjId)
        if (substring.indexOf("&") == -1) {
            objId = substring.toLongOrNull()
        } else {
            substring = url.substring(url.indexOf("&inspection_object_id=") + lenOfObjId, substring.indexOf("&") + url.indexOf("&inspection_object_id=") + lenOfObjId)
            objId = substring.toLongOrNull()
        }

        var classId: Long? = null
        substring = url.substring(url.indexOf("&classId=") + lenOfClassId)
        if (substring.indexOf("&") == -1) {
            classId = substring.toLongOrNull()
        } else {
            substring = url.substring(url.indexOf("&classId=") + lenOfClassId, substring.indexOf("&") + url.indexOf("&classId=") + lenOfClassId)
            classId = substring.toLongOrNull()
        }

        // Example: x?a=1&inspection_object_id=7&classId=9 gives (7, 9), and a non-numeric value
        // gives null.
        return if (objId == null || classId == null) {
            null
        } else {
            Pair(objId, classId)
        }
    }
}
