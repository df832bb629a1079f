/*
 * A plain serializable holder for a user's id, name, mobile number and an integer result; all four
 * fields are boxed or references, so each may be null until it is set.
 */
package cn.nordalix.bizcore.db.dataobject.common;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private Long id;
    private String name;
    private String mobile;
    private Integer result;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
