/*
 * Represents one user's role on a task: it links user_id, task_id and an optional squad_id with a
 * role type, several Integer capability settings, and update and delete timestamps. It is filled
 * either by the full constructor or by setters after the no-argument constructor, and every getter
 * returns the stored field unchanged. Because it is Serializable, instances can be written with
 * standard Java serialization.
 */
package cn.nordalix.bizcore.db.dataobject.house;

import java.io.Serializable;

public class HouseTaskRole implements Serializable {
    /**
     * Fixed at 1L; changing it makes standard Java deserialization reject previously serialized
     * instances with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    private Long user_id;
    /**
     * 角色类型
     */
    private Integer role_type;
    private Long task_id;
    /**
     * 班组id
     */
    private Long squad_id;
    /**
     * The capability fields are boxed Integer, so null (never set) stays distinct from 0, and
     * callers that unbox them must check for null first.
     */
    private Integer can_approve;

    private Integer can_direct_approve;
    private Integer can_reassign;
    private Integer adminer_status;
    /**
     * 更新时间戳
     */
    private Long update_at;
    /**
     * 删除时间戳
     */
    private Long delete_at;

    /**
     * Assigns the 11 fields by position in declaration order; several adjacent parameters share
     * the type Long or Integer, so a swapped argument compiles without error and lands in the
     * wrong field.
     */
    public HouseTaskRole(Long id, Long user_id, Integer role_type, Long task_id, Long squad_id, Integer can_approve, Integer can_direct_approve, Integer can_reassign, Integer adminer_status, Long update_at, Long delete_at) {
        this.id = id;
        this.user_id = user_id;
        this.role_type = role_type;
        this.task_id = task_id;
        this.squad_id = squad_id;
        this.can_approve = can_approve;
        this.can_direct_approve = can_direct_approve;
        this.can_reassign = can_reassign;
        this.adminer_status = adminer_status;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Leaves every field null, since all fields of this class are boxed.
     */
    public HouseTaskRole() {
    }

    public Integer getAdminer_status() {
        return this.adminer_status;
    }

    public Integer getCan_approve() {
        return this.can_approve;
    }

    public Integer getCan_direct_approve() {
        return this.can_direct_approve;
    }

    public Integer getCan_reassign() {
        return this.can_reassign;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getRole_type() {
        return this.role_type;
    }

    public Long getSquad_id() {
        return this.squad_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public Long getUser_id() {
        return this.user_id;
    }

    public void setAdminer_status(Integer adminer_status) {
        this.adminer_status = adminer_status;
    }

    public void setCan_approve(Integer can_approve) {
        this.can_approve = can_approve;
    }

    public void setCan_direct_approve(Integer can_direct_approve) {
        this.can_direct_approve = can_direct_approve;
    }

    public void setCan_reassign(Integer can_reassign) {
        this.can_reassign = can_reassign;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public void setSquad_id(Long squad_id) {
        this.squad_id = squad_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
