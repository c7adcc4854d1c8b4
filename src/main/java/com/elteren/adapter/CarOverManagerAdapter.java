/*
 * Fills each row of a list of car entries (SeconCarDefault) from the carmanager_over_lvitem
 * layout, and opens ShopActivity when a row's see_tv text is tapped. getView inflates a row only
 * when the list offers no recycled view. In that case bindViews looks up the child views once into
 * a ViewHolder kept in the row's tag, and later calls reuse that holder. The adapter itself is the
 * click listener for every row: each see_tv carries its row position as a tag, which onClick reads
 * to pick the entry. The list is kept by reference, so getCount and every row read it directly.
 */
package com.elteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.ShopActivity;
import com.elteren.bean.SeconCarDefault;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarOverManagerAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<SeconCarDefault> lists;
	private ImageLoader imageLoader;

	public CarOverManagerAdapter(List<SeconCarDefault> lists, Context context) {
		this.lists = lists;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means no row can be reused, so inflate it, look up the child views
		// once and store the holder in the tag. Later calls for recycled rows then skip
		// findViewById.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.carmanager_over_lvitem, null);
			holder = new ViewHolder();
			bindViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 添加监听事件
		holder.see_tv.setTag(position);
		// This works with the position tag set just above to let one adapter-wide listener find
		// its row. The tag is rewritten on every bind because a recycled row may now show a
		// different position.
		holder.see_tv.setOnClickListener(this);

		holder.mUserdCar_tv.setText(lists.get(position).getModelStyle());
		// Builds the subtitle as city/card time/mileage with the mileage unit appended. For
		// example, city A, card time T and mileage 3.2 give "A/T/3.2万公里". The price line likewise
		// appends 万 after the sale price.
		holder.mCityName_tv.setText(lists.get(position).getCity() + "/"
				+ lists.get(position).getCardTimeA() + "/"
				+ lists.get(position).getMileage() + "万公里");
		holder.mPrice_tv
				.setText(lists.get(position).getSalePrice() + "万");
		holder.mData_tv.setText(lists.get(position).getReleaseTimeA() + "");

		String imagUrl = lists.get(position).getThumbnailUrl();

		ImageLoaderUtils.loadImageWithoutListner(imageLoader, imagUrl,
				holder.mTileCar_iv);

		return convertView;
	}

	class ViewHolder {
		// 通用
		private ImageView mTileCar_iv;
		private TextView mUserdCar_tv;
		private TextView mUserdCar_Ttv;
		private TextView mUserdCar_dangtv;
		private TextView mComapany_tv;
		private ImageView mChat_iv;
		private ImageView mCollection_iv;
		private TextView mYear_tv;
		private TextView mKilo_tv;
		private TextView mCityName_tv;
		private TextView mPrice_tv;
		private TextView mData_tv;
		private ImageView mLine;
		private RelativeLayout mOnsale_rl;
		private Button mStop_bu;
		private Button mModify_price_bu;

		private RelativeLayout mOnsale_rl2;
		private Button mSale_bu;
		private Button mDelete_bu;
		private TextView see_tv; // 查看
		private TextView mKuanxing_tv;

	}

	ViewHolder holder;

	private void bindViews(ViewHolder holder, View convertView) {

		holder.mTileCar_iv = (ImageView) convertView
				.findViewById(R.id.tileCar_iv);
		holder.mUserdCar_tv = (TextView) convertView
				.findViewById(R.id.userdCar_tv);
		holder.mCityName_tv = (TextView) convertView
				.findViewById(R.id.cityName_tv);
		holder.mPrice_tv = (TextView) convertView.findViewById(R.id.price_tv);
		holder.mData_tv = (TextView) convertView.findViewById(R.id.data_tv);
		holder.mLine = (ImageView) convertView.findViewById(R.id.line);
		holder.mOnsale_rl = (RelativeLayout) convertView
				.findViewById(R.id.onsale_rl);
		holder.mStop_bu = (Button) convertView.findViewById(R.id.stop_bu);
		holder.mModify_price_bu = (Button) convertView
				.findViewById(R.id.modify_price_bu);
		holder.mOnsale_rl2 = (RelativeLayout) convertView
				.findViewById(R.id.onsale_rl2);
		holder.mSale_bu = (Button) convertView.findViewById(R.id.sale_bu);
		holder.mDelete_bu = (Button) convertView.findViewById(R.id.delete_bu);
		holder.see_tv = (TextView) convertView.findViewById(R.id.see_tv);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.see_tv:
			// The tag was boxed from the int position in getView, so this cast matches. The
			// position indexes the same list the row was drawn from, and EnterpriseId and UserId
			// go to ShopActivity as the extras "enterpId" and "userID".
			int pos = (Integer) view.getTag();

			// 进入到卖家店铺
			Intent intent = new Intent(context, ShopActivity.class);
			intent.putExtra("enterpId", lists.get(pos).EnterpriseId);
			intent.putExtra("userID", lists.get(pos).UserId);
			Log.i("lyy", lists.get(pos).EnterpriseId+"查看买家的传递2的企业id");
			context.startActivity(intent);
			break;
		}
	}
}
