/*
 * Builds the display models that input screens use for a measured zone's rule and its stored
 * results, turns edited values back into stored group results, and runs the checks that gate
 * saving and scoring. A display item is built by creating a result display, then one texture
 * display per texture, then per-group items whose per-point lists of value cells are padded to a
 * shared width. Saving runs the other way: every group item is collected into a group result,
 * scored, persisted, and the display is rebuilt from the scored result. Each texture display keeps
 * a flattened per-point list of all its groups' cells, which must be refreshed after its group
 * list changes. The single lazily created instance holds no other state, so all working state
 * lives in the display objects passed in.
 */
package cn.nordalix.measure.biz.manager;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointResultData;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRule;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneGroupResult;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.measure.domain.issue.SaveIssueInfo;
import cn.nordalix.measure.domain.zone.GroupPointNumConfig;
import cn.nordalix.measure.domain.zone.GroupResultItem;
import cn.nordalix.measure.domain.zone.TexturePointResultDisplay;
import cn.nordalix.measure.domain.zone.ValueShowItem;
import cn.nordalix.measure.domain.zone.ZoneDisplayItem;
import cn.nordalix.measure.domain.zone.ZoneResultDisplay;
import cn.nordalix.measure.keyboard.ScoreCalculator;
import cn.nordalix.measure.numberparse.ValueShowItemUtil;

import java.util.ArrayList;
import java.util.List;
import common.base.util.log.Logger;

public class MeasureZoneDisplayManager {
    private static MeasureZoneDisplayManager instance;

    /**
     * Creates the instance on first call and returns that same instance on every later call.
     */
    public static MeasureZoneDisplayManager getInstance() {
        if (instance == null) {
            instance = new MeasureZoneDisplayManager();
        }
        return instance;
    }

    /**
     * The uploaded result and the local result are each looked up by zone uuid; the boolean picks
     * which one is returned. The uploaded one gets its own display only when it exists.
     */
    public ZoneDisplayItem createZoneDisplayItem(MeasureZone measureZone) {
        //构造 ZoneDisplayItem
        ZoneDisplayItem zoneDisplayItem = new ZoneDisplayItem(measureZone);

        //设置 MeasureRule
        MeasureRule measureRule = MeasureRuleManager.getInstance().getRuleByCategoryKey(
                measureZone.getCategory_key());
        zoneDisplayItem.setMeasureRule(measureRule);

        //设置 uploadedZoneResultDisplay
        MeasureZoneResult uploadedMeasureZoneResult = MeasureZoneResultManager.getInstance()
                .findZoneResult(measureZone.getUuid(), true);
        if (uploadedMeasureZoneResult != null) {
            ZoneResultDisplay uploadedZoneResultDisplay = createZoneResultDisplay(
                    measureRule, uploadedMeasureZoneResult);
            zoneDisplayItem.setUploadedZoneResultDisplay(uploadedZoneResultDisplay);
        }

        //设置 localZoneResultDisplay
        ZoneResultDisplay zoneResultDisplay = null;
        MeasureZoneResult localMeasureZoneResult = MeasureZoneResultManager.getInstance()
                .findZoneResult(measureZone.getUuid(), false);
        // The local display comes from the local result if there is one, or is an empty display
        // only when neither result exists. A zone with only an uploaded result therefore gets a
        // null local display, and dataEmpty is left unset.
        if (localMeasureZoneResult != null) {
            zoneResultDisplay = createZoneResultDisplay(
                    measureRule, localMeasureZoneResult);
        } else if (uploadedMeasureZoneResult == null) {
            zoneResultDisplay = createZoneResultDisplay(measureRule, null);
        }
        zoneDisplayItem.setLocalZoneResultDisplay(zoneResultDisplay);

        //设置 dataEmpty
        if (zoneResultDisplay != null) {
            zoneDisplayItem.setDataEmpty(isDataEmpty(zoneResultDisplay));
        }

        return zoneDisplayItem;
    }

