package cn.nordalix.keyprocedure.domain.biz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A record category offered in the record type filter (RecordTypeFactory): its name, the typ it
 * matches, and the data types and role types it covers (empty lists cover all).
 */
public class RecordType {
    private String name;
    private Integer typ;
    private List<String> dataTypeList = new ArrayList<>();
    private List<Integer> roleTypeList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTyp() {
        return typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public List<String> getDataTypeList() {
        return dataTypeList;
    }

    public void setDataTypeList(List<String> dataTypeList) {
        this.dataTypeList = dataTypeList;
    }

    /**
     * The first (for a single-type option the only) data type, or null.
     */
    public String getSingleDataType() {
        return dataTypeList.isEmpty() ? null : dataTypeList.get(0);
    }

    public void setSingleDataType(String dataType) {
        this.dataTypeList = new ArrayList<>(Collections.singletonList(dataType));
    }

    public List<Integer> getRoleTypeList() {
        return roleTypeList;
    }

    public void setRoleTypeList(List<Integer> roleTypeList) {
        this.roleTypeList = roleTypeList;
    }

    public void setSingleRoleType(int roleType) {
        this.roleTypeList = new ArrayList<>(Collections.singletonList(roleType));
    }
}
