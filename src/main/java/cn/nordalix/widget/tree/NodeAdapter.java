/*
 * Supplies the default row adapter for the lazy tree view, taking each row's text from the owning
 * view's getNodeText. The qualified super call gives the inner TextAdapter its enclosing view.
 */
package cn.nordalix.widget.tree;

import java.util.List;

class NodeAdapter extends BaseLevelTreeView.TextAdapter {
    public NodeAdapter(BaseLevelTreeView baseLevelTreeView, List data) {
        baseLevelTreeView.super(data);
        this.baseLevelTreeView = baseLevelTreeView;
    }

    final BaseLevelTreeView baseLevelTreeView;

    @Override
    public String getItemText(Object itemData) {
        return (String) baseLevelTreeView.getNodeText(itemData);
    }
}
