package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.common.Category;

/**
 * Tells whether a category may be shown for a project: it must be stored and belong to the project's
 * top-level team, the team whose categories the project uses.
 */
public class CategoryPermissionChecker {
    private static CategoryPermissionChecker instance;

    public static CategoryPermissionChecker getInstance() {
        if (instance == null) {
            instance = new CategoryPermissionChecker();
        }
        return instance;
    }

    private CategoryPermissionChecker() {
    }

    public boolean isAllowed(Long projectId, String categoryKey) {
        Category category = CategoryManager.getInstance().loadCategory(categoryKey);
        return category != null
                && category.getTeam_id() == ProjectTeamManager.getInstance().getRootTeamId(projectId);
    }
}
