/*
 * Upgrades an existing greenDAO SQLite schema by renaming legacy tables, rebuilding tables whose
 * layout changed, and copying their rows across. The recurring pattern has four steps: move the
 * old table to a temporary name, create the new table from its generated DAO, copy chosen columns
 * with INSERT ... SELECT through DbTableUtils.migrateTable, then drop the temporary table. Each
 * method works only on the Database handle it is given and keeps no state of its own. The
 * key-procedure and measure variants return at once unless the current process name contains their
 * package string. migrateHouseTables reads HOUSE_CATEGORY_NECESSARY_LOG, a name that
 * createHouseTables gives by renaming, so that rename must run first.
 */
package cn.nordalix.bizcore.migration;

import cn.nordalix.bizcore.db.dataobject.AreaDao;
import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao;
import cn.nordalix.bizcore.db.dataobject.BuildingIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.CategoryAttachmentDao;
import cn.nordalix.bizcore.db.dataobject.CategoryDao;
import cn.nordalix.bizcore.db.dataobject.CheckItemDao;
import cn.nordalix.bizcore.db.dataobject.FileDownloadLogDao;
import cn.nordalix.bizcore.db.dataobject.FileResourceDao;
import cn.nordalix.bizcore.db.dataobject.FileUploadLogDao;
import cn.nordalix.bizcore.db.dataobject.HouseCategoryNecessaryLogDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueDescLogDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueFieldDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueRoleDao;
import cn.nordalix.bizcore.db.dataobject.HouseIssueSearchDao;
import cn.nordalix.bizcore.db.dataobject.HouseProjCustomSettingDao;
import cn.nordalix.bizcore.db.dataobject.HouseTaskDao;
import cn.nordalix.bizcore.db.dataobject.HouseTaskRoleDao;
import cn.nordalix.bizcore.db.dataobject.HouseTaskSquadDao;
import cn.nordalix.bizcore.db.dataobject.HttpPortDao;
import cn.nordalix.bizcore.db.dataobject.MeasureIssueDao;
import cn.nordalix.bizcore.db.dataobject.MeasureIssueLogDao;
import cn.nordalix.bizcore.db.dataobject.ProjectDao;
import cn.nordalix.bizcore.db.dataobject.TeamDao;
import cn.nordalix.bizcore.db.session.DbTableUtils;
import cn.nordalix.util.common.AppInfoUtil;
import common.base.app.BaseApplication;

import org.greenrobot.greendao.database.Database;

import java.util.Arrays;
import java.util.List;

public class DbMigrationHelper {

