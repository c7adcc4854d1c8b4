/*
 * Lists a user's used-car entries with a thumbnail, location, age, mileage, price, release time
 * and certification badge. chooseTag picks one of two button bars per row, and CallBack.getData
 * receives that bar's two buttons and the position so the host can wire their actions. Tapping a
 * row's info area opens UserdCarWeb with that entry's ids and contact fields as extras.
 */
package com.elteren.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.UserdCarWeb;
import com.elteren.bean.SeconCarDefault;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarManagerAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Replaced wholesale by refresh; positions stored in view tags index into it.
	 */
	public List<SeconCarDefault> lists;
	private ListView mCarmana_onsale_lv;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * 1 shows the stop/modify-price bar, 2 shows the delete/sale bar; any other value changes
	 * neither bar.
	 */
	private int chooseTag;
	private CallBack cb;
	/**
	 * Holds the holder of the row being bound; each getView call reassigns it.
	 */
	ViewHolder holder;
	private AlertDialog.Builder alert;

	public CarManagerAdapter(List<SeconCarDefault> lists,
			ListView mCarmana_onsale_lv, Context context, CallBack cb,
			int chooseTag) {
		this.lists = lists;
		this.mCarmana_onsale_lv = mCarmana_onsale_lv;
		this.context = context;
		this.cb = cb;
		this.chooseTag = chooseTag;
		imageLoader = ImageLoader.getInstance();

	}

	/**
	 * Swaps in a new list and redraws, so positions in old tags refer to the new list afterwards.
	 */
	public void refresh(List<SeconCarDefault> lists) {
		this.lists = lists;
		this.notifyDataSetChanged();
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

	/**
	 * Rows are recycled through the holder in the view tag, so every field set below overwrites
	 * the previous row's value.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.carmanager_sale_lvitem, null);
			holder = new ViewHolder();
			bindViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.mUserdCar_tv.setText(lists.get(position).getModelStyle());
		// E.g. city "X", card time "2015", mileage "3" gives "X/2015/3" followed by the fixed
		// suffix; null fields print as "null".
		holder.mCityName_tv.setText(lists.get(position).getCity() + "/"
				+ lists.get(position).getCardTimeA() + "/"
				+ lists.get(position).getMileage() + "\u4e07\u516c\u91cc");
		String imagUrl = lists.get(position).getThumbnailUrl();
		ImageLoaderUtils.loadImageWithoutListner(imageLoader, imagUrl,
				holder.mTileCar_iv);
		holder.public_time_tv.setText((lists.get(position)).ReleaseTimeA);
		// Both bars have a time view, so both get the same text whichever bar is visible.
		holder.public_time_tv2.setText((lists.get(position)).ReleaseTimeA);
		holder.mStop_bu.setTag(position);
		holder.mModify_price_bu.setTag(position);
		// Authentication must be non-null, or equals throws. The first value shows only the first
		// badge, and the other two show the second badge with different backgrounds. Any other
		// value leaves both badges as the recycled view had them.
		if (lists.get(position).Authentication.equals("\u4e2a\u4eba\u8ba4\u8bc1")) {
			holder.WhetherDirect_iv.setVisibility(View.VISIBLE);
			holder.WhetherDirect_iv_qiye.setVisibility(View.GONE);
		} else if (lists.get(position).Authentication.equals("\u4f01\u4e1a\u8ba4\u8bc1")) {
			holder.WhetherDirect_iv.setVisibility(View.GONE);
			holder.WhetherDirect_iv_qiye.setBackgroundResource(R.drawable.qualification_qiye);
			holder.WhetherDirect_iv_qiye.setVisibility(View.VISIBLE);
		} else if (lists.get(position).Authentication.equals("\u672a\u8ba4\u8bc1")) {
			holder.WhetherDirect_iv.setVisibility(View.GONE);
			holder.WhetherDirect_iv_qiye.setBackgroundResource(R.drawable.qualification_no);
			holder.WhetherDirect_iv_qiye.setVisibility(View.VISIBLE);
		}
		// A null price prints as "null" before the suffix.
		holder.mPrice_tv.setText(lists.get(position).getSalePrice() + "\u4e07");
		holder.mDelete_bu.setTag(position);
		holder.mSale_bu.setTag(position);
		// The buttons already carry the position in their tags before the host receives them.
		if (chooseTag == 1) {
			holder.mOnsale_rl.setVisibility(View.VISIBLE);
			holder.mOnsale_rl2.setVisibility(View.GONE);
			cb.getData(chooseTag, holder.mStop_bu, holder.mModify_price_bu,
					position, holder.mOnsale_rl, holder.mOnsale_rl2);
		}

		if (chooseTag == 2) {
			holder.mOnsale_rl.setVisibility(View.GONE);
			holder.mOnsale_rl2.setVisibility(View.VISIBLE);
			cb.getData(chooseTag, holder.mDelete_bu, holder.mSale_bu, position,
					holder.mOnsale_rl, holder.mOnsale_rl2);
		}

		// onClick reads this tag back as an Integer to find the entry.
		holder.activity_carinfo_rl.setTag(position);
		holder.activity_carinfo_rl.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Only the views found here are set; other ViewHolder fields stay null.
	 */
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
		holder.activity_carinfo_rl = (LinearLayout) convertView
				.findViewById(R.id.activity_carinfo_rl);
		holder.public_time_tv = (TextView) convertView
				.findViewById(R.id.public_time_tv);
		holder.public_time_tv2 = (TextView) convertView
				.findViewById(R.id.public_time_tv2);
		holder.WhetherDirect_iv = (ImageView) convertView
				.findViewById(R.id.WhetherDirect_iv);
		holder.WhetherDirect_iv_qiye = (ImageView) convertView
				.findViewById(R.id.WhetherDirect_iv_qiye);

	}

	/**
	 * Its private fields are still readable by CarManagerAdapter because it is an inner class.
	 */
	class ViewHolder {
		private ImageView mTileCar_iv, mLine, mCollection_iv, mChat_iv,WhetherDirect_iv,WhetherDirect_iv_qiye;
		private TextView mUserdCar_tv, mUserdCar_dangtv, mUserdCar_Ttv,
				mCityName_tv, mKilo_tv, mComapany_tv, mYear_tv, mKuanxing_tv,
				mPrice_tv, mData_tv, public_time_tv,public_time_tv2;
		private RelativeLayout mOnsale_rl, mOnsale_rl2;
		private Button mStop_bu, mModify_price_bu, mSale_bu, mDelete_bu;
		private LinearLayout activity_carinfo_rl;
	}

	/**
	 * Lets the host attach listeners or change the buttons of whichever bar is shown for a row.
	 */
	public interface CallBack {
		public void getData(int chooseTag, Button mStop_bu,
				Button mModify_price_bu, int position, RelativeLayout mOnsale_rl,
				RelativeLayout mOnsale_rl2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_carinfo_rl:
			// The tag is a boxed Integer set in getView; fixed values for "transetag" and
			// "chatType" go along with the entry's fields.
			int p = (Integer) v.getTag();
			Intent intent = new Intent(context, UserdCarWeb.class);
			intent.putExtra("transetag", 4);
			intent.putExtra("id", lists.get(p).getID());
			intent.putExtra("userid", lists.get(p).getUserId());
			intent.putExtra("phone", lists.get(p).getPhone());
			intent.putExtra("colleaction", lists.get(p).WhetherCollection);
			intent.putExtra("enterPrise", lists.get(p).getEnterpriseId());
			intent.putExtra("userName", lists.get(p).getLoginName());
			intent.putExtra("nickName", lists.get(p).getNickName());
			intent.putExtra("chatType", 1);
			intent.putExtra("position", p);
			context.startActivity(intent);
			break;
		}
	}
}
