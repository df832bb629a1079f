/*
 * Robolectric tests of bizcore's base services for projects, teams, users, areas, categories,
 * project settings and port sync times. Each service is fetched from ARouter by its interface, the
 * way app code reaches it. BizcoreTestApplication deletes every table's rows when the application
 * is created, so each test fills tables it finds empty through the services' save or replace
 * calls. The builders at the end set only the fields the rules read. The id helpers turn result
 * lists into sorted sets, so the assertions ignore order and duplicates.
 */
package cn.nordalix.bizcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.ProjSetting;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.area.AreaTreeService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryTreeService;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.util.structure.tree.CheckTree;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the modules rest on, through the providers as the app reaches them (ARouter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class BaseServicesTest {

    /**
     * This is the lookup app code uses: the provider ARouter has registered for the given
     * interface.
     */
    private static <T> T service(Class<T> type) {
        return ARouter.getInstance().navigation(type);
    }

    @Test
    public void theProjectListsOfTheUserFollowTheirTeamAndPermission() {
        ProjectService projects = service(ProjectService.class);
        // Team 10 holds projects 1, 2 and 3, but getProjectsByTeam gives only 1 and 3, because 2
        // has permission 0. Only permission 1 counts for type A (1 and 4). Permitted projects are
        // those with a non-zero permission across all teams (1, 3, 4).
        projects.replaceAllProjects(new ArrayList<>(Arrays.asList(
                project(1L, 10L, 1), project(2L, 10L, 0), project(3L, 10L, 2), project(4L, 11L, 1))));
        assertEquals(ids(1L, 3L), projectIds(projects.getProjectsByTeam(10L)));
        assertEquals(ids(1L, 4L), projectIds(projects.getAllProjectsOfTypeA()));
        assertEquals(ids(1L, 3L, 4L), projectIds(projects.getAllPermittedProjects()));
        assertEquals("project 3", projects.getProjectName(3L));

        // Replacing drops rows missing from the new list. After it, project 1 loads as null and
        // its name reads as an empty string, not null.
        projects.replaceAllProjects(new ArrayList<>(Arrays.asList(project(5L, 10L, 1))));
        assertNull(projects.getProjectById(1L));
        assertEquals("", projects.getProjectName(1L));
    }

    @Test
    public void theTeamsOfTheUserAreTheRootTeamsAndTheirSubTeams() {
        TeamService teams = service(TeamService.class);
        // Team 1 has parent 0, and teams 2 and 3 have parent 1. Team 1 comes out as current, and
        // both children count as sub teams whatever their permission. Owned teams leave out team
        // 3, the one with permission 0.
        teams.saveTeams(Arrays.asList(team(1L, 0L, 1), team(2L, 1L, 2), team(3L, 1L, 0)));
        assertEquals(Long.valueOf(1L), (Long) teams.getCurrentTeam().getId());
        assertEquals(2, teams.getSubTeams(1L).size());
        Set<Long> owned = new TreeSet<>();
        for (Team team : teams.getOwnedTeams()) {
            owned.add(team.getId());
        }
        assertEquals(ids(1L, 2L), owned);
    }

    @Test
    public void aUserMarkedDeletedIsRemovedWhenUsersAreSaved() {
        UserService users = service(UserService.class);
        users.saveUsers(Arrays.asList(user(1L, "Ann", 0L), user(2L, "Bob", 0L)));
        // User 2 comes back with delete_at 1000, and that non-zero value removes the stored row.
        // User 1 is absent from this save and stays.
        users.saveUsers(Arrays.asList(user(2L, "Bob", 1000L)));
        assertEquals("Ann", users.getUser(1L).getReal_name());
        assertNull(users.getUser(2L));
        // User 2 is passed before user 1, yet the ids come out ascending, wrapped and separated by
        // commas.
        assertEquals(",1,2,", users.joinUserIds(new ArrayList<>(Arrays.asList(user(2L, "Bob", 0L), user(1L, "Ann", 0L)))));
    }

    @Test
    public void theAreaTreeIsBuiltFromTheStoredRowsWithTheAncestorsOfTheChosenAreas() {
        AreaBaseService areas = service(AreaBaseService.class);
        // Areas 1, 2 and 3 form a chain, each path listing its ancestors' ids, and area 4 is a
        // second root.
        areas.saveAreas(Arrays.asList(area(1L, 0L, "", "B1"), area(2L, 1L, "/1/", "F2"), area(3L, 2L, "/1/2/", "R3"),
                area(4L, 0L, "", "B4")));
        // The string ",3," chooses area 3 alone. The tree holds it plus its ancestors 2 and 1,
        // with 1 as the only root, and leaves out root 4, which has nothing chosen under it.
        CheckTree<Area, Long> tree = service(AreaTreeService.class).getAreaTree(",3,", false);
        assertEquals(ids(1L), areaIds(tree.getRootData()));
        assertEquals(ids(1L, 2L, 3L), areaIds(tree.getAllData()));
        // The full name joins the names along the path with hyphens. getChildAreas returns direct
        // children only, so area 1 gives 2 but not 3.
        assertEquals("B1-F2-R3", areas.getFullNameById(3L));
        assertEquals(ids(2L), areaIds(areas.getChildAreas(1L)));
    }

    @Test
    public void anAreaGivesTheLocationsOfItsSubDataEntryWithoutASingleLocation() {
        Area area = area(1L, 0L, "", "B1");
        // location_infos is a JSON object keyed by a sub data entry id, here 8. That entry's two
        // locations come back in order from getCompatLocationList.
        area.setLocation_infos("{\"8\":{\"locations\":[\"1,2\",\"3,4\"]}}");
        service(AreaBaseService.class).saveAreas(Arrays.asList(area));
        assertEquals(Arrays.asList("1,2", "3,4"), service(AreaBaseService.class).getArea(1L).getCompatLocationList(8L, 30));
    }

    @Test
    public void theCategoryTreeHoldsTheCategoriesUnderItsRoot() {
        // Categories are keyed by string: c1 and c2 descend from r, while x is a second root with
        // no father.
        service(CategoryBaseService.class).saveOrDeleteCategories(Arrays.asList(category("r", null, "/"),
                category("c1", "r", "/r/"), category("c2", "c1", "/r/c1/"), category("x", null, "/")));
        // The tree built from r holds c1 and c2 but neither r itself nor x.
        CheckTree<Category, String> tree = service(CategoryTreeService.class).buildTree("r");
        Set<String> keys = new TreeSet<>();
        for (Category category : tree.getAllData()) {
            keys.add(category.getKey());
        }
        assertEquals(new TreeSet<>(Arrays.asList("c1", "c2")), keys);
    }

    @Test
    public void aProjectSettingReadsTheNewestValueAndADeletedOneIsRemoved() {
        SettingService settings = service(SettingService.class);
        // Both rows are for project 5 and key KEY. The row with updated 200 wins over the one with
        // 100, so the value is "b". Saving row 2 again with deleted 1 removes it, leaving "a".
        settings.saveProjSettings(Arrays.asList(setting(1L, "a", 100L, 0L), setting(2L, "b", 200L, 0L)));
        assertEquals("b", settings.getSettingValue(5L, "KEY"));
        settings.saveProjSettings(Arrays.asList(setting(2L, "b", 200L, 1L)));
        assertEquals("a", settings.getSettingValue(5L, "KEY"));
    }

    @Test
    public void theSyncTimeOfAPortIsKeptPerTarget() {
        HttpPortService ports = service(HttpPortService.class);
        // The second save for port C11 and target 7 replaces the first, so 200 is read. Target 8
        // was never saved and reads 0.
        ports.saveUpdatedSecond("C11", 100L, "7");
        ports.saveUpdatedSecond("C11", 200L, "7");
        assertEquals(200L, ports.getUpdatedSecond("C11", "7"));
        assertEquals(0L, ports.getUpdatedSecond("C11", "8"));
    }

    /**
     * Sorted sets make the comparisons independent of the order the services return rows in.
     */
    private static Set<Long> ids(Long... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    private static Set<Long> projectIds(List<Project> projects) {
        Set<Long> ids = new TreeSet<>();
        for (Project project : projects) {
            ids.add(project.getId());
        }
        return ids;
    }

    private static Set<Long> areaIds(List<Area> areas) {
        Set<Long> ids = new TreeSet<>();
        for (Area area : areas) {
            ids.add(area.getId());
        }
        return ids;
    }

    private static Project project(Long id, Long teamId, int permission) {
        Project project = new Project();
        project.setId(id);
        project.setTeam_id(teamId);
        // The name is derived from the id, which is what getProjectName is checked against
        // ("project 3").
        project.setName("project " + id);
        project.setPermission(permission);
        return project;
    }

    private static Team team(long id, long parentId, int permission) {
        return new Team(id, "team " + id, parentId, permission, null, "", 0L);
    }

    private static User user(Long id, String name, long deleteAt) {
        User user = new User();
        user.setId(id);
        user.setReal_name(name);
        user.setDelete_at(deleteAt);
        return user;
    }

    private static Area area(Long id, Long fatherId, String path, String name) {
        Area area = new Area();
        area.setId(id);
        // Every area belongs to project 5, the same project as the setting rows.
        area.setProject_id(5L);
        area.setFather_id(fatherId);
        area.setPath(path);
        area.setName(name);
        return area;
    }

    private static Category category(String key, String fatherKey, String path) {
        Category category = new Category();
        category.setKey(key);
        category.setFather_key(fatherKey);
        category.setPath(path);
        category.setName(key);
        // Each category is saved with delete_at 0, as a live row for saveOrDeleteCategories.
        category.setDelete_at(0L);
        return category;
    }

    private static ProjSetting setting(Long id, String value, Long updated, Long deleted) {
        // Every setting is for project 5 and key KEY, so the rows in a test compete for the same
        // getSettingValue lookup.
        return new ProjSetting(id, 5L, "KEY", value, updated, deleted);
    }
}
