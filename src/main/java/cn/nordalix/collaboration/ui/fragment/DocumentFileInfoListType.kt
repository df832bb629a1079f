package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import com.google.gson.reflect.TypeToken

// Captures the generic list type for Gson deserialization.
class DocumentFileInfoListType : TypeToken<ArrayList<DocumentFileInfo>>()
