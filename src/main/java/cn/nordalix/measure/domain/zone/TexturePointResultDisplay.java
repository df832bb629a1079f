package cn.nordalix.measure.domain.zone;

import c.b.a;

import java.util.List;

/**
 * Display data for one texture. pointValueListMap has the same type as GroupResultItem's
 * pointValueItemMap, but nothing here links the two, so each must be set on its own. All fields
 * are null until set.
 */
public class TexturePointResultDisplay {
    private String texture;
    private a<String, Double> designValueMap;
    private a<String, List<ValueShowItem>> pointValueListMap;
    private List<GroupResultItem> groupResultItemList;

    public a<String, Double> getDesignValueMap() {
        return designValueMap;
    }

    public List<GroupResultItem> getGroupResultItemList() {
        return groupResultItemList;
    }

    public a<String, List<ValueShowItem>> getPointValueListMap() {
        return pointValueListMap;
    }

    public String getTexture() {
        return texture;
    }

    public void setDesignValueMap(a<String, Double> designValueMap) {
        this.designValueMap = designValueMap;
    }

    public void setGroupResultItemList(List<GroupResultItem> groupResultItemList) {
        this.groupResultItemList = groupResultItemList;
    }

    public void setPointValueListMap(a<String, List<ValueShowItem>> pointValueListMap) {
        this.pointValueListMap = pointValueListMap;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }
}
