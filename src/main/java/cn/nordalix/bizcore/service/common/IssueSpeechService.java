/*
 * Declares an ARouter-provided store of speech records tied to issues. Records are saved in bulk,
 * read per module key and removed per issue uuid.
 */
package cn.nordalix.bizcore.service.common;

import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface IssueSpeechService extends IProvider {
    /**
     * 根据模块key获取所有IssueSpeech
     *
     * @param moduleKey 模块key
     * @return IssueSpeech列表
     */
    List<IssueSpeechInfo> getByModuleKey(String moduleKey);

    /**
     * 根据issue uuid删除记录
     *
     * @param issueUuids issueUuids
     */
    void deleteByIssueUuids(List<String> issueUuids);

    /**
     * Inserts or replaces every record. The implementation ignores a null or empty list.
     */
    void saveAll(List<IssueSpeechInfo> issueSpeechInfoList);
}
