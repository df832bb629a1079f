/*
 * Accepted by TopCategoryDataSource.setCallback; receives loaded top categories plus start and
 * finish signals.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory

interface TopCategoryCallback {

    fun onDataLoaded(categories: List<PollingTaskTopCategory>)

    fun onStart2()

    fun onFinish()

}
