/*
 * Lists the price-change history of a car, one row per Car_Transaction_ModifyPricelistModel. Each
 * row shows the car price, platform fee, total, edit time and the modifying enterprise, and its
 * text views are cached in a ViewHolder stored as the view's tag so that recycled rows are reused.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.Car_Transaction_ModifyPricelistModel;

import java.util.List;

public class XiuGaiJiaGeLiShiAdapter extends BaseAdapter {

	private List<Car_Transaction_ModifyPricelistModel> list;
	private Context context;
	/**
	 * Reassigned on every getView call; only the value set in that call is used.
	 */
	private ViewHolder holder;

	public XiuGaiJiaGeLiShiAdapter(Context context,
			List<Car_Transaction_ModifyPricelistModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_xiugaijiegelishi,
					null);
			holder = new ViewHolder();
			holder.cheLiangJiaGe = (TextView) convertView
					.findViewById(R.id.tv_item_xgjg_cheliangjiage);
			holder.pingTaiFei = (TextView) convertView
					.findViewById(R.id.tv_item_xgjg_pingtai);
			holder.zongJia = (TextView) convertView
					.findViewById(R.id.tv_item_xgjg_zongjia);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_item_xgjg_time);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_item_xgjg_xgr);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Price and total get "¥" in front and "万" after, so a CarPrice of 12.5 shows as "¥12.5万";
		// the platform fee gets only the "¥".
		holder.cheLiangJiaGe.setText("¥" + list.get(position).CarPrice + "万");

		holder.pingTaiFei.setText("¥" + list.get(position).PlatformFee);

		holder.zongJia.setText("¥" + list.get(position).AllPrice + "万");

		holder.time.setText(list.get(position).EditTime);

		holder.name.setText(list.get(position).ModifyEnterpriseName);
		return convertView;
	}

	public static class ViewHolder {
		TextView cheLiangJiaGe;
		TextView pingTaiFei;
		TextView zongJia;
		TextView time;
		TextView name;
	}

}
