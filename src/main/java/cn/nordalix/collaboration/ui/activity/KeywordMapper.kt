/*
 * Turns the search text into a single String emission, for use with switchMap.
 */
package cn.nordalix.collaboration.ui.activity

import io.reactivex.Observable
import io.reactivex.functions.Function

object KeywordMapper : Function<CharSequence, Observable<String>> {
    override fun apply(keyword: CharSequence): Observable<String> {
        return Observable.just(keyword.toString())
    }
}
