/*
 * Shows one level of a tree as a list and moves deeper when a row with children is tapped. Each
 * descent appends the tapped node to pathNodes, pushes the previously shown list onto
 * historyStack, replaces the adapter data with the children, and reports the node's name. Tapping
 * a leaf reports the node itself, and a branch row's tv_self button reports the branch without
 * descending. Subclasses supply each node's name and children.
 */
package cn.nordalix.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import common.ui.adapter.base.BaseListAdapter;
import cn.nordalix.widget.R;
import cn.nordalix.widget.databinding.NodeListBinding;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public abstract class BaseCrumbFilterView<T> extends LinearLayout {
    private NodeListBinding binding;
    private NodeClickListener<T> nodeClickListener;
    protected List<T> pathNodes = new LinkedList<>();
    /**
     * A DefaultCrumbAdapter bound to this view, so rows are labelled with getNodeName.
     */
    protected CrumbItemAdapter adapter;
    protected Stack<List<T>> historyStack = new Stack<>();

    public BaseCrumbFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    private void initViews(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_base_crumb_filter, this, true);
        // Created with no data list; rows come from data set on the adapter later.
        adapter = new DefaultCrumbAdapter<>(this, context, null);
        binding.nslvNode.setAdapter(adapter);
        binding.nslvNode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                T node = adapter.getItem(position);
                selectNode(node);
            }
        });
    }

    public BaseCrumbFilterView(Context context) {
        this(context, null);
    }

    public abstract String getNodeName(T node);

    public abstract List<T> getChildren(T node);

    /**
     * @param currentNode 当前选择的item
     */
    private void selectNode(T currentNode) {
        // A null or empty child list marks a leaf; the same test decides whether tv_self is shown
        // in bindView.
        List<T> children = getChildren(currentNode);
        if (children == null || children.isEmpty()) {
            if (nodeClickListener != null) {
                nodeClickListener.onNodeSelected(currentNode); //点击最后一个item
            }
        } else {
            pathNodes.add(currentNode); //加item
            // This method adds to pathNodes and historyStack together, so each descent adds one
            // entry to each.
            historyStack.push(adapter.getData());  //存以前的adepter的数据
            // The adapter is updated before the listener runs, so the callback sees the new level.
            adapter.setData(children);    //刷新adapter的数据

            if (nodeClickListener != null) {
                nodeClickListener.onNodeNameSelected(getNodeName(currentNode));
            }
        }
    }

    /**
     * Takes the raw listener type, which is stored in the typed field through an unchecked
     * conversion; null removes the listener.
     */
    public void setNodeOnClickListener(NodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }

    /**
     * A non-static inner class tied to an enclosing view, so getChildren and nodeClickListener
     * come from that view; subclasses are built with view.super(...).
     */
    public abstract class CrumbItemAdapter extends BaseListAdapter<T> {

        public CrumbItemAdapter(Context context, List<T> data) {
            super(context, data);
        }

        abstract String getLabel(T item);

        @Override
        public int getLayoutId() {
            return R.layout.item_base_choice_filter;
        }

        @Override
        public View bindView(int position, View convertView, BaseListAdapter.ViewHolder viewHolder) {
            final T item = getItem(position);
            TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
            tvName.setText(getLabel(getItem(position)));

            final TextView tvSelf = (TextView) viewHolder.getView(R.id.tv_self);
            // For a branch row, tv_self selects the branch itself through onNodeSelected instead
            // of descending.
            List<T> children = getChildren(item);
            if (children == null || children.isEmpty()) {
                tvSelf.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(tvSelf, GONE);
            } else {
                tvSelf.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(tvSelf, VISIBLE);
                tvSelf.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (nodeClickListener != null) {
                            nodeClickListener.onNodeSelected(item); // 点击自己item
                        }
                    }
                });
            }
            return convertView;
        }

    }

    public interface NodeClickListener<T> {
        void onNodeSelected(T node);

        void onNodeNameSelected(String nodeName);
    }
}
