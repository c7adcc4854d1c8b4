/*
 * Shows a list of strings through AbsAdapter with the item_car_manager layout. Each row's delete
 * and edit views send clicks to this adapter: delete opens a confirmation Dialog whose two
 * handlers do nothing, and edit shows a short toast. The row's string and position are not used
 * when binding.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.R;
import com.elteren.view.Dialog;

import java.util.ArrayList;

public class CarManagerAdapter2 extends AbsAdapter<String> implements
		View.OnClickListener {
	public CarManagerAdapter2(ArrayList<String> mList, Context mContext) {
		super(mList, mContext);
	}
 
	@Override
	protected int getViewId() {
		return R.layout.item_car_manager;
	}

	@Override
	protected void setDate(View view, String t, ViewHolder viewHolder, int position) {
		TextView del = (TextView) viewHolder.findView(view,
				R.id.tv_item_cm_del);
		TextView edit = (TextView) viewHolder.findView(view,
				R.id.tv_item_cm_edit);
		del.setOnClickListener(this);
		edit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_item_cm_del:
			showNetDialog();
			break;
		case R.id.tv_item_cm_edit:
			Toast.makeText(mContext, "\u4fee\u6539", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a non-cancelable confirmation dialog; neither handler changes the list, so confirming
	 * removes no row.
	 */
	public void showNetDialog() {
		Dialog dialog = new Dialog(mContext, "\u662f\u5426\u5220\u9664\uff1f",
				new Dialog.setOnClickListener() {

					@Override
					public void setQuXiaoListener() {
					}

					@Override
					public void setQueRenListener() {
						
					}
				});
		dialog.setCancelable(false);
		dialog.create().show();
	}
}
