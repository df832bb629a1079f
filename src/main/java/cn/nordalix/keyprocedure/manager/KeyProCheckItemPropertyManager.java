/*
 * Applies a synced batch of check item properties: those marked deleted are removed and the rest
 * are stored. Their rules are kept in step through KeyProCheckItemRuleManager.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.KeyProCheckItemPropertyDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemProperty;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyProCheckItemPropertyManager {
    private static KeyProCheckItemPropertyManager instance;

    private KeyProCheckItemPropertyManager() {
    }

    public static KeyProCheckItemPropertyManager getInstance() {
        if (instance == null) {
            instance = new KeyProCheckItemPropertyManager();
        }
        return instance;
    }

    private KeyProCheckItemPropertyDao getDao() {
        return DbManager.getInstance().getDaoSession().getKeyProCheckItemPropertyDao();
    }

    public void saveOrDeleteProperties(List<KeyProCheckItemProperty> properties) {
        if (ListUtils.isEmpty(properties)) {
            return;
        }

        List<KeyProCheckItemProperty> saveList = new ArrayList<>();
        List<KeyProCheckItemProperty> deleteList = new ArrayList<>();
        for (KeyProCheckItemProperty property : properties) {
            // Properties with a positive delete_at go to deleteList; the rest, including zero, are
            // saved.
            if (property.getDelete_at() > 0L) {
                deleteList.add(property);
            } else {
                saveList.add(property);
            }
        }

        if (deleteList.size() > 0) {
            // Rules are removed before their properties, so no rule is left pointing at a property
            // that is gone.
            KeyProCheckItemRuleManager.getInstance().deleteRulesOf(deleteList);
            getDao().deleteInTx(deleteList);
        }
        if (saveList.size() > 0) {
            // Properties are written before saveRules, which replaces each saved property's rules
            // and stamps them with that property's id.
            getDao().insertOrReplaceInTx(saveList);
            KeyProCheckItemRuleManager.getInstance().saveRules(saveList);
        }
    }
}
