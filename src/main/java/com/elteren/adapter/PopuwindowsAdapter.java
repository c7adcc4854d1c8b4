/*
 * Binds each sort label to a CheckBox row. The row whose index maps to true in maps is checked,
 * coloured blue and shows the tick image, and every other row is grey with the tick hidden. Each
 * row's views and position are then passed to the CallBack.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elteren.R;

import java.util.List;
import java.util.Map;

/**
 * 二手车排序弹窗：每行一个排序方式，maps 中为 true 的一行显示勾选；点击由 CallBack 给每行设置。
 */
public class PopuwindowsAdapter extends AbsAdapter<String> {

	public interface CallBack {
		public void getData(CheckBox iv, ImageView check_iv, int position);
	}

	private Map<Integer, Boolean> maps;
	private CallBack cb;

	public PopuwindowsAdapter(Context context, Map<Integer, Boolean> maps,
			List<String> lists, CallBack cb) {
		super(lists, context);
		this.maps = maps;
		this.cb = cb;
	}

	@Override
	protected int getViewId() {
		return R.layout.item_popu_sort;
	}

	@Override
	protected void setDate(View convertView, String t, ViewHolder viewHolder, int position) {
		CheckBox iv = (CheckBox) viewHolder.findView(convertView, R.id.popu_item_cb);
		ImageView check_iv = (ImageView) viewHolder.findView(convertView, R.id.popu_item_check_iv);
		boolean checked = Boolean.TRUE.equals(maps.get(position));
		iv.setText(t);
		iv.setChecked(checked);
		// The leading 0xff makes both colours fully opaque. The selected colour equals the
		// "#45bbed" that MainActivity uses for the active tab.
		iv.setTextColor(checked ? 0xff45bbed : 0xff323232);
		check_iv.setVisibility(checked ? View.VISIBLE : View.GONE);
		// Runs last on every bind, recycled rows included, so anything the callback sets on these
		// views applies to the row's current position.
		cb.getData(iv, check_iv, position);
	}
}
