/*
 * Maps AssessmentTask objects to rows of the ASSESSMENT_TASK SQLite table for greenDAO's
 * AbstractDao, which runs insert, update, load and query and calls back into this class for the
 * per-row work. The ordinals in Properties fix the column order. createTable lays the columns out
 * in that order, both bindValues overloads write fields to 1-based statement parameters at ordinal
 * plus one, and both readEntity methods read them back from a cursor at offset plus ordinal. Three
 * list-valued fields are stored as JSON text through converter instances that the write and read
 * paths share. After an insert, updateKeyAfterInsert hands the new row id back to the entity.
 */
package cn.nordalix.bizcore.db.dataobject;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask;
import cn.nordalix.bizcore.db.dataobject.assessment.CategoryPlanning;
import cn.nordalix.bizcore.db.dataobject.common.UserInfo;
import cn.nordalix.bizcore.json.assessment.CategoryPlanningListJsonConverter;
import cn.nordalix.bizcore.db.converter.UserInfoListJsonConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 *  DAO for table "ASSESSMENT_TASK".
*/
public class AssessmentTaskDao extends AbstractDao<AssessmentTask, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out instead of
     * using this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "ASSESSMENT_TASK";

    /**
     * Properties of entity AssessmentTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is both the cursor offset used by readEntity and one less than the bind
         * index in bindValues: Checker_info at ordinal 19 is bound at index 20 and read at offset
         * + 19. Id is the only entry flagged as primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Task_uuid = new Property(1, String.class, "task_uuid", false, "TASK_UUID");
        /**
         * Properties typed with primitives (round, status, section_type, the three counts and
         * is_confirm) are the NOT NULL columns in createTable and are bound without a null check;
         * boxed types such as Long may hold null.
         */
        public final static Property Round = new Property(2, int.class, "round", false, "ROUND");
        public final static Property Grp_group_id = new Property(3, Long.class, "grp_group_id", false, "GRP_GROUP_ID");
        public final static Property Grp_team_id = new Property(4, Long.class, "grp_team_id", false, "GRP_TEAM_ID");
        public final static Property Grp_project_id = new Property(5, Long.class, "grp_project_id", false, "GRP_PROJECT_ID");
        public final static Property Project_id = new Property(6, Long.class, "project_id", false, "PROJECT_ID");
        public final static Property Task_cls_id = new Property(7, Long.class, "task_cls_id", false, "TASK_CLS_ID");
        public final static Property Task_group_set_id = new Property(8, Long.class, "task_group_set_id", false, "TASK_GROUP_SET_ID");
        public final static Property Unit_id = new Property(9, Long.class, "unit_id", false, "UNIT_ID");
        public final static Property Task_group_id = new Property(10, Long.class, "task_group_id", false, "TASK_GROUP_ID");
        public final static Property Exec_task_group_id = new Property(11, Long.class, "exec_task_group_id", false, "EXEC_TASK_GROUP_ID");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property Name = new Property(13, String.class, "name", false, "NAME");
        public final static Property Section_type = new Property(14, int.class, "section_type", false, "SECTION_TYPE");
        public final static Property Section_id = new Property(15, Long.class, "section_id", false, "SECTION_ID");
        public final static Property Head_checker_id = new Property(16, Long.class, "head_checker_id", false, "HEAD_CHECKER_ID");
        public final static Property Head_checker_name = new Property(17, String.class, "head_checker_name", false, "HEAD_CHECKER_NAME");
        public final static Property Checker_ids = new Property(18, String.class, "checker_ids", false, "CHECKER_IDS");
        /**
         * Checker_info, Follower_info and Category_planning are typed String here because their
         * columns hold JSON text, while the entity carries lists that the DAO's converter fields
         * translate.
         */
        public final static Property Checker_info = new Property(19, String.class, "checker_info", false, "CHECKER_INFO");
        public final static Property Follower_role_ids = new Property(20, String.class, "follower_role_ids", false, "FOLLOWER_ROLE_IDS");
        public final static Property Follower_info = new Property(21, String.class, "follower_info", false, "FOLLOWER_INFO");
        public final static Property Repairer_ids = new Property(22, String.class, "repairer_ids", false, "REPAIRER_IDS");
        public final static Property Plan_begin_on = new Property(23, Long.class, "plan_begin_on", false, "PLAN_BEGIN_ON");
        public final static Property Plan_end_on = new Property(24, Long.class, "plan_end_on", false, "PLAN_END_ON");
        public final static Property Root_category_ids = new Property(25, String.class, "root_category_ids", false, "ROOT_CATEGORY_IDS");
        public final static Property Category_planning = new Property(26, String.class, "category_planning", false, "CATEGORY_PLANNING");
        public final static Property Issue_cnt = new Property(27, int.class, "issue_cnt", false, "ISSUE_CNT");
        public final static Property Wait_repair_cnt = new Property(28, int.class, "wait_repair_cnt", false, "WAIT_REPAIR_CNT");
        public final static Property Repaired_cnt = new Property(29, int.class, "repaired_cnt", false, "REPAIRED_CNT");
        /**
         * Result_status is a boxed Integer, unlike Status, so this column may be NULL.
         */
        public final static Property Result_status = new Property(30, Integer.class, "result_status", false, "RESULT_STATUS");
        /**
         * createTable quotes every column name, which is what lets DESC, an SQL keyword, serve as
         * a column name.
         */
        public final static Property Desc = new Property(31, String.class, "desc", false, "DESC");
        public final static Property Sys_score = new Property(32, Float.class, "sys_score", false, "SYS_SCORE");
        public final static Property Deduct = new Property(33, Float.class, "deduct", false, "DEDUCT");
        public final static Property Deduct_user_id = new Property(34, Long.class, "deduct_user_id", false, "DEDUCT_USER_ID");
        public final static Property Score = new Property(35, Float.class, "score", false, "SCORE");
        /**
         * Is_confirm is a boolean held in an INTEGER column as 1 or 0.
         */
        public final static Property Is_confirm = new Property(36, boolean.class, "is_confirm", false, "IS_CONFIRM");
        public final static Property Confirm_md5 = new Property(37, String.class, "confirm_md5", false, "CONFIRM_MD5");
        public final static Property Operator_id = new Property(38, Long.class, "operator_id", false, "OPERATOR_ID");
        public final static Property Create_at = new Property(39, Long.class, "create_at", false, "CREATE_AT");
        public final static Property Update_at = new Property(40, Long.class, "update_at", false, "UPDATE_AT");
        public final static Property Delete_at = new Property(41, Long.class, "delete_at", false, "DELETE_AT");
    }

    /**
     * Turns the checkers' List<UserInfo> into the JSON text stored in CHECKER_INFO and back.
     * toJson is used by both bindValues overloads and fromJson by both readEntity methods, so
     * changing the format affects rows already stored.
     */
    private final UserInfoListJsonConverter checker_infoConverter = new UserInfoListJsonConverter();
    /**
     * Separate converter instance for the followers' List<UserInfo> in FOLLOWER_INFO, used the
     * same way as the checker converter.
     */
    private final UserInfoListJsonConverter follower_infoConverter = new UserInfoListJsonConverter();
    /**
     * Converts the List<CategoryPlanning> to and from the JSON text in CATEGORY_PLANNING, on the
     * same write and read paths as the other converters.
     */
    private final CategoryPlanningListJsonConverter category_planningConverter = new CategoryPlanningListJsonConverter();

    /**
     * Passes the DaoConfig, which carries the database and the table's property metadata, to
     * AbstractDao without linking a session.
     */
    public AssessmentTaskDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the owning DaoSession to the base class.
     */
    public AssessmentTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, and their positions must agree with Properties and
        // with the bind and read indexes. Declaring _id INTEGER PRIMARY KEY makes it SQLite's
        // rowid alias, so an insert with no id bound gets a fresh id, which updateKeyAfterInsert
        // copies back. NOT NULL appears only on columns backed by primitives, and bindValues
        // always binds those.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSESSMENT_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_UUID\" TEXT," + // 1: task_uuid
                "\"ROUND\" INTEGER NOT NULL ," + // 2: round
                "\"GRP_GROUP_ID\" INTEGER," + // 3: grp_group_id
                "\"GRP_TEAM_ID\" INTEGER," + // 4: grp_team_id
                "\"GRP_PROJECT_ID\" INTEGER," + // 5: grp_project_id
                "\"PROJECT_ID\" INTEGER," + // 6: project_id
                "\"TASK_CLS_ID\" INTEGER," + // 7: task_cls_id
                "\"TASK_GROUP_SET_ID\" INTEGER," + // 8: task_group_set_id
                "\"UNIT_ID\" INTEGER," + // 9: unit_id
                "\"TASK_GROUP_ID\" INTEGER," + // 10: task_group_id
                "\"EXEC_TASK_GROUP_ID\" INTEGER," + // 11: exec_task_group_id
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"NAME\" TEXT," + // 13: name
                "\"SECTION_TYPE\" INTEGER NOT NULL ," + // 14: section_type
                "\"SECTION_ID\" INTEGER," + // 15: section_id
                "\"HEAD_CHECKER_ID\" INTEGER," + // 16: head_checker_id
                "\"HEAD_CHECKER_NAME\" TEXT," + // 17: head_checker_name
                "\"CHECKER_IDS\" TEXT," + // 18: checker_ids
                "\"CHECKER_INFO\" TEXT," + // 19: checker_info
                "\"FOLLOWER_ROLE_IDS\" TEXT," + // 20: follower_role_ids
                "\"FOLLOWER_INFO\" TEXT," + // 21: follower_info
                "\"REPAIRER_IDS\" TEXT," + // 22: repairer_ids
                "\"PLAN_BEGIN_ON\" INTEGER," + // 23: plan_begin_on
                "\"PLAN_END_ON\" INTEGER," + // 24: plan_end_on
                "\"ROOT_CATEGORY_IDS\" TEXT," + // 25: root_category_ids
                "\"CATEGORY_PLANNING\" TEXT," + // 26: category_planning
                "\"ISSUE_CNT\" INTEGER NOT NULL ," + // 27: issue_cnt
                "\"WAIT_REPAIR_CNT\" INTEGER NOT NULL ," + // 28: wait_repair_cnt
                "\"REPAIRED_CNT\" INTEGER NOT NULL ," + // 29: repaired_cnt
                "\"RESULT_STATUS\" INTEGER," + // 30: result_status
                "\"DESC\" TEXT," + // 31: desc
                "\"SYS_SCORE\" REAL," + // 32: sys_score
                "\"DEDUCT\" REAL," + // 33: deduct
                "\"DEDUCT_USER_ID\" INTEGER," + // 34: deduct_user_id
                "\"SCORE\" REAL," + // 35: score
                "\"IS_CONFIRM\" INTEGER NOT NULL ," + // 36: is_confirm
                "\"CONFIRM_MD5\" TEXT," + // 37: confirm_md5
                "\"OPERATOR_ID\" INTEGER," + // 38: operator_id
                "\"CREATE_AT\" INTEGER," + // 39: create_at
                "\"UPDATE_AT\" INTEGER," + // 40: update_at
                "\"DELETE_AT\" INTEGER);"); // 41: delete_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true,
        // the case is ignored. Either way, every stored task row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSESSMENT_TASK\"";
        db.execSQL(sql);
    }

    /**
     * Copies every entity field into parameters 1 to 42, each index being the Property ordinal
     * plus one: status at ordinal 12 goes to 13, and delete_at at 41 goes to 42. Nullable fields
     * are bound only when non-null.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssessmentTask entity) {
        // A parameter that is skipped below keeps whatever it was last bound to if the statement
        // is reused. Clearing first turns every skipped nullable field into SQL NULL, so a null
        // name cannot pick up the name of the previously written entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which on insert lets SQLite assign the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String task_uuid = entity.getTask_uuid();
        if (task_uuid != null) {
            stmt.bindString(2, task_uuid);
        }
        // round is a primitive int, so it is bound unconditionally into its NOT NULL column.
        stmt.bindLong(3, entity.getRound());
 
        Long grp_group_id = entity.getGrp_group_id();
        if (grp_group_id != null) {
            stmt.bindLong(4, grp_group_id);
        }
 
        Long grp_team_id = entity.getGrp_team_id();
        if (grp_team_id != null) {
            stmt.bindLong(5, grp_team_id);
        }
 
        Long grp_project_id = entity.getGrp_project_id();
        if (grp_project_id != null) {
            stmt.bindLong(6, grp_project_id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(7, project_id);
        }
 
        Long task_cls_id = entity.getTask_cls_id();
        if (task_cls_id != null) {
            stmt.bindLong(8, task_cls_id);
        }
 
        Long task_group_set_id = entity.getTask_group_set_id();
        if (task_group_set_id != null) {
            stmt.bindLong(9, task_group_set_id);
        }
 
        Long unit_id = entity.getUnit_id();
        if (unit_id != null) {
            stmt.bindLong(10, unit_id);
        }
 
        Long task_group_id = entity.getTask_group_id();
        if (task_group_id != null) {
            stmt.bindLong(11, task_group_id);
        }
 
        Long exec_task_group_id = entity.getExec_task_group_id();
        if (exec_task_group_id != null) {
            stmt.bindLong(12, exec_task_group_id);
        }
        stmt.bindLong(13, entity.getStatus());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }
        stmt.bindLong(15, entity.getSection_type());
 
        Long section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindLong(16, section_id);
        }
 
        Long head_checker_id = entity.getHead_checker_id();
        if (head_checker_id != null) {
            stmt.bindLong(17, head_checker_id);
        }
 
        String head_checker_name = entity.getHead_checker_name();
        if (head_checker_name != null) {
            stmt.bindString(18, head_checker_name);
        }
 
        String checker_ids = entity.getChecker_ids();
        if (checker_ids != null) {
            stmt.bindString(19, checker_ids);
        }
 
        // The list is serialised only when present. A null list leaves CHECKER_INFO as NULL, and
        // readEntity maps that back to null without calling fromJson.
        List<UserInfo> checker_info = entity.getChecker_info();
        if (checker_info != null) {
            stmt.bindString(20, checker_infoConverter.toJson(checker_info));
        }
 
        String follower_role_ids = entity.getFollower_role_ids();
        if (follower_role_ids != null) {
            stmt.bindString(21, follower_role_ids);
        }
 
        List<UserInfo> follower_info = entity.getFollower_info();
        if (follower_info != null) {
            stmt.bindString(22, follower_infoConverter.toJson(follower_info));
        }
 
        String repairer_ids = entity.getRepairer_ids();
        if (repairer_ids != null) {
            stmt.bindString(23, repairer_ids);
        }
 
        Long plan_begin_on = entity.getPlan_begin_on();
        if (plan_begin_on != null) {
            stmt.bindLong(24, plan_begin_on);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(25, plan_end_on);
        }
 
        String root_category_ids = entity.getRoot_category_ids();
        if (root_category_ids != null) {
            stmt.bindString(26, root_category_ids);
        }
 
        List<CategoryPlanning> category_planning = entity.getCategory_planning();
        if (category_planning != null) {
            stmt.bindString(27, category_planningConverter.toJson(category_planning));
        }
        // The three counts are primitive ints and always bound, so these columns never receive
        // NULL from this method.
        stmt.bindLong(28, entity.getIssue_cnt());
        stmt.bindLong(29, entity.getWait_repair_cnt());
        stmt.bindLong(30, entity.getRepaired_cnt());
 
        Integer result_status = entity.getResult_status();
        if (result_status != null) {
            // result_status is widened from Integer to long for binding and read back with getInt.
            stmt.bindLong(31, result_status);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(32, desc);
        }
 
        Float sys_score = entity.getSys_score();
        if (sys_score != null) {
            // The Float scores are widened to double for binding and stored as REAL; the readers
            // narrow them back with getFloat.
            stmt.bindDouble(33, sys_score);
        }
 
        Float deduct = entity.getDeduct();
        if (deduct != null) {
            stmt.bindDouble(34, deduct);
        }
 
        Long deduct_user_id = entity.getDeduct_user_id();
        if (deduct_user_id != null) {
            stmt.bindLong(35, deduct_user_id);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(36, score);
        }
        // The boolean is written as 1 or 0; both readers treat any non-zero value as true.
        stmt.bindLong(37, entity.getIs_confirm() ? 1L: 0L);
 
        String confirm_md5 = entity.getConfirm_md5();
        if (confirm_md5 != null) {
            stmt.bindString(38, confirm_md5);
        }
 
        Long operator_id = entity.getOperator_id();
        if (operator_id != null) {
            stmt.bindLong(39, operator_id);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(40, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(41, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            // delete_at is the last column. Adding a column means extending this method, the other
            // overload, both readers, Properties and createTable together, with matching
            // positions.
            stmt.bindLong(42, delete_at);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, written against greenDAO's DatabaseStatement
     * wrapper. The two must keep identical indexes and null handling, or rows written through one
     * path would read back differently from the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AssessmentTask entity) {
        // Clearing here also keeps skipped nullable parameters from carrying values over from an
        // earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String task_uuid = entity.getTask_uuid();
        if (task_uuid != null) {
            stmt.bindString(2, task_uuid);
        }
        stmt.bindLong(3, entity.getRound());
 
        Long grp_group_id = entity.getGrp_group_id();
        if (grp_group_id != null) {
            stmt.bindLong(4, grp_group_id);
        }
 
        Long grp_team_id = entity.getGrp_team_id();
        if (grp_team_id != null) {
            stmt.bindLong(5, grp_team_id);
        }
 
        Long grp_project_id = entity.getGrp_project_id();
        if (grp_project_id != null) {
            stmt.bindLong(6, grp_project_id);
        }
 
        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(7, project_id);
        }
 
        Long task_cls_id = entity.getTask_cls_id();
        if (task_cls_id != null) {
            stmt.bindLong(8, task_cls_id);
        }
 
        Long task_group_set_id = entity.getTask_group_set_id();
        if (task_group_set_id != null) {
            stmt.bindLong(9, task_group_set_id);
        }
 
        Long unit_id = entity.getUnit_id();
        if (unit_id != null) {
            stmt.bindLong(10, unit_id);
        }
 
        Long task_group_id = entity.getTask_group_id();
        if (task_group_id != null) {
            stmt.bindLong(11, task_group_id);
        }
 
        Long exec_task_group_id = entity.getExec_task_group_id();
        if (exec_task_group_id != null) {
            stmt.bindLong(12, exec_task_group_id);
        }
        stmt.bindLong(13, entity.getStatus());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }
        stmt.bindLong(15, entity.getSection_type());
 
        Long section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindLong(16, section_id);
        }
 
        Long head_checker_id = entity.getHead_checker_id();
        if (head_checker_id != null) {
            stmt.bindLong(17, head_checker_id);
        }
 
        String head_checker_name = entity.getHead_checker_name();
        if (head_checker_name != null) {
            stmt.bindString(18, head_checker_name);
        }
 
        String checker_ids = entity.getChecker_ids();
        if (checker_ids != null) {
            stmt.bindString(19, checker_ids);
        }
 
        List<UserInfo> checker_info = entity.getChecker_info();
        if (checker_info != null) {
            // Uses the same converter instance as the other overload, so a given checker list
            // produces the same JSON text on either path.
            stmt.bindString(20, checker_infoConverter.toJson(checker_info));
        }
 
        String follower_role_ids = entity.getFollower_role_ids();
        if (follower_role_ids != null) {
            stmt.bindString(21, follower_role_ids);
        }
 
        List<UserInfo> follower_info = entity.getFollower_info();
        if (follower_info != null) {
            stmt.bindString(22, follower_infoConverter.toJson(follower_info));
        }
 
        String repairer_ids = entity.getRepairer_ids();
        if (repairer_ids != null) {
            stmt.bindString(23, repairer_ids);
        }
 
        Long plan_begin_on = entity.getPlan_begin_on();
        if (plan_begin_on != null) {
            stmt.bindLong(24, plan_begin_on);
        }
 
        Long plan_end_on = entity.getPlan_end_on();
        if (plan_end_on != null) {
            stmt.bindLong(25, plan_end_on);
        }
 
        String root_category_ids = entity.getRoot_category_ids();
        if (root_category_ids != null) {
            stmt.bindString(26, root_category_ids);
        }
 
        List<CategoryPlanning> category_planning = entity.getCategory_planning();
        if (category_planning != null) {
            // A null category planning list leaves parameter 27 as NULL after the clear above.
            stmt.bindString(27, category_planningConverter.toJson(category_planning));
        }
        stmt.bindLong(28, entity.getIssue_cnt());
        stmt.bindLong(29, entity.getWait_repair_cnt());
        stmt.bindLong(30, entity.getRepaired_cnt());
 
        Integer result_status = entity.getResult_status();
        if (result_status != null) {
            stmt.bindLong(31, result_status);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(32, desc);
        }
 
        Float sys_score = entity.getSys_score();
        if (sys_score != null) {
            stmt.bindDouble(33, sys_score);
        }
 
        Float deduct = entity.getDeduct();
        if (deduct != null) {
            stmt.bindDouble(34, deduct);
        }
 
        Long deduct_user_id = entity.getDeduct_user_id();
        if (deduct_user_id != null) {
            stmt.bindLong(35, deduct_user_id);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(36, score);
        }
        // Stores is_confirm as 1 or 0, exactly as in the other overload.
        stmt.bindLong(37, entity.getIs_confirm() ? 1L: 0L);
 
        String confirm_md5 = entity.getConfirm_md5();
        if (confirm_md5 != null) {
            stmt.bindString(38, confirm_md5);
        }
 
        Long operator_id = entity.getOperator_id();
        if (operator_id != null) {
            stmt.bindLong(39, operator_id);
        }
 
        Long create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(40, create_at);
        }
 
        Long update_at = entity.getUpdate_at();
        if (update_at != null) {
            stmt.bindLong(41, update_at);
        }
 
        Long delete_at = entity.getDelete_at();
        if (delete_at != null) {
            stmt.bindLong(42, delete_at);
        }
    }

    /**
     * Reads only the primary key at offset + 0, giving null when that column is NULL, so the key
     * is available without building the whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AssessmentTask readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. It is 0 for a plain
        // select and larger when other columns come first: with offset 5, id is read from column 5
        // and delete_at from column 46. Nullable columns are tested with isNull first because the
        // cursor getters return primitives and cannot yield null, while primitive-backed columns
        // are read directly. The argument order must match the AssessmentTask constructor's
        // parameters.
        AssessmentTask entity = new AssessmentTask(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // task_uuid
            cursor.getInt(offset + 2), // round
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // grp_group_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // grp_team_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // grp_project_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // project_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // task_cls_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // task_group_set_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // unit_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // task_group_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // exec_task_group_id
            cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.getInt(offset + 14), // section_type
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // section_id
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // head_checker_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // head_checker_name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // checker_ids
            cursor.isNull(offset + 19) ? null : checker_infoConverter.fromJson(cursor.getString(offset + 19)), // checker_info
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // follower_role_ids
            cursor.isNull(offset + 21) ? null : follower_infoConverter.fromJson(cursor.getString(offset + 21)), // follower_info
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // repairer_ids
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // plan_begin_on
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // plan_end_on
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // root_category_ids
            cursor.isNull(offset + 26) ? null : category_planningConverter.fromJson(cursor.getString(offset + 26)), // category_planning
            cursor.getInt(offset + 27), // issue_cnt
            cursor.getInt(offset + 28), // wait_repair_cnt
            cursor.getInt(offset + 29), // repaired_cnt
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // result_status
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // desc
            cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32), // sys_score
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // deduct
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // deduct_user_id
            cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35), // score
            cursor.getShort(offset + 36) != 0, // is_confirm
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // confirm_md5
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // operator_id
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // create_at
            cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40), // update_at
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41) // delete_at
        );
        // The new instance reflects the row as read at the moment of the call.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AssessmentTask entity, int offset) {
        // Refills an existing object instead of creating one, so references already held to it see
        // the row's current values. Every setter runs, including setId, with the same offsets and
        // null rules as the constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTask_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRound(cursor.getInt(offset + 2));
        entity.setGrp_group_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGrp_team_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setGrp_project_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProject_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTask_cls_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTask_group_set_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUnit_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTask_group_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setExec_task_group_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSection_type(cursor.getInt(offset + 14));
        entity.setSection_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setHead_checker_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setHead_checker_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setChecker_ids(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // A NULL column gives a null list; otherwise the stored text goes through the same
        // converter that wrote it.
        entity.setChecker_info(cursor.isNull(offset + 19) ? null : checker_infoConverter.fromJson(cursor.getString(offset + 19)));
        entity.setFollower_role_ids(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFollower_info(cursor.isNull(offset + 21) ? null : follower_infoConverter.fromJson(cursor.getString(offset + 21)));
        entity.setRepairer_ids(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPlan_begin_on(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setPlan_end_on(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setRoot_category_ids(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Category planning is decoded only when the column is non-NULL, mirroring the null check
        // in bindValues.
        entity.setCategory_planning(cursor.isNull(offset + 26) ? null : category_planningConverter.fromJson(cursor.getString(offset + 26)));
        entity.setIssue_cnt(cursor.getInt(offset + 27));
        entity.setWait_repair_cnt(cursor.getInt(offset + 28));
        entity.setRepaired_cnt(cursor.getInt(offset + 29));
        entity.setResult_status(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setDesc(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSys_score(cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32));
        entity.setDeduct(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setDeduct_user_id(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setScore(cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35));
        // getShort(...) != 0 turns the stored 1 or 0 back into the boolean.
        entity.setIs_confirm(cursor.getShort(offset + 36) != 0);
        entity.setConfirm_md5(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setOperator_id(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setCreate_at(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setUpdate_at(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        entity.setDelete_at(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AssessmentTask entity, long rowId) {
        // Receives the row id the insert produced, either the one SQLite assigned or the id that
        // was bound, and stores it in the entity. An entity inserted with a null id into an empty
        // table therefore comes back with id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AssessmentTask entity) {
        // A null entity yields null instead of throwing; otherwise the entity's id is returned,
        // which is null when it has none.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AssessmentTask entity) {
        // Unlike getKey, this has no null guard, so the entity must be non-null; an entity whose
        // id is null counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Fixed at true for every entity; the base class consults this override, and nothing in
        // this class varies the answer.
        return true;
    }
    
}
