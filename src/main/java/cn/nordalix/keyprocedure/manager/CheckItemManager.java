/*
 * Reads check items from the local greenDAO session by key, category and project, and builds their
 * display names and paths. Project-based methods first load the project's task through
 * KeyProTaskService, then query by that task's category key. Names are built by walking the father
 * chain up to the root. Top-level lists are sorted with CheckItemComparator, and child lists come
 * pre-sorted from the entity. Nothing is written, and queries go through a DAO fetched from
 * DbManager on each call.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.CheckItemDao;
import cn.nordalix.bizcore.db.dataobject.KeyProCheckItemPropertyDao;
import cn.nordalix.bizcore.db.dataobject.KeyProCheckItemRuleDao;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemProperty;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemRule;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.sort.CheckItemComparator;
import cn.nordalix.keyprocedure.KeyProcedureConfig;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CheckItemManager {

    /**
     * Created lazily by getInstance on first use; the manager holds no other state.
     */
    private static CheckItemManager instance;

    private CheckItemManager() {
    }

    public static CheckItemManager getInstance() {
        if (instance == null) {
            instance = new CheckItemManager();
        }
        return instance;
    }

    public CheckItemDao getCheckItemDao() {
        return DbManager.getInstance().getDaoSession().getCheckItemDao();
    }

    /**
     * The second query reuses the same builder. It keeps the category condition and leaves out
     * every item that is the father of another item of the first result, so only leaf items come
     * back (in a category without nesting, all its items).
     */
    public List<CheckItem> listSubItemsByCategoryKey(String categoryKey) {
        QueryBuilder<CheckItem> qb = getCheckItemDao().queryBuilder();
        qb.where(CheckItemDao.Properties.Category_key.eq(categoryKey));
        List<CheckItem> items = qb.list();
        List<String> itemKeys = new ArrayList<>();
        for (CheckItem item : items) {
            if (!TextUtils.isEmpty(item.getFather_key())) {
                itemKeys.add(item.getFather_key());
            }
        }
        qb.where(CheckItemDao.Properties.Key.notIn(itemKeys));
        return qb.list();
    }

    public String getFullName(String key) {
        CheckItem item = getByKey(key);
        if (item == null) {
            return "";
        }
        // Parts are gathered from the item upward and reversed at the end, so an item C under B
        // under A yields "A-B-C". An unknown key yields an empty string.
        List<String> nameParts = new ArrayList<>();
        nameParts.add(item.getName());
        do {
            item = item.getFather();
            if (item != null) {
                nameParts.add(item.getName());
            }
        } while (item != null);
        Collections.reverse(nameParts);
        return TextUtils.join("-", nameParts);
    }

    public List<CheckItem> listTopLevelItems(Category category) {
        QueryBuilder<CheckItem> qb = getCheckItemDao().queryBuilder();
        qb.where(CheckItemDao.Properties.Category_key.eq(category.getKey()));
        // Only items whose father key is the empty string count as top level; a null father key
        // does not match this equality test.
        qb.where(CheckItemDao.Properties.Father_key.eq(""));
        List<CheckItem> rootItems = qb.list();
        Collections.sort(rootItems, new CheckItemComparator());
        return rootItems;
    }

    public CheckItem getByKey(String checkItemKey) {
        return getCheckItemDao().load(checkItemKey);
    }

    public List<CheckItem> listTopLevelItemsByProject(Long projectId) {
        // A null id or the configured default id returns an empty list without loading any task.
        if (projectId == null || projectId.equals(KeyProcedureConfig.DEFAULT_ID)) {
            return new ArrayList<>();
        }

        return listTopLevelItems(KeyProTaskService.getInstance().loadTask(projectId).getCategory());
    }

    public List<CheckItem> getSortedChildren(CheckItem ciFather) {
        List<CheckItem> children = ciFather.getSortedChildren();
        for (CheckItem child : children) {
            // The returned list is not used; the call is made on each child only to load that
            // child's own children before the list is handed back.
            child.getChildren();
        }
        return children;
    }

    public String getDisplayName(String checkItemKey, Category category) {
        String checkItemName = getFullName(checkItemKey);
        if (category != null && !TextUtils.isEmpty(category.getName())) {
            // With a category named "X" and a full name "A-B", the result is "X-A-B". A null
            // category or an empty category name leaves the full name as it is.
            checkItemName = category.getName() + "-" + checkItemName;
        }
        return checkItemName;
    }

    public List<CheckItem> listAllItemsByProject(Long projectId) {
        Category category = KeyProTaskService.getInstance().loadTask(projectId).getCategory();
        // Returns the leaf items of the task's category, as listSubItemsByCategoryKey selects
        // them, with no sorting.
        return listSubItemsByCategoryKey(category.getKey());
    }

    public String getPathByKey(String key) {
        CheckItem checkItem = getInstance().getByKey(key);
        // Appends the item's own key and a trailing slash to its stored path, so path "r/" and key
        // "k" give "r/k/". An unknown key gives an empty string.
        return checkItem != null ? checkItem.getPath() + checkItem.getKey() + "/" : "";
    }

    // Check items of the project's category that have a rule with the given action
    public List<CheckItem> listItemsByRuleAction(Long projectId, Integer action) {
        Category category = KeyProTaskService.getInstance().loadTask(projectId).getCategory();

        // Items link to properties through check_item_key, and properties link to rules through
        // check_item_property_id. The action is compared as given, not widened through
        // expandActionTypes.
        QueryBuilder qb = getCheckItemDao().queryBuilder();
        qb.where(CheckItemDao.Properties.Category_key.eq(category.getKey()));
        // One item can reach several matching rules through its properties, so distinct keeps each
        // item once.
        qb.distinct();
        qb.join(
                qb.join(CheckItemDao.Properties.Key, KeyProCheckItemProperty.class, KeyProCheckItemPropertyDao.Properties.Check_item_key),
                KeyProCheckItemPropertyDao.Properties.Id,
                KeyProCheckItemRule.class,
                KeyProCheckItemRuleDao.Properties.Check_item_property_id
        ).where(KeyProCheckItemRuleDao.Properties.Action.eq(action));
        return qb.list();
    }

}
