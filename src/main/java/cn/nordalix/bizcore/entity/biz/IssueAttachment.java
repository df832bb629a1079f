package cn.nordalix.bizcore.entity.biz;

/**
 * A file attached to an issue on the server: status 1 is current, public_type 10 a document.
 */
public class IssueAttachment {

    private String md5;
    private Integer status;
    private Integer public_type;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPublic_type() {
        return public_type;
    }

    public void setPublic_type(Integer public_type) {
        this.public_type = public_type;
    }
}