    /**
     * Prefixes the building module's tables with BUILDING_, rebuilds their indexes, and then
     * reshapes the shared tables (attachments, category, file logs and resources, HTTP ports).
     */
    public static void migrateBuildingTables(Database db) {
        List<String> tableNameWithBuildingList = Arrays.asList("ISSUE",
                "ISSUE_DESC_LOG",
                "ISSUE_LOG",
                "ISSUE_ROLE",
                "PROJ_CUSTOM_SETTING",
                "REPOSSESSION_INFO",
                "REPOSSESSION_LOG",
                "REPOSSESSION_METER_RECORD",
                "TASK",
                "TASK_ROLE",
                "TASK_SQUAD",
                "USER_CARE_SCOPE");
        // renameTable takes the new name first and the old name second, which the CATEGORY_TEMP
        // step below relies on. For example, the item TASK_ROLE turns the existing TASK_ROLE table
        // into BUILDING_TASK_ROLE.
        for (String tableNameWithBuildingItem : tableNameWithBuildingList) {
            String tableName = "BUILDING_" + tableNameWithBuildingItem;
            DbTableUtils.getInstance().renameTable(db, tableName, tableNameWithBuildingItem);
        }
        // 根据上面更新的表名，重新创建索引
        DbTableUtils.getInstance().updateIndex(db, "BUILDING_ISSUE", "ISSUE", "TASK_ID", "TASK_ID");
        // updateIndex is given the new table, the old table and the column, so that indexes
        // created under the old names follow the renamed tables.
        DbTableUtils.getInstance().updateIndex(db, "BUILDING_ISSUE", "ISSUE", "AREA_ID", "AREA_ID");
        DbTableUtils.getInstance().updateIndex(db, "BUILDING_ISSUE_DESC_LOG", "ISSUE_DESC_LOG", "CHECK_ITEM_KEY", "CHECK_ITEM_KEY");
        DbTableUtils.getInstance().updateIndex(db, "BUILDING_ISSUE_LOG", "ISSUE_LOG", "ISSUE_UUID", "ISSUE_UUID");
        DbTableUtils.getInstance().updateIndex(db, "BUILDING_REPOSSESSION_INFO", "REPOSSESSION_INFO", "AREA_ID", "AREA_ID");
        DbTableUtils.getInstance().updateIndex(db, "BUILDING_REPOSSESSION_INFO", "REPOSSESSION_INFO", "TASK_ID", "TASK_ID");
        DbTableUtils.getInstance().updateIndex(db, "BUILDING_REPOSSESSION_LOG", "REPOSSESSION_LOG", "REPOSSESSION_ID", "REPOSSESSION_ID");
        DbTableUtils.getInstance().updateIndex(db, "BUILDING_REPOSSESSION_METER_RECORD", "METER_RECORD", "REPOSSESSION_ID", "REPOSSESSION_ID");
        // ---------------------------------------------------------------
        // 以下为处理公共表
        // 表名修改
        DbTableUtils.getInstance().renameTable(db, "CATEGORY_ATTACHMENT", "CHECK_ITEM_ATTACHMENT");
        // 修改表结构
        // 修改表Category的旧表索引
        DbTableUtils.getInstance().createIndex(db, "CATEGORY", "FATHER_KEY", false);
        // 将表CATEGORY表名改为CATEGORY_TEMP
        DbTableUtils.getInstance().renameTable(db, "CATEGORY_TEMP", "CATEGORY");
        // 使用新规则建Category表
        CategoryDao.createTable(db, false);
        // 创建insert 语句
        String insertSql = "INSERT INTO " + "CATEGORY" + "(" +
                "\"FATHER_KEY\",\"KEY\",\"PATH\", \"CLS\", \"ROOT_CATEGORY_ID\",\"TEAM_ID\",\"ORDER\", \"NAME\",\"DESC\",\"UPDATE_AT\",\"DELETE_AT\")" +
                " SELECT \"FATHER_KEY\",\"KEY\",\"PATH\", \"CLS\", \"ROOT_CATEGORY_ID\",\"TEAM_ID\",\"ORDER\", \"NAME\",\"DESC\",\"UPDATE_AT\",\"DELETE_AT\"" +
                "   FROM " + "CATEGORY_TEMP" + ";";
        // Every column is quoted because ORDER and DESC are SQL keywords and would break the
        // statement unquoted. Any column of the new CATEGORY that the list leaves out gets its
        // default, or NULL, in each copied row.
        DbTableUtils.getInstance().migrateTable(db, "CATEGORY", "CATEGORY_TEMP", insertSql);
        DbTableUtils.getInstance().dropTable(db, "CATEGORY_TEMP");
        // 根据重命名的表，为新的表添加索引
        DbTableUtils.getInstance().createIndex(db, "CHECK_ITEM", "CATEGORY_KEY", false);
        // 重建FileDownloadLog 表
        DbTableUtils.getInstance().dropTable(db, "FILE_DOWNLOAD_LOG");
        // FILE_DOWNLOAD_LOG is dropped rather than copied, so its rows are lost. createTable(db,
        // false) emits CREATE TABLE without IF NOT EXISTS, so it would fail if the drop had not
        // happened first.
        FileDownloadLogDao.createTable(db, false);
        // 重命名表
        final String tmpFileResource = "FILE_RESOURCE_TEMP";
        // The old table must be moved aside before createTable(db, false) runs, because that call
        // fails when a table of the same name still exists.
        DbTableUtils.getInstance().renameTable(db, tmpFileResource, "FILE_RESOURCE");
        // 使用gen规则生成表
        FileResourceDao.createTable(db, false);
        insertSql = "INSERT INTO " + "FILE_RESOURCE" +
                "(MD5,URL,PATH) SELECT \"MD5\", \"URL\", \"PATH\" FROM " + tmpFileResource + ";";
        // Only MD5, URL and PATH carry over. Every other column of the new FILE_RESOURCE starts at
        // its default.
        DbTableUtils.getInstance().migrateTable(db, "FILE_RESOURCE", tmpFileResource, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpFileResource);
        // 修改表 FILE_UPLOAD_LOG 重命名
        final String tmpFileUploadLog = "FILE_UPLOAD_LOG_TEMP";
        DbTableUtils.getInstance().renameTable(db, tmpFileUploadLog, "FILE_UPLOAD_LOG");
        // 使用gen规则生成表
        FileUploadLogDao.createTable(db, false);
        insertSql = "INSERT INTO " + "FILE_UPLOAD_LOG" +
                "(MD5, URL,PATH, MSG) SELECT \"MD5\", \"URL\",\"PATH\", \"MSG\" FROM " + tmpFileUploadLog + ";";
        DbTableUtils.getInstance().migrateTable(db, "FILE_UPLOAD_LOG", tmpFileUploadLog, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpFileUploadLog);

        // 删除表
        DbTableUtils.getInstance().dropTable(db, "HTTP_PORT_INFO");
        // 重新建表
        HttpPortDao.createTable(db, true);
    }

