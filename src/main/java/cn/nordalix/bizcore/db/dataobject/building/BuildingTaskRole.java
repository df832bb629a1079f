/*
 * Holds one user's role on a task as boxed fields with a getter and setter each. Instances are
 * built through an all-argument constructor or the no-arg constructor plus setters, and the class
 * is marked Serializable for Java object serialization.
 */
package cn.nordalix.bizcore.db.dataobject.building;

import java.io.Serializable;

public class BuildingTaskRole implements Serializable {
    /**
     * Java serialization compares this id with the one in the stream and throws
     * InvalidClassException on a mismatch. Keeping it fixed avoids relying on the computed default
     * id, which changes when members change.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    private Long user_id;

    private Integer role_type;

    private Long task_id;

    private Long squad_id;

    /**
     * The can_ flags are Integer, not Boolean, and may be null; this class assigns no meaning to
     * their values.
     */
    private Integer can_approve;

    private Integer can_direct_approve;

    private Integer can_reassign;

    private Long update_at;

    private Long delete_at;

    /**
     * Arguments are assigned positionally. id, user_id, task_id and squad_id are all Long, as are
     * update_at and delete_at, so two swapped ids still compile.
     */
    public BuildingTaskRole(Long id, Long user_id, Integer role_type, Long task_id, Long squad_id, Integer can_approve, Integer can_direct_approve, Integer can_reassign, Long update_at, Long delete_at) {
        this.id = id;
        this.user_id = user_id;
        this.role_type = role_type;
        this.task_id = task_id;
        this.squad_id = squad_id;
        this.can_approve = can_approve;
        this.can_direct_approve = can_direct_approve;
        this.can_reassign = can_reassign;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    public Integer getCan_approve() {
        return can_approve;
    }

    public Integer getCan_direct_approve() {
        return can_direct_approve;
    }

    public Integer getCan_reassign() {
        return can_reassign;
    }

    public Long getDelete_at() {
        return delete_at;
    }

    public Long getId() {
        return id;
    }

    public Integer getRole_type() {
        return role_type;
    }

    public Long getSquad_id() {
        return squad_id;
    }

    public Long getTask_id() {
        return task_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public Long getUser_id() {
        return user_id;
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

    /**
     * Leaves every field null. Java deserialization does not call this constructor, since it runs
     * only the no-arg constructor of the first non-serializable superclass, here Object.
     */
    public BuildingTaskRole() {
    }
}
