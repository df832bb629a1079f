package cn.nordalix.util.structure.tree;

import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import common.base.util.log.Logger;

/**
 * CheckTree Helper.
 *
 * Keeps the check states of a tree of data items. Subclasses implement the abstract
 * methods that give the key of an item, the key of its parent and the string form of a key.
 * K and T are placeholder types for Key and Data.
 *
 * Nodes are checked or unchecked through methods such as setChecked() / setChildrenChecked(),
 * and the states of the ancestors are updated accordingly.
 */

public abstract class CheckTree<T, K> {
    private List<CheckedNode> nodes;
    private List<T> allData;
    private CheckListener listener;
    private List<K> keyFilter = new ArrayList<>();

    /**
     * Searches the roots in order, depth first, and returns the first node whose key equals the
     * given key. With duplicate keys, the earliest match in that order wins. Returns null before
     * the tree is built or when nothing matches.
     */
    private CheckedNode findNode(K key) {
        if (nodes == null) {
            return null;
        }

        List<CheckedNode> checkedNodeList = new ArrayList<>();
        for (CheckedNode node : nodes) {
            collectNodes(node, key, false, checkedNodeList);
            if (checkedNodeList.size() > 0) {
                return checkedNodeList.get(0);
            }
        }

        return null;
    }

    /**
     * Walks every node breadth first. Only checkable nodes count, and they count by their
     * selection, not their state. Returns true if all are selected, false if none are, and null
     * when mixed or when the tree is not built.
     */
    private Boolean getCheckState() {
        if (nodes == null) {
            return null;
        }

        Queue<CheckedNode> queue = new ArrayDeque<>();
        for (CheckedNode node : nodes) {
            queue.add(node);
        }

        boolean allChecked = true;
        boolean noneChecked = true;
        while (!queue.isEmpty()) {
            CheckedNode node = queue.poll();
            if (node.isCheckable()) {
                if (node.isSelected()) {
                    noneChecked = false;
                } else {
                    allChecked = false;
                }
            }
            // Stops as soon as both a selected and an unselected checkable node have been seen.
            if (!noneChecked && !allChecked) {
                return null;
            }

            List<CheckedNode<T>> childNodes = node.getChildren();
            if (childNodes == null) {
                continue;
            }
            for (CheckedNode<T> child : childNodes) {
                queue.add(child);
            }

        }

        // With no checkable nodes at all, both flags stay true, so the tree reports all checked.
        if (allChecked) {
            return true;
        }

        if (noneChecked) {
            return false;
        }

        return null;
    }

    /**
     * Initializes the tree from the root items and all items.
     * The root items are removed from the given list of all items.
     *
     * @param root  the root data items of the tree
     * @param all   all data items, the remaining ones are attached below their parents
     */
    public void initTree(List<T> root, List<T> all) {
        // The copy is taken before the roots are removed, so getAllData still includes the roots.
        allData = new ArrayList<>();
        allData.addAll(all);
        // Changes the caller's list. Every element equal to a root is removed.
        all.removeAll(root);
        // prepare to create the first level of tree

        nodes = new ArrayList<>();
        for (T data : root) {
            boolean checkable = keyFilter.isEmpty() || keyFilter.contains(getKey(data));
            CheckedNode node = new CheckedNode<>(data, null, new ArrayList<CheckedNode<T>>(), 1, checkable);
            nodes.add(node);
        }

        // distributeData removes items while iterating. The copy-on-write iterator works on a
        // snapshot, so this cannot throw ConcurrentModificationException.
        CopyOnWriteArrayList<T> otherDataCopyOnWriteArrayList = new CopyOnWriteArrayList<>();
        otherDataCopyOnWriteArrayList.addAll(all);
        distributeData(otherDataCopyOnWriteArrayList);
    }

