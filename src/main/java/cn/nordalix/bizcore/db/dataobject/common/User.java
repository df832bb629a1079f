package cn.nordalix.bizcore.db.dataobject.common;

public class User {

    private Long id;
    private String user_name;
    private String real_name;
    private String mobile;
    private String email;
    private long delete_at;
    private String spell;

    public User(Long id, String user_name, String real_name, String mobile, String email, long delete_at) {
        this.id = id;
        this.user_name = user_name;
        this.real_name = real_name;
        this.mobile = mobile;
        this.email = email;
        this.delete_at = delete_at;
    }

    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReal_name() {
        return this.real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(long delete_at) {
        this.delete_at = delete_at;
    }

    public String getSpell() {
        return this.spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
