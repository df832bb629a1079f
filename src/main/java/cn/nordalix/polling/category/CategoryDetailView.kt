/*
 * Callbacks a category detail screen implements to show a category, its score total, which may be
 * null, and attachment infos.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizbase.entity.ShowDescAndPhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO

interface CategoryDetailView {

    fun showCategory(category: Category)

    fun showScoreTotal(bo: CategoryScoreTotalBO?)

    fun showAttachments(attachments: List<ShowDescAndPhotoInfo>)
}
