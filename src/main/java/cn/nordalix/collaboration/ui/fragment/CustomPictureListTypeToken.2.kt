/*
 * Gson type token that captures ArrayList<CustomPictureEntity> for deserializing picture lists.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.collaboration.entity.vo.CustomPictureEntity
import com.google.gson.reflect.TypeToken

class CustomPictureListTypeToken : TypeToken<ArrayList<CustomPictureEntity>>()
