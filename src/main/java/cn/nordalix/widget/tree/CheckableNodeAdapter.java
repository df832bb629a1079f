/*
 * Connects the checkable adapter to its owning multi-choice tree view. Check state is read from
 * and written to the view's checkedNodes list, and every change notifies the view's listener. The
 * leaf test and the row text come from the view's loadChildren and getNodeText.
 */
package cn.nordalix.widget.tree;

import cn.nordalix.util.common.ListUtils;

import java.util.List;

class CheckableNodeAdapter extends BaseTreeMultiLeafChoiceView.CheckableAdapter {
    public CheckableNodeAdapter(BaseTreeMultiLeafChoiceView baseLevelTreeView, List data) {
        // CheckableAdapter is an inner class, so this qualified call gives it the view as its
        // enclosing instance.
        baseLevelTreeView.super(data);
        this.baseLevelTreeView = baseLevelTreeView;
    }

    final BaseTreeMultiLeafChoiceView baseLevelTreeView;

    @Override
    public void check(Object taskCategory) {
        // The contains check keeps duplicates out, and the listener fires only when the list
        // actually grows.
        if (!baseLevelTreeView.checkedNodes.contains(taskCategory)) {
            baseLevelTreeView.checkedNodes.add(taskCategory);
            baseLevelTreeView.notifyChecked();
        }
    }

    @Override
    public void uncheck(Object taskCategory) {
        // Notifies the listener even when the node was not in the list.
        baseLevelTreeView.checkedNodes.remove(taskCategory);
        baseLevelTreeView.notifyChecked();
    }

    @Override
    public boolean isChecked(Object taskCategory) {
        return baseLevelTreeView.checkedNodes.contains(taskCategory);
    }

    @Override
    public boolean isLeaf(Object taskCategory) {
        // Calls loadChildren on every check; a null or empty result counts as a leaf.
        return ListUtils.isEmpty(baseLevelTreeView.loadChildren(taskCategory));
    }

    @Override
    public String getItemText(Object itemData) {
        return (String) baseLevelTreeView.getNodeText(itemData);
    }
}