    /**
     * Rebuilds HOUSE_CATEGORY_NECESSARY_LOG with a composite text key and copies the old rows into
     * it.
     */
    public static void migrateHouseTables(Database db) {
        String tmpTable = "HOUSE_CATEGORY_NECESSARY_LOG_TEMP";
        // The source table must already be named HOUSE_CATEGORY_NECESSARY_LOG, which
        // createHouseTables arranges by renaming BUILDING_CATEGORY_NECESSARY_LOG.
        DbTableUtils.getInstance().renameTable(db, tmpTable, "HOUSE_CATEGORY_NECESSARY_LOG");
        // 使用gen规则生成表
        HouseCategoryNecessaryLogDao.createTable(db, false);
        // 主键由 项目-任务-区域-检查项 拼接而成
        String insertSql = "INSERT OR REPLACE INTO " + "HOUSE_CATEGORY_NECESSARY_LOG" + "(" +
                "\"PKEY\",\"PROJECT_ID\",\"TASK_ID\", \"AREA_ID\", \"AREA_PATH_AND_ID\",\"CATEGORY_KEY\",\"CATEGORY_PATH_AND_KEY\", \"CHECK_ITEM_KEY\",\"STATUS\",\"CHECKER_ID\",\"CHECKER_NAME\",\"CHECK_AT\",\"UPLOAD_FLAG\")" +
                " SELECT " +
                "\"PROJECT_ID\"||'-'||\"TASK_ID\"||'-'||\"AREA_ID\"||'-'||\"CHECK_ITEM_KEY\"," +
                "\"PROJECT_ID\",\"TASK_ID\", \"AREA_ID\", \"AREA_PATH_AND_ID\",\"CATEGORY_KEY\",\"CATEGORY_PATH_AND_KEY\", \"CHECK_ITEM_KEY\",\"STATUS\",\"CHECKER_ID\",\"CHECKER_NAME\",\"CHECK_AT\",\"UPLOAD_FLAG\"" +
                "  FROM " + tmpTable + ";";
        // PKEY is built as PROJECT_ID-TASK_ID-AREA_ID-CHECK_ITEM_KEY, so project 5, task 12, area
        // 300 and check item k7 give "5-12-300-k7". With INSERT OR REPLACE, old rows that produce
        // the same key overwrite each other, and the last one copied is kept. In SQLite,
        // concatenating a NULL part yields NULL for the whole key.
        DbTableUtils.getInstance().migrateTable(db, "HOUSE_CATEGORY_NECESSARY_LOG", tmpTable, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpTable);
    }

