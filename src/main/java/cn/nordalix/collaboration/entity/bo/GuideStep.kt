/*
 * Mutable step entry with a title, a key and a done flag that starts false.
 */
package cn.nordalix.collaboration.entity.bo

class GuideStep {
    var title: String = ""
    var key: String = ""
    var isDone: Boolean = false
}
