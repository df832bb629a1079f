/*
 * Wraps each changed search text in a single-item Observable of its String, for the search
 * switchMap in GroupListFragment.
 */
package cn.nordalix.collaboration.ui.fragment

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object KeywordMapper : Function<CharSequence, ObservableSource<String>> {
    override fun apply(keyword: CharSequence): ObservableSource<String> {
        return Observable.just(keyword.toString())
    }
}
