/*
 * Replaces the fragment in container frameId with a plain commit, which throws if the activity has
 * already saved its state.
 */
package cn.nordalix.bizbase.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, frameId: Int) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.replace(frameId, fragment)
    transaction.commit()
}
