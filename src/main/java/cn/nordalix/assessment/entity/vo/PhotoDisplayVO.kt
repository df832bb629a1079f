/*
 * Pairs a classified photo record with a separately assigned path.
 */
package cn.nordalix.assessment.entity.vo

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentPhotoClassifyInfo

class PhotoDisplayVO(val photoItem: AssessmentPhotoClassifyInfo) {
    var path: String = ""

}
