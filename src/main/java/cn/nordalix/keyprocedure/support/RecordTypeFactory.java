/*
 * Builds the list of selectable record types for given data types and a role, and finds one of
 * them again from a record's data type, typ and role. buildRecordTypes appends options in a fixed
 * order: ISSUE typs 1 to 3, the daily RECORD, COMPLETE_RECORD, the typ 3 RECORD, then one option
 * shared by WORK_TASK and CHECK_RECORD. Names are read from string resources through the
 * application context. findRecordType rebuilds the options for a single data type and picks the
 * match, so the typ and role values set in buildRecordTypes are what lookups compare against.
 */
package cn.nordalix.keyprocedure.support;

import android.content.Context;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.RecordType;
import common.base.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class RecordTypeFactory {
    /**
     * 依据类型查找属性
     *
     * @param dataType 数据类型
     * @param typ      typ 类型，问题与记录需按此匹配
     * @return 分类
     */
    public static RecordType findRecordType(String dataType, Integer typ, Integer dataCreateRole, boolean isMultipleRole) {
        // Only the one requested data type is built, so options for other data types never reach
        // the loop.
        List<String> dataTypeList = new ArrayList<>();
        dataTypeList.add(dataType);
        List<RecordType> options = RecordTypeFactory.buildRecordTypes(dataTypeList, dataCreateRole, isMultipleRole);
        // The WORK_TASK/CHECK_RECORD option is built with both types in its data type list, so a
        // lookup for either one can reach it here.
        for (RecordType option : options) {
            if (!option.getDataTypeList().contains(dataType)) {
                continue;
            }
            // ISSUE and RECORD give several options that differ only by typ, so typ must match
            // too. COMPLETE_RECORD with several roles gives one option per role group, so the role
            // must match. Other types give a single option, and the first hit is returned.
            if (dataType.equals("ISSUE") || dataType.equals("RECORD")) {
                if (option.getTyp().equals(typ)) {
                    return option;
                }
            } else if (isMultipleRole && dataType.equals("COMPLETE_RECORD")) {
                // A null role accepts the first COMPLETE_RECORD option. Otherwise role 20 or 30
                // matches the option whose role list was set to [20, 30].
                if (dataCreateRole == null || option.getRoleTypeList().contains(dataCreateRole)) {
                    return option;
                }
            } else {
                return option;
            }
        }
        // Null when nothing matches, e.g. an ISSUE with a typ outside 1 to 3, or a data type that
        // buildRecordTypes does not handle.
        return null;
    }

    public static List<RecordType> buildRecordTypes(List<String> dataTypeList, Integer roleType, boolean isMultipleRole) {
        // Names come from the application context, so callers need not pass a Context.
        Context context = BaseApplication.getContext();
        List<RecordType> options = new ArrayList<>();

        // ISSUE gives three options with typ 1, 2 and 3, in that order.
        if (dataTypeList.contains("ISSUE")) {
            RecordType recordType = new RecordType();
            recordType.setTyp(1);
            recordType.setSingleDataType("ISSUE");
            recordType.setName(context.getString(R.string.keyprocedure_type_issue_repair));
            options.add(recordType);

            recordType = new RecordType();
            recordType.setTyp(2);
            recordType.setSingleDataType("ISSUE");
            recordType.setName(context.getString(R.string.keyprocedure_type_issue_hard));
            options.add(recordType);

            recordType = new RecordType();
            recordType.setTyp(3);
            recordType.setSingleDataType("ISSUE");
            recordType.setName(context.getString(R.string.keyprocedure_type_issue_big));
            options.add(recordType);
        }
        if (dataTypeList.contains("RECORD")) {
            RecordType recordType = new RecordType();
            // The daily RECORD's typ depends on the role: role 10 gives typ 1, and any other role
            // gives typ 2. roleType must be non-null whenever RECORD is requested, since intValue
            // is called on it.
            recordType.setTyp(roleType.intValue() == 10 ? 1 : 2);
            recordType.setSingleDataType("RECORD");
            recordType.setName(
                    context.getString(R.string.keyprocedure_type_record_daily));
            options.add(recordType);
        }
        if (dataTypeList.contains("COMPLETE_RECORD")) {
            // With several roles there are two COMPLETE_RECORD options, one set to role 10 and one
            // with the role list [20, 30]. With a single role there is one option, and its name
            // depends on whether that role is 10. roleType must then be non-null.
            if (isMultipleRole) {
                RecordType recordType = new RecordType();
                recordType.setSingleDataType("COMPLETE_RECORD");
                recordType.setName(context.getString(R.string.keyprocedure_type_complete_record_finish));
                recordType.setSingleRoleType(10);
                options.add(recordType);

                List<Integer> roleList = new ArrayList<>();
                roleList.add(20);
                roleList.add(30);
                recordType = new RecordType();
                recordType.setSingleDataType("COMPLETE_RECORD");
                recordType.setRoleTypeList(roleList);
                recordType.setName(context.getString(R.string.keyprocedure_type_complete_record_pass));
                options.add(recordType);
            } else {
                RecordType recordType = new RecordType();
                recordType.setSingleDataType("COMPLETE_RECORD");
                if (roleType.intValue() == 10) {
                    recordType.setName(context.getString(R.string.keyprocedure_type_complete_record_finish));
                } else {
                    recordType.setName(context.getString(R.string.keyprocedure_type_complete_record_pass));
                }
                options.add(recordType);
            }
        }
        // The typ 3 RECORD option is added in its own block after COMPLETE_RECORD, so it comes
        // later in the list than the daily RECORD option. The order of these blocks is the order
        // of the returned list.
        if (dataTypeList.contains("RECORD")) {
            RecordType recordType = new RecordType();
            recordType.setTyp(3);
            recordType.setSingleDataType("RECORD");
            recordType.setName(context.getString(R.string.keyprocedure_type_record_important));
            options.add(recordType);
        }
        // Either WORK_TASK or CHECK_RECORD yields one shared option that lists both data types,
        // and it is added only once even when both are requested.
        if (dataTypeList.contains("WORK_TASK") || dataTypeList.contains("CHECK_RECORD")) {
            List<String> dataTypeGroup = new ArrayList<>();
            dataTypeGroup.add("WORK_TASK");
            dataTypeGroup.add("CHECK_RECORD");
            RecordType recordType = new RecordType();
            recordType.setDataTypeList(dataTypeGroup);
            recordType.setName(context.getString(R.string.keyprocedure_type_record_node));
            options.add(recordType);
        }
        return options;
    }
}