    /**
     * Creates the house module's tables with IF NOT EXISTS, so a table that is already present is
     * left untouched. It then renames the BUILDING_ tables to HOUSE_ names and copies the issue
     * data.
     */
    public static void createHouseTables(Database db) {
        // 项目自定义配置表
        HouseProjCustomSettingDao.createTable(db, true);
        // 任务表
        HouseTaskDao.createTable(db, true);
        // 任务角色表
        HouseTaskRoleDao.createTable(db, true);
        // 项目任务队伍表
        HouseTaskSquadDao.createTable(db, true);
        // 问题搜索关联表
        HouseIssueSearchDao.createTable(db, true);
        // 问题字段表
        HouseIssueFieldDao.createTable(db, true);
        // 问题描述记录表
        HouseIssueDescLogDao.createTable(db, true);
        // 问题角色表
        HouseIssueRoleDao.createTable(db, true);

        //---------------------------------------------
        // 将 BUILDING 开头的表重命名为 HOUSE 开头的表
        DbTableUtils.getInstance().renameTable(db, "HOUSE_ACCEPTANCE_ITEM", "BUILDING_ACCEPTANCE_ITEM");
        // This rename supplies the table name that migrateHouseTables expects to find.
        DbTableUtils.getInstance().renameTable(db, "HOUSE_CATEGORY_NECESSARY_LOG", "BUILDING_CATEGORY_NECESSARY_LOG");
        // The BUILDING_REPOSSESSION_ tables come from migrateBuildingTables' prefix loop and are
        // renamed a second time here, into the HOUSE_REPORT family.
        DbTableUtils.getInstance().renameTable(db, "HOUSE_REPORT", "BUILDING_REPOSSESSION_INFO");
        DbTableUtils.getInstance().renameTable(db, "HOUSE_REPORT_LOG", "BUILDING_REPOSSESSION_LOG");
        DbTableUtils.getInstance().renameTable(db, "HOUSE_REPORT_METER_RECORD", "BUILDING_REPOSSESSION_METER_RECORD");
        // 将原有BuildingIssueDao数据迁移到新的HouseIssueDao
        HouseIssueDao.createTable(db, true);
        HouseIssueLogDao.createTable(db, true);
        // Both target tables were created just above, so they exist before issues and issue logs
        // are moved from the BuildingIssue DAOs' tables into the HouseIssue DAOs' tables.
        DbTableUtils.getInstance().migrateTableByDao(db, BuildingIssueDao.class, HouseIssueDao.class);
        DbTableUtils.getInstance().migrateTableByDao(db, BuildingIssueLogDao.class, HouseIssueLogDao.class);
    }

    public static void migrateKeyProcedureTables(Database db) {
        String processName = AppInfoUtil.getProcessName(BaseApplication.getContext());
        // Only the process whose name contains this package string migrates the key-procedure
        // tables; every other process leaves the database unchanged here.
        if (!processName.contains("cn.nordalix.keyprocedure")) {
            return;
        }

        List<String> tableNameWithKeyProList = Arrays.asList("BIG_TASK",
                "CATEGORY_PROPERTY",
                "CHECK_ITEM_PROPERTY",
                "CHECK_ITEM_RULE",
                "CHECK_RECORD_LOG",
                "COMPLETE_RECORD",
                "COMPLETE_RECORD_LOG",
                "INSPECTION_LOT",
                "ISSUE",
                "ISSUE_LOG",
                "RECORD",
                "RECORD_LOG",
                "TASK",
                "TASK_ROLE_GROUP",
                "USER_IN_TASK_ROLE_GROUP",
                "WORK_TASK",
                "WORK_TASK_LOG");

        // The new name comes first, so for example CHECK_RECORD_LOG becomes
        // KEY_PRO_CHECK_RECORD_LOG.
        for (String tableNameWithKeyProItem : tableNameWithKeyProList) {
            String tableName = "KEY_PRO_" + tableNameWithKeyProItem;
            DbTableUtils.getInstance().renameTable(db, tableName, tableNameWithKeyProItem);
        }
        // base表
        CategoryAttachmentDao.createTable(db, true);
        // The copy keeps each row's _id, so attachment rows have the same keys in
        // CATEGORY_ATTACHMENT that they had in CHECK_ITEM_ATTACHMENT.
        String insertSql = "INSERT INTO CATEGORY_ATTACHMENT(" +
                "\"_id\" ,\"TEAM_ID\" ,\"ITEM_KEY\" ,\"ITEM_TYPE\" ,\"TYP\" ,\"FILE_UUID\" ,\"DESC\" ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                ")" +
                "SELECT \"_id\" ,\"TEAM_ID\" ,\"ITEM_KEY\" ,\"ITEM_TYPE\" ,\"TYP\" ,\"FILE_UUID\" ,\"DESC\" ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                "FROM " + "CHECK_ITEM_ATTACHMENT;";

