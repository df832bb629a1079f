/*
 * Scores measurement zone groups with the rule's JavaScript formula. calculateAll skips any group
 * that fails the count check or lacks design values. calculateGroup sends the texture and every
 * point to the script's calc function through JsEngine, then copies back the score and each
 * point's ok_total, total and seq. Any exception is logged, and the group keeps whatever had
 * already been written.
 */
package cn.nordalix.measure.keyboard;

import cn.nordalix.bizbase.util.JsonUtils;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointResultData;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneGroupResult;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.measure.biz.manager.MeasureZoneDisplayManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import common.base.util.log.Logger;

import java.util.Collection;
import java.util.List;

public class ScoreCalculator {
    public static void calculateAll(MeasureRule rule, MeasureZoneResult zoneResult) {
        List<MeasureZoneGroupResult> dataList = zoneResult.getData();
        for (MeasureZoneGroupResult groupResult : dataList) {
            if (!MeasureZoneDisplayManager.getInstance().checkGroupResultCount(rule, groupResult)) {
                continue;
            }
            if (MeasureZoneDisplayManager.getInstance().hasAllDesignValues(groupResult)) {
                calculateGroup(rule, groupResult);
            }
        }
    }

    private static JsonObject evaluateFormula(MeasureRule rule, MeasureZoneGroupResult result) throws Exception {
        String function = rule.getFormula();
        // For example, points keyed "p1" and "p2" become {"texture":…,"p1":{…},"p2":{…}}, each
        // point being its own Gson serialization.
        JsonElement json = buildParams(result);
        String string = JsEngine.getInstance().evaluate(function, "calc", json.toString());
        return JsonUtils.parseJsonObject(string);
    }

    public static void calculateGroup(MeasureRule rule, MeasureZoneGroupResult groupResult) {
        try {
            JsonObject object = evaluateFormula(rule, groupResult);
            // The script result must hold a numeric score and an object for every point key. A
            // missing key gives a null pvd2, and the resulting exception ends the loop, leaving
            // the score set and the remaining points unchanged.
            double score = object.get("score").getAsDouble();
            groupResult.setScore(score);
            Collection<MeasurePointResultData> collection = groupResult.getData();
            for (MeasurePointResultData pvd : collection) {
                JsonObject pointResultJson = object.getAsJsonObject(pvd.getKey());
                //更新seq和okTotal值
                MeasurePointResultData pvd2 = JsonUtils.getGson().fromJson(pointResultJson, MeasurePointResultData.class);
                pvd.setOk_total(pvd2.getOk_total());
                pvd.setTotal(pvd2.getTotal());
                pvd.setSeq(pvd2.getSeq());
            }
        } catch (Exception e) {
            Logger.error("执行JS公式出错");
            e.printStackTrace();
        }

    }

    private static JsonObject buildParams(MeasureZoneGroupResult groupResult) throws Exception {
        JsonObject root = new JsonObject();
        root.addProperty("texture", groupResult.getTexture());
        Collection<MeasurePointResultData> dataCollection = groupResult.getData();
        for (MeasurePointResultData vd : dataCollection) {
            root.add(vd.getKey(), JsonUtils.parseJsonObject(JsonUtils.getGson().toJson(vd)));
        }
        return root;
    }
}
