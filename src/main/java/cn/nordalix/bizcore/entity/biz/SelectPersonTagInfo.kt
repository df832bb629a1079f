/*
 * Serializable record pairing a title with a mutable ArrayList of string arguments.
 */
package cn.nordalix.bizcore.entity.biz

import java.io.Serializable
import java.util.ArrayList

class SelectPersonTagInfo(val title: String, val args: ArrayList<String>) : Serializable
