/*
 * Ranks common issue descriptions for a check item or a category by merging preset text from check
 * items with per-key usage counts kept in HouseIssueDescLog rows. recordDesc updates those counts
 * each time a description is used. rankDescs reads them back newest first, adds them to the preset
 * texts and sorts by score. getCategoryIssues passes a null key, so category lists use presets
 * alone.
 */
package cn.nordalix.house.biz.service;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.HouseIssueDescLogDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueDescLog;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.util.common.StringUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonIssueService {

    private static CommonIssueService instance;

    public static CommonIssueService getInstance() {
        if (instance == null) {
            instance = new CommonIssueService();
        }
        return instance;
    }

    private CommonIssueService() {
    }

    private HouseIssueDescLogDao getHouseIssueDescLogDao() {
        return DbManager.getInstance().getDaoSession().getHouseIssueDescLogDao();
    }

    /**
     * Counts one use of a description under a check item key. An exact text match gets its num
     * incremented, and unseen text gets a new row with num 1. Once the key has 20 rows, the oldest
     * row is overwritten instead, so the key's log stops growing at 20. Every path stamps the
     * server time.
     */
    public void recordDesc(String checkItemKey, String desc) {
        // 过滤空描述
        if (StringUtil.isBlank(desc)) {
            return;
        }

        QueryBuilder<HouseIssueDescLog> logQueryBuilder = getHouseIssueDescLogDao().queryBuilder();
        logQueryBuilder.where(HouseIssueDescLogDao.Properties.Check_item_key.eq(checkItemKey));
        // Oldest first, so index 0 is the least recently used row, which is the one reused when
        // the cap is hit.
        logQueryBuilder.orderAsc(HouseIssueDescLogDao.Properties.Updated);

        List<HouseIssueDescLog> logs = logQueryBuilder.build().list();
        HouseIssueDescLog hit = null;
        for (HouseIssueDescLog log : logs) {
            if (log.getDesc().equals(desc)) {
                hit = log;
                break;
            }
        }

        if (hit == null) {
            if (logs.size() >= 20) {
                hit = logs.get(0);
                hit.setDesc(desc);
                hit.setNum(1);
                hit.setUpdated(ServerTimeHelper.getServerTimeMillis());
                getHouseIssueDescLogDao().update(hit);
            } else {
                hit = new HouseIssueDescLog();
                hit.setCheck_item_key(checkItemKey);
                hit.setDesc(desc);
                hit.setNum(1);
                hit.setUpdated(ServerTimeHelper.getServerTimeMillis());
                getHouseIssueDescLogDao().insert(hit);
            }
        } else {
            hit.setNum(hit.getNum() + 1);
            hit.setUpdated(ServerTimeHelper.getServerTimeMillis());
            getHouseIssueDescLogDao().update(hit);
        }
    }

    /**
     * Each preset text starts at score 1, so duplicates collapse into one entry, and each logged
     * row then adds its num. Example: presets [A, B] with logs C (num 1, newest) and A (num 3)
     * give A=4, B=1, C=100000, so the order is C, A, B.
     */
    private List<String> rankDescs(String checkItemKey, List<String> descList) {
        Map<String, Integer> descMap = new HashMap<>();
        for (int i = 0; i < descList.size(); i++) {
            descMap.put(descList.get(i), 1);
        }

        if (!TextUtils.isEmpty(checkItemKey)) {
            QueryBuilder<HouseIssueDescLog> logQueryBuilder = getHouseIssueDescLogDao().queryBuilder();
            logQueryBuilder.where(HouseIssueDescLogDao.Properties.Check_item_key.eq(checkItemKey));
            logQueryBuilder.orderDesc(HouseIssueDescLogDao.Properties.Updated);

            List<HouseIssueDescLog> logs = logQueryBuilder.build().list();
            for (int i = 0; i < logs.size(); i++) {
                HouseIssueDescLog log = logs.get(i);
                String desc = log.getDesc();
                Integer num = log.getNum();
                if (descMap.containsKey(desc)) {
                    num = descMap.get(desc) + num;
                    descMap.put(desc, num);
                } else {
                    // 第一次使用的置顶
                    if (i == 0 && num == 1) {
                        // Text that exists only in the log, is the newest row and was used once
                        // jumps to the top. That is the state recordDesc leaves just after a new
                        // description is first entered.
                        num = 100000;
                    }
                    descMap.put(desc, num);
                }
            }
        }

        // 按使用次数降序排序
        List<HouseIssueDescLog> sortLogs = new ArrayList<>();
        // HashMap order is unspecified and the sort is stable, so equal scores come out in no
        // defined order.
        for (Map.Entry<String, Integer> entry : descMap.entrySet()) {
            String desc = entry.getKey();
            int num = entry.getValue();
            HouseIssueDescLog log = new HouseIssueDescLog();
            log.setDesc(desc);
            log.setNum(num);
            sortLogs.add(log);
        }
        Collections.sort(sortLogs, new Comparator<HouseIssueDescLog>() {
            @Override
            public int compare(HouseIssueDescLog o1, HouseIssueDescLog o2) {
                if (o1.getNum() < o2.getNum()) {
                    return 1;
                } else if (o1.getNum() == o2.getNum()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // 还为List<String>
        List<String> ret = new ArrayList<>();
        for (HouseIssueDescLog log : sortLogs) {
            ret.add(log.getDesc());
        }

        return ret;
    }

    public List<String> getCategoryIssues(Category category) {
        List<String> descList = new ArrayList<>();

        List<CheckItem> items = HouseCheckItemService.getInstance().listItemsByCategory(category.getKey());
        if (items == null || items.isEmpty()) {
            return descList;
        }

        for (CheckItem item : items) {
            if (item.getCommon_issues() == null) {
                continue;
            }
            // Full-width semicolons are turned into ASCII ones so both act as separators; items
            // with null preset text add nothing.
            String desc = item.getCommon_issues().replaceAll("；", ";");
            descList.addAll(Arrays.asList(desc.split(";")));
        }

        return rankDescs(null, descList);
    }

    public List<String> getCheckItemIssues(CheckItem item) {
        List<String> descList = new ArrayList<>();
        String desc;

        // With blank preset text, descList stays empty and the ranking comes from this item's
        // usage log alone.
        if (!StringUtil.isBlank(item.getCommon_issues())) {
            desc = item.getCommon_issues().replaceAll("；", ";");
            descList.addAll(Arrays.asList(desc.split(";")));
        }

        return rankDescs(item.getKey(), descList);
    }
}
