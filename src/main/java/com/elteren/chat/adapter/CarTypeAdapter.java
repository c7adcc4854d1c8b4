/*
 * Binds new-car type or price options. A row with mIsChoosed true shows its text in blue with the
 * check icon visible; otherwise the text is grey and the icon is hidden. Selection lives in the
 * items, so callers flip mIsChoosed and then refresh.
 */
package com.elteren.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.AbsAdapter;
import com.elteren.bean.CarTypeWithChoose;

import java.util.List;

/**
 * 新车车型、价格弹窗的选项列表：选中的一项显示勾选。
 */
public class CarTypeAdapter extends AbsAdapter<CarTypeWithChoose> {

	public CarTypeAdapter(Context context, List<CarTypeWithChoose> list) {
		super(list, context);
	}

	@Override
	protected int getViewId() {
		return R.layout.item_car_type;
	}

	@Override
	protected void setDate(View convertView, CarTypeWithChoose t, ViewHolder viewHolder, int position) {
		TextView tv = (TextView) viewHolder.findView(convertView, R.id.car_type_tv);
		tv.setText(t.mType);
		tv.setTextColor(t.mIsChoosed ? 0xff45bbed : 0xff323232);
		viewHolder.findView(convertView, R.id.car_type_check_iv)
				.setVisibility(t.mIsChoosed ? View.VISIBLE : View.GONE);
	}
}