        DbTableUtils.getInstance().migrateTable(db, "CATEGORY_ATTACHMENT", "CHECK_ITEM_ATTACHMENT", insertSql);
        DbTableUtils.getInstance().dropTable(db, "CHECK_ITEM_ATTACHMENT");
        // 修改表Category的旧表索引
        DbTableUtils.getInstance().createIndex(db, "CATEGORY", "FATHER_KEY", true);
        // 删除 PHOTO_DOWNLOAD_LOG，新增FileDownloadLog 表
        DbTableUtils.getInstance().dropTable(db, "PHOTO_DOWNLOAD_LOG");
        FileDownloadLogDao.createTable(db, true);
        // 修改表 FILE_RESOURCE 重命名
        final String tmpFileResource = "FILE_RESOURCE_TEMP";
        DbTableUtils.getInstance().renameTable(db, tmpFileResource, "FILE_RESOURCE");
        // 使用gen规则生成表
        FileResourceDao.createTable(db, true);
        // The old columns FILE_MD5 and DISK_PATH feed the new MD5 and PATH columns, and URL keeps
        // its name.
        insertSql = "INSERT INTO " + "FILE_RESOURCE" +
                "(MD5,URL,PATH) SELECT \"FILE_MD5\", \"URL\", \"DISK_PATH\" FROM " + tmpFileResource + ";";
        DbTableUtils.getInstance().migrateTable(db, "FILE_RESOURCE", tmpFileResource, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpFileResource);
        // 修改表 PHOTO_UPLOAD_LOG 重命名
        final String tmpFileUploadLog = "FILE_UPLOAD_LOG_TEMP";
        // In this module the upload log was called PHOTO_UPLOAD_LOG. It is moved to
        // FILE_UPLOAD_LOG_TEMP, and its rows land in the newly generated FILE_UPLOAD_LOG.
        DbTableUtils.getInstance().renameTable(db, tmpFileUploadLog, "PHOTO_UPLOAD_LOG");
        // 使用gen规则生成表
        FileUploadLogDao.createTable(db, false);
        insertSql = "INSERT INTO " + "FILE_UPLOAD_LOG" +
                "(\"MD5\", \"URL\",\"PATH\", \"MSG\") SELECT \"MD5\", \"URL\",\"PATH\", \"MSG\" FROM " + tmpFileUploadLog + ";";
        DbTableUtils.getInstance().migrateTable(db, "FILE_UPLOAD_LOG", tmpFileUploadLog, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpFileUploadLog);

        // 删除表
        DbTableUtils.getInstance().dropTable(db, "HTTP_PORT_INFO");
        // 重新建表
        HttpPortDao.createTable(db, true);