    /**
     * Checks the nodes of the given keys.
     *
     * @param checkedKeys keys that need to be checked
     */
    public void checkKeys(List<K> checkedKeys) {
        // Checks each key without cascading. Unknown keys are skipped and a null list does
        // nothing. The listener fires once per key.
        if (checkedKeys != null) {
            for (K key : checkedKeys) {
                setChecked(key, true, false);
            }
        }
    }

    /**
     * Get the keys of the selected nodes that have no children attached,
     * skipping the subtrees whose state is unchecked.
     *
     * @return list of keys of the selected nodes
     */
    public List<K> getCheckedKeys() {
        // Leaves (open nodes) are reported when selected. Inner nodes are never reported
        // themselves; they are only descended into when their state is checked or mixed. Unchecked
        // subtrees are skipped whole.
        if (nodes == null) {
            return null;
        }

        Queue<CheckedNode> queue = new ArrayDeque<>();
        for (CheckedNode node : nodes) {
            queue.add(node);
        }

        List<CheckedNode> checkedNodes = new ArrayList<>();
        while (!queue.isEmpty()) {
            CheckedNode node = queue.poll();

            if (node.isOpen()) { // a node without attached children counts only when selected

                if (node.isSelected()) {
                    checkedNodes.add(node);
                }
            } else if (node.getState() == null || node.getState()) {
                List<CheckedNode<T>> childNodes = node.getChildren();
                if (childNodes.isEmpty()) {
                    continue;
                }
                for (CheckedNode<T> child : childNodes) {
                    queue.add(child);
                }
            }
        }

        return nodesToKeys(checkedNodes);
    }

    /**
     * Get the keys of the items that are of ONLY check state without partial-check state.
     *
     * @return list of keys of item that are checked
     */
    public List<K> getExplicitKeys() {
        // Reports the highest nodes whose state is fully checked, without descending into them.
        // Mixed nodes are expanded and unchecked ones skipped. Example: if A has children B
        // (checked) and C (unchecked), A is mixed and only B is returned. If both are checked,
        // only A is returned.
        if (nodes == null) {
            return null;
        }

        Queue<CheckedNode> queue = new ArrayDeque<>();
        for (CheckedNode node : nodes) {
            queue.add(node);
        }

        List<CheckedNode> checkedNodes = new ArrayList<>();
        while (!queue.isEmpty()) {
            CheckedNode node = queue.poll();

            if (ObjectUtil.isEqual(node.getState(), Boolean.TRUE)) {
                checkedNodes.add(node);
            } else if (node.getState() == null) {
                List<CheckedNode<T>> childNodes = node.getChildren();
                if (childNodes.isEmpty()) {
                    continue;
                }
                for (CheckedNode<T> child : childNodes) {
                    queue.add(child);
                }
            }
        }

        return nodesToKeys(checkedNodes);
    }

    /**
     * Fetch the selection check states of children of a parent specified by the given key.
     *
     * @param parentKey key of parent which is specified to fetch its children check states
     *              Note: parentKey = null means fetching all roots.
     * @return map of each child check states, key = key of child / value = child selection
     */
    public Map<K, Boolean> getChildSelection(K parentKey) {
        // Values are the selection flags, not the derived states. A non-null parentKey must name
        // an existing node, and the tree must already be built.
        Map<K, Boolean> results = new HashMap<>();
        if (parentKey == null) {
            for (CheckedNode node : nodes) {
                results.put(getNodeKey(node), node.isSelected());
            }
        } else {
            CheckedNode parentNode = findNode(parentKey);
            List<CheckedNode<T>> children = parentNode.getChildren();

            for (CheckedNode child : children) {
                results.put(getNodeKey(child), child.isSelected());
            }
        }

        return results;
    }

    /**
     * A mixed tree gives false here. A tree with no checkable nodes gives true.
     */
    public boolean isAllChecked() {
        Boolean state = getCheckState();
        return state != null && state;
    }

    /**
     * Unknown keys give false. Open means no children attached.
     */
    public boolean isNodeOpen(K key) {
        CheckedNode node = findNode(key);
        if (node != null) {
            return node.isOpen();
        }

        return false;
    }