    /**
     * Builds an empty texture list first, so a null rule still yields a display with an empty
     * list, and the loops in other methods simply do nothing for it.
     */
    public ZoneResultDisplay createZoneResultDisplay(
            MeasureRule measureRule, MeasureZoneResult measureZoneResult) {
        //构造 result
        ZoneResultDisplay zoneResultDisplay = new ZoneResultDisplay();

        //设置 measureRule
        zoneResultDisplay.setMeasureRule(measureRule);

        //设置 measureZoneResult
        if (measureZoneResult != null) {
            zoneResultDisplay.setZoneResult(measureZoneResult);
            // The result stays attached to the display, so clear and save still act on that stored
            // row, but with the conflict flag set and type 62 its group data is not used. The
            // display is then built as though no result existed.
            if (measureZoneResult.getConflict_flag()
                    && measureZoneResult.getConflict_type() == 62) {
                //此冲突类型下不使用已有实测数据
                measureZoneResult = null;
            }
        }

        //设置 zoneResultDisplay.getTexturePointResultDisplayList
        List<TexturePointResultDisplay> texturePointResultDisplayList = new ArrayList<>();
        zoneResultDisplay.setTexturePointResultDisplayList(texturePointResultDisplayList);

        //如果 measureRule 为 null 不需要设置 TexturePointResultDisplay
        if (measureRule == null) {
            return zoneResultDisplay;
        }

        //设置 List<TexturePointResultDisplay>
        if (measureRule.getRule_type() == 6) {
            for (String texture : measureRule.getTextureList()) {
                TexturePointResultDisplay texturePointResultDisplay = new TexturePointResultDisplay();
                texturePointResultDisplay.setTexture(texture);
                texturePointResultDisplayList.add(texturePointResultDisplay);
            }
        } else {
            // The rule's texture list must not be empty here, or get(0) throws.
            TexturePointResultDisplay texturePointResultDisplay = new TexturePointResultDisplay();
            texturePointResultDisplay.setTexture(measureRule.getTextureList().get(0));
            // For type 5 with stored groups, the first stored group's texture replaces the rule's
            // first texture. Groups and design values below are then filtered by that texture.
            if (measureRule.getRule_type() == 5
                    && measureZoneResult != null && !measureZoneResult.getData().isEmpty()) {
                //有 result 时取第一个组结果的 texture
                texturePointResultDisplay.setTexture(measureZoneResult.getData().get(0).getTexture());
            }
            texturePointResultDisplayList.add(texturePointResultDisplay);
        }

        //设置 List<GroupResultItem>
        for (TexturePointResultDisplay texturePointResultDisplay
                : zoneResultDisplay.getTexturePointResultDisplayList()) {
            // The order matters: group items must exist and the per-point list map must be created
            // before refreshPointValueList, which clears that map and fills it from the groups.
            // Design values are filtered by the same texture as the groups.
            texturePointResultDisplay.setGroupResultItemList(
                    createGroupResultItems(
                            measureRule, texturePointResultDisplay.getTexture(), measureZoneResult));
            //设置 Map<String, List<ValueShowItem>> pointValueListMap
            texturePointResultDisplay.setPointValueListMap(createPointValueListMap(measureRule));
            //设置 Map<String, Double> designValueMap
            texturePointResultDisplay.setDesignValueMap(
                    createDesignValueMap(measureRule, texturePointResultDisplay.getTexture(), measureZoneResult));
            //刷新 Map<String, List<ValueShowItem>> pointValueListMap
            refreshPointValueList(texturePointResultDisplay);
        }

        return zoneResultDisplay;
    }

    /**
     * The new texture list is set on the same display object, so holders of that object see the
     * cleared state. The zone result reference is set to null after deletion so that the next save
     * creates a fresh result through createFromZone.
     */
    public void clearZoneResult(ZoneResultDisplay zoneResultDisplay) {
        //设置UI
        ZoneResultDisplay newZoneResultDisplay = createZoneResultDisplay(
                zoneResultDisplay.getMeasureRule(), null);
        zoneResultDisplay.setTexturePointResultDisplayList(newZoneResultDisplay.getTexturePointResultDisplayList());
        //清空数据库数据
        MeasureZoneResultManager.getInstance().deleteResult(zoneResultDisplay.getZoneResult());
        zoneResultDisplay.setZoneResult(null);
    }

