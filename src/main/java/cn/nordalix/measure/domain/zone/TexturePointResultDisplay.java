/*
 * Display model for one texture's results, sitting between ZoneResultDisplay and GroupResultItem:
 * a ZoneResultDisplay lists these objects, and each one lists its GroupResultItem groups. Besides
 * the groups, it keeps the texture key, design values and point value lists, both keyed by String.
 */
package cn.nordalix.measure.domain.zone;

import androidx.collection.ArrayMap;

import java.util.List;

public class TexturePointResultDisplay {
    private String texture;
    /**
     * Values are boxed Double, so ArrayMap.get returns null for an absent key, and unboxing that
     * result throws NullPointerException.
     */
    private ArrayMap<String, Double> designValueMap;
    /**
     * Same String-to-ValueShowItem-list shape as GroupResultItem's map, but held at texture level,
     * separate from each group's own map.
     */
    private ArrayMap<String, List<ValueShowItem>> pointValueListMap;
    private List<GroupResultItem> groupResultItemList;

    public ArrayMap<String, Double> getDesignValueMap() {
        return designValueMap;
    }

    public List<GroupResultItem> getGroupResultItemList() {
        return groupResultItemList;
    }

    public ArrayMap<String, List<ValueShowItem>> getPointValueListMap() {
        return pointValueListMap;
    }

    public String getTexture() {
        return texture;
    }

    public void setDesignValueMap(ArrayMap<String, Double> designValueMap) {
        this.designValueMap = designValueMap;
    }

    public void setGroupResultItemList(List<GroupResultItem> groupResultItemList) {
        this.groupResultItemList = groupResultItemList;
    }

    public void setPointValueListMap(ArrayMap<String, List<ValueShowItem>> pointValueListMap) {
        this.pointValueListMap = pointValueListMap;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }
}
