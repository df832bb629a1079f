/*
 * Answers whether a check item has rules of type 1010 for an action, optionally with a given
 * require_limit, and replaces the stored rules of check item properties. Lookups share
 * buildRuleQuery, which joins each rule to its property to filter by check item key and widens the
 * action through expandActionTypes. Each caller then adds at most one require_limit condition and
 * checks whether any row comes back. Writes delete rules by property id, then insert the rules
 * each property carries, and clear the session cache after the deletes.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.KeyProCheckItemPropertyDao;
import cn.nordalix.bizcore.db.dataobject.KeyProCheckItemRuleDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemProperty;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemRule;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class KeyProCheckItemRuleManager {
    /**
     * Created once, under a class lock, by the double-checked test in getInstance.
     */
    private static KeyProCheckItemRuleManager instance;

    private KeyProCheckItemRuleManager() {
    }

    public static KeyProCheckItemRuleManager getInstance() {
        if (instance == null) {
            synchronized (KeyProCheckItemRuleManager.class) {
                if (instance == null) {
                    instance = new KeyProCheckItemRuleManager();
                }
            }
        }
        return instance;
    }

    private KeyProCheckItemRuleDao getRuleDao() {
        return DbManager.getInstance().getDaoSession().getKeyProCheckItemRuleDao();
    }

    // Rules of type 1010 on the check item whose action matches the given action
    private QueryBuilder<KeyProCheckItemRule> buildRuleQuery(String checkItemKey, Integer action) {
        QueryBuilder<KeyProCheckItemRule> qb = getRuleDao().queryBuilder();
        qb.where(KeyProCheckItemRuleDao.Properties.Typ.eq(Integer.valueOf(1010)));

        // Joining on check_item_property_id against the property class links each rule to the
        // property row with that primary key. This lets the check item key be filtered on the
        // property side.
        Join<KeyProCheckItemRule, KeyProCheckItemProperty> subQb = qb.join(
                KeyProCheckItemRuleDao.Properties.Check_item_property_id,
                KeyProCheckItemProperty.class
        );
        subQb.where(KeyProCheckItemPropertyDao.Properties.Check_item_key.eq(checkItemKey));

        // The action is expanded first, so asking for 50 matches rules with action 30 or 40.
        qb.where(KeyProCheckItemRuleDao.Properties.Action.in(expandActionTypes(action)));

        return qb;
    }

    public boolean hasAnyRule(String checkItemKey, Integer action) {
        QueryBuilder<KeyProCheckItemRule> qb = buildRuleQuery(checkItemKey, action);
        List<KeyProCheckItemRule> rules = qb.list();
        return rules.size() > 0;
    }

    public boolean hasRequireLimit101000(String checkItemKey, Integer action) {
        // Each call builds its own query, so the extra require_limit condition narrows only this
        // lookup.
        QueryBuilder<KeyProCheckItemRule> qb = buildRuleQuery(checkItemKey, action);
        qb.where(KeyProCheckItemRuleDao.Properties.Require_limit.eq(Integer.valueOf(101000)));
        List<KeyProCheckItemRule> rules = qb.list();
        return rules.size() > 0;
    }

    public boolean hasRequireLimit101001(String checkItemKey, Integer action) {
        QueryBuilder<KeyProCheckItemRule> qb = buildRuleQuery(checkItemKey, action);
        qb.where(KeyProCheckItemRuleDao.Properties.Require_limit.eq(Integer.valueOf(101001)));
        List<KeyProCheckItemRule> rules = qb.list();
        return rules.size() > 0;
    }

    public boolean hasRequireLimit102000(String checkItemKey, Integer action) {
        QueryBuilder<KeyProCheckItemRule> qb = buildRuleQuery(checkItemKey, action);
        qb.where(KeyProCheckItemRuleDao.Properties.Require_limit.eq(Integer.valueOf(102000)));
        List<KeyProCheckItemRule> rules = qb.list();
        return rules.size() > 0;
    }

    // Maps an action to the rule actions it covers; -1 when there is none
    public List<Integer> expandActionTypes(Integer action) {
        List<Integer> actions = new ArrayList<>();
        // A null or unmapped action yields [-1], so the IN list is never empty. Both 10 and 20 map
        // to [10], and 80 maps to [50, 60].
        if (action == null) {
            actions.add(-1);
            return actions;
        }
        switch (action) {
            case 10:
            case 20:
                actions.add(10);
                break;
            case 50:
                actions.add(30);
                actions.add(40);
                break;
            case 80:
                actions.add(50);
                actions.add(60);
                break;
            default:
                actions.add(-1);
                break;
        }
        return actions;
    }

    public void deleteRulesOf(List<KeyProCheckItemProperty> properties) {
        List<Long> idList = new ArrayList<>();
        for (KeyProCheckItemProperty property : properties) {
            idList.add(property.getId());
        }

        // Deletion runs as one DELETE statement for each sublist that SqlUtils.partitionList
        // returns.
        List<List<Long>> idListList = SqlUtils.partitionList(idList);
        for (List<Long> ids : idListList) {
            QueryBuilder<KeyProCheckItemRule> qb = getRuleDao().queryBuilder();
            qb.where(KeyProCheckItemRuleDao.Properties.Check_item_property_id.in(ids));
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // The deletes skip detaching cached entities, so the whole rule cache is detached
        // afterwards; otherwise the session could still serve deleted rules.
        getRuleDao().detachAll();
    }

    public void saveRules(List<KeyProCheckItemProperty> properties) {
        // Old rules of these properties are removed first, so a rule dropped from a property's
        // list does not survive the insert below.
        deleteRulesOf(properties);

        List<KeyProCheckItemRule> ruleList = new ArrayList<>();
        for (KeyProCheckItemProperty property : properties) {
            List<KeyProCheckItemRule> rules = property.getRules();
            for (KeyProCheckItemRule rule : rules) {
                // Each rule is tied to the property that carries it, whatever property id it
                // arrived with.
                rule.setCheck_item_property_id(property.getId());
            }
            ruleList.addAll(rules);
        }

        // All rules of every property are written in a single transaction.
        getRuleDao().insertOrReplaceInTx(ruleList);
    }
}