    /**
     * Applies the change to the direct children only, cascading further when descendant is true.
     * The parent's state then follows through updateAncestors. The listener fires once, after all
     * children are done.
     */
    public void setChildrenChecked(K parentKey, boolean checked, boolean descendant) {
        CheckedNode parentNode = findNode(parentKey);
        if (parentNode == null) {
            return;
        }
        List<CheckedNode<T>> children = parentNode.getChildren();

        for (CheckedNode<T> child : children) {
            applyChecked(child, checked, descendant);
        }

        refreshRootState();
    }

    /**
     * Fetch the states of children of the parent specified by the given key.
     *
     * @param parentKey key of parent which is specified to fetch its children states
     *              Note: parentKey = null means fetching all roots.
     * @return map of each child states, key = key of child / value = child state - null if the child is of partial-check state
     */
    public Map<K, Boolean> getChildState(K parentKey) {
        // A non-null parentKey must name an existing node.
        Map<K, Boolean> results = new HashMap<>();
        if (parentKey == null) {
            for (CheckedNode node : nodes) {
                results.put(getNodeKey(node), node.getState());
            }
        } else {
            CheckedNode parentNode = findNode(parentKey);
            List<CheckedNode<T>> children = parentNode.getChildren();

            for (CheckedNode child : children) {
                results.put(getNodeKey(child), child.getState());
            }
        }

        return results;
    }

    /**
     * A mixed tree gives false here.
     */
    public boolean isNoneChecked() {
        Boolean state = getCheckState();
        return state != null && !state;
    }

    /**
     * With no listener, nothing is computed. onChanged always fires. onAllChecked fires only when
     * the whole tree is determinate.
     */
    private void refreshRootState() {
        if (listener != null) {
            listener.onChanged();

            Boolean state = getCheckState();
            if (state != null) {
                listener.onAllChecked(state);
            }
        }
    }

    /**
     * Recomputes the parent's state from its children and recurses upward. A checkable child
     * counts by its selection; a non-checkable one counts by its state. If the children agree, the
     * parent takes the shared value; otherwise the parent becomes null (mixed). Recursion stops
     * once the parent already holds the result.
     */
    private void updateAncestors(CheckedNode node) {
        CheckedNode parent = node.getParent();
        boolean needsUpdate = true;
        if (parent == null) { // reach root
            return;
        }

        // find whether all siblings are in the same state
        boolean consensusSibling = true;
        for (CheckedNode sib : (List<CheckedNode<T>>) parent.getChildren()) {
            // Keys are compared with equals, so any sibling with an equal key is treated as the
            // node itself.
            if (getNodeKey(sib).equals(getNodeKey(node))) {
                // the node itself disagrees only if it is checkable and its state differs from its selection
                consensusSibling = !(node.isCheckable() && (node.getState() == null || node.getState() != node.isSelected()));
            } else if (node.isCheckable() && sib.isCheckable()) { // both are checkable
                consensusSibling = node.isSelected() == sib.isSelected() && node.getState() == sib.getState();
            } else if (node.isCheckable() && !sib.isCheckable()) { // compare the selection of the node with the state of the sibling
                consensusSibling = (sib.getState() == null || node.isSelected() == sib.getState()) && node.getState() == sib.getState();
            } else if (!node.isCheckable() && sib.isCheckable()) { // compare the state of the node with the selection of the sibling
                consensusSibling = (node.getState() == null || node.getState() == sib.isSelected()) && node.getState() == sib.getState();
            } else { // both are not checkable
                consensusSibling = node.getState() == sib.getState();
            }

            if (!consensusSibling) {
                break;
            }
        }

        // Setting the parent to the shared value may change what the grandparent sees, so the walk
        // continues upward.
        if (consensusSibling) {
            if (parent.getState() == null || parent.getState() != node.getState()) {
                if (node.isCheckable()) {
                    // get selection if node is checkable
                    parent.setState(node.isSelected());
                } else {
                    // only state counts if node is not checkable
                    parent.setState(node.getState());
                }
            } else {
                needsUpdate = false;
            }
        } else {
            // A parent that is already mixed cannot change what its ancestors see, so the walk
            // stops there.
            if (parent.getState() != null) {
                parent.setState(null);
                updateAncestors(parent);
            } else {
                needsUpdate = false;
            }
        }

        if (needsUpdate) {
            updateAncestors(parent);
        }
    }

