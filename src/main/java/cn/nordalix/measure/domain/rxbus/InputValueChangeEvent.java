package cn.nordalix.measure.domain.rxbus;

/**
 * Posted when a measure value is typed: which item and zone of the list, whether the value changed
 * since it was saved, whether it is now empty, the check item, and whether the zone should save itself.
 */
public class InputValueChangeEvent {
    private final int measureDataListPos;
    private final Integer insideZoneIndex;
    private final boolean inputChangeAfterSaved;
    private final boolean inputEmpty;
    private final String categoryKey;
    private final boolean needAutoSave;

    public InputValueChangeEvent(int measureDataListPos, Integer insideZoneIndex, boolean inputChangeAfterSaved,
                                 boolean inputEmpty, String categoryKey, boolean needAutoSave) {
        this.measureDataListPos = measureDataListPos;
        this.insideZoneIndex = insideZoneIndex;
        this.inputChangeAfterSaved = inputChangeAfterSaved;
        this.inputEmpty = inputEmpty;
        this.categoryKey = categoryKey;
        this.needAutoSave = needAutoSave;
    }

    public int getMeasureDataListPos() {
        return measureDataListPos;
    }

    public Integer getInsideZoneIndex() {
        return insideZoneIndex;
    }

    public boolean isInputChangeAfterSaved() {
        return inputChangeAfterSaved;
    }

    public boolean isInputEmpty() {
        return inputEmpty;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public boolean isNeedAutoSave() {
        return needAutoSave;
    }
}
