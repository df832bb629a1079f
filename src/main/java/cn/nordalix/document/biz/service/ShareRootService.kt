/*
 * Declares an IProvider service that reads a project's share roots and swaps them for a new list.
 */
package cn.nordalix.document.biz.service

import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import com.alibaba.android.arouter.facade.template.IProvider

interface ShareRootService:IProvider {

    fun findRootsByProjectId(projectId: Long): List<DocumentShareRoot>

    fun replaceRoots(projectId: Long, rootList: List<DocumentShareRoot>)
}
