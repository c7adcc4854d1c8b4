/*
 * Base list adapter that inflates the subclass's item layout only when no row is being recycled,
 * attaches a ViewHolder to each new row, and passes the row, its item and the holder to setDate
 * for binding.
 */
package com.elteren.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的列表 adapter：子类给出条目布局 getViewId()，在 setDate 中把一条数据绑定到条目上。
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

	/**
	 * Protected so a subclass can swap in a new list and then call notifyDataSetChanged.
	 */
	protected List<T> mList;
	protected Context mContext;

	public AbsAdapter(List<T> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView index mList without a check, so they
		// rely on being called only for positions below getCount.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the item layout's layout
			// params without adding the row to the list itself.
			convertView = LayoutInflater.from(mContext).inflate(getViewId(), parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setDate(convertView, mList.get(position), viewHolder, position);
		return convertView;
	}

	/** 条目布局 */
	protected abstract int getViewId();

	/** 把 position 处的数据 t 显示到条目 convertView 上 */
	protected abstract void setDate(View convertView, T t, ViewHolder viewHolder, int position);

	/**
	 * 缓存条目中已找到的控件，同一条目再次绑定时不再 findViewById。
	 */
	public static class ViewHolder {
		private SparseArray<View> views = new SparseArray<View>();

		/**
		 * Each id is looked up once per row view and then served from the cache. An id that is not
		 * found stores null, which reads back as absent, so it is searched again on the next call.
		 */
		public View findView(View convertView, int id) {
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return view;
		}
	}
}
