/*
 * Returns an area_ids string, a nullable Long category_cls, a name, a root category key and a
 * nested ConfigInfo object, on top of the inherited common response fields. ConfigInfo is a static
 * nested class. It can be built and set on its own without an enclosing response instance.
 */
package cn.nordalix.building.domain.response.statistics;

import cn.nordalix.network.response.BaseBizResponse;

public class ProgramDirectorResponse extends BaseBizResponse {
    private String area_ids;
    /**
     * A boxed Long, so unlike a primitive it can be null when never set.
     */
    private Long category_cls;
    private ConfigInfo config_info;
    private String name;
    private String root_category_key;

    public String getArea_ids() {
        return area_ids;
    }

    public Long getCategory_cls() {
        return category_cls;
    }

    public ConfigInfo getConfig_info() {
        return config_info;
    }

    public String getName() {
        return name;
    }

    public String getRoot_category_key() {
        return root_category_key;
    }

    public void setArea_ids(String area_ids) {
        this.area_ids = area_ids;
    }

    public void setCategory_cls(Long category_cls) {
        this.category_cls = category_cls;
    }

    public void setConfig_info(ConfigInfo config_info) {
        this.config_info = config_info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    /**
     * Holds one repairer_default string and, unlike the outer class, does not extend
     * BaseBizResponse.
     */
    public static class ConfigInfo {
        private String repairer_default;

        public String getRepairer_default() {
            return repairer_default;
        }

        public void setRepairer_default(String repairer_default) {
            this.repairer_default = repairer_default;
        }
    }
}
