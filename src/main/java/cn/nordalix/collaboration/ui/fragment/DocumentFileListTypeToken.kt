/*
 * Gson type token that keeps the generic type ArrayList<DocumentFileInfo> for deserializing lists.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import com.google.gson.reflect.TypeToken

class DocumentFileListTypeToken internal constructor() : TypeToken<ArrayList<DocumentFileInfo>>()
