/*
 * Creates, drops and registers the tables of a greenDAO store at schema version 119, and connects
 * that schema to Android's SQLite open and upgrade lifecycle. Static helpers pass each table's
 * CREATE or DROP to the generated DAO for it. Two nested open helpers build the schema on a new
 * file; one of them resets it on upgrade. A DaoMaster built over one Database registers a
 * configuration for every DAO class, and newSession passes that configuration map to a DaoSession,
 * which callers use to read and write. The steps run in this order: open a Database, build the
 * DaoMaster, then open sessions from it.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 119): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the SQLite open helper and to AbstractDaoMaster. Android compares it with the
     * version stored in the database file: it calls onCreate when the file has none and onUpgrade
     * when the stored value is lower. For example, a file at 118 opened through DevOpenHelper goes
     * through onUpgrade(db, 118, 119) and loses every table. A stored value above 119 goes to
     * onDowngrade instead, which SQLiteOpenHelper rejects with an exception by default. Raise this
     * number whenever a table layout changes, or existing installs keep the old columns.
     */
    public static final int SCHEMA_VERSION = 119;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Runs each DAO's CREATE TABLE in the listed order on the same Database. With ifNotExists
        // true, each statement carries IF NOT EXISTS, so tables already present are left as they
        // are. With false, an existing table makes SQLite throw, and the calls after it in the
        // list never run. Nothing here opens a transaction, so whether a partial run is rolled
        // back depends on the caller.
        AssessmentIssueDao.createTable(db, ifNotExists);
        AssessmentIssueLogDao.createTable(db, ifNotExists);
        AssessmentPhotoClassifyInfoDao.createTable(db, ifNotExists);
        AssessmentTaskDao.createTable(db, ifNotExists);
        AssessmentTaskClsDao.createTable(db, ifNotExists);
        BuildingAcceptanceItemDao.createTable(db, ifNotExists);
        BuildingAreaHistoryDao.createTable(db, ifNotExists);
        BuildingCategoryNecessaryLogDao.createTable(db, ifNotExists);
        BuildingDailyCheckDao.createTable(db, ifNotExists);
        BuildingDailyCheckVersionDao.createTable(db, ifNotExists);
        BuildingIssueDao.createTable(db, ifNotExists);
        BuildingIssueDescLogDao.createTable(db, ifNotExists);
        BuildingIssueFieldDao.createTable(db, ifNotExists);
        BuildingIssueLogDao.createTable(db, ifNotExists);
        BuildingIssueRoleDao.createTable(db, ifNotExists);
        BuildingIssueSearchDao.createTable(db, ifNotExists);
        BuildingProjCustomSettingDao.createTable(db, ifNotExists);
        BuildingRepossessionInfoDao.createTable(db, ifNotExists);
        BuildingRepossessionLogDao.createTable(db, ifNotExists);
        BuildingRepossessionMeterRecordDao.createTable(db, ifNotExists);
        BuildingTaskDao.createTable(db, ifNotExists);
        BuildingTaskRoleDao.createTable(db, ifNotExists);
        BuildingTaskSquadDao.createTable(db, ifNotExists);
        BuildingUserCareScopeDao.createTable(db, ifNotExists);
        CollaborationAreaHistoryDao.createTable(db, ifNotExists);
        CollaborationIssueDao.createTable(db, ifNotExists);
        CollaborationIssueFieldListDao.createTable(db, ifNotExists);
        CollaborationIssueGroupDao.createTable(db, ifNotExists);
        CollaborationIssueLogDao.createTable(db, ifNotExists);
        CollaborationJobClsInfoDao.createTable(db, ifNotExists);
        CollaborationProjectJobClsSettingDao.createTable(db, ifNotExists);
        CombineModuleDao.createTable(db, ifNotExists);
        CombineModuleFollowDao.createTable(db, ifNotExists);
        CombineModuleJumpDao.createTable(db, ifNotExists);
        CombineModuleModifyLogDao.createTable(db, ifNotExists);
        CombineNoticeDao.createTable(db, ifNotExists);
        CombineProjectOrderDao.createTable(db, ifNotExists);
        AppAlbumInfoDao.createTable(db, ifNotExists);
        AreaDao.createTable(db, ifNotExists);
        AreaUnitDao.createTable(db, ifNotExists);
        AssignUserLogDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        CategoryAttachmentDao.createTable(db, ifNotExists);
        CategoryCheckItemHistoryDao.createTable(db, ifNotExists);
        CategoryExtraDao.createTable(db, ifNotExists);
        CategoryLabelDao.createTable(db, ifNotExists);
        CategoryLabelClsDao.createTable(db, ifNotExists);
        CategoryLabelMapDao.createTable(db, ifNotExists);
        CategoryTypeDao.createTable(db, ifNotExists);
        CheckItemDao.createTable(db, ifNotExists);
        CustomLogDao.createTable(db, ifNotExists);
        FileDownloadLogDao.createTable(db, ifNotExists);
        FileResourceDao.createTable(db, ifNotExists);
        FileUploadLogDao.createTable(db, ifNotExists);
        FixingPresetDao.createTable(db, ifNotExists);
        GroupFixingPresetDao.createTable(db, ifNotExists);
        GroupYzkfrSettingDao.createTable(db, ifNotExists);
        HttpPortDao.createTable(db, ifNotExists);
        IssueSpeechInfoDao.createTable(db, ifNotExists);
        IssueTextMatchInfoDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        ProjectSettingV2Dao.createTable(db, ifNotExists);
        ProjSettingDao.createTable(db, ifNotExists);
        RecentModuleInfoDao.createTable(db, ifNotExists);
        TeamDao.createTable(db, ifNotExists);
        TeamSettingDao.createTable(db, ifNotExists);
        TodoStatusSubDao.createTable(db, ifNotExists);
        TodoSubDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        WatermarkInfoDao.createTable(db, ifNotExists);
        DocumentExtendResourceDao.createTable(db, ifNotExists);
        DocumentFileDao.createTable(db, ifNotExists);
        DocumentMarkDao.createTable(db, ifNotExists);
        DocumentResourceLogDao.createTable(db, ifNotExists);
        DocumentShareRootDao.createTable(db, ifNotExists);
        DocumentSyncConfigDao.createTable(db, ifNotExists);
        FigureAreaSettingDao.createTable(db, ifNotExists);
        FigureProjectSettingDao.createTable(db, ifNotExists);
        FigureRecordDao.createTable(db, ifNotExists);
        HouseAcceptanceItemDao.createTable(db, ifNotExists);
        HouseCategoryNecessaryLogDao.createTable(db, ifNotExists);
        HouseCheckLogDao.createTable(db, ifNotExists);
        HouseIssueDao.createTable(db, ifNotExists);
        HouseIssueDescLogDao.createTable(db, ifNotExists);
        HouseIssueFieldDao.createTable(db, ifNotExists);
        HouseIssueLogDao.createTable(db, ifNotExists);
        HouseIssueRoleDao.createTable(db, ifNotExists);
        HouseIssueSearchDao.createTable(db, ifNotExists);
        HouseProjCustomSettingDao.createTable(db, ifNotExists);
        HouseReportDao.createTable(db, ifNotExists);
        HouseReportLogDao.createTable(db, ifNotExists);
        HouseReportMeterRecordDao.createTable(db, ifNotExists);
        HouseTaskDao.createTable(db, ifNotExists);
        HouseTaskRoleDao.createTable(db, ifNotExists);
        HouseTaskSquadDao.createTable(db, ifNotExists);
        KeyProBigTaskDao.createTable(db, ifNotExists);
        KeyProCategoryPropertyDao.createTable(db, ifNotExists);
        KeyProCategoryTaskRelationDao.createTable(db, ifNotExists);
        KeyProCheckItemPropertyDao.createTable(db, ifNotExists);
        KeyProCheckItemRuleDao.createTable(db, ifNotExists);
        KeyProCheckRecordLogDao.createTable(db, ifNotExists);
        KeyProCompleteRecordDao.createTable(db, ifNotExists);
        KeyProCompleteRecordLogDao.createTable(db, ifNotExists);
        KeyProInspectionLotDao.createTable(db, ifNotExists);
        KeyProIssueDao.createTable(db, ifNotExists);
        KeyProIssueLogDao.createTable(db, ifNotExists);
        KeyProRecordDao.createTable(db, ifNotExists);
        KeyProRecordLogDao.createTable(db, ifNotExists);
        KeyProTaskDao.createTable(db, ifNotExists);
        KeyProTaskRoleGroupDao.createTable(db, ifNotExists);
        KeyProUserInTaskRoleGroupDao.createTable(db, ifNotExists);
        KeyProWorkTaskDao.createTable(db, ifNotExists);
        KeyProWorkTaskLogDao.createTable(db, ifNotExists);
        MeasureIssueDao.createTable(db, ifNotExists);
        MeasureIssueLogDao.createTable(db, ifNotExists);
        MeasureRegionDao.createTable(db, ifNotExists);
        MeasureRegionRelationDao.createTable(db, ifNotExists);
        MeasureRepairerDao.createTable(db, ifNotExists);
        MeasureRuleDao.createTable(db, ifNotExists);
        MeasureSquadDao.createTable(db, ifNotExists);
        MeasureSquadUserDao.createTable(db, ifNotExists);
        MeasureTaskDao.createTable(db, ifNotExists);
        MeasureTaskFilterDao.createTable(db, ifNotExists);
        MeasureZoneDao.createTable(db, ifNotExists);
        MeasureZoneResultDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        PlanNodeDao.createTable(db, ifNotExists);
        PlanNodeRecordDao.createTable(db, ifNotExists);
        PlanProjectSettingDao.createTable(db, ifNotExists);
        PlanSettingDao.createTable(db, ifNotExists);
        PollingCategoryCheckResultDao.createTable(db, ifNotExists);
        PollingCategoryScoreRuleDao.createTable(db, ifNotExists);
        PollingCategoryScoreRuleDetailDao.createTable(db, ifNotExists);
        PollingIssueDao.createTable(db, ifNotExists);
        PollingIssueLogDao.createTable(db, ifNotExists);
        PollingMeasureSelectAreaDao.createTable(db, ifNotExists);
        PollingPhotoDispatchDao.createTable(db, ifNotExists);
        PollingTaskDao.createTable(db, ifNotExists);
        PollingTaskGroupDao.createTable(db, ifNotExists);
        PollingTaskRoleDao.createTable(db, ifNotExists);
        PollingTaskTopCategoryDao.createTable(db, ifNotExists);
        PollingZoneDao.createTable(db, ifNotExists);
        PollingZoneResultDao.createTable(db, ifNotExists);
        PollingZoneRuleDao.createTable(db, ifNotExists);
        RoutingIssueDao.createTable(db, ifNotExists);
        RoutingIssueLogDao.createTable(db, ifNotExists);
        RoutingPhotoLibraryItemDao.createTable(db, ifNotExists);
        RoutingTaskDao.createTable(db, ifNotExists);
        RoutingTaskGroupDao.createTable(db, ifNotExists);
        RoutingTaskRoleDao.createTable(db, ifNotExists);
        SafetyCheckRecordDao.createTable(db, ifNotExists);
        SafetyClassificationDao.createTable(db, ifNotExists);
        SafetyClassificationGroupDao.createTable(db, ifNotExists);
        SafetyExecTaskRecordDao.createTable(db, ifNotExists);
        SafetyInspectionObjectDao.createTable(db, ifNotExists);
        SafetyRecordCheckItemDao.createTable(db, ifNotExists);
        SafetyTaskDao.createTable(db, ifNotExists);
        ScheduleAdjustTaskLogDao.createTable(db, ifNotExists);
        ScheduleAuditTaskDao.createTable(db, ifNotExists);
        ScheduleConfigDao.createTable(db, ifNotExists);
        ScheduleTaskDao.createTable(db, ifNotExists);
        ScheduleTaskLogDao.createTable(db, ifNotExists);
        // Last create call. An entity added to the schema also needs a matching line in
        // dropAllTables and in the constructor's registerDaoClass list. Without all three, it
        // lacks a table on fresh files, keeps its old table across a DevOpenHelper reset, or has
        // no DaoConfig.
        ScheduleTaskRelationDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables. Each DAO issues DROP TABLE, with IF EXISTS when ifExists is
        // true, so a table that was never created is skipped instead of raising an error. Every
        // row in every listed table is discarded, while any table not named in this list survives.
        AssessmentIssueDao.dropTable(db, ifExists);
        AssessmentIssueLogDao.dropTable(db, ifExists);
        AssessmentPhotoClassifyInfoDao.dropTable(db, ifExists);
        AssessmentTaskDao.dropTable(db, ifExists);
        AssessmentTaskClsDao.dropTable(db, ifExists);
        BuildingAcceptanceItemDao.dropTable(db, ifExists);
        BuildingAreaHistoryDao.dropTable(db, ifExists);
        BuildingCategoryNecessaryLogDao.dropTable(db, ifExists);
        BuildingDailyCheckDao.dropTable(db, ifExists);
        BuildingDailyCheckVersionDao.dropTable(db, ifExists);
        BuildingIssueDao.dropTable(db, ifExists);
        BuildingIssueDescLogDao.dropTable(db, ifExists);
        BuildingIssueFieldDao.dropTable(db, ifExists);
        BuildingIssueLogDao.dropTable(db, ifExists);
        BuildingIssueRoleDao.dropTable(db, ifExists);
        BuildingIssueSearchDao.dropTable(db, ifExists);
        BuildingProjCustomSettingDao.dropTable(db, ifExists);
        BuildingRepossessionInfoDao.dropTable(db, ifExists);
        BuildingRepossessionLogDao.dropTable(db, ifExists);
        BuildingRepossessionMeterRecordDao.dropTable(db, ifExists);
        BuildingTaskDao.dropTable(db, ifExists);
        BuildingTaskRoleDao.dropTable(db, ifExists);
        BuildingTaskSquadDao.dropTable(db, ifExists);
        BuildingUserCareScopeDao.dropTable(db, ifExists);
        CollaborationAreaHistoryDao.dropTable(db, ifExists);
        CollaborationIssueDao.dropTable(db, ifExists);
        CollaborationIssueFieldListDao.dropTable(db, ifExists);
        CollaborationIssueGroupDao.dropTable(db, ifExists);
        CollaborationIssueLogDao.dropTable(db, ifExists);
        CollaborationJobClsInfoDao.dropTable(db, ifExists);
        CollaborationProjectJobClsSettingDao.dropTable(db, ifExists);
        CombineModuleDao.dropTable(db, ifExists);
        CombineModuleFollowDao.dropTable(db, ifExists);
        CombineModuleJumpDao.dropTable(db, ifExists);
        CombineModuleModifyLogDao.dropTable(db, ifExists);
        CombineNoticeDao.dropTable(db, ifExists);
        CombineProjectOrderDao.dropTable(db, ifExists);
        AppAlbumInfoDao.dropTable(db, ifExists);
        AreaDao.dropTable(db, ifExists);
        AreaUnitDao.dropTable(db, ifExists);
        AssignUserLogDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        CategoryAttachmentDao.dropTable(db, ifExists);
        CategoryCheckItemHistoryDao.dropTable(db, ifExists);
        CategoryExtraDao.dropTable(db, ifExists);
        CategoryLabelDao.dropTable(db, ifExists);
        CategoryLabelClsDao.dropTable(db, ifExists);
        CategoryLabelMapDao.dropTable(db, ifExists);
        CategoryTypeDao.dropTable(db, ifExists);
        CheckItemDao.dropTable(db, ifExists);
        CustomLogDao.dropTable(db, ifExists);
        FileDownloadLogDao.dropTable(db, ifExists);
        FileResourceDao.dropTable(db, ifExists);
        FileUploadLogDao.dropTable(db, ifExists);
        FixingPresetDao.dropTable(db, ifExists);
        GroupFixingPresetDao.dropTable(db, ifExists);
        GroupYzkfrSettingDao.dropTable(db, ifExists);
        HttpPortDao.dropTable(db, ifExists);
        IssueSpeechInfoDao.dropTable(db, ifExists);
        IssueTextMatchInfoDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        ProjectSettingV2Dao.dropTable(db, ifExists);
        ProjSettingDao.dropTable(db, ifExists);
        RecentModuleInfoDao.dropTable(db, ifExists);
        TeamDao.dropTable(db, ifExists);
        TeamSettingDao.dropTable(db, ifExists);
        TodoStatusSubDao.dropTable(db, ifExists);
        TodoSubDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        WatermarkInfoDao.dropTable(db, ifExists);
        DocumentExtendResourceDao.dropTable(db, ifExists);
        DocumentFileDao.dropTable(db, ifExists);
        DocumentMarkDao.dropTable(db, ifExists);
        DocumentResourceLogDao.dropTable(db, ifExists);
        DocumentShareRootDao.dropTable(db, ifExists);
        DocumentSyncConfigDao.dropTable(db, ifExists);
        FigureAreaSettingDao.dropTable(db, ifExists);
        FigureProjectSettingDao.dropTable(db, ifExists);
        FigureRecordDao.dropTable(db, ifExists);
        HouseAcceptanceItemDao.dropTable(db, ifExists);
        HouseCategoryNecessaryLogDao.dropTable(db, ifExists);
        HouseCheckLogDao.dropTable(db, ifExists);
        HouseIssueDao.dropTable(db, ifExists);
        HouseIssueDescLogDao.dropTable(db, ifExists);
        HouseIssueFieldDao.dropTable(db, ifExists);
        HouseIssueLogDao.dropTable(db, ifExists);
        HouseIssueRoleDao.dropTable(db, ifExists);
        HouseIssueSearchDao.dropTable(db, ifExists);
        HouseProjCustomSettingDao.dropTable(db, ifExists);
        HouseReportDao.dropTable(db, ifExists);
        HouseReportLogDao.dropTable(db, ifExists);
        HouseReportMeterRecordDao.dropTable(db, ifExists);
        HouseTaskDao.dropTable(db, ifExists);
        HouseTaskRoleDao.dropTable(db, ifExists);
        HouseTaskSquadDao.dropTable(db, ifExists);
        KeyProBigTaskDao.dropTable(db, ifExists);
        KeyProCategoryPropertyDao.dropTable(db, ifExists);
        KeyProCategoryTaskRelationDao.dropTable(db, ifExists);
        KeyProCheckItemPropertyDao.dropTable(db, ifExists);
        KeyProCheckItemRuleDao.dropTable(db, ifExists);
        KeyProCheckRecordLogDao.dropTable(db, ifExists);
        KeyProCompleteRecordDao.dropTable(db, ifExists);
        KeyProCompleteRecordLogDao.dropTable(db, ifExists);
        KeyProInspectionLotDao.dropTable(db, ifExists);
        KeyProIssueDao.dropTable(db, ifExists);
        KeyProIssueLogDao.dropTable(db, ifExists);
        KeyProRecordDao.dropTable(db, ifExists);
        KeyProRecordLogDao.dropTable(db, ifExists);
        KeyProTaskDao.dropTable(db, ifExists);
        KeyProTaskRoleGroupDao.dropTable(db, ifExists);
        KeyProUserInTaskRoleGroupDao.dropTable(db, ifExists);
        KeyProWorkTaskDao.dropTable(db, ifExists);
        KeyProWorkTaskLogDao.dropTable(db, ifExists);
        MeasureIssueDao.dropTable(db, ifExists);
        MeasureIssueLogDao.dropTable(db, ifExists);
        MeasureRegionDao.dropTable(db, ifExists);
        MeasureRegionRelationDao.dropTable(db, ifExists);
        MeasureRepairerDao.dropTable(db, ifExists);
        MeasureRuleDao.dropTable(db, ifExists);
        MeasureSquadDao.dropTable(db, ifExists);
        MeasureSquadUserDao.dropTable(db, ifExists);
        MeasureTaskDao.dropTable(db, ifExists);
        MeasureTaskFilterDao.dropTable(db, ifExists);
        MeasureZoneDao.dropTable(db, ifExists);
        MeasureZoneResultDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        PlanNodeDao.dropTable(db, ifExists);
        PlanNodeRecordDao.dropTable(db, ifExists);
        PlanProjectSettingDao.dropTable(db, ifExists);
        PlanSettingDao.dropTable(db, ifExists);
        PollingCategoryCheckResultDao.dropTable(db, ifExists);
        PollingCategoryScoreRuleDao.dropTable(db, ifExists);
        PollingCategoryScoreRuleDetailDao.dropTable(db, ifExists);
        PollingIssueDao.dropTable(db, ifExists);
        PollingIssueLogDao.dropTable(db, ifExists);
        PollingMeasureSelectAreaDao.dropTable(db, ifExists);
        PollingPhotoDispatchDao.dropTable(db, ifExists);
        PollingTaskDao.dropTable(db, ifExists);
        PollingTaskGroupDao.dropTable(db, ifExists);
        PollingTaskRoleDao.dropTable(db, ifExists);
        PollingTaskTopCategoryDao.dropTable(db, ifExists);
        PollingZoneDao.dropTable(db, ifExists);
        PollingZoneResultDao.dropTable(db, ifExists);
        PollingZoneRuleDao.dropTable(db, ifExists);
        RoutingIssueDao.dropTable(db, ifExists);
        RoutingIssueLogDao.dropTable(db, ifExists);
        RoutingPhotoLibraryItemDao.dropTable(db, ifExists);
        RoutingTaskDao.dropTable(db, ifExists);
        RoutingTaskGroupDao.dropTable(db, ifExists);
        RoutingTaskRoleDao.dropTable(db, ifExists);
        SafetyCheckRecordDao.dropTable(db, ifExists);
        SafetyClassificationDao.dropTable(db, ifExists);
        SafetyClassificationGroupDao.dropTable(db, ifExists);
        SafetyExecTaskRecordDao.dropTable(db, ifExists);
        SafetyInspectionObjectDao.dropTable(db, ifExists);
        SafetyRecordCheckItemDao.dropTable(db, ifExists);
        SafetyTaskDao.dropTable(db, ifExists);
        ScheduleAdjustTaskLogDao.dropTable(db, ifExists);
        ScheduleAuditTaskDao.dropTable(db, ifExists);
        ScheduleConfigDao.dropTable(db, ifExists);
        ScheduleTaskDao.dropTable(db, ifExists);
        ScheduleTaskLogDao.dropTable(db, ifExists);
        // Last drop call. An entity left out here keeps its old table after a DevOpenHelper
        // upgrade, and the createAllTables(db, false) that follows then throws on that existing
        // table.
        ScheduleTaskRelationDao.dropTable(db, ifExists);
    }
    
    /**
     * Base helper that fixes SCHEMA_VERSION into the Android open helper and builds the full
     * schema when the database file is new. It is abstract and declares no onUpgrade of its own,
     * so a subclass decides what happens when the stored version is older; DevOpenHelper below is
     * one such subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Uses the default cursor factory. The name is handed to Android as the database file
         * name, and the version always comes from SCHEMA_VERSION, never from the caller.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the two-argument form, except that the caller supplies the CursorFactory Android
         * uses when it builds cursors for queries on this database.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * The framework calls this only when the file has no stored schema version, so it issues
         * plain CREATE TABLE. SQLiteOpenHelper wraps this call in a transaction and stores the
         * version only after it returns. A throw from any table therefore rolls back the tables
         * already made and leaves the version unset, so the next open tries onCreate again.
         */
        @Override
        public void onCreate(Database db) {
            // Info-level log under the "greenDAO" tag; it is only diagnostic and does not touch
            // the schema.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false works here because onCreate is reached either on an empty file or, through
            // DevOpenHelper, right after every listed table was dropped. Calling it on a database
            // that still holds any listed table throws at that table.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Both constructors only forward to OpenHelper, so the file name, factory and version are
         * handled the same way. The only difference from OpenHelper is the destructive onUpgrade.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Forwarding variant that takes a custom CursorFactory; its upgrade behavior is the same
         * reset.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Replaces migration with a full reset. Any stored version below SCHEMA_VERSION takes the
         * same path whatever the gap: oldVersion 117 and oldVersion 118 both end in an empty
         * version-119 schema. No step-by-step migration runs, and rows that exist only on the
         * device are lost.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The two versions logged here come directly from the framework's comparison of the
            // stored version with SCHEMA_VERSION.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true because an older file may lack tables that the current list names.
            // For example, an entity introduced in version 119 has no table in a 118 file, and
            // without IF EXISTS its DROP would throw and abort the upgrade.
            dropAllTables(db, true);
            // Must come after the drop, since onCreate uses plain CREATE TABLE and would throw on
            // any table still present. Both steps run inside the one transaction SQLiteOpenHelper
            // opens for onUpgrade, so a failure at either step restores the old schema and stored
            // version.
            onCreate(db);
        }
    }

    /**
     * Builds a DevOpenHelper, opens a writable database, wraps it in a DaoMaster and returns one
     * Session-scoped DaoSession. Each call makes a new helper and DaoMaster and keeps no reference
     * to them. Because the helper is DevOpenHelper, a file at this name with an older version is
     * wiped as it opens.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb is where Android actually opens the file and, if needed, runs onCreate or
        // onUpgrade. This line can therefore throw or reset data, and all that disk work happens
        // on the calling thread.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        // The constructor registers a DaoConfig for every listed DAO before any session exists;
        // the session below is built from that completed map.
        DaoMaster daoMaster = new DaoMaster(db);
        // Returns the default session, which uses the Session identity scope; see newSession below
        // for what that scope means.
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase so the rest of the class
     * deals only with the Database interface. The chained constructor then does all the
     * registration.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Stores db and the version in AbstractDaoMaster, then registers each DAO class.
     * registerDaoClass builds a DaoConfig for the class, which holds its table name and column
     * properties, and puts it into daoConfigMap keyed by that class. Registration creates no
     * tables, so they must already exist, through an open helper or createAllTables, before a
     * session queries them.
     */
    public DaoMaster(Database db) {
        // getSchemaVersion on this master returns this value. Nothing in the constructor compares
        // it with the version stored in the file; only the open helper does that comparison.
        super(db, SCHEMA_VERSION);
        // Registration order does not affect lookups, because daoConfigMap is keyed by DAO class
        // and not by position.
        registerDaoClass(AssessmentIssueDao.class);
        registerDaoClass(AssessmentIssueLogDao.class);
        registerDaoClass(AssessmentPhotoClassifyInfoDao.class);
        registerDaoClass(AssessmentTaskDao.class);
        registerDaoClass(AssessmentTaskClsDao.class);
        registerDaoClass(BuildingAcceptanceItemDao.class);
        registerDaoClass(BuildingAreaHistoryDao.class);
        registerDaoClass(BuildingCategoryNecessaryLogDao.class);
        registerDaoClass(BuildingDailyCheckDao.class);
        registerDaoClass(BuildingDailyCheckVersionDao.class);
        registerDaoClass(BuildingIssueDao.class);
        registerDaoClass(BuildingIssueDescLogDao.class);
        registerDaoClass(BuildingIssueFieldDao.class);
        registerDaoClass(BuildingIssueLogDao.class);
        registerDaoClass(BuildingIssueRoleDao.class);
        registerDaoClass(BuildingIssueSearchDao.class);
        registerDaoClass(BuildingProjCustomSettingDao.class);
        registerDaoClass(BuildingRepossessionInfoDao.class);
        registerDaoClass(BuildingRepossessionLogDao.class);
        registerDaoClass(BuildingRepossessionMeterRecordDao.class);
        registerDaoClass(BuildingTaskDao.class);
        registerDaoClass(BuildingTaskRoleDao.class);
        registerDaoClass(BuildingTaskSquadDao.class);
        registerDaoClass(BuildingUserCareScopeDao.class);
        registerDaoClass(CollaborationAreaHistoryDao.class);
        registerDaoClass(CollaborationIssueDao.class);
        registerDaoClass(CollaborationIssueFieldListDao.class);
        registerDaoClass(CollaborationIssueGroupDao.class);
        registerDaoClass(CollaborationIssueLogDao.class);
        registerDaoClass(CollaborationJobClsInfoDao.class);
        registerDaoClass(CollaborationProjectJobClsSettingDao.class);
        registerDaoClass(CombineModuleDao.class);
        registerDaoClass(CombineModuleFollowDao.class);
        registerDaoClass(CombineModuleJumpDao.class);
        registerDaoClass(CombineModuleModifyLogDao.class);
        registerDaoClass(CombineNoticeDao.class);
        registerDaoClass(CombineProjectOrderDao.class);
        registerDaoClass(AppAlbumInfoDao.class);
        registerDaoClass(AreaDao.class);
        registerDaoClass(AreaUnitDao.class);
        registerDaoClass(AssignUserLogDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(CategoryAttachmentDao.class);
        registerDaoClass(CategoryCheckItemHistoryDao.class);
        registerDaoClass(CategoryExtraDao.class);
        registerDaoClass(CategoryLabelDao.class);
        registerDaoClass(CategoryLabelClsDao.class);
        registerDaoClass(CategoryLabelMapDao.class);
        registerDaoClass(CategoryTypeDao.class);
        registerDaoClass(CheckItemDao.class);
        registerDaoClass(CustomLogDao.class);
        registerDaoClass(FileDownloadLogDao.class);
        registerDaoClass(FileResourceDao.class);
        registerDaoClass(FileUploadLogDao.class);
        registerDaoClass(FixingPresetDao.class);
        registerDaoClass(GroupFixingPresetDao.class);
        registerDaoClass(GroupYzkfrSettingDao.class);
        registerDaoClass(HttpPortDao.class);
        registerDaoClass(IssueSpeechInfoDao.class);
        registerDaoClass(IssueTextMatchInfoDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(ProjectSettingV2Dao.class);
        registerDaoClass(ProjSettingDao.class);
        registerDaoClass(RecentModuleInfoDao.class);
        registerDaoClass(TeamDao.class);
        registerDaoClass(TeamSettingDao.class);
        registerDaoClass(TodoStatusSubDao.class);
        registerDaoClass(TodoSubDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(WatermarkInfoDao.class);
        registerDaoClass(DocumentExtendResourceDao.class);
        registerDaoClass(DocumentFileDao.class);
        registerDaoClass(DocumentMarkDao.class);
        registerDaoClass(DocumentResourceLogDao.class);
        registerDaoClass(DocumentShareRootDao.class);
        registerDaoClass(DocumentSyncConfigDao.class);
        registerDaoClass(FigureAreaSettingDao.class);
        registerDaoClass(FigureProjectSettingDao.class);
        registerDaoClass(FigureRecordDao.class);
        registerDaoClass(HouseAcceptanceItemDao.class);
        registerDaoClass(HouseCategoryNecessaryLogDao.class);
        registerDaoClass(HouseCheckLogDao.class);
        registerDaoClass(HouseIssueDao.class);
        registerDaoClass(HouseIssueDescLogDao.class);
        registerDaoClass(HouseIssueFieldDao.class);
        registerDaoClass(HouseIssueLogDao.class);
        registerDaoClass(HouseIssueRoleDao.class);
        registerDaoClass(HouseIssueSearchDao.class);
        registerDaoClass(HouseProjCustomSettingDao.class);
        registerDaoClass(HouseReportDao.class);
        registerDaoClass(HouseReportLogDao.class);
        registerDaoClass(HouseReportMeterRecordDao.class);
        registerDaoClass(HouseTaskDao.class);
        registerDaoClass(HouseTaskRoleDao.class);
        registerDaoClass(HouseTaskSquadDao.class);
        registerDaoClass(KeyProBigTaskDao.class);
        registerDaoClass(KeyProCategoryPropertyDao.class);
        registerDaoClass(KeyProCategoryTaskRelationDao.class);
        registerDaoClass(KeyProCheckItemPropertyDao.class);
        registerDaoClass(KeyProCheckItemRuleDao.class);
        registerDaoClass(KeyProCheckRecordLogDao.class);
        registerDaoClass(KeyProCompleteRecordDao.class);
        registerDaoClass(KeyProCompleteRecordLogDao.class);
        registerDaoClass(KeyProInspectionLotDao.class);
        registerDaoClass(KeyProIssueDao.class);
        registerDaoClass(KeyProIssueLogDao.class);
        registerDaoClass(KeyProRecordDao.class);
        registerDaoClass(KeyProRecordLogDao.class);
        registerDaoClass(KeyProTaskDao.class);
        registerDaoClass(KeyProTaskRoleGroupDao.class);
        registerDaoClass(KeyProUserInTaskRoleGroupDao.class);
        registerDaoClass(KeyProWorkTaskDao.class);
        registerDaoClass(KeyProWorkTaskLogDao.class);
        registerDaoClass(MeasureIssueDao.class);
        registerDaoClass(MeasureIssueLogDao.class);
        registerDaoClass(MeasureRegionDao.class);
        registerDaoClass(MeasureRegionRelationDao.class);
        registerDaoClass(MeasureRepairerDao.class);
        registerDaoClass(MeasureRuleDao.class);
        registerDaoClass(MeasureSquadDao.class);
        registerDaoClass(MeasureSquadUserDao.class);
        registerDaoClass(MeasureTaskDao.class);
        registerDaoClass(MeasureTaskFilterDao.class);
        registerDaoClass(MeasureZoneDao.class);
        registerDaoClass(MeasureZoneResultDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(PlanNodeDao.class);
        registerDaoClass(PlanNodeRecordDao.class);
        registerDaoClass(PlanProjectSettingDao.class);
        registerDaoClass(PlanSettingDao.class);
        registerDaoClass(PollingCategoryCheckResultDao.class);
        registerDaoClass(PollingCategoryScoreRuleDao.class);
        registerDaoClass(PollingCategoryScoreRuleDetailDao.class);
        registerDaoClass(PollingIssueDao.class);
        registerDaoClass(PollingIssueLogDao.class);
        registerDaoClass(PollingMeasureSelectAreaDao.class);
        registerDaoClass(PollingPhotoDispatchDao.class);
        registerDaoClass(PollingTaskDao.class);
        registerDaoClass(PollingTaskGroupDao.class);
        registerDaoClass(PollingTaskRoleDao.class);
        registerDaoClass(PollingTaskTopCategoryDao.class);
        registerDaoClass(PollingZoneDao.class);
        registerDaoClass(PollingZoneResultDao.class);
        registerDaoClass(PollingZoneRuleDao.class);
        registerDaoClass(RoutingIssueDao.class);
        registerDaoClass(RoutingIssueLogDao.class);
        registerDaoClass(RoutingPhotoLibraryItemDao.class);
        registerDaoClass(RoutingTaskDao.class);
        registerDaoClass(RoutingTaskGroupDao.class);
        registerDaoClass(RoutingTaskRoleDao.class);
        registerDaoClass(SafetyCheckRecordDao.class);
        registerDaoClass(SafetyClassificationDao.class);
        registerDaoClass(SafetyClassificationGroupDao.class);
        registerDaoClass(SafetyExecTaskRecordDao.class);
        registerDaoClass(SafetyInspectionObjectDao.class);
        registerDaoClass(SafetyRecordCheckItemDao.class);
        registerDaoClass(SafetyTaskDao.class);
        registerDaoClass(ScheduleAdjustTaskLogDao.class);
        registerDaoClass(ScheduleAuditTaskDao.class);
        registerDaoClass(ScheduleConfigDao.class);
        registerDaoClass(ScheduleTaskDao.class);
        registerDaoClass(ScheduleTaskLogDao.class);
        // Last registration. A DAO class missing from this list gets no entry in daoConfigMap, so
        // sessions built from this master receive no configuration for it.
        registerDaoClass(ScheduleTaskRelationDao.class);
    }
    
    /**
     * The default session uses IdentityScopeType.Session: the session keeps one entity instance
     * per primary key and returns that cached object on later loads. Rows changed through raw SQL
     * or another session are not reflected in objects it already cached until they are refreshed
     * or the cache is cleared.
     */
    @Override
    public DaoSession newSession() {
        // db and daoConfigMap are inherited from AbstractDaoMaster. Every session from this master
        // shares the same Database and is passed the same map object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the scope. IdentityScopeType.None skips the per-session cache, so
     * every load builds a new entity object from the current row, and two loads of one key give
     * distinct objects.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Built the same way as the no-argument form except for the scope; passing
        // IdentityScopeType.Session gives the same result as newSession().
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
