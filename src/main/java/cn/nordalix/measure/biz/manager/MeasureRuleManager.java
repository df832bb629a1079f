/*
 * Stores the measure rules, which map a category key to a rule. Each save replaces the whole
 * table, and a lookup finds the rule for one category key.
 */
package cn.nordalix.measure.biz.manager;

import cn.nordalix.bizcore.db.dataobject.MeasureRuleDao;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.session.DbManager;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：技术分类与技术规则对应的数据库管理类
 */
public class MeasureRuleManager {
    private static MeasureRuleManager instance;

    private MeasureRuleManager() {
    }

    public static MeasureRuleManager getInstance() {
        if (instance == null) {
            instance = new MeasureRuleManager();
        }
        return instance;
    }

    public MeasureRuleDao getRuleDao() {
        return DbManager.getInstance().getDaoSession().getMeasureRuleDao();
    }

    /**
     * 保存规则
     *
     * @param rules 标准规则
     */
    public void saveRules(List<MeasureRule> rules) {
        // The table is cleared before the null check, so saving a null or empty list leaves no
        // rules at all.
        getRuleDao().deleteAll();
        if (rules == null || rules.isEmpty()) {
            return;
        }

        List<MeasureRule> saveRules = new ArrayList<>();
        for (MeasureRule r : rules) {
            // Records with a positive delete_at are only left out; the earlier deleteAll has
            // already removed any stored copy.
            if (r.getDelete_at() <= 0) {
                saveRules.add(r);
            }
        }
        getRuleDao().insertOrReplaceInTx(saveRules);
    }

    /**
     * 获取技术分类对应的规则
     *
     * @param categoryCode 技术分类编号
     * @return 返回标准规则
     */
    public MeasureRule getRuleByCategoryKey(String categoryCode) {
        QueryBuilder<MeasureRule> qb = getRuleDao().queryBuilder();
        qb.where(MeasureRuleDao.Properties.Category_key.eq(categoryCode));

        // Gives null when no rule has this key; updatePinStateByZones then counts that category as
        // having no rule.
        return qb.unique();
    }
}
