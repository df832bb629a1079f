/*
 * Per-project settings bean holding several integer setting codes, each declared next to a list of
 * user ids: view_setting with viewer, check_setting with checker, recipients_setting with
 * recipients, and summary_setting with summary_viewer. It also holds a picture-recording flag, a
 * root category id, timestamps, all_user_ids, banned area ids and the nested LastCheckItem state.
 * Every list and the LastCheckItem are kept by reference. Constructor, getters and setters pass
 * the same objects in and out without copying, so mutating a returned list changes this setting.
 */
package cn.nordalix.bizcore.db.dataobject.figureprogress;

import java.util.List;

public class FigureProjectSetting {

    /**
     * project_id, root_category_id, the int setting codes and both timestamps are primitive. They
     * read 0 when unset, not null.
     */
    private long project_id;
    private long root_category_id;
    private int record_setting;
    private boolean record_pic_setting;
    private int view_setting;
    /**
     * This list is kept independently of view_setting. Nothing here clears or checks it when the
     * code changes, and it may be null.
     */
    private List<Long> viewer;
    private int check_setting;
    private List<Long> checker;
    private int recipients_setting;
    private List<Long> recipients;
    private long create_at;
    private long update_at;
    private LastCheckItem lastCheckItem;
    /**
     * This is a separate list, not computed from viewer, checker, recipients or summary_viewer.
     * Keeping it in line with them is left to callers.
     */
    private List<Long> all_user_ids;
    /**
     * Unlike the other setting codes this one is boxed, so it alone among them can be null when
     * never set.
     */
    private Integer summary_setting;
    private List<Long> summary_viewer;
    /**
     * This list of area ids may be null or empty, and this class does not distinguish between the
     * two.
     */
    private List<Long> ban_area_ids;

    /**
     * Stores all seventeen arguments as given, sharing each list and lastCheckItem with the
     * caller.
     */
    public FigureProjectSetting(long project_id, long root_category_id, int record_setting, boolean record_pic_setting, int view_setting, List<Long> viewer, int check_setting, List<Long> checker, int recipients_setting, List<Long> recipients, long create_at, long update_at, LastCheckItem lastCheckItem, List<Long> all_user_ids, Integer summary_setting, List<Long> summary_viewer, List<Long> ban_area_ids) {
        this.project_id = project_id;
        this.root_category_id = root_category_id;
        this.record_setting = record_setting;
        this.record_pic_setting = record_pic_setting;
        this.view_setting = view_setting;
        this.viewer = viewer;
        this.check_setting = check_setting;
        this.checker = checker;
        this.recipients_setting = recipients_setting;
        this.recipients = recipients;
        this.create_at = create_at;
        this.update_at = update_at;
        this.lastCheckItem = lastCheckItem;
        this.all_user_ids = all_user_ids;
        this.summary_setting = summary_setting;
        this.summary_viewer = summary_viewer;
        this.ban_area_ids = ban_area_ids;
    }

    public FigureProjectSetting() {
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getRoot_category_id() {
        return this.root_category_id;
    }

    public void setRoot_category_id(long root_category_id) {
        this.root_category_id = root_category_id;
    }

    public int getRecord_setting() {
        return this.record_setting;
    }

    public void setRecord_setting(int record_setting) {
        this.record_setting = record_setting;
    }

    public boolean getRecord_pic_setting() {
        return this.record_pic_setting;
    }

    public void setRecord_pic_setting(boolean record_pic_setting) {
        this.record_pic_setting = record_pic_setting;
    }

    public int getView_setting() {
        return this.view_setting;
    }

    public void setView_setting(int view_setting) {
        this.view_setting = view_setting;
    }

    public List<Long> getViewer() {
        return this.viewer;
    }

    public void setViewer(List<Long> viewer) {
        this.viewer = viewer;
    }

    public int getCheck_setting() {
        return this.check_setting;
    }

    public void setCheck_setting(int check_setting) {
        this.check_setting = check_setting;
    }

    public List<Long> getChecker() {
        return this.checker;
    }

    public void setChecker(List<Long> checker) {
        this.checker = checker;
    }

    public int getRecipients_setting() {
        return this.recipients_setting;
    }

    public void setRecipients_setting(int recipients_setting) {
        this.recipients_setting = recipients_setting;
    }

    public List<Long> getRecipients() {
        return this.recipients;
    }

    public void setRecipients(List<Long> recipients) {
        this.recipients = recipients;
    }

    public long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    /**
     * Returns the live nested object, so any change the caller makes to its lists or index changes
     * this setting.
     */
    public LastCheckItem getLastCheckItem() {
        return this.lastCheckItem;
    }

    public void setLastCheckItem(LastCheckItem lastCheckItem) {
        this.lastCheckItem = lastCheckItem;
    }

    public List<Long> getAll_user_ids() {
        return this.all_user_ids;
    }

    public void setAll_user_ids(List<Long> all_user_ids) {
        this.all_user_ids = all_user_ids;
    }

    public Integer getSummary_setting() {
        return this.summary_setting;
    }

    public void setSummary_setting(Integer summary_setting) {
        this.summary_setting = summary_setting;
    }

    public List<Long> getSummary_viewer() {
        return this.summary_viewer;
    }

    public void setSummary_viewer(List<Long> summary_viewer) {
        this.summary_viewer = summary_viewer;
    }

    public List<Long> getBan_area_ids() {
        return this.ban_area_ids;
    }

    public void setBan_area_ids(List<Long> ban_area_ids) {
        this.ban_area_ids = ban_area_ids;
    }

    /** The check items last viewed in the progress summary (the lastCheckItem column, as JSON). */
    public static class LastCheckItem {

        /**
         * Check item entries are held as strings next to a separate name list. Nothing here keeps
         * the two lists the same length.
         */
        private List<String> lastCheckItemList;
        private List<String> lastCheckItemNameList;
        /**
         * This is a primitive int and is 0 when unset. It is not bounds-checked against either
         * list, so a caller indexing with it must check the list size first.
         */
        private int lastIndex;

        public List<String> getLastCheckItemList() {
            return lastCheckItemList;
        }

        public void setLastCheckItemList(List<String> lastCheckItemList) {
            this.lastCheckItemList = lastCheckItemList;
        }

        public List<String> getLastCheckItemNameList() {
            return lastCheckItemNameList;
        }

        public void setLastCheckItemNameList(List<String> lastCheckItemNameList) {
            this.lastCheckItemNameList = lastCheckItemNameList;
        }

        public int getLastIndex() {
            return lastIndex;
        }

        public void setLastIndex(int lastIndex) {
            this.lastIndex = lastIndex;
        }
    }
}