    /**
     * The tree must already be built. An empty tree returns an immutable empty list.
     */
    public List<T> getRootData() {
        if (nodes.isEmpty()) {
            return Collections.emptyList();
        }

        List<T> roots = new ArrayList<>();
        for (CheckedNode node : nodes) {
            roots.add((T) node.getData());
        }

        return roots;
    }

    /**
     * Breadth first from the roots. Each node claims, from the remaining items, those whose parent
     * key equals its own key. Claimed items leave the pool, so each item is attached at most once,
     * to the first matching node in that order. Items whose parent key matches no node are never
     * attached. getParentKey must not return null for any non-root item.
     */
    private void distributeData(CopyOnWriteArrayList<T> otherDataCopyOnWriteArrayList){
        Queue<CheckedNode> queue = new ArrayDeque<>();
        for (CheckedNode node : nodes) {
            queue.offer(node);
        }

        while (!queue.isEmpty()) {
            CheckedNode node = queue.poll();

            // Nothing is left to attach, so the remaining nodes keep their empty child lists.
            if(otherDataCopyOnWriteArrayList.isEmpty()){
                return;
            }

            List<CheckedNode<T>> childNodes = new ArrayList<>();
            for(T data : otherDataCopyOnWriteArrayList){
                if(getParentKey(data).equals(getNodeKey(node))){
                    otherDataCopyOnWriteArrayList.remove(data);
                    // A node is marked closed only when at least one child is found. Nodes without
                    // children stay open.
                    node.setOpen(false);

                    boolean checkable = keyFilter.isEmpty() || keyFilter.contains(getKey(data));
                    CheckedNode n = new CheckedNode<>(data, node, new ArrayList<CheckedNode<T>>(), node.getLevel() + 1 , checkable);
                    n.setOpen(true);
                    queue.offer(n);
                    childNodes.add(n);
                }
            }
            node.setChildren(childNodes);
        }
    }

    /**
     * Lists the subtree under the key level by level, each entry written as key-selected-state.
     * The buffer holds one level and is emitted whenever the level changes.
     */
    private void logTree(K key) {
        CheckedNode rootNode = findNode(key);

        Queue<CheckedNode> queue = new ArrayDeque<>();
        int currentLevel = rootNode.getLevel();

        if(rootNode == null) {
            return;
        }

        queue.offer(rootNode);
        StringBuffer sb = new StringBuffer();
        while (!queue.isEmpty()) {
            CheckedNode node = queue.poll();

            if (node.getLevel() != currentLevel) {
                Logger.info(sb.toString() + "__________________________________");
                sb = new StringBuffer();
                currentLevel = node.getLevel();
            }
            sb.append(keyToString(getNodeKey(node)) + "-" + node.isSelected() + "-" + node.getState() + "   ");

            List<CheckedNode<T>> childNodes = node.getChildren();
            if(childNodes == null) {
                continue;
            }
            for (CheckedNode<T> child : childNodes) {
                queue.offer(child);
            }
        }

        Logger.info(sb.toString());
    }

    /**
     * Finds the keys of the CheckedNodes and returns its list.
     *
     * @param checkedNodes list of CheckedNodes to analyze
     * @return list of keys of the CheckedNodes
     */
    private List<K> nodesToKeys(List<CheckedNode> checkedNodes) {
        List<K> checkedKeys = new ArrayList<>();
        for (CheckedNode checkedNode : checkedNodes) {
            checkedKeys.add(getNodeKey(checkedNode));
        }
        return checkedKeys;
    }

