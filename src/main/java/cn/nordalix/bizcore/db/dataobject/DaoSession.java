/*
 * Builds one greenDAO session that holds a data access object for each persisted entity type, each
 * bound to its own copy of a shared configuration and to the identity scope mode the caller chose.
 * The constructor runs in three fixed phases. First it clones and scopes the configurations from
 * the caller's map. Then it creates the DAOs from those copies, with this session as their owner.
 * Last, it registers each entity class with its DAO so the inherited generic session methods can
 * route an entity to the right DAO by its class. clear() empties the per-config entity caches
 * without touching the database, and the getters return the DAOs built once in the constructor.
 */
package cn.nordalix.bizcore.db.dataobject;

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentPhotoClassifyInfo;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask;
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls;
import cn.nordalix.bizcore.db.dataobject.building.BuildingAcceptanceItem;
import cn.nordalix.bizcore.db.dataobject.building.BuildingAreaHistory;
import cn.nordalix.bizcore.db.dataobject.building.BuildingCategoryNecessaryLog;
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck;
import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheckVersion;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueDescLog;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueField;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueRole;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueSearch;
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting;
import cn.nordalix.bizcore.db.dataobject.building.BuildingRepossessionInfo;
import cn.nordalix.bizcore.db.dataobject.building.BuildingRepossessionLog;
import cn.nordalix.bizcore.db.dataobject.building.BuildingRepossessionMeterRecord;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskRole;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskSquad;
import cn.nordalix.bizcore.db.dataobject.building.BuildingUserCareScope;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationAreaHistory;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueLog;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo;
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationProjectJobClsSetting;
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule;
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleFollow;
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleJump;
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleModifyLog;
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice;
import cn.nordalix.bizcore.db.dataobject.combine.CombineProjectOrder;
import cn.nordalix.bizcore.db.dataobject.common.AppAlbumInfo;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.AreaUnit;
import cn.nordalix.bizcore.db.dataobject.common.AssignUserLog;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment;
import cn.nordalix.bizcore.db.dataobject.common.CategoryCheckItemHistory;
import cn.nordalix.bizcore.db.dataobject.common.CategoryExtra;
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabel;
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls;
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelMap;
import cn.nordalix.bizcore.db.dataobject.common.CategoryType;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.bizcore.db.dataobject.common.CustomLog;
import cn.nordalix.bizcore.db.dataobject.common.FileDownloadLog;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog;
import cn.nordalix.bizcore.db.dataobject.common.FixingPreset;
import cn.nordalix.bizcore.db.dataobject.common.GroupFixingPreset;
import cn.nordalix.bizcore.db.dataobject.common.GroupYzkfrSetting;
import cn.nordalix.bizcore.db.dataobject.common.HttpPort;
import cn.nordalix.bizcore.db.dataobject.common.IssueSpeechInfo;
import cn.nordalix.bizcore.db.dataobject.common.IssueTextMatchInfo;
import cn.nordalix.bizcore.db.dataobject.common.ProjSetting;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.ProjectSettingV2;
import cn.nordalix.bizcore.db.dataobject.common.RecentModuleInfo;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.TeamSetting;
import cn.nordalix.bizcore.db.dataobject.common.TodoStatusSub;
import cn.nordalix.bizcore.db.dataobject.common.TodoSub;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo;
import cn.nordalix.bizcore.db.dataobject.document.DocumentExtendResource;
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile;
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark;
import cn.nordalix.bizcore.db.dataobject.document.DocumentResourceLog;
import cn.nordalix.bizcore.db.dataobject.document.DocumentShareRoot;
import cn.nordalix.bizcore.db.dataobject.document.DocumentSyncConfig;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureAreaSetting;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting;
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord;
import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem;
import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueDescLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueField;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueRole;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueSearch;
import cn.nordalix.bizcore.db.dataobject.house.HouseProjCustomSetting;
import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportLog;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskRole;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskSquad;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProBigTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCategoryProperty;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCategoryTaskRelation;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemProperty;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckItemRule;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssueLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTaskRoleGroup;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProUserInTaskRoleGroup;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTaskLog;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegionRelation;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRepairer;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquad;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquadUser;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTaskFilter;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.db.dataobject.plan.Plan;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord;
import cn.nordalix.bizcore.db.dataobject.plan.PlanProjectSetting;
import cn.nordalix.bizcore.db.dataobject.plan.PlanSetting;
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult;
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRule;
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRuleDetail;
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue;
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog;
import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea;
import cn.nordalix.bizcore.db.dataobject.polling.PollingPhotoDispatch;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskRole;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZone;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult;
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingPhotoLibraryItem;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup;
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskRole;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyClassification;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyClassificationGroup;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyExecTaskRecord;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem;
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask;
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAdjustTaskLog;
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAuditTask;
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleConfig;
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog;
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskRelation;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends the greenDAO base session, which keeps the Database handed to super and the
 * entity-class-to-DAO registry that registerDao fills. What this class adds is wiring, with no
 * query logic of its own. Members come in parallel sets for the same entity types in the same
 * order: a cloned DaoConfig, the DAO built from it, a registration, a clear call and a getter.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session DaoConfig copies, one per DAO class. Each is final and set once in the
     * constructor from the caller's map. Its identity scope is what clear() empties, so this class
     * uses the config, not the DAO, as the handle for dropping cached entities.
     */
    private final DaoConfig assessmentIssueDaoConfig;
    private final DaoConfig assessmentIssueLogDaoConfig;
    private final DaoConfig assessmentPhotoClassifyInfoDaoConfig;
    private final DaoConfig assessmentTaskDaoConfig;
    private final DaoConfig assessmentTaskClsDaoConfig;
    /**
     * Building configurations. Each config carries its own table description and its own identity
     * scope. Rows of BuildingIssue and of BuildingIssueLog are therefore cached under separate
     * keys, and equal key values in the two tables never collide.
     */
    private final DaoConfig buildingAcceptanceItemDaoConfig;
    private final DaoConfig buildingAreaHistoryDaoConfig;
    private final DaoConfig buildingCategoryNecessaryLogDaoConfig;
    private final DaoConfig buildingDailyCheckDaoConfig;
    private final DaoConfig buildingDailyCheckVersionDaoConfig;
    private final DaoConfig buildingIssueDaoConfig;
    private final DaoConfig buildingIssueDescLogDaoConfig;
    private final DaoConfig buildingIssueFieldDaoConfig;
    private final DaoConfig buildingIssueLogDaoConfig;
    private final DaoConfig buildingIssueRoleDaoConfig;
    private final DaoConfig buildingIssueSearchDaoConfig;
    private final DaoConfig buildingProjCustomSettingDaoConfig;
    private final DaoConfig buildingRepossessionInfoDaoConfig;
    private final DaoConfig buildingRepossessionLogDaoConfig;
    private final DaoConfig buildingRepossessionMeterRecordDaoConfig;
    private final DaoConfig buildingTaskDaoConfig;
    private final DaoConfig buildingTaskRoleDaoConfig;
    private final DaoConfig buildingTaskSquadDaoConfig;
    private final DaoConfig buildingUserCareScopeDaoConfig;
    /**
     * Collaboration configurations. The kind of cache each one gets depends on its entity's key.
     * greenDAO uses a long-keyed scope for numeric primary keys and a general object-keyed scope
     * otherwise, and that choice is made inside initIdentityScope, not here.
     */
    private final DaoConfig collaborationAreaHistoryDaoConfig;
    private final DaoConfig collaborationIssueDaoConfig;
    private final DaoConfig collaborationIssueFieldListDaoConfig;
    private final DaoConfig collaborationIssueGroupDaoConfig;
    private final DaoConfig collaborationIssueLogDaoConfig;
    private final DaoConfig collaborationJobClsInfoDaoConfig;
    private final DaoConfig collaborationProjectJobClsSettingDaoConfig;
    /**
     * Combine configurations. They are declared final, so once the constructor assigns a clone,
     * the field cannot be pointed at another config. clear() therefore reaches the same objects
     * the DAOs were given.
     */
    private final DaoConfig combineModuleDaoConfig;
    private final DaoConfig combineModuleFollowDaoConfig;
    private final DaoConfig combineModuleJumpDaoConfig;
    private final DaoConfig combineModuleModifyLogDaoConfig;
    private final DaoConfig combineNoticeDaoConfig;
    private final DaoConfig combineProjectOrderDaoConfig;
    /**
     * Common configurations. projSettingDaoConfig and projectSettingV2DaoConfig belong to
     * different DAO classes and are separate entries in the map, so the caller's map needs a
     * template for each of them.
     */
    private final DaoConfig appAlbumInfoDaoConfig;
    private final DaoConfig areaDaoConfig;
    private final DaoConfig areaUnitDaoConfig;
    private final DaoConfig assignUserLogDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig categoryAttachmentDaoConfig;
    private final DaoConfig categoryCheckItemHistoryDaoConfig;
    private final DaoConfig categoryExtraDaoConfig;
    private final DaoConfig categoryLabelDaoConfig;
    private final DaoConfig categoryLabelClsDaoConfig;
    private final DaoConfig categoryLabelMapDaoConfig;
    private final DaoConfig categoryTypeDaoConfig;
    private final DaoConfig checkItemDaoConfig;
    private final DaoConfig customLogDaoConfig;
    private final DaoConfig fileDownloadLogDaoConfig;
    private final DaoConfig fileResourceDaoConfig;
    private final DaoConfig fileUploadLogDaoConfig;
    private final DaoConfig fixingPresetDaoConfig;
    private final DaoConfig groupFixingPresetDaoConfig;
    private final DaoConfig groupYzkfrSettingDaoConfig;
    private final DaoConfig httpPortDaoConfig;
    private final DaoConfig issueSpeechInfoDaoConfig;
    private final DaoConfig issueTextMatchInfoDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig projectSettingV2DaoConfig;
    private final DaoConfig projSettingDaoConfig;
    private final DaoConfig recentModuleInfoDaoConfig;
    private final DaoConfig teamDaoConfig;
    private final DaoConfig teamSettingDaoConfig;
    private final DaoConfig todoStatusSubDaoConfig;
    private final DaoConfig todoSubDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig watermarkInfoDaoConfig;
    /**
     * Document configurations, declared in the same order as their DAO fields, construction lines
     * and getters further down, which makes the parallel lists easy to compare.
     */
    private final DaoConfig documentExtendResourceDaoConfig;
    private final DaoConfig documentFileDaoConfig;
    private final DaoConfig documentMarkDaoConfig;
    private final DaoConfig documentResourceLogDaoConfig;
    private final DaoConfig documentShareRootDaoConfig;
    private final DaoConfig documentSyncConfigDaoConfig;
    /**
     * Figure progress configurations. Like the rest they are private, so code outside this class
     * can affect them only through clear().
     */
    private final DaoConfig figureAreaSettingDaoConfig;
    private final DaoConfig figureProjectSettingDaoConfig;
    private final DaoConfig figureRecordDaoConfig;
    /**
     * House configurations. Many of their names parallel the building ones, but these are separate
     * templates and separate copies. Scoping or clearing one module's config has no effect on the
     * other module's.
     */
    private final DaoConfig houseAcceptanceItemDaoConfig;
    private final DaoConfig houseCategoryNecessaryLogDaoConfig;
    private final DaoConfig houseCheckLogDaoConfig;
    private final DaoConfig houseIssueDaoConfig;
    private final DaoConfig houseIssueDescLogDaoConfig;
    private final DaoConfig houseIssueFieldDaoConfig;
    private final DaoConfig houseIssueLogDaoConfig;
    private final DaoConfig houseIssueRoleDaoConfig;
    private final DaoConfig houseIssueSearchDaoConfig;
    private final DaoConfig houseProjCustomSettingDaoConfig;
    private final DaoConfig houseReportDaoConfig;
    private final DaoConfig houseReportLogDaoConfig;
    private final DaoConfig houseReportMeterRecordDaoConfig;
    private final DaoConfig houseTaskDaoConfig;
    private final DaoConfig houseTaskRoleDaoConfig;
    private final DaoConfig houseTaskSquadDaoConfig;
    /**
     * KeyPro configurations. They are kept as fields so the constructor can hand them to their
     * DAOs and so clear() can reach their scopes later.
     */
    private final DaoConfig keyProBigTaskDaoConfig;
    private final DaoConfig keyProCategoryPropertyDaoConfig;
    private final DaoConfig keyProCategoryTaskRelationDaoConfig;
    private final DaoConfig keyProCheckItemPropertyDaoConfig;
    private final DaoConfig keyProCheckItemRuleDaoConfig;
    private final DaoConfig keyProCheckRecordLogDaoConfig;
    private final DaoConfig keyProCompleteRecordDaoConfig;
    private final DaoConfig keyProCompleteRecordLogDaoConfig;
    private final DaoConfig keyProInspectionLotDaoConfig;
    private final DaoConfig keyProIssueDaoConfig;
    private final DaoConfig keyProIssueLogDaoConfig;
    private final DaoConfig keyProRecordDaoConfig;
    private final DaoConfig keyProRecordLogDaoConfig;
    private final DaoConfig keyProTaskDaoConfig;
    private final DaoConfig keyProTaskRoleGroupDaoConfig;
    private final DaoConfig keyProUserInTaskRoleGroupDaoConfig;
    private final DaoConfig keyProWorkTaskDaoConfig;
    private final DaoConfig keyProWorkTaskLogDaoConfig;
    /**
     * Measure configurations. Each clone comes from the caller's map, so schema details such as
     * table name and columns are whatever the template held. This class does not alter them; it
     * only gives each copy an identity scope.
     */
    private final DaoConfig measureIssueDaoConfig;
    private final DaoConfig measureIssueLogDaoConfig;
    private final DaoConfig measureRegionDaoConfig;
    private final DaoConfig measureRegionRelationDaoConfig;
    private final DaoConfig measureRepairerDaoConfig;
    private final DaoConfig measureRuleDaoConfig;
    private final DaoConfig measureSquadDaoConfig;
    private final DaoConfig measureSquadUserDaoConfig;
    private final DaoConfig measureTaskDaoConfig;
    private final DaoConfig measureTaskFilterDaoConfig;
    private final DaoConfig measureZoneDaoConfig;
    private final DaoConfig measureZoneResultDaoConfig;
    /**
     * Plan configurations, five entries, one per plan entity type.
     */
    private final DaoConfig planDaoConfig;
    private final DaoConfig planNodeDaoConfig;
    private final DaoConfig planNodeRecordDaoConfig;
    private final DaoConfig planProjectSettingDaoConfig;
    private final DaoConfig planSettingDaoConfig;
    /**
     * Polling configurations. Their scopes start empty at construction and fill only as the
     * polling DAOs load or insert entities through this session.
     */
    private final DaoConfig pollingCategoryCheckResultDaoConfig;
    private final DaoConfig pollingCategoryScoreRuleDaoConfig;
    private final DaoConfig pollingCategoryScoreRuleDetailDaoConfig;
    private final DaoConfig pollingIssueDaoConfig;
    private final DaoConfig pollingIssueLogDaoConfig;
    private final DaoConfig pollingMeasureSelectAreaDaoConfig;
    private final DaoConfig pollingPhotoDispatchDaoConfig;
    private final DaoConfig pollingTaskDaoConfig;
    private final DaoConfig pollingTaskGroupDaoConfig;
    private final DaoConfig pollingTaskRoleDaoConfig;
    private final DaoConfig pollingTaskTopCategoryDaoConfig;
    private final DaoConfig pollingZoneDaoConfig;
    private final DaoConfig pollingZoneResultDaoConfig;
    private final DaoConfig pollingZoneRuleDaoConfig;
    /**
     * Routing configurations. Building a session twice from one map yields two separate sets of
     * these objects, because each constructor run clones its own.
     */
    private final DaoConfig routingIssueDaoConfig;
    private final DaoConfig routingIssueLogDaoConfig;
    private final DaoConfig routingPhotoLibraryItemDaoConfig;
    private final DaoConfig routingTaskDaoConfig;
    private final DaoConfig routingTaskGroupDaoConfig;
    private final DaoConfig routingTaskRoleDaoConfig;
    /**
     * Safety configurations, seven in all, each matched by a DAO field with the same stem below.
     */
    private final DaoConfig safetyCheckRecordDaoConfig;
    private final DaoConfig safetyClassificationDaoConfig;
    private final DaoConfig safetyClassificationGroupDaoConfig;
    private final DaoConfig safetyExecTaskRecordDaoConfig;
    private final DaoConfig safetyInspectionObjectDaoConfig;
    private final DaoConfig safetyRecordCheckItemDaoConfig;
    private final DaoConfig safetyTaskDaoConfig;
    /**
     * Schedule configurations end the config block. The DAO fields that follow list the same
     * entity types in the same order.
     */
    private final DaoConfig scheduleAdjustTaskLogDaoConfig;
    private final DaoConfig scheduleAuditTaskDaoConfig;
    private final DaoConfig scheduleConfigDaoConfig;
    private final DaoConfig scheduleTaskDaoConfig;
    private final DaoConfig scheduleTaskLogDaoConfig;
    private final DaoConfig scheduleTaskRelationDaoConfig;

    /**
     * DAO fields, one per config above, each typed with its concrete DAO class. They are final and
     * set once in the constructor from the matching config field. The getters are the typed route
     * to them, while the base class registry holds the same objects keyed by entity class.
     */
    private final AssessmentIssueDao assessmentIssueDao;
    private final AssessmentIssueLogDao assessmentIssueLogDao;
    private final AssessmentPhotoClassifyInfoDao assessmentPhotoClassifyInfoDao;
    private final AssessmentTaskDao assessmentTaskDao;
    private final AssessmentTaskClsDao assessmentTaskClsDao;
    /**
     * Building DAOs. Each field name is its config field's name without the Config suffix. The
     * constructor keeps that pairing, for example passing buildingTaskDaoConfig to the
     * BuildingTaskDao constructor.
     */
    private final BuildingAcceptanceItemDao buildingAcceptanceItemDao;
    private final BuildingAreaHistoryDao buildingAreaHistoryDao;
    private final BuildingCategoryNecessaryLogDao buildingCategoryNecessaryLogDao;
    private final BuildingDailyCheckDao buildingDailyCheckDao;
    private final BuildingDailyCheckVersionDao buildingDailyCheckVersionDao;
    private final BuildingIssueDao buildingIssueDao;
    private final BuildingIssueDescLogDao buildingIssueDescLogDao;
    private final BuildingIssueFieldDao buildingIssueFieldDao;
    private final BuildingIssueLogDao buildingIssueLogDao;
    private final BuildingIssueRoleDao buildingIssueRoleDao;
    private final BuildingIssueSearchDao buildingIssueSearchDao;
    private final BuildingProjCustomSettingDao buildingProjCustomSettingDao;
    private final BuildingRepossessionInfoDao buildingRepossessionInfoDao;
    private final BuildingRepossessionLogDao buildingRepossessionLogDao;
    private final BuildingRepossessionMeterRecordDao buildingRepossessionMeterRecordDao;
    private final BuildingTaskDao buildingTaskDao;
    private final BuildingTaskRoleDao buildingTaskRoleDao;
    private final BuildingTaskSquadDao buildingTaskSquadDao;
    private final BuildingUserCareScopeDao buildingUserCareScopeDao;
    /**
     * Collaboration DAOs. Each is created with this session as its owner, so each belongs to the
     * session whose clear() resets its cache.
     */
    private final CollaborationAreaHistoryDao collaborationAreaHistoryDao;
    private final CollaborationIssueDao collaborationIssueDao;
    private final CollaborationIssueFieldListDao collaborationIssueFieldListDao;
    private final CollaborationIssueGroupDao collaborationIssueGroupDao;
    private final CollaborationIssueLogDao collaborationIssueLogDao;
    private final CollaborationJobClsInfoDao collaborationJobClsInfoDao;
    private final CollaborationProjectJobClsSettingDao collaborationProjectJobClsSettingDao;
    /**
     * Combine DAOs. Holding them as typed fields means an access needs no registry lookup and no
     * cast.
     */
    private final CombineModuleDao combineModuleDao;
    private final CombineModuleFollowDao combineModuleFollowDao;
    private final CombineModuleJumpDao combineModuleJumpDao;
    private final CombineModuleModifyLogDao combineModuleModifyLogDao;
    private final CombineNoticeDao combineNoticeDao;
    private final CombineProjectOrderDao combineProjectOrderDao;
    /**
     * Common DAOs. userDao, projectDao and teamDao sit here with the other common entity types.
     * Because the fields are private, each is reachable only through its getter.
     */
    private final AppAlbumInfoDao appAlbumInfoDao;
    private final AreaDao areaDao;
    private final AreaUnitDao areaUnitDao;
    private final AssignUserLogDao assignUserLogDao;
    private final CategoryDao categoryDao;
    private final CategoryAttachmentDao categoryAttachmentDao;
    private final CategoryCheckItemHistoryDao categoryCheckItemHistoryDao;
    private final CategoryExtraDao categoryExtraDao;
    private final CategoryLabelDao categoryLabelDao;
    private final CategoryLabelClsDao categoryLabelClsDao;
    private final CategoryLabelMapDao categoryLabelMapDao;
    private final CategoryTypeDao categoryTypeDao;
    private final CheckItemDao checkItemDao;
    private final CustomLogDao customLogDao;
    private final FileDownloadLogDao fileDownloadLogDao;
    private final FileResourceDao fileResourceDao;
    private final FileUploadLogDao fileUploadLogDao;
    private final FixingPresetDao fixingPresetDao;
    private final GroupFixingPresetDao groupFixingPresetDao;
    private final GroupYzkfrSettingDao groupYzkfrSettingDao;
    private final HttpPortDao httpPortDao;
    private final IssueSpeechInfoDao issueSpeechInfoDao;
    private final IssueTextMatchInfoDao issueTextMatchInfoDao;
    private final ProjectDao projectDao;
    private final ProjectSettingV2Dao projectSettingV2Dao;
    private final ProjSettingDao projSettingDao;
    private final RecentModuleInfoDao recentModuleInfoDao;
    private final TeamDao teamDao;
    private final TeamSettingDao teamSettingDao;
    private final TodoStatusSubDao todoStatusSubDao;
    private final TodoSubDao todoSubDao;
    private final UserDao userDao;
    private final WatermarkInfoDao watermarkInfoDao;
    /**
     * Document DAOs. Each field's declared type must match what the constructor assigns to it.
     * Renaming a DAO class therefore means changing its field, its construction line, its
     * registration type and its getter together.
     */
    private final DocumentExtendResourceDao documentExtendResourceDao;
    private final DocumentFileDao documentFileDao;
    private final DocumentMarkDao documentMarkDao;
    private final DocumentResourceLogDao documentResourceLogDao;
    private final DocumentShareRootDao documentShareRootDao;
    private final DocumentSyncConfigDao documentSyncConfigDao;
    /**
     * Figure progress DAOs. Whether each one caches depends on the single scope type given to the
     * session, not on anything set per field.
     */
    private final FigureAreaSettingDao figureAreaSettingDao;
    private final FigureProjectSettingDao figureProjectSettingDao;
    private final FigureRecordDao figureRecordDao;
    /**
     * House DAOs. These are separate objects from the building DAOs with similar names and are
     * built from separate configs.
     */
    private final HouseAcceptanceItemDao houseAcceptanceItemDao;
    private final HouseCategoryNecessaryLogDao houseCategoryNecessaryLogDao;
    private final HouseCheckLogDao houseCheckLogDao;
    private final HouseIssueDao houseIssueDao;
    private final HouseIssueDescLogDao houseIssueDescLogDao;
    private final HouseIssueFieldDao houseIssueFieldDao;
    private final HouseIssueLogDao houseIssueLogDao;
    private final HouseIssueRoleDao houseIssueRoleDao;
    private final HouseIssueSearchDao houseIssueSearchDao;
    private final HouseProjCustomSettingDao houseProjCustomSettingDao;
    private final HouseReportDao houseReportDao;
    private final HouseReportLogDao houseReportLogDao;
    private final HouseReportMeterRecordDao houseReportMeterRecordDao;
    private final HouseTaskDao houseTaskDao;
    private final HouseTaskRoleDao houseTaskRoleDao;
    private final HouseTaskSquadDao houseTaskSquadDao;
    /**
     * KeyPro DAOs. Some have log-named companions, such as the work task and work task log DAOs.
     * That pairing exists in the names only; nothing in this class links the two.
     */
    private final KeyProBigTaskDao keyProBigTaskDao;
    private final KeyProCategoryPropertyDao keyProCategoryPropertyDao;
    private final KeyProCategoryTaskRelationDao keyProCategoryTaskRelationDao;
    private final KeyProCheckItemPropertyDao keyProCheckItemPropertyDao;
    private final KeyProCheckItemRuleDao keyProCheckItemRuleDao;
    private final KeyProCheckRecordLogDao keyProCheckRecordLogDao;
    private final KeyProCompleteRecordDao keyProCompleteRecordDao;
    private final KeyProCompleteRecordLogDao keyProCompleteRecordLogDao;
    private final KeyProInspectionLotDao keyProInspectionLotDao;
    private final KeyProIssueDao keyProIssueDao;
    private final KeyProIssueLogDao keyProIssueLogDao;
    private final KeyProRecordDao keyProRecordDao;
    private final KeyProRecordLogDao keyProRecordLogDao;
    private final KeyProTaskDao keyProTaskDao;
    private final KeyProTaskRoleGroupDao keyProTaskRoleGroupDao;
    private final KeyProUserInTaskRoleGroupDao keyProUserInTaskRoleGroupDao;
    private final KeyProWorkTaskDao keyProWorkTaskDao;
    private final KeyProWorkTaskLogDao keyProWorkTaskLogDao;
    /**
     * Measure DAOs. Each is a separate object with its own cache, so reading many measure rows in
     * one session fills several independent caches rather than one shared cache.
     */
    private final MeasureIssueDao measureIssueDao;
    private final MeasureIssueLogDao measureIssueLogDao;
    private final MeasureRegionDao measureRegionDao;
    private final MeasureRegionRelationDao measureRegionRelationDao;
    private final MeasureRepairerDao measureRepairerDao;
    private final MeasureRuleDao measureRuleDao;
    private final MeasureSquadDao measureSquadDao;
    private final MeasureSquadUserDao measureSquadUserDao;
    private final MeasureTaskDao measureTaskDao;
    private final MeasureTaskFilterDao measureTaskFilterDao;
    private final MeasureZoneDao measureZoneDao;
    private final MeasureZoneResultDao measureZoneResultDao;
    /**
     * Plan DAOs, set once in the constructor and never replaced, since the fields are final.
     */
    private final PlanDao planDao;
    private final PlanNodeDao planNodeDao;
    private final PlanNodeRecordDao planNodeRecordDao;
    private final PlanProjectSettingDao planProjectSettingDao;
    private final PlanSettingDao planSettingDao;
    /**
     * Polling DAOs. There are fourteen, matching the fourteen polling config fields and the
     * fourteen polling registrations.
     */
    private final PollingCategoryCheckResultDao pollingCategoryCheckResultDao;
    private final PollingCategoryScoreRuleDao pollingCategoryScoreRuleDao;
    private final PollingCategoryScoreRuleDetailDao pollingCategoryScoreRuleDetailDao;
    private final PollingIssueDao pollingIssueDao;
    private final PollingIssueLogDao pollingIssueLogDao;
    private final PollingMeasureSelectAreaDao pollingMeasureSelectAreaDao;
    private final PollingPhotoDispatchDao pollingPhotoDispatchDao;
    private final PollingTaskDao pollingTaskDao;
    private final PollingTaskGroupDao pollingTaskGroupDao;
    private final PollingTaskRoleDao pollingTaskRoleDao;
    private final PollingTaskTopCategoryDao pollingTaskTopCategoryDao;
    private final PollingZoneDao pollingZoneDao;
    private final PollingZoneResultDao pollingZoneResultDao;
    private final PollingZoneRuleDao pollingZoneRuleDao;
    /**
     * Routing DAOs, each built from the routing config with the same stem.
     */
    private final RoutingIssueDao routingIssueDao;
    private final RoutingIssueLogDao routingIssueLogDao;
    private final RoutingPhotoLibraryItemDao routingPhotoLibraryItemDao;
    private final RoutingTaskDao routingTaskDao;
    private final RoutingTaskGroupDao routingTaskGroupDao;
    private final RoutingTaskRoleDao routingTaskRoleDao;
    /**
     * Safety DAOs, which, like the others, are only read after the constructor assigns them.
     */
    private final SafetyCheckRecordDao safetyCheckRecordDao;
    private final SafetyClassificationDao safetyClassificationDao;
    private final SafetyClassificationGroupDao safetyClassificationGroupDao;
    private final SafetyExecTaskRecordDao safetyExecTaskRecordDao;
    private final SafetyInspectionObjectDao safetyInspectionObjectDao;
    private final SafetyRecordCheckItemDao safetyRecordCheckItemDao;
    private final SafetyTaskDao safetyTaskDao;
    /**
     * Schedule DAOs end the field list.
     */
    private final ScheduleAdjustTaskLogDao scheduleAdjustTaskLogDao;
    private final ScheduleAuditTaskDao scheduleAuditTaskDao;
    private final ScheduleConfigDao scheduleConfigDao;
    private final ScheduleTaskDao scheduleTaskDao;
    private final ScheduleTaskLogDao scheduleTaskLogDao;
    private final ScheduleTaskRelationDao scheduleTaskRelationDao;

    /**
     * Needs a map keyed by DAO class that holds a DaoConfig for every DAO built below. A missing
     * key makes get return null, and the clone() call that follows throws NullPointerException, so
     * the caller never receives a half-built session. The one type argument is applied to every
     * cloned config, so a session uses a single identity scope mode throughout. The map's own
     * entries are only read and cloned, never scoped, which lets the same map seed further
     * sessions.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // Hands the database to the greenDAO base class, which keeps it for the session's
        // inherited helpers such as running work in a transaction.
        super(db);

        // Each DAO class below follows the same pattern: look up its template by DAO class, clone
        // it so this session owns a separate copy, then give the copy an identity scope of the
        // requested type. Trace for AssessmentIssueDao with IdentityScopeType.Session: the clone
        // gets a fresh, empty cache. The first load of a given key builds an entity, and a second
        // load of that key in this session returns the same instance. With None, no cache is
        // created and each load builds a new object.
        assessmentIssueDaoConfig = daoConfigMap.get(AssessmentIssueDao.class).clone();
        // The scope goes on the clone rather than on the map entry. This keeps the cache private
        // to this session and leaves the template in the map as the caller built it.
        assessmentIssueDaoConfig.initIdentityScope(type);

        assessmentIssueLogDaoConfig = daoConfigMap.get(AssessmentIssueLogDao.class).clone();
        assessmentIssueLogDaoConfig.initIdentityScope(type);

        assessmentPhotoClassifyInfoDaoConfig = daoConfigMap.get(AssessmentPhotoClassifyInfoDao.class).clone();
        assessmentPhotoClassifyInfoDaoConfig.initIdentityScope(type);

        assessmentTaskDaoConfig = daoConfigMap.get(AssessmentTaskDao.class).clone();
        assessmentTaskDaoConfig.initIdentityScope(type);

        assessmentTaskClsDaoConfig = daoConfigMap.get(AssessmentTaskClsDao.class).clone();
        assessmentTaskClsDaoConfig.initIdentityScope(type);

        // Building entries follow the same clone-then-scope pair. Each building config gets its
        // scope here, before any building DAO is created in the next phase.
        buildingAcceptanceItemDaoConfig = daoConfigMap.get(BuildingAcceptanceItemDao.class).clone();
        buildingAcceptanceItemDaoConfig.initIdentityScope(type);

        buildingAreaHistoryDaoConfig = daoConfigMap.get(BuildingAreaHistoryDao.class).clone();
        buildingAreaHistoryDaoConfig.initIdentityScope(type);

        buildingCategoryNecessaryLogDaoConfig = daoConfigMap.get(BuildingCategoryNecessaryLogDao.class).clone();
        buildingCategoryNecessaryLogDaoConfig.initIdentityScope(type);

        buildingDailyCheckDaoConfig = daoConfigMap.get(BuildingDailyCheckDao.class).clone();
        buildingDailyCheckDaoConfig.initIdentityScope(type);

        buildingDailyCheckVersionDaoConfig = daoConfigMap.get(BuildingDailyCheckVersionDao.class).clone();
        buildingDailyCheckVersionDaoConfig.initIdentityScope(type);

        buildingIssueDaoConfig = daoConfigMap.get(BuildingIssueDao.class).clone();
        buildingIssueDaoConfig.initIdentityScope(type);

        buildingIssueDescLogDaoConfig = daoConfigMap.get(BuildingIssueDescLogDao.class).clone();
        buildingIssueDescLogDaoConfig.initIdentityScope(type);

        buildingIssueFieldDaoConfig = daoConfigMap.get(BuildingIssueFieldDao.class).clone();
        buildingIssueFieldDaoConfig.initIdentityScope(type);

        buildingIssueLogDaoConfig = daoConfigMap.get(BuildingIssueLogDao.class).clone();
        buildingIssueLogDaoConfig.initIdentityScope(type);

        buildingIssueRoleDaoConfig = daoConfigMap.get(BuildingIssueRoleDao.class).clone();
        buildingIssueRoleDaoConfig.initIdentityScope(type);

        buildingIssueSearchDaoConfig = daoConfigMap.get(BuildingIssueSearchDao.class).clone();
        buildingIssueSearchDaoConfig.initIdentityScope(type);

        buildingProjCustomSettingDaoConfig = daoConfigMap.get(BuildingProjCustomSettingDao.class).clone();
        buildingProjCustomSettingDaoConfig.initIdentityScope(type);

        buildingRepossessionInfoDaoConfig = daoConfigMap.get(BuildingRepossessionInfoDao.class).clone();
        buildingRepossessionInfoDaoConfig.initIdentityScope(type);

        buildingRepossessionLogDaoConfig = daoConfigMap.get(BuildingRepossessionLogDao.class).clone();
        buildingRepossessionLogDaoConfig.initIdentityScope(type);

        buildingRepossessionMeterRecordDaoConfig = daoConfigMap.get(BuildingRepossessionMeterRecordDao.class).clone();
        buildingRepossessionMeterRecordDaoConfig.initIdentityScope(type);

        buildingTaskDaoConfig = daoConfigMap.get(BuildingTaskDao.class).clone();
        buildingTaskDaoConfig.initIdentityScope(type);

        buildingTaskRoleDaoConfig = daoConfigMap.get(BuildingTaskRoleDao.class).clone();
        buildingTaskRoleDaoConfig.initIdentityScope(type);

        buildingTaskSquadDaoConfig = daoConfigMap.get(BuildingTaskSquadDao.class).clone();
        buildingTaskSquadDaoConfig.initIdentityScope(type);

        buildingUserCareScopeDaoConfig = daoConfigMap.get(BuildingUserCareScopeDao.class).clone();
        buildingUserCareScopeDaoConfig.initIdentityScope(type);

        // Collaboration entries. The lookups use the DAO class as the key, for example
        // CollaborationIssueDao.class. The entity class, such as CollaborationIssue.class, is used
        // as the key only later, during registration.
        collaborationAreaHistoryDaoConfig = daoConfigMap.get(CollaborationAreaHistoryDao.class).clone();
        collaborationAreaHistoryDaoConfig.initIdentityScope(type);

        collaborationIssueDaoConfig = daoConfigMap.get(CollaborationIssueDao.class).clone();
        collaborationIssueDaoConfig.initIdentityScope(type);

        collaborationIssueFieldListDaoConfig = daoConfigMap.get(CollaborationIssueFieldListDao.class).clone();
        collaborationIssueFieldListDaoConfig.initIdentityScope(type);

        collaborationIssueGroupDaoConfig = daoConfigMap.get(CollaborationIssueGroupDao.class).clone();
        collaborationIssueGroupDaoConfig.initIdentityScope(type);

        collaborationIssueLogDaoConfig = daoConfigMap.get(CollaborationIssueLogDao.class).clone();
        collaborationIssueLogDaoConfig.initIdentityScope(type);

        collaborationJobClsInfoDaoConfig = daoConfigMap.get(CollaborationJobClsInfoDao.class).clone();
        collaborationJobClsInfoDaoConfig.initIdentityScope(type);

        collaborationProjectJobClsSettingDaoConfig = daoConfigMap.get(CollaborationProjectJobClsSettingDao.class).clone();
        collaborationProjectJobClsSettingDaoConfig.initIdentityScope(type);

        // Combine entries. No pair in this phase depends on another, so the pairs can be reordered
        // freely within the phase. Only the order of the phases themselves matters.
        combineModuleDaoConfig = daoConfigMap.get(CombineModuleDao.class).clone();
        combineModuleDaoConfig.initIdentityScope(type);

        combineModuleFollowDaoConfig = daoConfigMap.get(CombineModuleFollowDao.class).clone();
        combineModuleFollowDaoConfig.initIdentityScope(type);

        combineModuleJumpDaoConfig = daoConfigMap.get(CombineModuleJumpDao.class).clone();
        combineModuleJumpDaoConfig.initIdentityScope(type);

        combineModuleModifyLogDaoConfig = daoConfigMap.get(CombineModuleModifyLogDao.class).clone();
        combineModuleModifyLogDaoConfig.initIdentityScope(type);

        combineNoticeDaoConfig = daoConfigMap.get(CombineNoticeDao.class).clone();
        combineNoticeDaoConfig.initIdentityScope(type);

        combineProjectOrderDaoConfig = daoConfigMap.get(CombineProjectOrderDao.class).clone();
        combineProjectOrderDaoConfig.initIdentityScope(type);

        // Common entries, the largest group. Nothing in this phase talks to the database: cloning
        // and scoping only build in-memory objects, so a failure here comes from the map, not from
        // stored data.
        appAlbumInfoDaoConfig = daoConfigMap.get(AppAlbumInfoDao.class).clone();
        appAlbumInfoDaoConfig.initIdentityScope(type);

        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        areaUnitDaoConfig = daoConfigMap.get(AreaUnitDao.class).clone();
        areaUnitDaoConfig.initIdentityScope(type);

        assignUserLogDaoConfig = daoConfigMap.get(AssignUserLogDao.class).clone();
        assignUserLogDaoConfig.initIdentityScope(type);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        categoryAttachmentDaoConfig = daoConfigMap.get(CategoryAttachmentDao.class).clone();
        categoryAttachmentDaoConfig.initIdentityScope(type);

        categoryCheckItemHistoryDaoConfig = daoConfigMap.get(CategoryCheckItemHistoryDao.class).clone();
        categoryCheckItemHistoryDaoConfig.initIdentityScope(type);

        categoryExtraDaoConfig = daoConfigMap.get(CategoryExtraDao.class).clone();
        categoryExtraDaoConfig.initIdentityScope(type);

        categoryLabelDaoConfig = daoConfigMap.get(CategoryLabelDao.class).clone();
        categoryLabelDaoConfig.initIdentityScope(type);

        categoryLabelClsDaoConfig = daoConfigMap.get(CategoryLabelClsDao.class).clone();
        categoryLabelClsDaoConfig.initIdentityScope(type);

        categoryLabelMapDaoConfig = daoConfigMap.get(CategoryLabelMapDao.class).clone();
        categoryLabelMapDaoConfig.initIdentityScope(type);

        categoryTypeDaoConfig = daoConfigMap.get(CategoryTypeDao.class).clone();
        categoryTypeDaoConfig.initIdentityScope(type);

        checkItemDaoConfig = daoConfigMap.get(CheckItemDao.class).clone();
        checkItemDaoConfig.initIdentityScope(type);

        customLogDaoConfig = daoConfigMap.get(CustomLogDao.class).clone();
        customLogDaoConfig.initIdentityScope(type);

        fileDownloadLogDaoConfig = daoConfigMap.get(FileDownloadLogDao.class).clone();
        fileDownloadLogDaoConfig.initIdentityScope(type);

        fileResourceDaoConfig = daoConfigMap.get(FileResourceDao.class).clone();
        fileResourceDaoConfig.initIdentityScope(type);

        fileUploadLogDaoConfig = daoConfigMap.get(FileUploadLogDao.class).clone();
        fileUploadLogDaoConfig.initIdentityScope(type);

        fixingPresetDaoConfig = daoConfigMap.get(FixingPresetDao.class).clone();
        fixingPresetDaoConfig.initIdentityScope(type);

        groupFixingPresetDaoConfig = daoConfigMap.get(GroupFixingPresetDao.class).clone();
        groupFixingPresetDaoConfig.initIdentityScope(type);

        groupYzkfrSettingDaoConfig = daoConfigMap.get(GroupYzkfrSettingDao.class).clone();
        groupYzkfrSettingDaoConfig.initIdentityScope(type);

        httpPortDaoConfig = daoConfigMap.get(HttpPortDao.class).clone();
        httpPortDaoConfig.initIdentityScope(type);

        issueSpeechInfoDaoConfig = daoConfigMap.get(IssueSpeechInfoDao.class).clone();
        issueSpeechInfoDaoConfig.initIdentityScope(type);

        issueTextMatchInfoDaoConfig = daoConfigMap.get(IssueTextMatchInfoDao.class).clone();
        issueTextMatchInfoDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        projectSettingV2DaoConfig = daoConfigMap.get(ProjectSettingV2Dao.class).clone();
        projectSettingV2DaoConfig.initIdentityScope(type);

        projSettingDaoConfig = daoConfigMap.get(ProjSettingDao.class).clone();
        projSettingDaoConfig.initIdentityScope(type);

        recentModuleInfoDaoConfig = daoConfigMap.get(RecentModuleInfoDao.class).clone();
        recentModuleInfoDaoConfig.initIdentityScope(type);

        teamDaoConfig = daoConfigMap.get(TeamDao.class).clone();
        teamDaoConfig.initIdentityScope(type);

        teamSettingDaoConfig = daoConfigMap.get(TeamSettingDao.class).clone();
        teamSettingDaoConfig.initIdentityScope(type);

        todoStatusSubDaoConfig = daoConfigMap.get(TodoStatusSubDao.class).clone();
        todoStatusSubDaoConfig.initIdentityScope(type);

        todoSubDaoConfig = daoConfigMap.get(TodoSubDao.class).clone();
        todoSubDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        watermarkInfoDaoConfig = daoConfigMap.get(WatermarkInfoDao.class).clone();
        watermarkInfoDaoConfig.initIdentityScope(type);

        // Document entries. If a lookup here throws, the configs already cloned above are simply
        // dropped with the unfinished object. No cleanup is needed, because nothing outside the
        // constructor has seen them and the map was not modified.
        documentExtendResourceDaoConfig = daoConfigMap.get(DocumentExtendResourceDao.class).clone();
        documentExtendResourceDaoConfig.initIdentityScope(type);

        documentFileDaoConfig = daoConfigMap.get(DocumentFileDao.class).clone();
        documentFileDaoConfig.initIdentityScope(type);

        documentMarkDaoConfig = daoConfigMap.get(DocumentMarkDao.class).clone();
        documentMarkDaoConfig.initIdentityScope(type);

        documentResourceLogDaoConfig = daoConfigMap.get(DocumentResourceLogDao.class).clone();
        documentResourceLogDaoConfig.initIdentityScope(type);

        documentShareRootDaoConfig = daoConfigMap.get(DocumentShareRootDao.class).clone();
        documentShareRootDaoConfig.initIdentityScope(type);

        documentSyncConfigDaoConfig = daoConfigMap.get(DocumentSyncConfigDao.class).clone();
        documentSyncConfigDaoConfig.initIdentityScope(type);

        // Figure progress entries. FigureAreaSetting, FigureProjectSetting and FigureRecord each
        // get their own scoped copy, under the same Session or None choice as every other config.
        figureAreaSettingDaoConfig = daoConfigMap.get(FigureAreaSettingDao.class).clone();
        figureAreaSettingDaoConfig.initIdentityScope(type);

        figureProjectSettingDaoConfig = daoConfigMap.get(FigureProjectSettingDao.class).clone();
        figureProjectSettingDaoConfig.initIdentityScope(type);

        figureRecordDaoConfig = daoConfigMap.get(FigureRecordDao.class).clone();
        figureRecordDaoConfig.initIdentityScope(type);

        // House entries. Names such as HouseIssue and HouseTask parallel BuildingIssue and
        // BuildingTask, but they are separate classes with separate map keys and configs, so their
        // caches never mix.
        houseAcceptanceItemDaoConfig = daoConfigMap.get(HouseAcceptanceItemDao.class).clone();
        houseAcceptanceItemDaoConfig.initIdentityScope(type);

        houseCategoryNecessaryLogDaoConfig = daoConfigMap.get(HouseCategoryNecessaryLogDao.class).clone();
        houseCategoryNecessaryLogDaoConfig.initIdentityScope(type);

        houseCheckLogDaoConfig = daoConfigMap.get(HouseCheckLogDao.class).clone();
        houseCheckLogDaoConfig.initIdentityScope(type);

        houseIssueDaoConfig = daoConfigMap.get(HouseIssueDao.class).clone();
        houseIssueDaoConfig.initIdentityScope(type);

        houseIssueDescLogDaoConfig = daoConfigMap.get(HouseIssueDescLogDao.class).clone();
        houseIssueDescLogDaoConfig.initIdentityScope(type);

        houseIssueFieldDaoConfig = daoConfigMap.get(HouseIssueFieldDao.class).clone();
        houseIssueFieldDaoConfig.initIdentityScope(type);

        houseIssueLogDaoConfig = daoConfigMap.get(HouseIssueLogDao.class).clone();
        houseIssueLogDaoConfig.initIdentityScope(type);

        houseIssueRoleDaoConfig = daoConfigMap.get(HouseIssueRoleDao.class).clone();
        houseIssueRoleDaoConfig.initIdentityScope(type);

        houseIssueSearchDaoConfig = daoConfigMap.get(HouseIssueSearchDao.class).clone();
        houseIssueSearchDaoConfig.initIdentityScope(type);

        houseProjCustomSettingDaoConfig = daoConfigMap.get(HouseProjCustomSettingDao.class).clone();
        houseProjCustomSettingDaoConfig.initIdentityScope(type);

        houseReportDaoConfig = daoConfigMap.get(HouseReportDao.class).clone();
        houseReportDaoConfig.initIdentityScope(type);

        houseReportLogDaoConfig = daoConfigMap.get(HouseReportLogDao.class).clone();
        houseReportLogDaoConfig.initIdentityScope(type);

        houseReportMeterRecordDaoConfig = daoConfigMap.get(HouseReportMeterRecordDao.class).clone();
        houseReportMeterRecordDaoConfig.initIdentityScope(type);

        houseTaskDaoConfig = daoConfigMap.get(HouseTaskDao.class).clone();
        houseTaskDaoConfig.initIdentityScope(type);

        houseTaskRoleDaoConfig = daoConfigMap.get(HouseTaskRoleDao.class).clone();
        houseTaskRoleDaoConfig.initIdentityScope(type);

        houseTaskSquadDaoConfig = daoConfigMap.get(HouseTaskSquadDao.class).clone();
        houseTaskSquadDaoConfig.initIdentityScope(type);

        // KeyPro entries. Each config here is scoped before any DAO exists, so every config the
        // DAO constructors receive in the next phase already carries its cache or its absent
        // scope.
        keyProBigTaskDaoConfig = daoConfigMap.get(KeyProBigTaskDao.class).clone();
        keyProBigTaskDaoConfig.initIdentityScope(type);

        keyProCategoryPropertyDaoConfig = daoConfigMap.get(KeyProCategoryPropertyDao.class).clone();
        keyProCategoryPropertyDaoConfig.initIdentityScope(type);

        keyProCategoryTaskRelationDaoConfig = daoConfigMap.get(KeyProCategoryTaskRelationDao.class).clone();
        keyProCategoryTaskRelationDaoConfig.initIdentityScope(type);

        keyProCheckItemPropertyDaoConfig = daoConfigMap.get(KeyProCheckItemPropertyDao.class).clone();
        keyProCheckItemPropertyDaoConfig.initIdentityScope(type);

        keyProCheckItemRuleDaoConfig = daoConfigMap.get(KeyProCheckItemRuleDao.class).clone();
        keyProCheckItemRuleDaoConfig.initIdentityScope(type);

        keyProCheckRecordLogDaoConfig = daoConfigMap.get(KeyProCheckRecordLogDao.class).clone();
        keyProCheckRecordLogDaoConfig.initIdentityScope(type);

        keyProCompleteRecordDaoConfig = daoConfigMap.get(KeyProCompleteRecordDao.class).clone();
        keyProCompleteRecordDaoConfig.initIdentityScope(type);

        keyProCompleteRecordLogDaoConfig = daoConfigMap.get(KeyProCompleteRecordLogDao.class).clone();
        keyProCompleteRecordLogDaoConfig.initIdentityScope(type);

        keyProInspectionLotDaoConfig = daoConfigMap.get(KeyProInspectionLotDao.class).clone();
        keyProInspectionLotDaoConfig.initIdentityScope(type);

        keyProIssueDaoConfig = daoConfigMap.get(KeyProIssueDao.class).clone();
        keyProIssueDaoConfig.initIdentityScope(type);

        keyProIssueLogDaoConfig = daoConfigMap.get(KeyProIssueLogDao.class).clone();
        keyProIssueLogDaoConfig.initIdentityScope(type);

        keyProRecordDaoConfig = daoConfigMap.get(KeyProRecordDao.class).clone();
        keyProRecordDaoConfig.initIdentityScope(type);

        keyProRecordLogDaoConfig = daoConfigMap.get(KeyProRecordLogDao.class).clone();
        keyProRecordLogDaoConfig.initIdentityScope(type);

        keyProTaskDaoConfig = daoConfigMap.get(KeyProTaskDao.class).clone();
        keyProTaskDaoConfig.initIdentityScope(type);

        keyProTaskRoleGroupDaoConfig = daoConfigMap.get(KeyProTaskRoleGroupDao.class).clone();
        keyProTaskRoleGroupDaoConfig.initIdentityScope(type);

        keyProUserInTaskRoleGroupDaoConfig = daoConfigMap.get(KeyProUserInTaskRoleGroupDao.class).clone();
        keyProUserInTaskRoleGroupDaoConfig.initIdentityScope(type);

        keyProWorkTaskDaoConfig = daoConfigMap.get(KeyProWorkTaskDao.class).clone();
        keyProWorkTaskDaoConfig.initIdentityScope(type);

        keyProWorkTaskLogDaoConfig = daoConfigMap.get(KeyProWorkTaskLogDao.class).clone();
        keyProWorkTaskLogDaoConfig.initIdentityScope(type);

        // Measure entries. clone() returns a new config object for each session, so two sessions
        // built from one map keep separate caches for the same measure table.
        measureIssueDaoConfig = daoConfigMap.get(MeasureIssueDao.class).clone();
        measureIssueDaoConfig.initIdentityScope(type);

        measureIssueLogDaoConfig = daoConfigMap.get(MeasureIssueLogDao.class).clone();
        measureIssueLogDaoConfig.initIdentityScope(type);

        measureRegionDaoConfig = daoConfigMap.get(MeasureRegionDao.class).clone();
        measureRegionDaoConfig.initIdentityScope(type);

        measureRegionRelationDaoConfig = daoConfigMap.get(MeasureRegionRelationDao.class).clone();
        measureRegionRelationDaoConfig.initIdentityScope(type);

        measureRepairerDaoConfig = daoConfigMap.get(MeasureRepairerDao.class).clone();
        measureRepairerDaoConfig.initIdentityScope(type);

        measureRuleDaoConfig = daoConfigMap.get(MeasureRuleDao.class).clone();
        measureRuleDaoConfig.initIdentityScope(type);

        measureSquadDaoConfig = daoConfigMap.get(MeasureSquadDao.class).clone();
        measureSquadDaoConfig.initIdentityScope(type);

        measureSquadUserDaoConfig = daoConfigMap.get(MeasureSquadUserDao.class).clone();
        measureSquadUserDaoConfig.initIdentityScope(type);

        measureTaskDaoConfig = daoConfigMap.get(MeasureTaskDao.class).clone();
        measureTaskDaoConfig.initIdentityScope(type);

        measureTaskFilterDaoConfig = daoConfigMap.get(MeasureTaskFilterDao.class).clone();
        measureTaskFilterDaoConfig.initIdentityScope(type);

        measureZoneDaoConfig = daoConfigMap.get(MeasureZoneDao.class).clone();
        measureZoneDaoConfig.initIdentityScope(type);

        measureZoneResultDaoConfig = daoConfigMap.get(MeasureZoneResultDao.class).clone();
        measureZoneResultDaoConfig.initIdentityScope(type);

        // Plan entries, including PlanNode and PlanNodeRecord. Because the config fields are
        // final, forgetting the assignment for a new entity is a compile error. Forgetting its
        // entry in the caller's map shows up only at run time, as the NullPointerException
        // described above.
        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        planNodeDaoConfig = daoConfigMap.get(PlanNodeDao.class).clone();
        planNodeDaoConfig.initIdentityScope(type);

        planNodeRecordDaoConfig = daoConfigMap.get(PlanNodeRecordDao.class).clone();
        planNodeRecordDaoConfig.initIdentityScope(type);

        planProjectSettingDaoConfig = daoConfigMap.get(PlanProjectSettingDao.class).clone();
        planProjectSettingDaoConfig.initIdentityScope(type);

        planSettingDaoConfig = daoConfigMap.get(PlanSettingDao.class).clone();
        planSettingDaoConfig.initIdentityScope(type);

        // Polling entries. Adding an entity touches five places: this clone-and-scope pair, the
        // DAO construction, the registerDao call, a clearIdentityScope call in clear() and a
        // getter. Leaving out the clear call still compiles, but that entity's cache would then
        // survive clear().
        pollingCategoryCheckResultDaoConfig = daoConfigMap.get(PollingCategoryCheckResultDao.class).clone();
        pollingCategoryCheckResultDaoConfig.initIdentityScope(type);

        pollingCategoryScoreRuleDaoConfig = daoConfigMap.get(PollingCategoryScoreRuleDao.class).clone();
        pollingCategoryScoreRuleDaoConfig.initIdentityScope(type);

        pollingCategoryScoreRuleDetailDaoConfig = daoConfigMap.get(PollingCategoryScoreRuleDetailDao.class).clone();
        pollingCategoryScoreRuleDetailDaoConfig.initIdentityScope(type);

        pollingIssueDaoConfig = daoConfigMap.get(PollingIssueDao.class).clone();
        pollingIssueDaoConfig.initIdentityScope(type);

        pollingIssueLogDaoConfig = daoConfigMap.get(PollingIssueLogDao.class).clone();
        pollingIssueLogDaoConfig.initIdentityScope(type);

        pollingMeasureSelectAreaDaoConfig = daoConfigMap.get(PollingMeasureSelectAreaDao.class).clone();
        pollingMeasureSelectAreaDaoConfig.initIdentityScope(type);

        pollingPhotoDispatchDaoConfig = daoConfigMap.get(PollingPhotoDispatchDao.class).clone();
        pollingPhotoDispatchDaoConfig.initIdentityScope(type);

        pollingTaskDaoConfig = daoConfigMap.get(PollingTaskDao.class).clone();
        pollingTaskDaoConfig.initIdentityScope(type);

        pollingTaskGroupDaoConfig = daoConfigMap.get(PollingTaskGroupDao.class).clone();
        pollingTaskGroupDaoConfig.initIdentityScope(type);

        pollingTaskRoleDaoConfig = daoConfigMap.get(PollingTaskRoleDao.class).clone();
        pollingTaskRoleDaoConfig.initIdentityScope(type);

        pollingTaskTopCategoryDaoConfig = daoConfigMap.get(PollingTaskTopCategoryDao.class).clone();
        pollingTaskTopCategoryDaoConfig.initIdentityScope(type);

        pollingZoneDaoConfig = daoConfigMap.get(PollingZoneDao.class).clone();
        pollingZoneDaoConfig.initIdentityScope(type);

        pollingZoneResultDaoConfig = daoConfigMap.get(PollingZoneResultDao.class).clone();
        pollingZoneResultDaoConfig.initIdentityScope(type);

        pollingZoneRuleDaoConfig = daoConfigMap.get(PollingZoneRuleDao.class).clone();
        pollingZoneRuleDaoConfig.initIdentityScope(type);

        // Routing entries. A new entity's missing registerDao call also compiles. It fails only
        // when a generic session call such as insert(entity) is made with that class, because the
        // base class then finds no DAO registered for it.
        routingIssueDaoConfig = daoConfigMap.get(RoutingIssueDao.class).clone();
        routingIssueDaoConfig.initIdentityScope(type);

        routingIssueLogDaoConfig = daoConfigMap.get(RoutingIssueLogDao.class).clone();
        routingIssueLogDaoConfig.initIdentityScope(type);

        routingPhotoLibraryItemDaoConfig = daoConfigMap.get(RoutingPhotoLibraryItemDao.class).clone();
        routingPhotoLibraryItemDaoConfig.initIdentityScope(type);

        routingTaskDaoConfig = daoConfigMap.get(RoutingTaskDao.class).clone();
        routingTaskDaoConfig.initIdentityScope(type);

        routingTaskGroupDaoConfig = daoConfigMap.get(RoutingTaskGroupDao.class).clone();
        routingTaskGroupDaoConfig.initIdentityScope(type);

        routingTaskRoleDaoConfig = daoConfigMap.get(RoutingTaskRoleDao.class).clone();
        routingTaskRoleDaoConfig.initIdentityScope(type);

        // Safety entries. Each pair is written out separately so that each result can go into its
        // own typed final field. These map lookups are the only place DAO class objects are used
        // as keys.
        safetyCheckRecordDaoConfig = daoConfigMap.get(SafetyCheckRecordDao.class).clone();
        safetyCheckRecordDaoConfig.initIdentityScope(type);

        safetyClassificationDaoConfig = daoConfigMap.get(SafetyClassificationDao.class).clone();
        safetyClassificationDaoConfig.initIdentityScope(type);

        safetyClassificationGroupDaoConfig = daoConfigMap.get(SafetyClassificationGroupDao.class).clone();
        safetyClassificationGroupDaoConfig.initIdentityScope(type);

        safetyExecTaskRecordDaoConfig = daoConfigMap.get(SafetyExecTaskRecordDao.class).clone();
        safetyExecTaskRecordDaoConfig.initIdentityScope(type);

        safetyInspectionObjectDaoConfig = daoConfigMap.get(SafetyInspectionObjectDao.class).clone();
        safetyInspectionObjectDaoConfig.initIdentityScope(type);

        safetyRecordCheckItemDaoConfig = daoConfigMap.get(SafetyRecordCheckItemDao.class).clone();
        safetyRecordCheckItemDaoConfig.initIdentityScope(type);

        safetyTaskDaoConfig = daoConfigMap.get(SafetyTaskDao.class).clone();
        safetyTaskDaoConfig.initIdentityScope(type);

        // Schedule entries close this phase. Once they finish, every config field is assigned and
        // scoped, which is what allows the next phase to read them.
        scheduleAdjustTaskLogDaoConfig = daoConfigMap.get(ScheduleAdjustTaskLogDao.class).clone();
        scheduleAdjustTaskLogDaoConfig.initIdentityScope(type);

        scheduleAuditTaskDaoConfig = daoConfigMap.get(ScheduleAuditTaskDao.class).clone();
        scheduleAuditTaskDaoConfig.initIdentityScope(type);

        scheduleConfigDaoConfig = daoConfigMap.get(ScheduleConfigDao.class).clone();
        scheduleConfigDaoConfig.initIdentityScope(type);

        scheduleTaskDaoConfig = daoConfigMap.get(ScheduleTaskDao.class).clone();
        scheduleTaskDaoConfig.initIdentityScope(type);

        scheduleTaskLogDaoConfig = daoConfigMap.get(ScheduleTaskLogDao.class).clone();
        scheduleTaskLogDaoConfig.initIdentityScope(type);

        scheduleTaskRelationDaoConfig = daoConfigMap.get(ScheduleTaskRelationDao.class).clone();
        scheduleTaskRelationDaoConfig.initIdentityScope(type);

        // Second phase: each DAO is created from its scoped copy and from this session. While this
        // phase runs, the DAO fields further down the list are still null, so the order of these
        // constructions decides which DAOs exist at any point during the phase.
        assessmentIssueDao = new AssessmentIssueDao(assessmentIssueDaoConfig, this);
        assessmentIssueLogDao = new AssessmentIssueLogDao(assessmentIssueLogDaoConfig, this);
        assessmentPhotoClassifyInfoDao = new AssessmentPhotoClassifyInfoDao(assessmentPhotoClassifyInfoDaoConfig, this);
        assessmentTaskDao = new AssessmentTaskDao(assessmentTaskDaoConfig, this);
        assessmentTaskClsDao = new AssessmentTaskClsDao(assessmentTaskClsDaoConfig, this);
        // Building DAOs. Each is bound to the config cloned for it above, not to the map's
        // template, so the scope it uses on reads is the one clear() empties. Trace:
        // buildingIssueDao receives buildingIssueDaoConfig, and clear() later calls
        // clearIdentityScope on that same config object.
        buildingAcceptanceItemDao = new BuildingAcceptanceItemDao(buildingAcceptanceItemDaoConfig, this);
        buildingAreaHistoryDao = new BuildingAreaHistoryDao(buildingAreaHistoryDaoConfig, this);
        buildingCategoryNecessaryLogDao = new BuildingCategoryNecessaryLogDao(buildingCategoryNecessaryLogDaoConfig, this);
        buildingDailyCheckDao = new BuildingDailyCheckDao(buildingDailyCheckDaoConfig, this);
        buildingDailyCheckVersionDao = new BuildingDailyCheckVersionDao(buildingDailyCheckVersionDaoConfig, this);
        buildingIssueDao = new BuildingIssueDao(buildingIssueDaoConfig, this);
        buildingIssueDescLogDao = new BuildingIssueDescLogDao(buildingIssueDescLogDaoConfig, this);
        buildingIssueFieldDao = new BuildingIssueFieldDao(buildingIssueFieldDaoConfig, this);
        buildingIssueLogDao = new BuildingIssueLogDao(buildingIssueLogDaoConfig, this);
        buildingIssueRoleDao = new BuildingIssueRoleDao(buildingIssueRoleDaoConfig, this);
        buildingIssueSearchDao = new BuildingIssueSearchDao(buildingIssueSearchDaoConfig, this);
        buildingProjCustomSettingDao = new BuildingProjCustomSettingDao(buildingProjCustomSettingDaoConfig, this);
        buildingRepossessionInfoDao = new BuildingRepossessionInfoDao(buildingRepossessionInfoDaoConfig, this);
        buildingRepossessionLogDao = new BuildingRepossessionLogDao(buildingRepossessionLogDaoConfig, this);
        buildingRepossessionMeterRecordDao = new BuildingRepossessionMeterRecordDao(buildingRepossessionMeterRecordDaoConfig, this);
        buildingTaskDao = new BuildingTaskDao(buildingTaskDaoConfig, this);
        buildingTaskRoleDao = new BuildingTaskRoleDao(buildingTaskRoleDaoConfig, this);
        buildingTaskSquadDao = new BuildingTaskSquadDao(buildingTaskSquadDaoConfig, this);
        buildingUserCareScopeDao = new BuildingUserCareScopeDao(buildingUserCareScopeDaoConfig, this);
        // Collaboration DAOs, stored in fields of their concrete types. The getters can therefore
        // return them without a cast, and callers keep access to each DAO subclass's own members,
        // which the registry's AbstractDao view does not expose.
        collaborationAreaHistoryDao = new CollaborationAreaHistoryDao(collaborationAreaHistoryDaoConfig, this);
        collaborationIssueDao = new CollaborationIssueDao(collaborationIssueDaoConfig, this);
        collaborationIssueFieldListDao = new CollaborationIssueFieldListDao(collaborationIssueFieldListDaoConfig, this);
        collaborationIssueGroupDao = new CollaborationIssueGroupDao(collaborationIssueGroupDaoConfig, this);
        collaborationIssueLogDao = new CollaborationIssueLogDao(collaborationIssueLogDaoConfig, this);
        collaborationJobClsInfoDao = new CollaborationJobClsInfoDao(collaborationJobClsInfoDaoConfig, this);
        collaborationProjectJobClsSettingDao = new CollaborationProjectJobClsSettingDao(collaborationProjectJobClsSettingDaoConfig, this);
        // Combine DAOs. Moving this phase above the first would not compile, because Java rejects
        // reading a blank final field such as combineModuleDaoConfig before it is assigned.
        combineModuleDao = new CombineModuleDao(combineModuleDaoConfig, this);
        combineModuleFollowDao = new CombineModuleFollowDao(combineModuleFollowDaoConfig, this);
        combineModuleJumpDao = new CombineModuleJumpDao(combineModuleJumpDaoConfig, this);
        combineModuleModifyLogDao = new CombineModuleModifyLogDao(combineModuleModifyLogDaoConfig, this);
        combineNoticeDao = new CombineNoticeDao(combineNoticeDaoConfig, this);
        combineProjectOrderDao = new CombineProjectOrderDao(combineProjectOrderDaoConfig, this);
        // Common DAOs, including userDao, projectDao and teamDao. One instance of each is made per
        // session, with no lazy creation. All of them exist as soon as the constructor returns,
        // whether or not a caller ever asks for them.
        appAlbumInfoDao = new AppAlbumInfoDao(appAlbumInfoDaoConfig, this);
        areaDao = new AreaDao(areaDaoConfig, this);
        areaUnitDao = new AreaUnitDao(areaUnitDaoConfig, this);
        assignUserLogDao = new AssignUserLogDao(assignUserLogDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        categoryAttachmentDao = new CategoryAttachmentDao(categoryAttachmentDaoConfig, this);
        categoryCheckItemHistoryDao = new CategoryCheckItemHistoryDao(categoryCheckItemHistoryDaoConfig, this);
        categoryExtraDao = new CategoryExtraDao(categoryExtraDaoConfig, this);
        categoryLabelDao = new CategoryLabelDao(categoryLabelDaoConfig, this);
        categoryLabelClsDao = new CategoryLabelClsDao(categoryLabelClsDaoConfig, this);
        categoryLabelMapDao = new CategoryLabelMapDao(categoryLabelMapDaoConfig, this);
        categoryTypeDao = new CategoryTypeDao(categoryTypeDaoConfig, this);
        checkItemDao = new CheckItemDao(checkItemDaoConfig, this);
        customLogDao = new CustomLogDao(customLogDaoConfig, this);
        fileDownloadLogDao = new FileDownloadLogDao(fileDownloadLogDaoConfig, this);
        fileResourceDao = new FileResourceDao(fileResourceDaoConfig, this);
        fileUploadLogDao = new FileUploadLogDao(fileUploadLogDaoConfig, this);
        fixingPresetDao = new FixingPresetDao(fixingPresetDaoConfig, this);
        groupFixingPresetDao = new GroupFixingPresetDao(groupFixingPresetDaoConfig, this);
        groupYzkfrSettingDao = new GroupYzkfrSettingDao(groupYzkfrSettingDaoConfig, this);
        httpPortDao = new HttpPortDao(httpPortDaoConfig, this);
        issueSpeechInfoDao = new IssueSpeechInfoDao(issueSpeechInfoDaoConfig, this);
        issueTextMatchInfoDao = new IssueTextMatchInfoDao(issueTextMatchInfoDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        projectSettingV2Dao = new ProjectSettingV2Dao(projectSettingV2DaoConfig, this);
        projSettingDao = new ProjSettingDao(projSettingDaoConfig, this);
        recentModuleInfoDao = new RecentModuleInfoDao(recentModuleInfoDaoConfig, this);
        teamDao = new TeamDao(teamDaoConfig, this);
        teamSettingDao = new TeamSettingDao(teamSettingDaoConfig, this);
        todoStatusSubDao = new TodoStatusSubDao(todoStatusSubDaoConfig, this);
        todoSubDao = new TodoSubDao(todoSubDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        watermarkInfoDao = new WatermarkInfoDao(watermarkInfoDaoConfig, this);
        // Document DAOs. Both the DAO field and its config field are final, so each DAO stays
        // paired with its config for the session's whole lifetime and cannot later be pointed at a
        // different cache.
        documentExtendResourceDao = new DocumentExtendResourceDao(documentExtendResourceDaoConfig, this);
        documentFileDao = new DocumentFileDao(documentFileDaoConfig, this);
        documentMarkDao = new DocumentMarkDao(documentMarkDaoConfig, this);
        documentResourceLogDao = new DocumentResourceLogDao(documentResourceLogDaoConfig, this);
        documentShareRootDao = new DocumentShareRootDao(documentShareRootDaoConfig, this);
        documentSyncConfigDao = new DocumentSyncConfigDao(documentSyncConfigDaoConfig, this);
        // Figure progress DAOs. They receive the same session reference as every other DAO here,
        // so they belong to the session whose clear() resets their caches.
        figureAreaSettingDao = new FigureAreaSettingDao(figureAreaSettingDaoConfig, this);
        figureProjectSettingDao = new FigureProjectSettingDao(figureProjectSettingDaoConfig, this);
        figureRecordDao = new FigureRecordDao(figureRecordDaoConfig, this);
        // House DAOs. This constructor issues no queries of its own while creating them; it only
        // wires objects together.
        houseAcceptanceItemDao = new HouseAcceptanceItemDao(houseAcceptanceItemDaoConfig, this);
        houseCategoryNecessaryLogDao = new HouseCategoryNecessaryLogDao(houseCategoryNecessaryLogDaoConfig, this);
        houseCheckLogDao = new HouseCheckLogDao(houseCheckLogDaoConfig, this);
        houseIssueDao = new HouseIssueDao(houseIssueDaoConfig, this);
        houseIssueDescLogDao = new HouseIssueDescLogDao(houseIssueDescLogDaoConfig, this);
        houseIssueFieldDao = new HouseIssueFieldDao(houseIssueFieldDaoConfig, this);
        houseIssueLogDao = new HouseIssueLogDao(houseIssueLogDaoConfig, this);
        houseIssueRoleDao = new HouseIssueRoleDao(houseIssueRoleDaoConfig, this);
        houseIssueSearchDao = new HouseIssueSearchDao(houseIssueSearchDaoConfig, this);
        houseProjCustomSettingDao = new HouseProjCustomSettingDao(houseProjCustomSettingDaoConfig, this);
        houseReportDao = new HouseReportDao(houseReportDaoConfig, this);
        houseReportLogDao = new HouseReportLogDao(houseReportLogDaoConfig, this);
        houseReportMeterRecordDao = new HouseReportMeterRecordDao(houseReportMeterRecordDaoConfig, this);
        houseTaskDao = new HouseTaskDao(houseTaskDaoConfig, this);
        houseTaskRoleDao = new HouseTaskRoleDao(houseTaskRoleDaoConfig, this);
        houseTaskSquadDao = new HouseTaskSquadDao(houseTaskSquadDaoConfig, this);
        // KeyPro DAOs. Pairs such as keyProWorkTaskDao and keyProWorkTaskLogDao are independent
        // objects. Any consistency between their tables must come from the code that uses them,
        // for example work run inside a transaction through the session.
        keyProBigTaskDao = new KeyProBigTaskDao(keyProBigTaskDaoConfig, this);
        keyProCategoryPropertyDao = new KeyProCategoryPropertyDao(keyProCategoryPropertyDaoConfig, this);
        keyProCategoryTaskRelationDao = new KeyProCategoryTaskRelationDao(keyProCategoryTaskRelationDaoConfig, this);
        keyProCheckItemPropertyDao = new KeyProCheckItemPropertyDao(keyProCheckItemPropertyDaoConfig, this);
        keyProCheckItemRuleDao = new KeyProCheckItemRuleDao(keyProCheckItemRuleDaoConfig, this);
        keyProCheckRecordLogDao = new KeyProCheckRecordLogDao(keyProCheckRecordLogDaoConfig, this);
        keyProCompleteRecordDao = new KeyProCompleteRecordDao(keyProCompleteRecordDaoConfig, this);
        keyProCompleteRecordLogDao = new KeyProCompleteRecordLogDao(keyProCompleteRecordLogDaoConfig, this);
        keyProInspectionLotDao = new KeyProInspectionLotDao(keyProInspectionLotDaoConfig, this);
        keyProIssueDao = new KeyProIssueDao(keyProIssueDaoConfig, this);
        keyProIssueLogDao = new KeyProIssueLogDao(keyProIssueLogDaoConfig, this);
        keyProRecordDao = new KeyProRecordDao(keyProRecordDaoConfig, this);
        keyProRecordLogDao = new KeyProRecordLogDao(keyProRecordLogDaoConfig, this);
        keyProTaskDao = new KeyProTaskDao(keyProTaskDaoConfig, this);
        keyProTaskRoleGroupDao = new KeyProTaskRoleGroupDao(keyProTaskRoleGroupDaoConfig, this);
        keyProUserInTaskRoleGroupDao = new KeyProUserInTaskRoleGroupDao(keyProUserInTaskRoleGroupDaoConfig, this);
        keyProWorkTaskDao = new KeyProWorkTaskDao(keyProWorkTaskDaoConfig, this);
        keyProWorkTaskLogDao = new KeyProWorkTaskLogDao(keyProWorkTaskLogDaoConfig, this);
        // Measure DAOs. The DAO field and its config field differ only by the Config suffix, and
        // clear() and the getters follow the same naming. Keeping the pattern makes a missing
        // entry easy to spot when an entity is added.
        measureIssueDao = new MeasureIssueDao(measureIssueDaoConfig, this);
        measureIssueLogDao = new MeasureIssueLogDao(measureIssueLogDaoConfig, this);
        measureRegionDao = new MeasureRegionDao(measureRegionDaoConfig, this);
        measureRegionRelationDao = new MeasureRegionRelationDao(measureRegionRelationDaoConfig, this);
        measureRepairerDao = new MeasureRepairerDao(measureRepairerDaoConfig, this);
        measureRuleDao = new MeasureRuleDao(measureRuleDaoConfig, this);
        measureSquadDao = new MeasureSquadDao(measureSquadDaoConfig, this);
        measureSquadUserDao = new MeasureSquadUserDao(measureSquadUserDaoConfig, this);
        measureTaskDao = new MeasureTaskDao(measureTaskDaoConfig, this);
        measureTaskFilterDao = new MeasureTaskFilterDao(measureTaskFilterDaoConfig, this);
        measureZoneDao = new MeasureZoneDao(measureZoneDaoConfig, this);
        measureZoneResultDao = new MeasureZoneResultDao(measureZoneResultDaoConfig, this);
        // Plan DAOs. A DAO built with IdentityScopeType.None still reads and writes correctly; it
        // just skips the cache. The scope type changes object identity and memory use, not the
        // data returned.
        planDao = new PlanDao(planDaoConfig, this);
        planNodeDao = new PlanNodeDao(planNodeDaoConfig, this);
        planNodeRecordDao = new PlanNodeRecordDao(planNodeRecordDaoConfig, this);
        planProjectSettingDao = new PlanProjectSettingDao(planProjectSettingDaoConfig, this);
        planSettingDao = new PlanSettingDao(planSettingDaoConfig, this);
        // Polling DAOs. Under Session scope their caches grow as rows are loaded, and only clear()
        // empties them all at once. A long-lived session that reads many polling rows keeps those
        // entries until then.
        pollingCategoryCheckResultDao = new PollingCategoryCheckResultDao(pollingCategoryCheckResultDaoConfig, this);
        pollingCategoryScoreRuleDao = new PollingCategoryScoreRuleDao(pollingCategoryScoreRuleDaoConfig, this);
        pollingCategoryScoreRuleDetailDao = new PollingCategoryScoreRuleDetailDao(pollingCategoryScoreRuleDetailDaoConfig, this);
        pollingIssueDao = new PollingIssueDao(pollingIssueDaoConfig, this);
        pollingIssueLogDao = new PollingIssueLogDao(pollingIssueLogDaoConfig, this);
        pollingMeasureSelectAreaDao = new PollingMeasureSelectAreaDao(pollingMeasureSelectAreaDaoConfig, this);
        pollingPhotoDispatchDao = new PollingPhotoDispatchDao(pollingPhotoDispatchDaoConfig, this);
        pollingTaskDao = new PollingTaskDao(pollingTaskDaoConfig, this);
        pollingTaskGroupDao = new PollingTaskGroupDao(pollingTaskGroupDaoConfig, this);
        pollingTaskRoleDao = new PollingTaskRoleDao(pollingTaskRoleDaoConfig, this);
        pollingTaskTopCategoryDao = new PollingTaskTopCategoryDao(pollingTaskTopCategoryDaoConfig, this);
        pollingZoneDao = new PollingZoneDao(pollingZoneDaoConfig, this);
        pollingZoneResultDao = new PollingZoneResultDao(pollingZoneResultDaoConfig, this);
        pollingZoneRuleDao = new PollingZoneRuleDao(pollingZoneRuleDaoConfig, this);
        // Routing DAOs. Each receives this same session, so all of them share one owner and can be
        // reached from it through the getters.
        routingIssueDao = new RoutingIssueDao(routingIssueDaoConfig, this);
        routingIssueLogDao = new RoutingIssueLogDao(routingIssueLogDaoConfig, this);
        routingPhotoLibraryItemDao = new RoutingPhotoLibraryItemDao(routingPhotoLibraryItemDaoConfig, this);
        routingTaskDao = new RoutingTaskDao(routingTaskDaoConfig, this);
        routingTaskGroupDao = new RoutingTaskGroupDao(routingTaskGroupDaoConfig, this);
        routingTaskRoleDao = new RoutingTaskRoleDao(routingTaskRoleDaoConfig, this);
        // Safety DAOs. After this group and the schedule group below, every DAO field is set, so
        // the registration phase can pass each one directly.
        safetyCheckRecordDao = new SafetyCheckRecordDao(safetyCheckRecordDaoConfig, this);
        safetyClassificationDao = new SafetyClassificationDao(safetyClassificationDaoConfig, this);
        safetyClassificationGroupDao = new SafetyClassificationGroupDao(safetyClassificationGroupDaoConfig, this);
        safetyExecTaskRecordDao = new SafetyExecTaskRecordDao(safetyExecTaskRecordDaoConfig, this);
        safetyInspectionObjectDao = new SafetyInspectionObjectDao(safetyInspectionObjectDaoConfig, this);
        safetyRecordCheckItemDao = new SafetyRecordCheckItemDao(safetyRecordCheckItemDaoConfig, this);
        safetyTaskDao = new SafetyTaskDao(safetyTaskDaoConfig, this);
        // Schedule DAOs close the construction phase. Registration has to come after it, because
        // registerDao is given the DAO objects themselves, which do not exist before these
        // assignments.
        scheduleAdjustTaskLogDao = new ScheduleAdjustTaskLogDao(scheduleAdjustTaskLogDaoConfig, this);
        scheduleAuditTaskDao = new ScheduleAuditTaskDao(scheduleAuditTaskDaoConfig, this);
        scheduleConfigDao = new ScheduleConfigDao(scheduleConfigDaoConfig, this);
        scheduleTaskDao = new ScheduleTaskDao(scheduleTaskDaoConfig, this);
        scheduleTaskLogDao = new ScheduleTaskLogDao(scheduleTaskLogDaoConfig, this);
        scheduleTaskRelationDao = new ScheduleTaskRelationDao(scheduleTaskRelationDaoConfig, this);

        // Third phase: maps each entity class to its DAO in the base class registry. This lets the
        // inherited generic calls, such as insert, update, delete or load given an entity or its
        // class, find the right DAO. The lookup uses the entity's exact runtime class, so an
        // AssessmentIssue instance resolves to assessmentIssueDao.
        registerDao(AssessmentIssue.class, assessmentIssueDao);
        registerDao(AssessmentIssueLog.class, assessmentIssueLogDao);
        registerDao(AssessmentPhotoClassifyInfo.class, assessmentPhotoClassifyInfoDao);
        registerDao(AssessmentTask.class, assessmentTaskDao);
        registerDao(AssessmentTaskCls.class, assessmentTaskClsDao);
        // Building registrations. Each class is registered once here. The registry is a map, so a
        // second registerDao for the same class would replace the first DAO rather than add
        // another.
        registerDao(BuildingAcceptanceItem.class, buildingAcceptanceItemDao);
        registerDao(BuildingAreaHistory.class, buildingAreaHistoryDao);
        registerDao(BuildingCategoryNecessaryLog.class, buildingCategoryNecessaryLogDao);
        registerDao(BuildingDailyCheck.class, buildingDailyCheckDao);
        registerDao(BuildingDailyCheckVersion.class, buildingDailyCheckVersionDao);
        registerDao(BuildingIssue.class, buildingIssueDao);
        registerDao(BuildingIssueDescLog.class, buildingIssueDescLogDao);
        registerDao(BuildingIssueField.class, buildingIssueFieldDao);
        registerDao(BuildingIssueLog.class, buildingIssueLogDao);
        registerDao(BuildingIssueRole.class, buildingIssueRoleDao);
        registerDao(BuildingIssueSearch.class, buildingIssueSearchDao);
        registerDao(BuildingProjCustomSetting.class, buildingProjCustomSettingDao);
        registerDao(BuildingRepossessionInfo.class, buildingRepossessionInfoDao);
        registerDao(BuildingRepossessionLog.class, buildingRepossessionLogDao);
        registerDao(BuildingRepossessionMeterRecord.class, buildingRepossessionMeterRecordDao);
        registerDao(BuildingTask.class, buildingTaskDao);
        registerDao(BuildingTaskRole.class, buildingTaskRoleDao);
        registerDao(BuildingTaskSquad.class, buildingTaskSquadDao);
        registerDao(BuildingUserCareScope.class, buildingUserCareScopeDao);
        // Collaboration registrations. The generic session calls accept only registered classes;
        // passing a CollaborationIssue works because it is paired here with collaborationIssueDao.
        registerDao(CollaborationAreaHistory.class, collaborationAreaHistoryDao);
        registerDao(CollaborationIssue.class, collaborationIssueDao);
        registerDao(CollaborationIssueFieldList.class, collaborationIssueFieldListDao);
        registerDao(CollaborationIssueGroup.class, collaborationIssueGroupDao);
        registerDao(CollaborationIssueLog.class, collaborationIssueLogDao);
        registerDao(CollaborationJobClsInfo.class, collaborationJobClsInfoDao);
        registerDao(CollaborationProjectJobClsSetting.class, collaborationProjectJobClsSettingDao);
        // Combine registrations. registerDao's signature ties the class to the DAO's entity type,
        // so pairing CombineNotice with a DAO for a different entity would not compile.
        registerDao(CombineModule.class, combineModuleDao);
        registerDao(CombineModuleFollow.class, combineModuleFollowDao);
        registerDao(CombineModuleJump.class, combineModuleJumpDao);
        registerDao(CombineModuleModifyLog.class, combineModuleModifyLogDao);
        registerDao(CombineNotice.class, combineNoticeDao);
        registerDao(CombineProjectOrder.class, combineProjectOrderDao);
        // Common registrations. The base class can also list all registered DAOs from this same
        // map, so an entity left out here would be missing from that list too.
        registerDao(AppAlbumInfo.class, appAlbumInfoDao);
        registerDao(Area.class, areaDao);
        registerDao(AreaUnit.class, areaUnitDao);
        registerDao(AssignUserLog.class, assignUserLogDao);
        registerDao(Category.class, categoryDao);
        registerDao(CategoryAttachment.class, categoryAttachmentDao);
        registerDao(CategoryCheckItemHistory.class, categoryCheckItemHistoryDao);
        registerDao(CategoryExtra.class, categoryExtraDao);
        registerDao(CategoryLabel.class, categoryLabelDao);
        registerDao(CategoryLabelCls.class, categoryLabelClsDao);
        registerDao(CategoryLabelMap.class, categoryLabelMapDao);
        registerDao(CategoryType.class, categoryTypeDao);
        registerDao(CheckItem.class, checkItemDao);
        registerDao(CustomLog.class, customLogDao);
        registerDao(FileDownloadLog.class, fileDownloadLogDao);
        registerDao(FileResource.class, fileResourceDao);
        registerDao(FileUploadLog.class, fileUploadLogDao);
        registerDao(FixingPreset.class, fixingPresetDao);
        registerDao(GroupFixingPreset.class, groupFixingPresetDao);
        registerDao(GroupYzkfrSetting.class, groupYzkfrSettingDao);
        registerDao(HttpPort.class, httpPortDao);
        registerDao(IssueSpeechInfo.class, issueSpeechInfoDao);
        registerDao(IssueTextMatchInfo.class, issueTextMatchInfoDao);
        registerDao(Project.class, projectDao);
        registerDao(ProjectSettingV2.class, projectSettingV2Dao);
        registerDao(ProjSetting.class, projSettingDao);
        registerDao(RecentModuleInfo.class, recentModuleInfoDao);
        registerDao(Team.class, teamDao);
        registerDao(TeamSetting.class, teamSettingDao);
        registerDao(TodoStatusSub.class, todoStatusSubDao);
        registerDao(TodoSub.class, todoSubDao);
        registerDao(User.class, userDao);
        registerDao(WatermarkInfo.class, watermarkInfoDao);
        // Document registrations for the six document entity classes. Registration only fills an
        // in-memory map and opens or queries nothing, so its cost does not depend on table size.
        registerDao(DocumentExtendResource.class, documentExtendResourceDao);
        registerDao(DocumentFile.class, documentFileDao);
        registerDao(DocumentMark.class, documentMarkDao);
        registerDao(DocumentResourceLog.class, documentResourceLogDao);
        registerDao(DocumentShareRoot.class, documentShareRootDao);
        registerDao(DocumentSyncConfig.class, documentSyncConfigDao);
        // Figure progress registrations. Order has no effect on lookups, which go by key; these
        // calls simply follow the construction order above.
        registerDao(FigureAreaSetting.class, figureAreaSettingDao);
        registerDao(FigureProjectSetting.class, figureProjectSettingDao);
        registerDao(FigureRecord.class, figureRecordDao);
        // House registrations. Because lookup is by exact class, a HouseIssue passed to the
        // generic session methods reaches houseIssueDao and never buildingIssueDao, despite the
        // parallel names.
        registerDao(HouseAcceptanceItem.class, houseAcceptanceItemDao);
        registerDao(HouseCategoryNecessaryLog.class, houseCategoryNecessaryLogDao);
        registerDao(HouseCheckLog.class, houseCheckLogDao);
        registerDao(HouseIssue.class, houseIssueDao);
        registerDao(HouseIssueDescLog.class, houseIssueDescLogDao);
        registerDao(HouseIssueField.class, houseIssueFieldDao);
        registerDao(HouseIssueLog.class, houseIssueLogDao);
        registerDao(HouseIssueRole.class, houseIssueRoleDao);
        registerDao(HouseIssueSearch.class, houseIssueSearchDao);
        registerDao(HouseProjCustomSetting.class, houseProjCustomSettingDao);
        registerDao(HouseReport.class, houseReportDao);
        registerDao(HouseReportLog.class, houseReportLogDao);
        registerDao(HouseReportMeterRecord.class, houseReportMeterRecordDao);
        registerDao(HouseTask.class, houseTaskDao);
        registerDao(HouseTaskRole.class, houseTaskRoleDao);
        registerDao(HouseTaskSquad.class, houseTaskSquadDao);
        // KeyPro registrations. Any KeyPro entity that code routes through the generic session
        // methods, for example loading by class and key, needs its line here. Entities accessed
        // only through their typed getters work without it.
        registerDao(KeyProBigTask.class, keyProBigTaskDao);
        registerDao(KeyProCategoryProperty.class, keyProCategoryPropertyDao);
        registerDao(KeyProCategoryTaskRelation.class, keyProCategoryTaskRelationDao);
        registerDao(KeyProCheckItemProperty.class, keyProCheckItemPropertyDao);
        registerDao(KeyProCheckItemRule.class, keyProCheckItemRuleDao);
        registerDao(KeyProCheckRecordLog.class, keyProCheckRecordLogDao);
        registerDao(KeyProCompleteRecord.class, keyProCompleteRecordDao);
        registerDao(KeyProCompleteRecordLog.class, keyProCompleteRecordLogDao);
        registerDao(KeyProInspectionLot.class, keyProInspectionLotDao);
        registerDao(KeyProIssue.class, keyProIssueDao);
        registerDao(KeyProIssueLog.class, keyProIssueLogDao);
        registerDao(KeyProRecord.class, keyProRecordDao);
        registerDao(KeyProRecordLog.class, keyProRecordLogDao);
        registerDao(KeyProTask.class, keyProTaskDao);
        registerDao(KeyProTaskRoleGroup.class, keyProTaskRoleGroupDao);
        registerDao(KeyProUserInTaskRoleGroup.class, keyProUserInTaskRoleGroupDao);
        registerDao(KeyProWorkTask.class, keyProWorkTaskDao);
        registerDao(KeyProWorkTaskLog.class, keyProWorkTaskLogDao);
        // Measure registrations. The class literal names the entity, not the DAO:
        // MeasureZoneResult.class maps to measureZoneResultDao. DAO classes served as keys only in
        // the first phase's config map.
        registerDao(MeasureIssue.class, measureIssueDao);
        registerDao(MeasureIssueLog.class, measureIssueLogDao);
        registerDao(MeasureRegion.class, measureRegionDao);
        registerDao(MeasureRegionRelation.class, measureRegionRelationDao);
        registerDao(MeasureRepairer.class, measureRepairerDao);
        registerDao(MeasureRule.class, measureRuleDao);
        registerDao(MeasureSquad.class, measureSquadDao);
        registerDao(MeasureSquadUser.class, measureSquadUserDao);
        registerDao(MeasureTask.class, measureTaskDao);
        registerDao(MeasureTaskFilter.class, measureTaskFilterDao);
        registerDao(MeasureZone.class, measureZoneDao);
        registerDao(MeasureZoneResult.class, measureZoneResultDao);
        // Plan registrations. Once these run, the generic session API can handle plan entities;
        // during DAO construction above, it could not yet find them.
        registerDao(Plan.class, planDao);
        registerDao(PlanNode.class, planNodeDao);
        registerDao(PlanNodeRecord.class, planNodeRecordDao);
        registerDao(PlanProjectSetting.class, planProjectSettingDao);
        registerDao(PlanSetting.class, planSettingDao);
        // Polling registrations, fourteen of them, one per polling DAO built above, matching the
        // polling config fields one for one.
        registerDao(PollingCategoryCheckResult.class, pollingCategoryCheckResultDao);
        registerDao(PollingCategoryScoreRule.class, pollingCategoryScoreRuleDao);
        registerDao(PollingCategoryScoreRuleDetail.class, pollingCategoryScoreRuleDetailDao);
        registerDao(PollingIssue.class, pollingIssueDao);
        registerDao(PollingIssueLog.class, pollingIssueLogDao);
        registerDao(PollingMeasureSelectArea.class, pollingMeasureSelectAreaDao);
        registerDao(PollingPhotoDispatch.class, pollingPhotoDispatchDao);
        registerDao(PollingTask.class, pollingTaskDao);
        registerDao(PollingTaskGroup.class, pollingTaskGroupDao);
        registerDao(PollingTaskRole.class, pollingTaskRoleDao);
        registerDao(PollingTaskTopCategory.class, pollingTaskTopCategoryDao);
        registerDao(PollingZone.class, pollingZoneDao);
        registerDao(PollingZoneResult.class, pollingZoneResultDao);
        registerDao(PollingZoneRule.class, pollingZoneRuleDao);
        // Routing registrations. The registry now holds the same DAO objects as the typed fields,
        // so the generic lookup for RoutingTask and getRoutingTaskDao() give the same instance
        // with the same cache.
        registerDao(RoutingIssue.class, routingIssueDao);
        registerDao(RoutingIssueLog.class, routingIssueLogDao);
        registerDao(RoutingPhotoLibraryItem.class, routingPhotoLibraryItemDao);
        registerDao(RoutingTask.class, routingTaskDao);
        registerDao(RoutingTaskGroup.class, routingTaskGroupDao);
        registerDao(RoutingTaskRole.class, routingTaskRoleDao);
        // Safety registrations. Nothing is registered conditionally: each safety DAO goes into the
        // registry whatever the scope type.
        registerDao(SafetyCheckRecord.class, safetyCheckRecordDao);
        registerDao(SafetyClassification.class, safetyClassificationDao);
        registerDao(SafetyClassificationGroup.class, safetyClassificationGroupDao);
        registerDao(SafetyExecTaskRecord.class, safetyExecTaskRecordDao);
        registerDao(SafetyInspectionObject.class, safetyInspectionObjectDao);
        registerDao(SafetyRecordCheckItem.class, safetyRecordCheckItemDao);
        registerDao(SafetyTask.class, safetyTaskDao);
        // Schedule registrations end the constructor. From here on, the session's fields and
        // registry do not change; only the contents of the identity scopes vary over its lifetime.
        registerDao(ScheduleAdjustTaskLog.class, scheduleAdjustTaskLogDao);
        registerDao(ScheduleAuditTask.class, scheduleAuditTaskDao);
        registerDao(ScheduleConfig.class, scheduleConfigDao);
        registerDao(ScheduleTask.class, scheduleTaskDao);
        registerDao(ScheduleTaskLog.class, scheduleTaskLogDao);
        registerDao(ScheduleTaskRelation.class, scheduleTaskRelationDao);
    }

    /**
     * Empties the identity scope of every config this session cloned, so later loads build fresh
     * objects from the database instead of returning cached instances. It deletes no rows and
     * leaves the DAOs, configs and registry in place. Entities already handed out remain valid
     * objects but are no longer tracked: after clear(), loading a row a caller still holds returns
     * a new instance, so == comparisons between objects loaded before and after it are false.
     */
    public void clear() {
        // Under IdentityScopeType.None the configs carry no scope and these calls do nothing, so
        // clear() can be called whatever mode the session was built with.
        assessmentIssueDaoConfig.clearIdentityScope();
        assessmentIssueLogDaoConfig.clearIdentityScope();
        assessmentPhotoClassifyInfoDaoConfig.clearIdentityScope();
        assessmentTaskDaoConfig.clearIdentityScope();
        assessmentTaskClsDaoConfig.clearIdentityScope();
        // Building caches. Each call resets one entity type's cache and nothing else; the overall
        // effect of clear() comes only from listing every config here.
        buildingAcceptanceItemDaoConfig.clearIdentityScope();
        buildingAreaHistoryDaoConfig.clearIdentityScope();
        buildingCategoryNecessaryLogDaoConfig.clearIdentityScope();
        buildingDailyCheckDaoConfig.clearIdentityScope();
        buildingDailyCheckVersionDaoConfig.clearIdentityScope();
        buildingIssueDaoConfig.clearIdentityScope();
        buildingIssueDescLogDaoConfig.clearIdentityScope();
        buildingIssueFieldDaoConfig.clearIdentityScope();
        buildingIssueLogDaoConfig.clearIdentityScope();
        buildingIssueRoleDaoConfig.clearIdentityScope();
        buildingIssueSearchDaoConfig.clearIdentityScope();
        buildingProjCustomSettingDaoConfig.clearIdentityScope();
        buildingRepossessionInfoDaoConfig.clearIdentityScope();
        buildingRepossessionLogDaoConfig.clearIdentityScope();
        buildingRepossessionMeterRecordDaoConfig.clearIdentityScope();
        buildingTaskDaoConfig.clearIdentityScope();
        buildingTaskRoleDaoConfig.clearIdentityScope();
        buildingTaskSquadDaoConfig.clearIdentityScope();
        buildingUserCareScopeDaoConfig.clearIdentityScope();
        // Collaboration caches. A config left out of this list would keep its cached entities
        // across clear(). Callers relying on clear() to pick up database changes would then still
        // get old objects for that entity.
        collaborationAreaHistoryDaoConfig.clearIdentityScope();
        collaborationIssueDaoConfig.clearIdentityScope();
        collaborationIssueFieldListDaoConfig.clearIdentityScope();
        collaborationIssueGroupDaoConfig.clearIdentityScope();
        collaborationIssueLogDaoConfig.clearIdentityScope();
        collaborationJobClsInfoDaoConfig.clearIdentityScope();
        collaborationProjectJobClsSettingDaoConfig.clearIdentityScope();
        // Combine caches. These calls can run in any order, since the caches do not depend on each
        // other; clearing an already empty cache leaves it empty.
        combineModuleDaoConfig.clearIdentityScope();
        combineModuleFollowDaoConfig.clearIdentityScope();
        combineModuleJumpDaoConfig.clearIdentityScope();
        combineModuleModifyLogDaoConfig.clearIdentityScope();
        combineNoticeDaoConfig.clearIdentityScope();
        combineProjectOrderDaoConfig.clearIdentityScope();
        // Common caches, including those for User, Project and Team. Clearing drops only the
        // cache's own references; entity objects the caller still holds live on unchanged.
        appAlbumInfoDaoConfig.clearIdentityScope();
        areaDaoConfig.clearIdentityScope();
        areaUnitDaoConfig.clearIdentityScope();
        assignUserLogDaoConfig.clearIdentityScope();
        categoryDaoConfig.clearIdentityScope();
        categoryAttachmentDaoConfig.clearIdentityScope();
        categoryCheckItemHistoryDaoConfig.clearIdentityScope();
        categoryExtraDaoConfig.clearIdentityScope();
        categoryLabelDaoConfig.clearIdentityScope();
        categoryLabelClsDaoConfig.clearIdentityScope();
        categoryLabelMapDaoConfig.clearIdentityScope();
        categoryTypeDaoConfig.clearIdentityScope();
        checkItemDaoConfig.clearIdentityScope();
        customLogDaoConfig.clearIdentityScope();
        fileDownloadLogDaoConfig.clearIdentityScope();
        fileResourceDaoConfig.clearIdentityScope();
        fileUploadLogDaoConfig.clearIdentityScope();
        fixingPresetDaoConfig.clearIdentityScope();
        groupFixingPresetDaoConfig.clearIdentityScope();
        groupYzkfrSettingDaoConfig.clearIdentityScope();
        httpPortDaoConfig.clearIdentityScope();
        issueSpeechInfoDaoConfig.clearIdentityScope();
        issueTextMatchInfoDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        projectSettingV2DaoConfig.clearIdentityScope();
        projSettingDaoConfig.clearIdentityScope();
        recentModuleInfoDaoConfig.clearIdentityScope();
        teamDaoConfig.clearIdentityScope();
        teamSettingDaoConfig.clearIdentityScope();
        todoStatusSubDaoConfig.clearIdentityScope();
        todoSubDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        watermarkInfoDaoConfig.clearIdentityScope();
        // Document caches. The fields used here are this session's clones, so clearing them leaves
        // other sessions built from the same map with their caches intact.
        documentExtendResourceDaoConfig.clearIdentityScope();
        documentFileDaoConfig.clearIdentityScope();
        documentMarkDaoConfig.clearIdentityScope();
        documentResourceLogDaoConfig.clearIdentityScope();
        documentShareRootDaoConfig.clearIdentityScope();
        documentSyncConfigDaoConfig.clearIdentityScope();
        // Figure progress caches. Clearing loses no stored data. Unsaved field changes on entity
        // objects stay on those objects, but later loads will not see them, because they read the
        // stored row.
        figureAreaSettingDaoConfig.clearIdentityScope();
        figureProjectSettingDaoConfig.clearIdentityScope();
        figureRecordDaoConfig.clearIdentityScope();
        // House caches. After this, loading a HouseIssue again builds a new object from its row.
        // Code that kept HouseIssue objects of its own must reload them to match what the session
        // now returns.
        houseAcceptanceItemDaoConfig.clearIdentityScope();
        houseCategoryNecessaryLogDaoConfig.clearIdentityScope();
        houseCheckLogDaoConfig.clearIdentityScope();
        houseIssueDaoConfig.clearIdentityScope();
        houseIssueDescLogDaoConfig.clearIdentityScope();
        houseIssueFieldDaoConfig.clearIdentityScope();
        houseIssueLogDaoConfig.clearIdentityScope();
        houseIssueRoleDaoConfig.clearIdentityScope();
        houseIssueSearchDaoConfig.clearIdentityScope();
        houseProjCustomSettingDaoConfig.clearIdentityScope();
        houseReportDaoConfig.clearIdentityScope();
        houseReportLogDaoConfig.clearIdentityScope();
        houseReportMeterRecordDaoConfig.clearIdentityScope();
        houseTaskDaoConfig.clearIdentityScope();
        houseTaskRoleDaoConfig.clearIdentityScope();
        houseTaskSquadDaoConfig.clearIdentityScope();
        // KeyPro caches. The DAOs hold these same config objects, so they see the emptied scope on
        // their next read, and no DAO needs to be rebuilt.
        keyProBigTaskDaoConfig.clearIdentityScope();
        keyProCategoryPropertyDaoConfig.clearIdentityScope();
        keyProCategoryTaskRelationDaoConfig.clearIdentityScope();
        keyProCheckItemPropertyDaoConfig.clearIdentityScope();
        keyProCheckItemRuleDaoConfig.clearIdentityScope();
        keyProCheckRecordLogDaoConfig.clearIdentityScope();
        keyProCompleteRecordDaoConfig.clearIdentityScope();
        keyProCompleteRecordLogDaoConfig.clearIdentityScope();
        keyProInspectionLotDaoConfig.clearIdentityScope();
        keyProIssueDaoConfig.clearIdentityScope();
        keyProIssueLogDaoConfig.clearIdentityScope();
        keyProRecordDaoConfig.clearIdentityScope();
        keyProRecordLogDaoConfig.clearIdentityScope();
        keyProTaskDaoConfig.clearIdentityScope();
        keyProTaskRoleGroupDaoConfig.clearIdentityScope();
        keyProUserInTaskRoleGroupDaoConfig.clearIdentityScope();
        keyProWorkTaskDaoConfig.clearIdentityScope();
        keyProWorkTaskLogDaoConfig.clearIdentityScope();
        // Measure caches. clear() can be called repeatedly; a second call in a row finds empty
        // scopes and changes nothing.
        measureIssueDaoConfig.clearIdentityScope();
        measureIssueLogDaoConfig.clearIdentityScope();
        measureRegionDaoConfig.clearIdentityScope();
        measureRegionRelationDaoConfig.clearIdentityScope();
        measureRepairerDaoConfig.clearIdentityScope();
        measureRuleDaoConfig.clearIdentityScope();
        measureSquadDaoConfig.clearIdentityScope();
        measureSquadUserDaoConfig.clearIdentityScope();
        measureTaskDaoConfig.clearIdentityScope();
        measureTaskFilterDaoConfig.clearIdentityScope();
        measureZoneDaoConfig.clearIdentityScope();
        measureZoneResultDaoConfig.clearIdentityScope();
        // Plan caches. These calls mirror the plan config assignments in the constructor, and the
        // two lists must stay in step when entities are added or removed.
        planDaoConfig.clearIdentityScope();
        planNodeDaoConfig.clearIdentityScope();
        planNodeRecordDaoConfig.clearIdentityScope();
        planProjectSettingDaoConfig.clearIdentityScope();
        planSettingDaoConfig.clearIdentityScope();
        // Polling caches. Clearing matters after a bulk change made outside these DAOs, such as a
        // raw SQL statement on the database. Without it, cached polling entities would keep
        // showing their old field values.
        pollingCategoryCheckResultDaoConfig.clearIdentityScope();
        pollingCategoryScoreRuleDaoConfig.clearIdentityScope();
        pollingCategoryScoreRuleDetailDaoConfig.clearIdentityScope();
        pollingIssueDaoConfig.clearIdentityScope();
        pollingIssueLogDaoConfig.clearIdentityScope();
        pollingMeasureSelectAreaDaoConfig.clearIdentityScope();
        pollingPhotoDispatchDaoConfig.clearIdentityScope();
        pollingTaskDaoConfig.clearIdentityScope();
        pollingTaskGroupDaoConfig.clearIdentityScope();
        pollingTaskRoleDaoConfig.clearIdentityScope();
        pollingTaskTopCategoryDaoConfig.clearIdentityScope();
        pollingZoneDaoConfig.clearIdentityScope();
        pollingZoneResultDaoConfig.clearIdentityScope();
        pollingZoneRuleDaoConfig.clearIdentityScope();
        // Routing caches. clear() returns nothing and reports nothing: it gives no count of
        // removed entries and no sign of whether any scope held data.
        routingIssueDaoConfig.clearIdentityScope();
        routingIssueLogDaoConfig.clearIdentityScope();
        routingPhotoLibraryItemDaoConfig.clearIdentityScope();
        routingTaskDaoConfig.clearIdentityScope();
        routingTaskGroupDaoConfig.clearIdentityScope();
        routingTaskRoleDaoConfig.clearIdentityScope();
        // Safety caches. Clearing does not unregister anything, so generic session calls with
        // safety entities keep working right after clear().
        safetyCheckRecordDaoConfig.clearIdentityScope();
        safetyClassificationDaoConfig.clearIdentityScope();
        safetyClassificationGroupDaoConfig.clearIdentityScope();
        safetyExecTaskRecordDaoConfig.clearIdentityScope();
        safetyInspectionObjectDaoConfig.clearIdentityScope();
        safetyRecordCheckItemDaoConfig.clearIdentityScope();
        safetyTaskDaoConfig.clearIdentityScope();
        // Schedule caches end the method. When it returns, every identity scope of this session is
        // empty, while its DAOs remain ready for use.
        scheduleAdjustTaskLogDaoConfig.clearIdentityScope();
        scheduleAuditTaskDaoConfig.clearIdentityScope();
        scheduleConfigDaoConfig.clearIdentityScope();
        scheduleTaskDaoConfig.clearIdentityScope();
        scheduleTaskLogDaoConfig.clearIdentityScope();
        scheduleTaskRelationDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor. The field is final, so every call on this session
     * yields the same object, and the typed return gives callers that DAO class's own members
     * without a cast. The getters that follow work the same way.
     */
    public AssessmentIssueDao getAssessmentIssueDao() {
        return assessmentIssueDao;
    }

    public AssessmentIssueLogDao getAssessmentIssueLogDao() {
        return assessmentIssueLogDao;
    }

    public AssessmentPhotoClassifyInfoDao getAssessmentPhotoClassifyInfoDao() {
        return assessmentPhotoClassifyInfoDao;
    }

    public AssessmentTaskDao getAssessmentTaskDao() {
        return assessmentTaskDao;
    }

    public AssessmentTaskClsDao getAssessmentTaskClsDao() {
        return assessmentTaskClsDao;
    }

    /**
     * Building getters. Under Session scope, two callers using getBuildingIssueDao() on one
     * session get the same cached BuildingIssue object for the same key, because they share one
     * DAO and one cache.
     */
    public BuildingAcceptanceItemDao getBuildingAcceptanceItemDao() {
        return buildingAcceptanceItemDao;
    }

    public BuildingAreaHistoryDao getBuildingAreaHistoryDao() {
        return buildingAreaHistoryDao;
    }

    public BuildingCategoryNecessaryLogDao getBuildingCategoryNecessaryLogDao() {
        return buildingCategoryNecessaryLogDao;
    }

    public BuildingDailyCheckDao getBuildingDailyCheckDao() {
        return buildingDailyCheckDao;
    }

    public BuildingDailyCheckVersionDao getBuildingDailyCheckVersionDao() {
        return buildingDailyCheckVersionDao;
    }

    public BuildingIssueDao getBuildingIssueDao() {
        return buildingIssueDao;
    }

    public BuildingIssueDescLogDao getBuildingIssueDescLogDao() {
        return buildingIssueDescLogDao;
    }

    public BuildingIssueFieldDao getBuildingIssueFieldDao() {
        return buildingIssueFieldDao;
    }

    public BuildingIssueLogDao getBuildingIssueLogDao() {
        return buildingIssueLogDao;
    }

    public BuildingIssueRoleDao getBuildingIssueRoleDao() {
        return buildingIssueRoleDao;
    }

    public BuildingIssueSearchDao getBuildingIssueSearchDao() {
        return buildingIssueSearchDao;
    }

    public BuildingProjCustomSettingDao getBuildingProjCustomSettingDao() {
        return buildingProjCustomSettingDao;
    }

    public BuildingRepossessionInfoDao getBuildingRepossessionInfoDao() {
        return buildingRepossessionInfoDao;
    }

    public BuildingRepossessionLogDao getBuildingRepossessionLogDao() {
        return buildingRepossessionLogDao;
    }

    public BuildingRepossessionMeterRecordDao getBuildingRepossessionMeterRecordDao() {
        return buildingRepossessionMeterRecordDao;
    }

    public BuildingTaskDao getBuildingTaskDao() {
        return buildingTaskDao;
    }

    public BuildingTaskRoleDao getBuildingTaskRoleDao() {
        return buildingTaskRoleDao;
    }

    public BuildingTaskSquadDao getBuildingTaskSquadDao() {
        return buildingTaskSquadDao;
    }

    public BuildingUserCareScopeDao getBuildingUserCareScopeDao() {
        return buildingUserCareScopeDao;
    }

    /**
     * Collaboration getters. The returned DAO holds the config that owns its cache, so keeping the
     * DAO keeps that entity's cache reachable even after the session object itself is no longer
     * used.
     */
    public CollaborationAreaHistoryDao getCollaborationAreaHistoryDao() {
        return collaborationAreaHistoryDao;
    }

    public CollaborationIssueDao getCollaborationIssueDao() {
        return collaborationIssueDao;
    }

    public CollaborationIssueFieldListDao getCollaborationIssueFieldListDao() {
        return collaborationIssueFieldListDao;
    }

    public CollaborationIssueGroupDao getCollaborationIssueGroupDao() {
        return collaborationIssueGroupDao;
    }

    public CollaborationIssueLogDao getCollaborationIssueLogDao() {
        return collaborationIssueLogDao;
    }

    public CollaborationJobClsInfoDao getCollaborationJobClsInfoDao() {
        return collaborationJobClsInfoDao;
    }

    public CollaborationProjectJobClsSettingDao getCollaborationProjectJobClsSettingDao() {
        return collaborationProjectJobClsSettingDao;
    }

    /**
     * Combine getters. Once the constructor has returned they give non-null results, because the
     * constructor either assigns every DAO field or throws before any caller gets the session.
     */
    public CombineModuleDao getCombineModuleDao() {
        return combineModuleDao;
    }

    public CombineModuleFollowDao getCombineModuleFollowDao() {
        return combineModuleFollowDao;
    }

    public CombineModuleJumpDao getCombineModuleJumpDao() {
        return combineModuleJumpDao;
    }

    public CombineModuleModifyLogDao getCombineModuleModifyLogDao() {
        return combineModuleModifyLogDao;
    }

    public CombineNoticeDao getCombineNoticeDao() {
        return combineNoticeDao;
    }

    public CombineProjectOrderDao getCombineProjectOrderDao() {
        return combineProjectOrderDao;
    }

    /**
     * Common getters, including getUserDao() and getProjectDao(). Two sessions built from the same
     * map return different DAO objects with different caches. A User loaded through one session is
     * therefore not the instance the other returns for the same key.
     */
    public AppAlbumInfoDao getAppAlbumInfoDao() {
        return appAlbumInfoDao;
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }

    public AreaUnitDao getAreaUnitDao() {
        return areaUnitDao;
    }

    public AssignUserLogDao getAssignUserLogDao() {
        return assignUserLogDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public CategoryAttachmentDao getCategoryAttachmentDao() {
        return categoryAttachmentDao;
    }

    public CategoryCheckItemHistoryDao getCategoryCheckItemHistoryDao() {
        return categoryCheckItemHistoryDao;
    }

    public CategoryExtraDao getCategoryExtraDao() {
        return categoryExtraDao;
    }

    public CategoryLabelDao getCategoryLabelDao() {
        return categoryLabelDao;
    }

    public CategoryLabelClsDao getCategoryLabelClsDao() {
        return categoryLabelClsDao;
    }

    public CategoryLabelMapDao getCategoryLabelMapDao() {
        return categoryLabelMapDao;
    }

    public CategoryTypeDao getCategoryTypeDao() {
        return categoryTypeDao;
    }

    public CheckItemDao getCheckItemDao() {
        return checkItemDao;
    }

    public CustomLogDao getCustomLogDao() {
        return customLogDao;
    }

    public FileDownloadLogDao getFileDownloadLogDao() {
        return fileDownloadLogDao;
    }

    public FileResourceDao getFileResourceDao() {
        return fileResourceDao;
    }

    public FileUploadLogDao getFileUploadLogDao() {
        return fileUploadLogDao;
    }

    public FixingPresetDao getFixingPresetDao() {
        return fixingPresetDao;
    }

    public GroupFixingPresetDao getGroupFixingPresetDao() {
        return groupFixingPresetDao;
    }

    public GroupYzkfrSettingDao getGroupYzkfrSettingDao() {
        return groupYzkfrSettingDao;
    }

    public HttpPortDao getHttpPortDao() {
        return httpPortDao;
    }

    public IssueSpeechInfoDao getIssueSpeechInfoDao() {
        return issueSpeechInfoDao;
    }

    public IssueTextMatchInfoDao getIssueTextMatchInfoDao() {
        return issueTextMatchInfoDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public ProjectSettingV2Dao getProjectSettingV2Dao() {
        return projectSettingV2Dao;
    }

    public ProjSettingDao getProjSettingDao() {
        return projSettingDao;
    }

    public RecentModuleInfoDao getRecentModuleInfoDao() {
        return recentModuleInfoDao;
    }

    public TeamDao getTeamDao() {
        return teamDao;
    }

    public TeamSettingDao getTeamSettingDao() {
        return teamSettingDao;
    }

    public TodoStatusSubDao getTodoStatusSubDao() {
        return todoStatusSubDao;
    }

    public TodoSubDao getTodoSubDao() {
        return todoSubDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WatermarkInfoDao getWatermarkInfoDao() {
        return watermarkInfoDao;
    }

    /**
     * Document getters. They do nothing beyond a field read, so calling them repeatedly, for
     * example inside loops, costs nothing extra.
     */
    public DocumentExtendResourceDao getDocumentExtendResourceDao() {
        return documentExtendResourceDao;
    }

    public DocumentFileDao getDocumentFileDao() {
        return documentFileDao;
    }

    public DocumentMarkDao getDocumentMarkDao() {
        return documentMarkDao;
    }

    public DocumentResourceLogDao getDocumentResourceLogDao() {
        return documentResourceLogDao;
    }

    public DocumentShareRootDao getDocumentShareRootDao() {
        return documentShareRootDao;
    }

    public DocumentSyncConfigDao getDocumentSyncConfigDao() {
        return documentSyncConfigDao;
    }

    /**
     * Figure progress getters. The same DAO objects are reachable through the base class registry
     * by entity class, but these typed accessors are the direct route.
     */
    public FigureAreaSettingDao getFigureAreaSettingDao() {
        return figureAreaSettingDao;
    }

    public FigureProjectSettingDao getFigureProjectSettingDao() {
        return figureProjectSettingDao;
    }

    public FigureRecordDao getFigureRecordDao() {
        return figureRecordDao;
    }

    /**
     * House getters. Using getHouseIssueDao() after clear() is fine: the DAO is unchanged, only
     * its cache is empty, so its next load reads from the database.
     */
    public HouseAcceptanceItemDao getHouseAcceptanceItemDao() {
        return houseAcceptanceItemDao;
    }

    public HouseCategoryNecessaryLogDao getHouseCategoryNecessaryLogDao() {
        return houseCategoryNecessaryLogDao;
    }

    public HouseCheckLogDao getHouseCheckLogDao() {
        return houseCheckLogDao;
    }

    public HouseIssueDao getHouseIssueDao() {
        return houseIssueDao;
    }

    public HouseIssueDescLogDao getHouseIssueDescLogDao() {
        return houseIssueDescLogDao;
    }

    public HouseIssueFieldDao getHouseIssueFieldDao() {
        return houseIssueFieldDao;
    }

    public HouseIssueLogDao getHouseIssueLogDao() {
        return houseIssueLogDao;
    }

    public HouseIssueRoleDao getHouseIssueRoleDao() {
        return houseIssueRoleDao;
    }

    public HouseIssueSearchDao getHouseIssueSearchDao() {
        return houseIssueSearchDao;
    }

    public HouseProjCustomSettingDao getHouseProjCustomSettingDao() {
        return houseProjCustomSettingDao;
    }

    public HouseReportDao getHouseReportDao() {
        return houseReportDao;
    }

    public HouseReportLogDao getHouseReportLogDao() {
        return houseReportLogDao;
    }

    public HouseReportMeterRecordDao getHouseReportMeterRecordDao() {
        return houseReportMeterRecordDao;
    }

    public HouseTaskDao getHouseTaskDao() {
        return houseTaskDao;
    }

    public HouseTaskRoleDao getHouseTaskRoleDao() {
        return houseTaskRoleDao;
    }

    public HouseTaskSquadDao getHouseTaskSquadDao() {
        return houseTaskSquadDao;
    }

    /**
     * KeyPro getters. Each returned DAO's scope follows the session's single scope type, fixed
     * when the session was created. Callers cannot choose per-entity caching through these
     * accessors.
     */
    public KeyProBigTaskDao getKeyProBigTaskDao() {
        return keyProBigTaskDao;
    }

    public KeyProCategoryPropertyDao getKeyProCategoryPropertyDao() {
        return keyProCategoryPropertyDao;
    }

    public KeyProCategoryTaskRelationDao getKeyProCategoryTaskRelationDao() {
        return keyProCategoryTaskRelationDao;
    }

    public KeyProCheckItemPropertyDao getKeyProCheckItemPropertyDao() {
        return keyProCheckItemPropertyDao;
    }

    public KeyProCheckItemRuleDao getKeyProCheckItemRuleDao() {
        return keyProCheckItemRuleDao;
    }

    public KeyProCheckRecordLogDao getKeyProCheckRecordLogDao() {
        return keyProCheckRecordLogDao;
    }

    public KeyProCompleteRecordDao getKeyProCompleteRecordDao() {
        return keyProCompleteRecordDao;
    }

    public KeyProCompleteRecordLogDao getKeyProCompleteRecordLogDao() {
        return keyProCompleteRecordLogDao;
    }

    public KeyProInspectionLotDao getKeyProInspectionLotDao() {
        return keyProInspectionLotDao;
    }

    public KeyProIssueDao getKeyProIssueDao() {
        return keyProIssueDao;
    }

    public KeyProIssueLogDao getKeyProIssueLogDao() {
        return keyProIssueLogDao;
    }

    public KeyProRecordDao getKeyProRecordDao() {
        return keyProRecordDao;
    }

    public KeyProRecordLogDao getKeyProRecordLogDao() {
        return keyProRecordLogDao;
    }

    public KeyProTaskDao getKeyProTaskDao() {
        return keyProTaskDao;
    }

    public KeyProTaskRoleGroupDao getKeyProTaskRoleGroupDao() {
        return keyProTaskRoleGroupDao;
    }

    public KeyProUserInTaskRoleGroupDao getKeyProUserInTaskRoleGroupDao() {
        return keyProUserInTaskRoleGroupDao;
    }

    public KeyProWorkTaskDao getKeyProWorkTaskDao() {
        return keyProWorkTaskDao;
    }

    public KeyProWorkTaskLogDao getKeyProWorkTaskLogDao() {
        return keyProWorkTaskLogDao;
    }

    /**
     * Measure getters. The returned DAOs are shared by all callers of this session and none is
     * created per call, so state inside a DAO, such as its cache, is seen by everyone using the
     * session.
     */
    public MeasureIssueDao getMeasureIssueDao() {
        return measureIssueDao;
    }

    public MeasureIssueLogDao getMeasureIssueLogDao() {
        return measureIssueLogDao;
    }

    public MeasureRegionDao getMeasureRegionDao() {
        return measureRegionDao;
    }

    public MeasureRegionRelationDao getMeasureRegionRelationDao() {
        return measureRegionRelationDao;
    }

    public MeasureRepairerDao getMeasureRepairerDao() {
        return measureRepairerDao;
    }

    public MeasureRuleDao getMeasureRuleDao() {
        return measureRuleDao;
    }

    public MeasureSquadDao getMeasureSquadDao() {
        return measureSquadDao;
    }

    public MeasureSquadUserDao getMeasureSquadUserDao() {
        return measureSquadUserDao;
    }

    public MeasureTaskDao getMeasureTaskDao() {
        return measureTaskDao;
    }

    public MeasureTaskFilterDao getMeasureTaskFilterDao() {
        return measureTaskFilterDao;
    }

    public MeasureZoneDao getMeasureZoneDao() {
        return measureZoneDao;
    }

    public MeasureZoneResultDao getMeasureZoneResultDao() {
        return measureZoneResultDao;
    }

    /**
     * Plan getters. A newly added entity needs a getter too; without one, callers can reach its
     * DAO only through the untyped registry.
     */
    public PlanDao getPlanDao() {
        return planDao;
    }

    public PlanNodeDao getPlanNodeDao() {
        return planNodeDao;
    }

    public PlanNodeRecordDao getPlanNodeRecordDao() {
        return planNodeRecordDao;
    }

    public PlanProjectSettingDao getPlanProjectSettingDao() {
        return planProjectSettingDao;
    }

    public PlanSettingDao getPlanSettingDao() {
        return planSettingDao;
    }

    /**
     * Polling getters. Their return types are the concrete polling DAO classes, so code written
     * against them depends on those classes and must change if they change.
     */
    public PollingCategoryCheckResultDao getPollingCategoryCheckResultDao() {
        return pollingCategoryCheckResultDao;
    }

    public PollingCategoryScoreRuleDao getPollingCategoryScoreRuleDao() {
        return pollingCategoryScoreRuleDao;
    }

    public PollingCategoryScoreRuleDetailDao getPollingCategoryScoreRuleDetailDao() {
        return pollingCategoryScoreRuleDetailDao;
    }

    public PollingIssueDao getPollingIssueDao() {
        return pollingIssueDao;
    }

    public PollingIssueLogDao getPollingIssueLogDao() {
        return pollingIssueLogDao;
    }

    public PollingMeasureSelectAreaDao getPollingMeasureSelectAreaDao() {
        return pollingMeasureSelectAreaDao;
    }

    public PollingPhotoDispatchDao getPollingPhotoDispatchDao() {
        return pollingPhotoDispatchDao;
    }

    public PollingTaskDao getPollingTaskDao() {
        return pollingTaskDao;
    }

    public PollingTaskGroupDao getPollingTaskGroupDao() {
        return pollingTaskGroupDao;
    }

    public PollingTaskRoleDao getPollingTaskRoleDao() {
        return pollingTaskRoleDao;
    }

    public PollingTaskTopCategoryDao getPollingTaskTopCategoryDao() {
        return pollingTaskTopCategoryDao;
    }

    public PollingZoneDao getPollingZoneDao() {
        return pollingZoneDao;
    }

    public PollingZoneResultDao getPollingZoneResultDao() {
        return pollingZoneResultDao;
    }

    public PollingZoneRuleDao getPollingZoneRuleDao() {
        return pollingZoneRuleDao;
    }

    /**
     * Routing getters. No check sits in front of these reads; they rely on the constructor having
     * completed, which is the only way a caller obtains a session.
     */
    public RoutingIssueDao getRoutingIssueDao() {
        return routingIssueDao;
    }

    public RoutingIssueLogDao getRoutingIssueLogDao() {
        return routingIssueLogDao;
    }

    public RoutingPhotoLibraryItemDao getRoutingPhotoLibraryItemDao() {
        return routingPhotoLibraryItemDao;
    }

    public RoutingTaskDao getRoutingTaskDao() {
        return routingTaskDao;
    }

    public RoutingTaskGroupDao getRoutingTaskGroupDao() {
        return routingTaskGroupDao;
    }

    public RoutingTaskRoleDao getRoutingTaskRoleDao() {
        return routingTaskRoleDao;
    }

    /**
     * Safety getters. The class exposes no setters, so the set of DAOs a session holds is fixed
     * for its whole life.
     */
    public SafetyCheckRecordDao getSafetyCheckRecordDao() {
        return safetyCheckRecordDao;
    }

    public SafetyClassificationDao getSafetyClassificationDao() {
        return safetyClassificationDao;
    }

    public SafetyClassificationGroupDao getSafetyClassificationGroupDao() {
        return safetyClassificationGroupDao;
    }

    public SafetyExecTaskRecordDao getSafetyExecTaskRecordDao() {
        return safetyExecTaskRecordDao;
    }

    public SafetyInspectionObjectDao getSafetyInspectionObjectDao() {
        return safetyInspectionObjectDao;
    }

    public SafetyRecordCheckItemDao getSafetyRecordCheckItemDao() {
        return safetyRecordCheckItemDao;
    }

    public SafetyTaskDao getSafetyTaskDao() {
        return safetyTaskDao;
    }

    /**
     * Schedule getters, the last group. They follow the same order as the fields, constructor
     * phases and clear(), which keeps the parallel lists easy to compare when an entity is added.
     */
    public ScheduleAdjustTaskLogDao getScheduleAdjustTaskLogDao() {
        return scheduleAdjustTaskLogDao;
    }

    public ScheduleAuditTaskDao getScheduleAuditTaskDao() {
        return scheduleAuditTaskDao;
    }

    public ScheduleConfigDao getScheduleConfigDao() {
        return scheduleConfigDao;
    }

    public ScheduleTaskDao getScheduleTaskDao() {
        return scheduleTaskDao;
    }

    public ScheduleTaskLogDao getScheduleTaskLogDao() {
        return scheduleTaskLogDao;
    }

    public ScheduleTaskRelationDao getScheduleTaskRelationDao() {
        return scheduleTaskRelationDao;
    }

}
