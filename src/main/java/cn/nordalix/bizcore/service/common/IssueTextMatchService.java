/*
 * Declares an ARouter-provided store of text-match records tied to issues. Records are read per
 * module key, saved in bulk and removed per issue uuid.
 */
package cn.nordalix.bizcore.service.common;

import cn.nordalix.bizcore.db.dataobject.common.IssueTextMatchInfo;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface IssueTextMatchService extends IProvider {

    List<IssueTextMatchInfo> getByModuleKey(String moduleKey);

    void saveAll(List<IssueTextMatchInfo> issueTextMatchInfoList);

    void deleteByIssueUuids(List<String> uuidList);
}