    /**
     * Set the keys of the items that can be checked.
     * An empty filter makes all items checkable.
     *
     * @param keyFilter keys of the checkable
     */
    public void setKeyFilter(List<K> keyFilter) {
        // Affects only nodes created afterwards, because checkable is fixed at creation. The list
        // is kept by reference. It must not be null, since isEmpty is called on it.
        this.keyFilter = keyFilter;
    }

    /**
     * Set roots as base of CheckTree, replacing all existing nodes.
     *
     * @param newNodes roots
     */
    public void setRoots(List<T> newNodes) {
        // Replaces every node and drops all check states. allData is not touched. The new roots
        // are open and have no children.
        nodes = new ArrayList<>();
        for (T data : newNodes) {

            boolean checkable = keyFilter.isEmpty() || keyFilter.contains(getKey(data));
            CheckedNode node = new CheckedNode<>(data, null, new ArrayList<CheckedNode<T>>(), 1, checkable);
            nodes.add(node);
        }
    }

    /**
     * Add collection of data as children of the given parent (defined by parentKey).
     * The new children take the selection of the parent.
     *
     * @param parentKey item key to which the items to be added as children
     * @param newData items to add
     */
    public void addChildren(K parentKey, List<T> newData) {
        // Attaches children on demand. Nothing happens if the parent is unknown or already has
        // children, so a second call never merges. Items added here are not put into allData.
        CheckedNode parentNode = findNode(parentKey);

        if (parentNode == null || !ListUtils.isEmpty(parentNode.getChildren())) {
            return; // already has children
        }

        List<CheckedNode<T>> newChildren = new ArrayList<>();
        for (T data : newData) {
            // Set inside the loop, so an empty newData leaves the parent open.
            parentNode.setOpen(false); // the parent now has children attached

            boolean checkable = keyFilter.isEmpty() || keyFilter.contains(getKey(data));
            CheckedNode n = new CheckedNode<>(data, parentNode, new ArrayList<CheckedNode<T>>(), parentNode.getLevel() + 1, checkable);
            // children under the same parent is of consensus selection
            n.setSelected(parentNode.isSelected());
            // Each child takes the parent's selection as both its selection and its state, even if
            // it is not checkable. The parent's state is not recomputed, and the listener does not
            // fire.
            n.setState(parentNode.isSelected());
            n.setOpen(true);

            newChildren.add(n);
        }

        parentNode.setChildren(newChildren);
    }

    public List<T> getAllData() {
        return allData;
    }

    /**
     * Collect nodes that match with the given matchKey.
     *
     * @param node parent node from which to start search its children
     * @param matchKey key of matched node to search
     * @param withDescendants whether to go on after a match and collect all descendants too
     * @param collector list to collect the matched nodes
     */
    private void collectNodes(CheckedNode node, K matchKey, boolean withDescendants, List<CheckedNode> collector) {
        // Used here only with withDescendants false. In that case it searches in preorder, stops
        // descending at a match, and keeps searching the other branches. getKey must not return
        // null.
        if (getNodeKey(node).equals(matchKey)) {
            collector.add(node);

            if (!withDescendants) {
                return;
            }
        }

        List<CheckedNode<T>> children = node.getChildren();
        if (children.isEmpty()) {
            return;
        }

        for (CheckedNode<T> child : children) {
            if (withDescendants) {
                collector.add(child);
            }

            collectNodes(child, matchKey, withDescendants, collector);
        }
    }

