/*
 * Renders a house acceptance report to a string by filling a Mustache template with values
 * gathered from a ReportPreviewParam and from local services. renderReport first builds the data
 * map. It then looks for a project-specific template, stored as a JSON project setting that points
 * at a file resource. If no such template is found, it uses a bundled asset template. The map
 * holds the cover text, optional owner contact, numbered issues, meter readings, key count, remark
 * text and three signature image/date pairs.
 */
package cn.nordalix.house.biz.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.ProjectSettingV2;
import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseReport;
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord;
import cn.nordalix.bizcore.entity.biz.HouseReportTemplate;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.setting.ProjectSettingService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.house.R;
import cn.nordalix.house.biz.service.HouseCheckItemService;
import cn.nordalix.house.biz.service.HouseAcceptanceItemService;
import cn.nordalix.house.biz.service.ProjSettingHelper;
import cn.nordalix.house.domain.ReportPreviewParam;
import cn.nordalix.house.domain.mustache.IssueInfo;
import cn.nordalix.house.domain.mustache.Meter;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.FileUtils;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.samskivert.mustache.Mustache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseReportBuilder {

    /**
     * Returns null when compiling or executing the template throws, so callers must be ready for a
     * null report.
     */
    public static String renderReport(Context context, ReportPreviewParam reportParam) {
        HashMap<String, Object> templateData = buildTemplateParams(context, reportParam);
        // loadTemplateContent yields null whenever the setting, its JSON or the referenced file is
        // missing, so a project template wins and the asset is only the fallback.
        String template = loadTemplateContent(reportParam.getProject().getId());
        if (template == null) {
            template = FileUtils.readAssetFile(context, "report/house_report_template.mustache");
        }
        String output = null;
        try {
            // Any exception from compiling or executing is caught and printed here, which leaves
            // output as null.
            output = Mustache.compiler().compile(template).execute(templateData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * The repossession info, issue list and meter list are used without null checks. The loops
     * index and iterate both lists directly, so all three must be non-null even when the lists are
     * empty.
     */
    private static HashMap<String, Object> buildTemplateParams(Context context, ReportPreviewParam reportParam) {
        HashMap<String, Object> templateData = new HashMap<>();
        AreaBaseService areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
        FileResourceService fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);

        Project project = reportParam.getProject();
        // A null taskId makes findItem below skip the task-specific lookup and resolve meter items
        // at project level only.
        Long taskId = reportParam.getTask() != null ? reportParam.getTask().getTask_id() : null;

        HouseReport houseReport = reportParam.getRepossessionInfo();

        // 报告标题
        String title = ProjSettingHelper.getInstance().getReportTitle(project.getId());
        // A null or empty project title falls back to the localized default title.
        title = TextUtils.isEmpty(title) ? context.getString(R.string.building_house_report_title) : title;

        // 封面内容
        templateData.put("title", "");
        templateData.put("projectName", project.getName());
        templateData.put("houseReportTitle", title);
        templateData.put("areaPaths", areaBaseService.getFullName(reportParam.getArea()));

        // 联系人信息
        boolean hasContact = reportParam.getHasContact();
        templateData.put("hasContact", hasContact); // 是否有联系人信息
        // Owner name and phone are only put when hasContact is true, and null values become empty
        // strings so the template prints blanks.
        if (hasContact) {
            templateData.put("ownername", houseReport.getHouse_owner_name() != null ? houseReport.getHouse_owner_name() : "");
            templateData.put("phone", houseReport.getHouse_owner_phone() != null ? houseReport.getHouse_owner_phone() : "");
        }

        // 问题
        templateData.put("hasIssues", !ListUtils.isEmpty(reportParam.getIssueList())); // 是否有问题
        List<IssueInfo> issueInfoList = new ArrayList<>();
        for (int i = 0; i < reportParam.getIssueList().size(); i++) {
            HouseIssue issue = reportParam.getIssueList().get(i);
            // Issue numbers are 1-based, so the third issue in the list is shown as "3".
            String id = String.valueOf(i+1);
            Area area = areaBaseService.getArea(issue.getArea_id());
            // An issue whose area cannot be loaded keeps its row with a blank area column instead
            // of being dropped.
            String areaType = area != null ? area.getName() : "";
            String itemName = HouseCheckItemService.getInstance().getItemDisplayName(issue.getCheck_item_key());
            String content = issue.getContent();
            IssueInfo data = new IssueInfo(id, areaType, itemName, content);
            issueInfoList.add(data);
        }
        templateData.put("issues", issueInfoList);

        // 水电气
        boolean hasMeters = !ListUtils.isEmpty(reportParam.getMeterRecordList());
        templateData.put("hasMeters", hasMeters); // 是否有水电表数据
        List<Meter> meters = new ArrayList<>();
        for (HouseReportMeterRecord meterRecord: reportParam.getMeterRecordList()) {
            HouseAcceptanceItem item = HouseAcceptanceItemService.getInstance().findItem(project.getId(), taskId, meterRecord.getItem_id());
            // A meter record whose item resolves neither by task nor by project is skipped. This
            // means meters can be shorter than the record list while hasMeters is still true.
            if (item == null) {
                continue;
            }
            String name = item.getItem_name();
            String value = meterRecord.getContent() != null ? meterRecord.getContent() : "";
            Meter meter = new Meter(name, value);
            meters.add(meter);
        }
        templateData.put("meters", meters);

        // 委托交钥匙数量
        int keyCount = houseReport.getTrust_key_count() != null ? houseReport.getTrust_key_count() : 0;
        templateData.put("keyCount", String.valueOf(keyCount));

        templateData.put("lawClause", reportParam.getLawClause());
        // reportRemark combines the expected date, the key note and the free remark, while
        // "remark" carries only the raw remark text.
        templateData.put("reportRemark", buildReportRemark(context, houseReport));
        templateData.put("remark", getRemarkOrEmpty(houseReport));


        String ownerSignatureImage = TextUtils.isEmpty(houseReport.getSign_md5_list()) ? "" : "file://" + fileResourceService.getResourcePath(houseReport.getSign_md5_list());
        String ownerSignatureTime = houseReport.getSign_client_update_at() == null || houseReport.getSign_client_update_at() <= 0 ? "" : DateUtil.formatDateTime(houseReport.getSign_client_update_at());
        String censorSignatureImage = TextUtils.isEmpty(houseReport.getAccompany_sign_md5_list()) ? "" : "file://" + fileResourceService.getResourcePath(houseReport.getAccompany_sign_md5_list());
        String censorSignatureTime = houseReport.getAccompany_sign_client_update_at() == null || houseReport.getAccompany_sign_client_update_at() <= 0 ? "" : DateUtil.formatDateTime(houseReport.getAccompany_sign_client_update_at());
        String repairSignatureImage = TextUtils.isEmpty(houseReport.getRepair_sign_md5_list()) ? "" : "file://" + fileResourceService.getResourcePath(houseReport.getRepair_sign_md5_list());
        String repairSignatureTime = houseReport.getRepair_client_update_at() == null || houseReport.getRepair_client_update_at() <= 0 ? "" : DateUtil.formatDateTime(houseReport.getRepair_client_update_at());
        templateData.put("ownerSignatureImage", ownerSignatureImage);
        templateData.put("ownerSignatureDate", ownerSignatureTime);
        templateData.put("censorSignatureImage", censorSignatureImage);
        templateData.put("censorSignatureDate", censorSignatureTime);
        templateData.put("repairSignatureImage", repairSignatureImage);
        templateData.put("repairSignatureDate", repairSignatureTime);

        return templateData;
    }

    /**
     * Joins the parts with no separator after the key note. For example, an expect date,
     * has_take_key TRUE, trust_key_count 2 and remark "X" give "<label>:<date>；<entrust text with
     * 2>X".
     */
    private static String buildReportRemark(Context context, HouseReport houseReport) {
        StringBuilder remark = new StringBuilder();
        // 期望收房时间
        if (houseReport.getExpect_date() != null && !ObjectUtil.isEqual(0L, houseReport.getExpect_date())) {
            remark.append(context.getString(R.string.building_hope_receive_house_time));
            remark.append(":");
            remark.append(DateUtil.formatDate(houseReport.getExpect_date()));
            remark.append("；");
        }
        // 是否已拿钥匙
        if (ObjectUtil.isEqual(Boolean.TRUE, houseReport.getHas_take_key())) {
            Integer keyCount = houseReport.getTrust_key_count();
            if (keyCount != null && keyCount > 0) {
                remark.append(context.getString(R.string.building_report_remark_entrust_key_count, keyCount.toString()));
            } else {
                remark.append(context.getString(R.string.building_report_remark_never_entrust_key));
            }
        }
        if (!TextUtils.isEmpty(houseReport.getRemark())) {
            remark.append(houseReport.getRemark());
        }

        return remark.toString();
    }

    /**
     * Unlike the combined remark, this returns the stored remark alone, with null mapped to "".
     */
    private static String getRemarkOrEmpty(HouseReport houseReport) {
        return houseReport.getRemark() != null ? houseReport.getRemark() : "";
    }

    /**
     * Reads the REPORT_TEMPLATE setting for the project and parses its value as
     * HouseReportTemplate JSON. It then looks up a file resource by the Android file md5 and reads
     * that file's text. A missing setting, unparsable JSON or unknown file resource returns null.
     */
    private static String loadTemplateContent(Long projectId) {
        String template = null;
        ProjectSettingService projectSettingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectSettingService.class);
        ProjectSettingV2 projectSetting = projectSettingService.getProjectSetting("REPORT_TEMPLATE", projectId, null);
        if (projectSetting != null) {
            HouseReportTemplate houseReportTemplate = null;
            try {
                // Malformed JSON is printed and treated as no template, and Gson also returns null
                // for a null value, so both lead to null.
                houseReportTemplate = new Gson().fromJson(projectSetting.getValue(), HouseReportTemplate.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (houseReportTemplate != null) {
                String styleFileMd5 = houseReportTemplate.getAndroid_file_md5();
                FileResourceService fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
                FileResource fileResource = fileResourceService.getFileResourceByPath(styleFileMd5);
                if (fileResource != null) {
                    template = FileUtils.readFileToString(fileResource.getPath());
                }
            }
        }

        return template;
    }
}
