/*
 * Gson type token that keeps the full generic type ArrayList<CustomPictureEntity> for
 * deserializing lists.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import com.google.gson.reflect.TypeToken

class CustomPictureListTypeToken internal constructor() : TypeToken<ArrayList<CustomPictureEntity>>()
