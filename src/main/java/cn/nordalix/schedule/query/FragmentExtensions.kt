/*
 * Adds a fragment into a container through the activity's support manager or a fragment's child
 * manager, and does nothing for a null fragment.
 */
package cn.nordalix.schedule.query

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun AppCompatActivity.addFrg(containerId: Int, fragment: Fragment?) {
    fragment?.let {
        supportFragmentManager.beginTransaction().apply {
            add(containerId, it)
            commit()
        }
    }
}

fun Fragment.addFrg(containerId: Int, fragment: Fragment?) {
    fragment?.let {
        childFragmentManager.beginTransaction().apply {
            add(containerId, it)
            commit()
        }
    }
}
