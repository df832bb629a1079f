/*
 * Groups a list of CollaborationJobClsConfigDetail entries under one integer function type, as
 * serializable state with plain accessors.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.io.Serializable;
import java.util.List;

public class CollaborationJobClsFunctionConfig implements Serializable {

    private int function_type;
    /**
     * Stored and returned as the same List reference, so changes made through getConfig show up in
     * this object; null until set.
     */
    private List<CollaborationJobClsConfigDetail> config;

    public int getFunction_type() {
        return function_type;
    }

    public void setFunction_type(int function_type) {
        this.function_type = function_type;
    }

    public List<CollaborationJobClsConfigDetail> getConfig() {
        return config;
    }

    public void setConfig(List<CollaborationJobClsConfigDetail> config) {
        this.config = config;
    }
}