        // 修改表 TEAM 重命名
        final String tmpTeam = "TEAM_TMP";
        DbTableUtils.getInstance().renameTable(db, tmpTeam, "TEAM");
        // 使用gen规则生成表
        TeamDao.createTable(db, true);
        // The old ID column is copied into _id, so each team keeps its id value as the row key of
        // the new TEAM table.
        insertSql = "INSERT INTO " + "TEAM" + "(" +
                "\"_id\" ,\"TEAM_NAME\" ,\"PARENT_TEAM_ID\" ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                ")" +
                "SELECT \"ID\" ,\"TEAM_NAME\" ,\"PARENT_TEAM_ID\" ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                "FROM " + tmpTeam + ";";
        DbTableUtils.getInstance().migrateTable(db, "TEAM", tmpTeam, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpTeam);

        // 修改表 PROJECT 重命名
        final String tmpProject = "PROJECT_TMP";
        DbTableUtils.getInstance().renameTable(db, tmpProject, "PROJECT");
        // 使用gen规则生成表
        ProjectDao.createTable(db, true);
        // As with TEAM, the old ID becomes _id, so project ids are carried over unchanged.
        insertSql = "INSERT INTO " + "PROJECT" + "(" +
                "\"_id\" ,\"NAME\" ,\"TEAM_ID\"  ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                ")" +
                "SELECT \"ID\" ,\"NAME\" ,\"TEAM_ID\"  ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                "FROM " + tmpProject + ";";
        DbTableUtils.getInstance().migrateTable(db, "PROJECT", tmpProject, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpProject);

        // 修改表 AREA 重命名
        final String tmpArea = "AREA_TMP";
        DbTableUtils.getInstance().renameTable(db, tmpArea, "AREA");
        // 使用gen规则生成表
        AreaDao.createTable(db, true);
        // The area rows keep their ID as _id along with their parent link, FATHER_ID, and their
        // PATH.
        insertSql = "INSERT INTO " + "AREA" + "(" +
                "\"_id\"  ,\"PROJECT_ID\" ,\"FATHER_ID\" ,\"NAME\"  ,\"PATH\" ,\"TYPE\" ,\"DRAWING_MD5\" ,\"LOCATION\" ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                ")" +
                "SELECT \"ID\"  ,\"PROJECT_ID\" ,\"FATHER_ID\" ,\"NAME\"  ,\"PATH\" ,\"TYPE\" ,\"DRAWING_MD5\" ,\"LOCATION\" ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                "FROM " + tmpArea + ";";
        DbTableUtils.getInstance().migrateTable(db, "AREA", tmpArea, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpArea);
    }

    /**
     * Does the measure module's version of the migration: prefixed tables, index rebuilds,
     * shared-table reshaping and two added columns.
     */
    public static void migrateMeasureTables(Database db) {
        String processName = AppInfoUtil.getProcessName(BaseApplication.getContext());
        // Only the process whose name contains the measure package string runs this migration.
        if (!processName.contains("cn.nordalix.measure")) {
            return;
        }

        List<String> tableNameWithMeasureList = Arrays.asList("ISSUE",
                "ISSUE_LOG",
                "TASK",
                "TASK_FILTER");
        // Uses the same new-name-first order, so ISSUE becomes MEASURE_ISSUE. The loop variable
        // keeps the key-procedure name.
        for (String tableNameWithKeyProItem : tableNameWithMeasureList) {
            String tableName = "MEASURE_" + tableNameWithKeyProItem;
            DbTableUtils.getInstance().renameTable(db, tableName, tableNameWithKeyProItem);
        }

        // 重新创建索引
        recreateIndex(db, "index_issue_task_id", "MEASURE_ISSUE", MeasureIssueDao.Properties.Task_id.columnName);
        // Column names are read from the generated DAO properties, so the index targets whatever
        // column name the MEASURE_ISSUE schema declares.
        recreateIndex(db, "index_issue_zone_uuid", "MEASURE_ISSUE", MeasureIssueDao.Properties.Zone_uuid.columnName);
        recreateIndex(db, "index_issue_region_uuid", "MEASURE_ISSUE", MeasureIssueDao.Properties.Region_uuid.columnName);
        recreateIndex(db, "index_issue_area_id", "MEASURE_ISSUE", MeasureIssueDao.Properties.Area_id.columnName);
        recreateIndex(db, "index_issue_log_issue_uuid", "MEASURE_ISSUE_LOG", MeasureIssueLogDao.Properties.Issue_uuid.columnName);


        // base表
        CategoryAttachmentDao.createTable(db, true);
        String insertSql = "INSERT INTO CATEGORY_ATTACHMENT(" +
                "\"_id\" ,\"TEAM_ID\" ,\"ITEM_KEY\" ,\"ITEM_TYPE\" ,\"TYP\" ,\"FILE_UUID\" ,\"DESC\" ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                ")" +
                "SELECT \"_id\" ,\"TEAM_ID\" ,\"ITEM_KEY\" ,\"ITEM_TYPE\" ,\"TYP\" ,\"FILE_UUID\" ,\"DESC\" ,\"UPDATE_AT\" ,\"DELETE_AT\"" +
                "FROM " + "CHECK_ITEM_ATTACHMENT;";

        DbTableUtils.getInstance().migrateTable(db, "CATEGORY_ATTACHMENT", "CHECK_ITEM_ATTACHMENT", insertSql);
        DbTableUtils.getInstance().dropTable(db, "CHECK_ITEM_ATTACHMENT");
        // ADD COLUMN alters CATEGORY in place, and existing rows get NULL for ROOT_CATEGORY_ID.
        // SQLite rejects the statement if the column already exists.
        db.execSQL("ALTER TABLE CATEGORY ADD COLUMN ROOT_CATEGORY_ID INTEGER");
        // 修改表Category的旧表索引
        DbTableUtils.getInstance().createIndex(db, "CATEGORY", "FATHER_KEY", true);
        // 新建CheckItem 表
        CheckItemDao.createTable(db, true);
        // 重建FileDownloadLog 表
        DbTableUtils.getInstance().dropTable(db, "FILE_DOWNLOAD_LOG");
        FileDownloadLogDao.createTable(db, false);
        // 修改表 FILE_RESOURCE 重命名
        final String tmpFileResource = "FILE_RESOURCE_TEMP";
        DbTableUtils.getInstance().renameTable(db, tmpFileResource, "FILE_RESOURCE");
        // 使用gen规则生成表
        FileResourceDao.createTable(db, false);
        // Same mapping as the key-procedure migration: FILE_MD5 becomes MD5 and DISK_PATH becomes
        // PATH.
        insertSql = "INSERT INTO " + "FILE_RESOURCE" +
                "(MD5,URL,PATH) SELECT \"FILE_MD5\", \"URL\", \"DISK_PATH\" FROM " + tmpFileResource + ";";
        DbTableUtils.getInstance().migrateTable(db, "FILE_RESOURCE", tmpFileResource, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpFileResource);
        // 修改表 FILE_UPLOAD_LOG 重命名
        final String tmpFileUploadLog = "FILE_UPLOAD_LOG_TEMP";
        DbTableUtils.getInstance().renameTable(db, tmpFileUploadLog, "FILE_UPLOAD_LOG");
        // 使用gen规则生成表
        FileUploadLogDao.createTable(db, false);
        insertSql = "INSERT INTO " + "FILE_UPLOAD_LOG" +
                "(\"MD5\", \"URL\",\"PATH\", \"MSG\") SELECT \"MD5\", \"URL\",\"PATH\", \"MSG\" FROM " + tmpFileUploadLog + ";";
        DbTableUtils.getInstance().migrateTable(db, "FILE_UPLOAD_LOG", tmpFileUploadLog, insertSql);
        DbTableUtils.getInstance().dropTable(db, tmpFileUploadLog);
        // 删除表
        DbTableUtils.getInstance().dropTable(db, "HTTP_PORT_INFO");
        // 重新建表
        HttpPortDao.createTable(db, true);
        // area 添加排序字段
        db.execSQL("ALTER TABLE AREA ADD COLUMN ORDER_BY INTEGER");
        // 创建索引
        DbTableUtils.getInstance().createIndex(db, "AREA", "FATHER_ID", true);
    }

    /**
     * Rebuilds an index under a fixed name on the given table and column.
     */
    private static void recreateIndex(Database db, String indexName, String tableName, String colName) {
        // The index is dropped first because the following create uses IF NOT EXISTS. Without the
        // drop, an index already holding this name would be kept as it is rather than rebuilt on
        // the given table and column.
        db.execSQL("drop index if exists " + indexName);
        db.execSQL("create index if not exists " + indexName + " on " + tableName + "(" + colName + ")");
    }
}
