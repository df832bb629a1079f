package cn.nordalix.bizcore.service.base;

import cn.nordalix.bizcore.db.dataobject.common.ProjSetting;
import cn.nordalix.bizcore.db.dataobject.common.TeamSetting;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface SettingService extends IProvider {
    /**
     * 保存 ProjectSetting
     * @param projectSettingList
     */
    void saveProjSettings(List<ProjSetting> projectSettingList);

    /**
     * 根据 project_id 和 key 获取 ProjSetting 的值
     * @param projectId
     * @param settingKey
     * @return value
     */
    String getSettingValue(Long projectId, String settingKey);

    /**
     * 保存 TeamSetting
     * @param teamSettingList
     */
    void saveTeamSettings(List<TeamSetting> teamSettingList);
}
