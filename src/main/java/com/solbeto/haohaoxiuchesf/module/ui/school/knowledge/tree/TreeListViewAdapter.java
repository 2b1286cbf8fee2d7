/*
 * Presents a tree of Node objects as a flat ListView with collapsible branches. The constructor
 * has TreeHelper link the nodes into mNodesAll and derive the visible subset. It also installs its
 * own item-click listener on the given ListView. A tap toggles a non-leaf node, recomputes the
 * visible list from the whole tree, then reports the tapped node to the OnTreeNodeClickListener.
 * getView styles each row by node level.
 */
package com.solbeto.haohaoxiuchesf.module.ui.school.knowledge.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

import java.util.List;

public class TreeListViewAdapter extends BaseAdapter {

	protected Context mContext;
	protected List<Node> mNodesVisible;// 可见树，即可见的节点集合
	protected List<Node> mNodesAll;// 整个树，即所有树节点的集合
	protected LayoutInflater mInflater;
	/**
	 * Called on every tap, for leaves and branches alike, so it should be set before the list can
	 * be tapped.
	 */
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public void setOnTreeNodeClickListener(
			OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public TreeListViewAdapter(ListView mTree, Context context,
			List<Node> datas) {
		mContext = context;
		// 整理节点之间的关系
		mNodesAll = TreeHelper.setRelationShip(datas);
		// 将可见节点添加到集合中
		mNodesVisible = TreeHelper.filterVisibleNode(mNodesAll);
		mInflater = LayoutInflater.from(context);

		// 设置节点点击时，可以展开以及关闭
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				expandOrCollapse(position);
				// Read from mNodesVisible after expandOrCollapse may have rebuilt it.
				onTreeNodeClickListener.onCLick(mNodesVisible.get(position));
			}
		});
	}

	/**
	 * 点击某一项节点，展开节点，折叠节点
	 */
	private void expandOrCollapse(int position) {
		Node n = mNodesVisible.get(position);
		if (n != null) {
			// Leaves are not toggled. For branches, only this node's flag flips, and visibility is
			// recomputed from the full tree, so nested nodes keep their own expand flags.
			if (!n.isLeaf()) {
				n.setExpand(!n.isExpand());
				mNodesVisible = TreeHelper.filterVisibleNode(mNodesAll);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		// Null visible list counts as zero rows.
		return mNodesVisible != null ? mNodesVisible.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mNodesVisible.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever branches above it expand or collapse.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodesVisible.get(position);

		ViewHolder holder = null;
		// Rows are recycled through the ViewHolder tag, so every styling branch below must set all
		// properties it relies on.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.school_tree_item, parent,
					false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.treenode_icon);
			holder.label = (TextView) convertView
					.findViewById(R.id.treenode_label);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.treenode_background);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 根据条目图标是否显示
		if (node.getIcon() == -1) {
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(node.getIcon());
		}
		holder.label.setText(node.getTitle());
		// 根据树的深度，设置条目padding左距离，背景色，字体大小
		switch (node.getLevel()) {
		case 0:
			holder.background.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
			holder.label.setTextSize(20);
			convertView.setPadding(0, 0, 0, 0);
			break;
		case 1:
			holder.background.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
			holder.label.setTextSize(16);
			convertView.setPadding(50, 0, 0, 0);
			break;
		case 2:
			holder.background.setBackgroundColor(mContext.getResources()
					.getColor(R.color.app_puple_light));
			holder.label.setTextSize(12);
			convertView.setPadding(100, 0, 0, 0);
			break;
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView label;
		RelativeLayout background;
	}

	public interface OnTreeNodeClickListener {
		void onCLick(Node node);
	}

}
