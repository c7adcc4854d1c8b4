/*
 * Shows bank cards with bank name, last digits and quota text, plus a checkbox driven by a map
 * from row index to selected flag. The map is built once in the constructor, so rows added to the
 * list later have no entry and show as unchecked until the owner adds one through getSelected.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.Transaction_UserBankCardsViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付款页面的银行卡列表，单选；默认选中第一张（与 PayActivity 默认的 bankCardId 一致）。
 * 选中状态保存在 getSelected() 返回的 map 里，由 PayActivity 修改后刷新。
 */
public class PayCardsAdapter extends BaseAdapter {

	private Context context;
	private List<Transaction_UserBankCardsViewModel> list;
	private Map<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

	public PayCardsAdapter(Context context, List<Transaction_UserBankCardsViewModel> list) {
		this.context = context;
		this.list = list;
		// getCount makes a null list yield an empty map. For example, three cards give {0:true,
		// 1:false, 2:false}.
		for (int i = 0; i < getCount(); i++) {
			selected.put(i, i == 0);
		}
	}

	/**
	 * Returns the live map, so changes made through it appear after the owner refreshes the list.
	 */
	public Map<Integer, Boolean> getSelected() {
		return selected;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pay_cards, null);
			holder = new ViewHolder();
			holder.bankName = (TextView) convertView.findViewById(R.id.tv_item_pay_bankname);
			holder.cardNum = (TextView) convertView.findViewById(R.id.tv_item_pay_cardnum);
			holder.quota = (TextView) convertView.findViewById(R.id.tv_item_pay_quota);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_item_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Transaction_UserBankCardsViewModel card = list.get(position);
		holder.bankName.setText(card.BankName);
		// 只显示卡号后四位
		String num = card.CardNumber == null ? "" : card.CardNumber.replace(" ", "");
		// For example, "6222 0000 1234" becomes "622200001234" and shows "尾号1234". A number of
		// four or fewer characters is shown whole.
		holder.cardNum.setText("尾号" + (num.length() > 4 ? num.substring(num.length() - 4) : num));
		holder.quota.setText(card.QuotaDescription);
		// A missing entry is shown as unchecked instead of failing on unboxing.
		holder.cb.setChecked(Boolean.TRUE.equals(selected.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		public TextView bankName;
		public TextView cardNum;
		public TextView quota;
		public CheckBox cb;
	}
}
