/*
 * Second Gson type token capturing the same ArrayList<CustomPictureEntity> type for list
 * deserialization.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import com.google.gson.reflect.TypeToken

class CustomPictureListTypeTokenAlt : TypeToken<ArrayList<CustomPictureEntity>>()
