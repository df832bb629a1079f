/*
 * Holds one node of the check tree: its data, parent, children, level and two separate check
 * values. CheckTree sets selected only on checkable nodes and derives state from the children in
 * updateAncestors, where null means a mixed subtree; open stays true until children are attached.
 */
package cn.nordalix.util.structure.tree;

import java.util.List;

/**
 * Node of check tree
 */
class CheckedNode<T> {
    private boolean selected; // explicitly checked or unchecked
    private T data;
    private CheckedNode parent;
    private List<CheckedNode<T>> children;
    private Boolean state; // descendants-driven state, null when indeterminate
    private boolean open; // false once children have been attached to this node
    /**
     * Roots get level 1 and each child gets its parent's level plus one; logTree starts a new log
     * line whenever the level changes.
     */
    private int level;
    private boolean checkable; // the node can't be checked unless checkable is true

    public CheckedNode(T data, CheckedNode parent, List<CheckedNode<T>> children, int level, boolean checkable) {
        this.data = data;
        this.parent = parent;
        this.children = children;
        // A new node starts unchecked, with state false and selected false; addChildren then
        // copies the parent's selection into both.
        this.state = false;
        this.open = true;
        this.level = level;
        this.checkable = checkable;
    }

    public List<CheckedNode<T>> getChildren() {
        return children;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public T getData() {
        return data;
    }

    public CheckedNode getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isOpen() {
        return open;
    }

    public void setChildren(List<CheckedNode<T>> children) {
        this.children = children;
    }

    public Boolean getState() {
        return state;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