    /**
     * Returns early when nothing would change: the selection and the state already equal the
     * target value.
     */
    private void applyChecked(CheckedNode parentNode, boolean checked, boolean descendant) {
        if (parentNode.isSelected() == checked && parentNode.getState() != null && parentNode.getState() == checked) {
            return;
        }

        // Breadth first, so a parent is updated before its children. Each node pushes its change
        // upward right away, and the last leaf processed settles the final ancestor states.
        Queue<CheckedNode> queue = new ArrayDeque<>();
        queue.add(parentNode);

        while (!queue.isEmpty()) {
            CheckedNode node = queue.poll();

            // Non-checkable nodes keep their selection. Only their state can change.
            if (node.isCheckable()) {
                node.setSelected(checked);
            }

            // An inner node's state is not set directly. It follows from its children through
            // updateAncestors.
            if (node.isOpen()) { // a node without attached children takes the state directly
                node.setState(checked);
            }

            updateAncestors(node);

            if (!descendant) {
                continue;
            }

            List<CheckedNode<T>> children = node.getChildren();
            if (children != null && !children.isEmpty()) {
                for (CheckedNode<T> child : children) {
                    queue.add(child);
                }
            }
        }

        logTree(getNodeKey(parentNode));
    }

    /**
     * Set check / uncheck state of an node per its key.
     *
     * @param key key of the target node
     * @param checked whether to check/uncheck it
     * @param descendant whether to cascade over the descendants
     */
    public void setChecked(K key, boolean checked, boolean descendant) {
        // Unknown keys are ignored. The listener fires once per call.
        CheckedNode parentNode = findNode(key);
        if (parentNode == null) {
            return;
        }

        applyChecked(parentNode, checked, descendant);

        refreshRootState();
    }

    /**
     * Check / uncheck all the nodes including their descendants.
     *
     * @param allChecked whether to check / uncheck all
     */
    public void setAllChecked(boolean allChecked) {
        // Called per root, so the listener fires once per root and may see the tree mixed in
        // between. The tree must already be built.
        for (CheckedNode node : nodes) {
            setChecked(getNodeKey(node), allChecked, true);
        }
    }

    /**
     * Get key list of nodes that are currently selected at the moment.
     *
     * @return key list of all selected nodes
     */
    public List<K> getSelectedKeys() {
        // Returns every selected node at any depth, inner or leaf, in breadth-first order. Derived
        // states are ignored.
        if (nodes == null) {
            return null;
        }

        Queue<CheckedNode> queue = new ArrayDeque<>();
        for (CheckedNode node : nodes) {
            queue.add(node);
        }

        List<CheckedNode> checkedNodes = new ArrayList<>();
        while (!queue.isEmpty()) {
            CheckedNode node = queue.poll();

            if (node.isSelected()) {
                checkedNodes.add(node);
            }

            List<CheckedNode<T>> childNodes = node.getChildren();
            if (childNodes.isEmpty()) {
                continue;
            }
            for (CheckedNode<T> child : childNodes) {
                queue.add(child);
            }
        }

        return nodesToKeys(checkedNodes);
    }

    /**
     * parentKey must name an existing node.
     */
    public List<T> getChildData(K parentKey) {
        CheckedNode parentNode = findNode(parentKey);
        List<CheckedNode<T>> children = parentNode.getChildren();
        List<T> results = new ArrayList<>();
        for (CheckedNode child : children) {
            results.add((T) child.getData());
        }

        return results;
    }

    /**
     * Get key for the given node.
     * Caller can choose to override it.
     *
     * @param node    The node to work with.
     */
    public K getNodeKey(CheckedNode node) {
        // The key comes from the node's data through getKey.
        return getKey((T) node.getData());
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    /**
     * Format the key into String.
     *
     * @param key the key to work with
     *
     * @return the formatted key
     */
    public abstract String keyToString(K key);

    /**
     * Get parent's key of the given data item.
     *
     * @param data the data item to analyze
     *
     * @return key of parent of the data item
     */
    public abstract K getParentKey(T data);

    public abstract K getKey(T data);

    /**
     * Listens to the changes of the check states of the nodes in a particular CheckTree.
     */
    public interface CheckListener {
        /**
        * Fires upon any change of the check states.
        */
        void onChanged();

        /**
         * Fires if the state of the whole tree is determinate, i.e. all checked or none checked.
         */
        void onAllChecked(boolean allChecked);
    }
}
