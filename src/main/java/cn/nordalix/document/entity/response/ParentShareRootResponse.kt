/*
 * Response body that carries a list of DocumentShareRoot entries under the key share_files.
 */
package cn.nordalix.document.entity.response

import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot
import cn.nordalix.network.response.BaseBizResponse

data class ParentShareRootResponse(val share_files: List<DocumentShareRoot>) : BaseBizResponse()