    /**
     * The local display must not be null, because its zone result and rule are read directly.
     * Scoring runs on the result before the display is rebuilt from it, so the rebuilt display
     * reflects the scored data.
     */
    public void saveZoneResult(ZoneDisplayItem zoneDisplayItem, boolean isComplete) {
        //保存实测数据
        MeasureZone measureZone = zoneDisplayItem.getMeasureZone();
        ZoneResultDisplay localZoneResultDisplay = zoneDisplayItem.getLocalZoneResultDisplay();
        MeasureZoneResult measureZoneResult = localZoneResultDisplay.getZoneResult();

        //尚无实测结果时新建
        if (measureZoneResult == null) {
            // The new result is attached to the local display right away. A failure later in this
            // method still leaves that display holding the created result.
            measureZoneResult = MeasureZoneResultManager.getInstance().createFromZone(measureZone);
            localZoneResultDisplay.setZoneResult(measureZoneResult);
        }
        List<MeasureZoneGroupResult> groupResults = collectGroupResults(localZoneResultDisplay);
        // The stored group list is replaced as a whole, so groups whose cells are all empty
        // (collected as null) disappear from the result.
        measureZoneResult.setData(groupResults);
        //是否完成
        measureZoneResult.setIs_data_completed(isComplete);
        //计算本地结果
        ScoreCalculator.calculateAll(localZoneResultDisplay.getMeasureRule(), measureZoneResult);
        //根据计算后的 MeasureZoneResult 重新刷新界面数据
        zoneDisplayItem.setLocalZoneResultDisplay(
                createZoneResultDisplay(zoneDisplayItem.getMeasureRule(), measureZoneResult));
        //本地数据保存本地数据库
        MeasureZoneResultManager.getInstance().saveZoneResult(measureZoneResult);
    }

