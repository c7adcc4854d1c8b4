/*
 * Fills rows for a list of purchase orders, showing the time, order number, a status label, car
 * price, total price and a thumbnail. The tp flag picks the role: 1 labels the contact view for
 * viewing the seller and 2 for viewing the buyer, and both send taps to this adapter's onClick.
 * getView stores the current row's holder in a field that setZhuangTai then writes through, so
 * setZhuangTai must run after that field is set for the same row.
 */
package com.elteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.BuyOrderGet;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 *         购买订单适配器
 * 
 *         1:买家 2:卖家
 * 
 */
public class ShopBuyOrderAdpter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Held by reference. setList swaps it without refreshing, so callers must call
	 * notifyDataSetChanged afterwards.
	 */
	private List<BuyOrderGet> buyOrderGets;
	private int tp;

	public ShopBuyOrderAdpter(Context context, List<BuyOrderGet> buyOrderGets,
			int tp) {

		this.context = context;
		this.buyOrderGets = buyOrderGets;
		this.tp = tp;
	}

	@Override
	public int getCount() {
		// 所有item的个数都跟有数据个数一样
		return buyOrderGets.size();
	}

	@Override
	public Object getItem(int position) {
		// item位置对应的数据都是有数据中相同位置对应的数据
		return buyOrderGets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Context context;

	class ViewHolder {
		TextView time;
		TextView danhao;
		TextView zhuangtai;

		TextView kuanshi;
		TextView baojia;
		TextView maijia;
		TextView jiage;
		ImageView img;
		TextView jiaoyi;

	}

	/**
	 * Shared across rows: it refers to the row most recently handled by getView.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_shop_buylv_item, null);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_item_dingdanguanli_time);
			holder.danhao = (TextView) convertView
					.findViewById(R.id.tv_item_dingdanguanli_danhao);
			holder.zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_item_dingdanguanli_zhuangtai);
			holder.kuanshi = (TextView) convertView
					.findViewById(R.id.tv_parent_kuanshi);
			holder.baojia = (TextView) convertView
					.findViewById(R.id.tv_parent_price);
			holder.maijia = (TextView) convertView
					.findViewById(R.id.tv_item_dingdanguanli_maijia);
			holder.jiage = (TextView) convertView
					.findViewById(R.id.tv_item_dingdanguanli_mome);
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_parent_car);
			// Looks up the same view id as zhuangtai, so the status label and its red colour land
			// on that one view.
			holder.jiaoyi = (TextView) convertView
					.findViewById(R.id.tv_item_dingdanguanli_zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(buyOrderGets.get(position).GenerateTime);
		holder.danhao.setText(buyOrderGets.get(position).TransactionNumber);
		// Must come after the holder is set above; statuses outside 1 to 9 leave the text
		// unchanged.
		setZhuangTai(buyOrderGets.get(position).State);
		holder.jiaoyi.setTextColor(Color.RED);
		// Car price is shown in units of ten thousand, so 12.5 becomes "12.5万", while the total
		// below is shown in yuan.
		String jiagestr = buyOrderGets.get(position).CarPrice + "万";
		holder.baojia.setText(jiagestr);
		// The row's position is stored as the tag so onClick can tell which order was tapped.
		holder.maijia.setTag(position);
		if (tp == 1) {
			holder.maijia.setText("查看卖家");
			holder.maijia.setOnClickListener(this);
		} else if (tp == 2) {
			holder.maijia.setText("查看买家");
			holder.maijia.setOnClickListener(this);
		}

		String jiage = buyOrderGets.get(position).AllPrice + "元";
		holder.jiage.setText(jiage);
		String url = buyOrderGets.get(position).ThumbnailUrl;
		ImageLoaderUtils.loadImageWithoutListner(ImageLoader.getInstance(),
				url, holder.img);
		return convertView;

	}

	/**
	 * Maps status codes 1 to 9 onto labels running from order placed, car inspected, paid,
	 * shipped, arrived and confirmed to completed, terminated or cancelled.
	 */
	private void setZhuangTai(int tag) {
		switch (tag) {
		case 1:
			holder.jiaoyi.setText("已下单");
			break;
		case 2:
			holder.jiaoyi.setText("已验车");
			break;
		case 3:
			holder.jiaoyi.setText("已付款");
			break;
		case 4:
			holder.jiaoyi.setText("已发车");
			break;
		case 5:
			holder.jiaoyi.setText("已到货");
			break;
		case 6:
			holder.jiaoyi.setText("已确认");
			break;
		case 7:
			holder.jiaoyi.setText("交易完成");
			break;
		case 8:
			holder.jiaoyi.setText("交易终止");
			break;
		case 9:
			holder.jiaoyi.setText("已取消");
			break;

		default:
			break;
		}
	}

	public void setList(List<BuyOrderGet> totalList) {
		// 将上一次的list删除
		// 然后添加当前的list
		buyOrderGets = totalList;
	}

	@Override
	public void onClick(View v) {
		// Only the contact view's id is handled, and its tag is read back as the row position.
		switch (v.getId()) {
		case R.id.tv_item_dingdanguanli_maijia:
			int tag = (Integer) v.getTag();
			if (tp == 1) {
				// 查看卖家
			} else if (tp == 2) {
				// 查看买家
			}

			break;

		default:
			break;
		}
	}
}
