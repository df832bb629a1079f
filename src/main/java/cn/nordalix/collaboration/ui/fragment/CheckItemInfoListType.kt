/*
 * A Gson type token that carries the full ArrayList<CheckItemInfo> type for generic
 * deserialization.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import com.google.gson.reflect.TypeToken

class CheckItemInfoListType internal constructor() : TypeToken<ArrayList<CheckItemInfo>>()
