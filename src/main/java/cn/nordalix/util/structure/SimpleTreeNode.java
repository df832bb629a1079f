/*
 * Holds one data value for a tree node, with a parent link and a child list.
 */
package cn.nordalix.util.structure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点
 */
@Deprecated
public class SimpleTreeNode<T> implements Serializable {
    private SimpleTreeNode<T> parent;
    private T data;
    private List<SimpleTreeNode<T>> children;

    public SimpleTreeNode(T data) {
        this.data = data;
        // Children start as an empty list, not null.
        this.children = new ArrayList<>();
    }

    public T getData() {
        return data;
    }
}