    /**
     * When needCreateIssue is true and a zero-seq result exists: with no issue, one is created;
     * with a synced issue, only its description is rebuilt and saved; with an unsynced issue, it
     * is deleted and recreated. In every other case an existing issue is deleted.
     */
    public void updateIssue(ZoneDisplayItem zoneDisplayItem, boolean needCreateIssue) {
        //更新测量问题
        MeasureZone measureZone = zoneDisplayItem.getMeasureZone();
        // The issue is looked up per zone within the currently selected task, so the same zone
        // under another task is not touched.
        Long taskId = MeasureTaskContext.getInstance().getSelectedId();
        MeasureIssue measureIssue = IssueManager.getInstance().findIssueByZone(measureZone, taskId);
        if (needCreateIssue) {
            if (IssueManager.getInstance().hasZeroSeqResult(zoneDisplayItem)) {
                if (measureIssue == null) {
                    IssueManager.getInstance().createIssueFromZone(zoneDisplayItem);
                } else {
                    if (measureIssue.getSync_flag()) {
                        //只更新缺陷描述
                        SaveIssueInfo saveIssueInfo = new SaveIssueInfo();
                        saveIssueInfo.setUuid(measureIssue.getUuid());
                        SaveDescInfo saveDescInfo = new SaveDescInfo();
                        saveDescInfo.setDesc(IssueManager.getInstance().buildDescription(zoneDisplayItem));
                        IssueManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo);
                    } else {
                        //删除重建
                        IssueManager.getInstance().deleteIssue(measureIssue.getUuid());
                        IssueManager.getInstance().createIssueFromZone(zoneDisplayItem);
                    }
                }
            } else {
                if (measureIssue != null) {
                    IssueManager.getInstance().deleteIssue(measureIssue.getUuid());
                }
            }
        } else {
            if (measureIssue != null) {
                IssueManager.getInstance().deleteIssue(measureIssue.getUuid());
            }
        }
    }

    /**
     * Returns false as soon as any texture has a non-null design value or any cell that
     * ValueShowItemUtil reports as holding a value. An empty texture list, or textures with no
     * design values and no filled cells, give true.
     */
    public boolean isDataEmpty(ZoneResultDisplay zoneResultDisplay) {
        boolean emptyResult = true;
        for (TexturePointResultDisplay texturePointResultDisplay
                : zoneResultDisplay.getTexturePointResultDisplayList()) {
            ArrayMap<String, Double> designValueMap = texturePointResultDisplay.getDesignValueMap();
            for (String key : designValueMap.keySet()) {
                if (designValueMap.get(key) != null) {
                    emptyResult = false;
                    break;
                }
            }
            // Design values are checked before a texture's groups, and each break only leaves one
            // loop level, so the flag is re-checked at every level to stop the outer loops too.
            if (!emptyResult) {
                break;
            }

            List<GroupResultItem> groupResultItems = texturePointResultDisplay.getGroupResultItemList();
            for (GroupResultItem groupResultItem : groupResultItems) {
                ArrayMap<String, List<ValueShowItem>> pointValueItemMap = groupResultItem.getPointValueItemMap();
                for (String pointKey : pointValueItemMap.keySet()) {
                    List<ValueShowItem> valueShowItems = pointValueItemMap.get(pointKey);
                    for (ValueShowItem valueShowItem : valueShowItems) {
                        if (ValueShowItemUtil.hasValue(valueShowItem)) {
                            emptyResult = false;
                            break;
                        }
                    }
                    if (!emptyResult) {
                        break;
                    }
                }
                if (!emptyResult) {
                    break;
                }
            }
            if (!emptyResult) {
                break;
            }
        }

        return emptyResult;
    }

    /**
     * True when at least one texture passes validateTexture. The loop does not stop early, so
     * every texture is validated and logs its own failure reason. An empty texture list gives
     * false.
     */
    public boolean hasValidTexture(ZoneResultDisplay zoneResultDisplay) {
        MeasureRule measureRule = zoneResultDisplay.getMeasureRule();
        boolean hasValidTexture = false;
        for (TexturePointResultDisplay texturePointResultDisplay
                : zoneResultDisplay.getTexturePointResultDisplayList()) {
            if (validateTexture(measureRule, texturePointResultDisplay)) {
                hasValidTexture = true;
            }
        }
        return hasValidTexture;
    }

    /**
     * The design map holds only points that require a design value, so any null entry fails the
     * texture. The texture then needs at least group_count_min groups that pass
     * isGroupValueCountEnough. Example: a minimum of 2 with three groups, one of them short, gives
     * 2 valid groups and passes.
     */
    private boolean validateTexture(
            MeasureRule measureRule, TexturePointResultDisplay texturePointResultDisplay) {
        //设计值验证
        ArrayMap<String, Double> designValueMap = texturePointResultDisplay.getDesignValueMap();
        for (String key : designValueMap.keySet()) {
            if (designValueMap.get(key) == null) {
                Logger.info("设计值不存在");
                return false;
            }
        }
        int validGroupCount = 0;
        List<GroupResultItem> groupResultItems = texturePointResultDisplay.getGroupResultItemList();
        for (GroupResultItem groupResultItem : groupResultItems) {
            if (isGroupValueCountEnough(measureRule, groupResultItem)) {
                validGroupCount++;
            }
        }
        //判断有效组数是否够
        if (validGroupCount < measureRule.getGroup_count_min()) {
            Logger.info("输入组数不足");
            return false;
        }
        return true;
    }

    /**
     * 构建 ZoneDisplayItem 中 texturePointResultDisplay 的 groupResultItem
     */
    private List<GroupResultItem> createGroupResultItems(
            MeasureRule measureRule, String texture, MeasureZoneResult measureZoneResult) {
        List<GroupResultItem> groupResultItems = new ArrayList<>();
        // With no result, group_count_init blank groups are made. The groupId passed is the list
        // size at the time of the call, so ids run 0, 1, 2 in order.
        if (measureZoneResult == null) {
            //为用户创建 group_count_init 个组
            for (int i = 0; i < measureRule.getGroup_count_init(); i++) {
                groupResultItems.add(
                        createGroupResultItem(measureRule, groupResultItems.size(), null));
            }
        } else {
            List<MeasureZoneGroupResult> groupResults = measureZoneResult.getData();
            //根据测量指定纹理取当前纹理组数据
            List<MeasureZoneGroupResult> filterGroupResults = new ArrayList<>();
            // An empty texture keeps every stored group. Otherwise only groups whose texture
            // matches exactly are kept, in stored order.
            if (!TextUtils.isEmpty(texture)) {
                for (int index = 0; index < groupResults.size(); index++) {
                    if (texture.equals(groupResults.get(index).getTexture())) {
                        filterGroupResults.add(groupResults.get(index));
                    }
                }
                groupResults = filterGroupResults;
            }

            if (groupResults.isEmpty()) {
                //为用户创建 group_count_init 个组
                for (int i = 0; i < measureRule.getGroup_count_init(); i++) {
                    groupResultItems.add(
                            createGroupResultItem(measureRule, groupResultItems.size(), null));
                }
            } else {
                //有已上传和本地的组数据
                for (int index = 0; index < groupResults.size(); index++) {
                    groupResultItems.add(
                            createGroupResultItem(
                                    measureRule,
                                    groupResultItems.size(),
                                    groupResults.get(index)));
                }
                //补足初始组数
                int appendGroupCount = measureRule.getGroup_count_init() - groupResults.size();
                for (int i = 0; i < appendGroupCount; i++) {
                    groupResultItems.add(
                            createGroupResultItem(measureRule, groupResultItems.size(), null));
                }
            }
        }
        return groupResultItems;
    }


    /**
     * 创建 GroupResultItem 对象
     * <p>
     * 用于组件 View 输入数据的展示
     */
    public GroupResultItem createGroupResultItem(
            MeasureRule measureRule, int groupId, MeasureZoneGroupResult measureGroupResult) {
        GroupResultItem groupResultItem = new GroupResultItem();

        //预算 pointNumberConfig
        GroupPointNumConfig groupPointNumConfig = createGroupPointNumConfig(
                measureRule, measureGroupResult);
        groupResultItem.setGroupPointNumConfig(groupPointNumConfig);

        //设置 ValueShowItem
        ArrayMap<String, List<ValueShowItem>> pointValueItemMap = createPointValueItemMap(
                measureRule, groupPointNumConfig, groupId, measureGroupResult);

        groupResultItem.setPointValueItemMap(pointValueItemMap);

        return groupResultItem;
    }

    /**
     * 创建 GroupPointNumConfig 对象
     * <p>
     * 用于组件 View 输入数据的展示
     */
    private GroupPointNumConfig createGroupPointNumConfig(
            MeasureRule measureRule, MeasureZoneGroupResult measureGroupResult) {
        //创建 groupPointNumConfig
        GroupPointNumConfig groupPointNumConfig = new GroupPointNumConfig();
        //遍历规则确定 groupPointNumConfig 的存点数字
        for (MeasurePointRule measurePointRule : measureRule.getPoints()) {
            // For each point, updateItemCountMax is given count_init, plus one when count_max
            // leaves room for an add button. Example: an init of 2 and a max of 5 gives 3, while
            // an init equal to its max gives the init itself.
            if (measurePointRule.getCount_init() < measurePointRule.getCount_max()) {
                //可以加点的情况
                groupPointNumConfig.updateItemCountMax(measurePointRule.getCount_init() + 1);
            } else {
                //不能再加点了
                groupPointNumConfig.updateItemCountMax(measurePointRule.getCount_init());
            }
            //遍历结果确定 groupPointNumConfig 的存点数字
            if (measureGroupResult != null) {
                //有历史数据
                for (MeasurePointResultData historyPointData : measureGroupResult.getData()) {
                    if (historyPointData.getKey().equals(measurePointRule.getKey())) {
                        //确认当前的点位数字
                        int valueLength = TextUtils.split(historyPointData.getData(), ",").length;
                        if (valueLength < measurePointRule.getCount_max()) {
                            //还没到上限, 可以加点
                            groupPointNumConfig.updateItemCountMax(valueLength + 1);
                        } else {
                            //已经到上限了
                            groupPointNumConfig.updateItemCountMax(valueLength);
                        }
                    }
                }
            }

        }
        return groupPointNumConfig;
    }

    /**
     * 创建 pointValueItemMap
     * 根据规则创建,并保留已上传和草稿的数据
     * 点位为空时,需要生成默认的空格
     */
    private ArrayMap<String, List<ValueShowItem>> createPointValueItemMap(
            MeasureRule measureRule, GroupPointNumConfig groupPointNumConfig, int groupIndex,
            MeasureZoneGroupResult measureGroupResult) {
        //点位生成
        ArrayMap<String, List<ValueShowItem>> pointValueItemMap = new ArrayMap<>();
        //为 PointView 准备数据(包括存点数据和按钮数据)
        for (MeasurePointRule measurePointRule : measureRule.getPoints()) {
            List<ValueShowItem> pointResultItemList = new ArrayList<>();
            pointValueItemMap.put(measurePointRule.getKey(), pointResultItemList);

            //从草稿和已上传数据中填充数据
            if (measureGroupResult != null) {
                //有测量数据时
                for (MeasurePointResultData pointResultData : measureGroupResult.getData()) {
                    if (measurePointRule.getKey().equals(pointResultData.getKey())) {
                        //添加存点数据
                        pointResultItemList.addAll(
                                ValueShowItemUtil.parseResultItems(pointResultData, groupIndex));
                        // Only the first stored entry with a matching key is parsed for this
                        // point.
                        break;
                    }
                }
            }

            //追加引导点
            //点位数不足 count_init 时用空的 Item 填充方格点位
            for (int index = pointResultItemList.size(); index < measurePointRule.getCount_init(); index++) {
                pointResultItemList.add(
                        ValueShowItemUtil.newDefaultValueItem(
                                "", groupIndex, index));
            }

            //追加加点按钮
            if (pointResultItemList.size() < measurePointRule.getCount_max()) {
                pointResultItemList.add(
                        ValueShowItemUtil.newAddItem(groupIndex));
            }

            //追加空点
            int appendEmptyCount = groupPointNumConfig.getItemCountMax() - pointResultItemList.size();
            for (int i = 0; i < appendEmptyCount; i++) {
                pointResultItemList.add(
                        ValueShowItemUtil.newGroupItem(groupIndex));
            }
        }

        return pointValueItemMap;
    }

    /**
     * 收集组数据
     */
    public List<MeasureZoneGroupResult> collectGroupResults(
            ZoneResultDisplay localZoneResultDisplay) {
        List<MeasureZoneGroupResult> groupResults = new ArrayList<>();
        MeasureRule measureRule = localZoneResultDisplay.getMeasureRule();

        for (TexturePointResultDisplay texturePointResultDisplay : localZoneResultDisplay.getTexturePointResultDisplayList()) {
            List<GroupResultItem> groupResultItems = texturePointResultDisplay.getGroupResultItemList();
            for (GroupResultItem groupResultItem : groupResultItems) {
                MeasureZoneGroupResult measureZoneGroupResult = buildGroupResult(measureRule, texturePointResultDisplay, groupResultItem);
                if (measureZoneGroupResult != null) {
                    groupResults.add(measureZoneGroupResult);
                }
            }
        }

        return groupResults;
    }

    /**
     * 组装 groupResult
     */
    public MeasureZoneGroupResult buildGroupResult(
            MeasureRule measureRule, TexturePointResultDisplay texturePointResultDisplay, GroupResultItem groupResultItem) {
        List<MeasurePointRule> pointRules = measureRule.getPoints();
        ArrayMap<String, List<ValueShowItem>> pointValueItemMap = groupResultItem.getPointValueItemMap();
        List<MeasurePointResultData> pointDataList = new ArrayList<>();
        for (MeasurePointRule measurePointRule : pointRules) {
            MeasurePointResultData measurePointResultData = new MeasurePointResultData();
            measurePointResultData.setKey(measurePointRule.getKey());
            measurePointResultData.setData_type(measurePointRule.getData_type());
            String dataStr = ValueShowItemUtil.joinValues(pointValueItemMap.get(measurePointRule.getKey()));
            if (TextUtils.isEmpty(dataStr)) {
                // This branch is deliberately empty: it lets the point fall through to be stored
                // with empty data and its design value.
                if (measurePointRule.getDesign_value_reqd()
                        && texturePointResultDisplay.getDesignValueMap().get(measurePointRule.getKey()) != null) {
                    //有设计值时为有效数据
                } else {
                    continue;
                }
            }
            measurePointResultData.setData(dataStr);
            if (measurePointRule.getDesign_value_reqd()) {
                measurePointResultData.setDesign_value_reqd(true);
                measurePointResultData.setDesign_value(
                        texturePointResultDisplay.getDesignValueMap().get(measurePointRule.getKey()));
            }
            pointDataList.add(measurePointResultData);
        }
        if (pointDataList.size() > 0) {
            MeasureZoneGroupResult measureGroupResult = new MeasureZoneGroupResult();
            measureGroupResult.setRecorder_id(UserPreferences.getInstance().getUserId());
            measureGroupResult.setUpdate_at(System.currentTimeMillis());
            measureGroupResult.setTexture(texturePointResultDisplay.getTexture());
            measureGroupResult.setData(pointDataList);
            return measureGroupResult;
        }
        return null;
    }

    /**
     * The source group is the first stored group when the texture is empty, otherwise the first
     * group with a matching texture. Every point that requires a design value gets a key, even
     * when its value is null, so the map's keys are exactly the required points.
     */
    private ArrayMap<String, Double> createDesignValueMap(MeasureRule measureRule, String texture,
                                                          MeasureZoneResult measureZoneResult) {
        //设计值默认为 null
        MeasureZoneGroupResult measureZoneGroupResult = null;
        if (measureZoneResult != null
                && measureZoneResult.getData() != null
                && measureZoneResult.getData().size() > 0) {
            if (TextUtils.isEmpty(texture)) {
                //取第一个组结果
                measureZoneGroupResult = measureZoneResult.getData().get(0);
            } else {
                //取指定 texture 的组结果
                for (MeasureZoneGroupResult groupResult : measureZoneResult.getData()) {
                    if (texture.equals(groupResult.getTexture())) {
                        measureZoneGroupResult = groupResult;
                        break;
                    }
                }
            }
        }

        ArrayMap<String, Double> designValueMap = new ArrayMap<>();
        for (MeasurePointRule measurePointRule : measureRule.getPoints()) {
            if (measurePointRule.getDesign_value_reqd()) {
                Double designValue = null;
                if (measureZoneGroupResult != null) {
                    // The loop does not break, so when several entries share a key, the last one's
                    // design value wins.
                    for (MeasurePointResultData measurePointResultData : measureZoneGroupResult.getData()) {
                        if (measurePointResultData.getKey().equals(measurePointRule.getKey())) {
                            designValue = measurePointResultData.getDesign_value();
                        }
                    }
                }
                designValueMap.put(measurePointRule.getKey(), designValue);
            }
        }
        return designValueMap;
    }

    /**
     * 创建组数据存储的 Map
     */
    private ArrayMap<String, List<ValueShowItem>> createPointValueListMap(MeasureRule measureRule) {
        ArrayMap<String, List<ValueShowItem>> pointValueListMap = new ArrayMap<>();
        for (MeasurePointRule measurePointRule : measureRule.getPoints()) {
            pointValueListMap.put(measurePointRule.getKey(), new ArrayList<ValueShowItem>());
        }
        return pointValueListMap;
    }

    /**
     * 刷新点位数据 Map
     */
    public void refreshPointValueList(TexturePointResultDisplay texturePointResultDisplay) {
        ArrayMap<String, List<ValueShowItem>> pointValueListMap = texturePointResultDisplay.getPointValueListMap();
        for (String key : pointValueListMap.keySet()) {
            pointValueListMap.get(key).clear();
        }
        List<GroupResultItem> groupResultItems = texturePointResultDisplay.getGroupResultItemList();
        for (GroupResultItem groupResultItem : groupResultItems) {
            ArrayMap<String, List<ValueShowItem>> pointValueItemMap = groupResultItem.getPointValueItemMap();
            for (String key : pointValueItemMap.keySet()) {
                List<ValueShowItem> valueShowItemList = pointValueItemMap.get(key);
                pointValueListMap.get(key).addAll(valueShowItemList);
            }
        }
    }

    /**
     * Counts only value cells with a non-empty value; add buttons, fillers and blanks do not
     * count. It returns false at the first point under count_min. Each rule point key must be
     * present in the group's map, or the loop gets null and throws.
     */
    public boolean isGroupValueCountEnough(MeasureRule measureRule, GroupResultItem groupResultItem) {
        for (MeasurePointRule measurePointRule : measureRule.getPoints()) {
            //统计当前点位的有效测量值数量
            int count = 0;
            for (ValueShowItem valueShowItem : groupResultItem.getPointValueItemMap().get(measurePointRule.getKey())) {
                if (ValueShowItemUtil.isValueItem(valueShowItem)
                        && !TextUtils.isEmpty(valueShowItem.getValue())) {
                    count++;
                }
            }

            if (count < measurePointRule.getCount_min()) {
                Logger.info("组内测量点不足"
                        + " valueCount = " + count
                        + " , getCount_min = " + measurePointRule.getCount_min());
                return false;
            }
        }
        return true;
    }

    /**
     * Same per-point minimum check as isGroupValueCountEnough, but on stored comma-joined data.
     * Rule points with no stored entry in the group are not checked and do not fail it.
     */
    public boolean checkGroupResultCount(MeasureRule measureRule, MeasureZoneGroupResult measureGroupResult) {
        for (MeasurePointRule measurePointRule : measureRule.getPoints()) {
            for (MeasurePointResultData measurePointResultData : measureGroupResult.getData()) {
                if (measurePointRule.getKey().equals(measurePointResultData.getKey())) {
                    //组测量点数量校验
                    int count = measurePointResultData.getData().isEmpty()
                            ? 0 : measurePointResultData.getData().split(",").length;
                    // An empty string counts as 0; String.split drops trailing empty elements,
                    // so "1,2," counts as 2.
                    if (count < measurePointRule.getCount_min()) {
                        Logger.info("组内测量点不足"
                                + " valueCount = " + count
                                + " , getCount_min = " + measurePointRule.getCount_min());
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns false if any point that requires a design value has no value in the texture's design
     * map.
     */
    public boolean hasDesignValues(MeasureRule measureRule, TexturePointResultDisplay texturePointResultDisplay) {
        //检查设计值
        for (MeasurePointRule measurePointRule : measureRule.getPoints()) {
            if (measurePointRule.getDesign_value_reqd()
                    && texturePointResultDisplay.getDesignValueMap().get(measurePointRule.getKey()) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks stored point data rather than the rule, using each entry's own design-required flag.
     * A group with no points gives true.
     */
    public boolean hasAllDesignValues(MeasureZoneGroupResult measureGroupResult) {
        //检查设计值
        for (MeasurePointResultData measurePointResultData : measureGroupResult.getData()) {
            if (measurePointResultData.getDesign_value_reqd()
                    && measurePointResultData.getDesign_value() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scoring runs only when the group builds to a non-null result, has enough values per point,
     * and has every required design value. Otherwise every value cell is reset to '*'.
     */
    public void applyResultStates(MeasureRule measureRule, TexturePointResultDisplay texturePointResultDisplay, GroupResultItem groupResultItem) {
        //组验证
        boolean countEnough = getInstance().isGroupValueCountEnough(measureRule, groupResultItem);
        //组数据获取
        MeasureZoneGroupResult measureGroupResult = getInstance().buildGroupResult(measureRule, texturePointResultDisplay, groupResultItem);
        //设计值检查
        boolean designValueCountAllEnough = getInstance().hasDesignValues(measureRule, texturePointResultDisplay);
        //有完整的组数据并数量足够, 重新计算每个点的 ResultState
        if (measureGroupResult != null && countEnough && designValueCountAllEnough) {
            //重新计算
            ScoreCalculator.calculateGroup(measureRule, measureGroupResult);
            // calculateGroup fills each point's seq string. The nth non-empty value cell takes the
            // nth character of seq, while empty value cells, and all cells of points whose seq is
            // empty, get '*'. Example: cells "1.2", "", "3.4" with seq "10" get '1', '*', '0'.
            for (MeasurePointResultData measurePointResultData : measureGroupResult.getData()) {
                int valueItemIndex = 0;
                for (ValueShowItem valueShowItem : groupResultItem.getPointValueItemMap().get(measurePointResultData.getKey())) {
                    if (ValueShowItemUtil.isValueItem(valueShowItem)) {
                        //设置结果
                        if (TextUtils.isEmpty(valueShowItem.getValue())) {
                            //不是有效 value
                            valueShowItem.setResultState('*');
                        } else {
                            if (TextUtils.isEmpty(measurePointResultData.getSeq())) {
                                valueShowItem.setResultState('*');
                            } else {
                                // Cells past the end of seq are left with whatever state they
                                // already had, but still advance the index.
                                if (valueItemIndex < measurePointResultData.getSeq().length()) {
                                    valueShowItem.setResultState(measurePointResultData.getSeq().charAt(valueItemIndex));
                                }
                                valueItemIndex++;
                            }
                        }
                    }
                }
            }
        } else {
            //没有完整的组数据或数量不够, 重置所有 resultState
            for (String key : groupResultItem.getPointValueItemMap().keySet()) {
                for (ValueShowItem valueShowItem : groupResultItem.getPointValueItemMap().get(key)) {
                    if (ValueShowItemUtil.isValueItem(valueShowItem)) {
                        //设置结果
                        valueShowItem.setResultState('*');
                    }
                }
            }
        }
    }
}
