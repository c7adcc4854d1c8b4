/*
 * Fills a list view with registration-review rows, one per ZhuCeShenHeBean, showing legal person,
 * phone, registration date and enterprise name, each with a pass button and a reject button.
 * getView stores the row's list position as the tag of both buttons. onClick reads that tag back,
 * builds a request from the bean's Id and UserId, and after a confirmation Dialog posts it to the
 * pass or not-passed endpoint. On success the entry is removed from the list given to the
 * constructor and the view is refreshed. Either way the outcome goes to the host through the
 * setAnim callback.
 */
package com.elteren.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.ZhuCeShenHeBean;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.NetRequestUtils;
import com.elteren.view.Dialog;

import java.util.List;

/**
 * 
 * 
 * 用户注册审核页面的适配器
 * 
 *
 */
public class ZhuCeSheHeAdapter extends BaseAdapter implements View.OnClickListener{

	private List<ZhuCeShenHeBean> list;
	private Context context;
	/**
	 * Reassigned on every getView call, so it refers only to the row being bound at that moment.
	 */
	private ViewHolder holder;
	private setAnim setAnim;
	
	public ZhuCeSheHeAdapter(List<ZhuCeShenHeBean> list, Context context,setAnim setAnim) {
		this.list = list;
		this.context = context;
		this.setAnim = setAnim;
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
		
		// A null convertView means a new row is inflated and its views looked up once. Recycled
		// rows reuse the ViewHolder stored as their tag.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_zcsh, null);
			
			holder = new ViewHolder();
			
			holder.tongguo = (TextView) convertView.findViewById(R.id.tv_item_zcsh_tongguo);
			holder.butongguo = (TextView) convertView.findViewById(R.id.tv_item_zcsh_butongguo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_zcsh_name);
			holder.phone = (TextView) convertView.findViewById(R.id.tv_item_zcsh_phone);
			holder.gongsi = (TextView) convertView.findViewById(R.id.tv_item_zcsh_gongsi);
			holder.time = (TextView) convertView.findViewById(R.id.tv_item_zcsh_time);
			
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(list.get(position).LegalPerson);
		holder.phone.setText(list.get(position).Phone);
		holder.time.setText(list.get(position).RegisterDate);
		holder.gongsi.setText(list.get(position).EnterpriseName);
		
		// Reset on every bind because a recycled row still carries the previous row's position,
		// and onClick relies on this tag to pick the bean.
		holder.tongguo.setTag(position);
		holder.tongguo.setOnClickListener(this);
		
		holder.butongguo.setOnClickListener(this);
		holder.butongguo.setTag(position);
		
		return convertView;
	}
	
	public static class ViewHolder{
		
		public TextView tongguo;
		public TextView butongguo;
		public TextView name;
		public TextView phone;
		public TextView gongsi;
		public TextView time;
	}
	
	/**
	 * Four callbacks: a success and a failure outcome for each of the two decisions.
	 */
	public interface setAnim{
		void setTongGuoSuccessAnim();
		void setTongGuoErrorAnim();
		void setBuTongGuoSuccessAnim();
		void setBuTongGuoError();
	}
	
	@Override
	public void onClick(View v) {
		final int p = (Integer) v.getTag();
		final int eId = list.get(p).Id;
		final int userId = list.get(p).UserId;
		
		// Keys and values are single-quoted strings, so Id 12 and UserId 5 give
		// {'Id':'12','UserId':'5'}.
		String json = "{'Id':'"+eId+"','UserId':'"+userId+"'}";
		Log.i("tag", json.toString());
		// Built once before the switch so both branches post the same body.
		final String jJson = NetRequestUtils.getRequestBaseData(json,context);
		
		switch (v.getId()) {
		case R.id.tv_item_zcsh_butongguo:
			new Dialog(context,"确认审核不通过该注册信息?", new Dialog.setOnClickListener() {
				
				@Override
				public void setQuXiaoListener() {
					
				}
				
				@Override
				public void setQueRenListener() {
					
					// Runs only from the confirm button. The cancel listener is empty, so
					// dismissing the dialog sends nothing.
					HttpGetOrPost.sendPost(context, jJson, "http://api.carmarket.example:81/Api/Enterprise/UpdateEnterpriseAuditStatus_NotPassed/", "审核中...", new HttpGetOrPost.Result() {
						
						@Override
						public void getResult(String result, boolean isSuccess) {
							if(isSuccess){
								// p was captured at click time. Removing it and calling
								// notifyDataSetChanged re-binds the rows, so the remaining buttons
								// get fresh position tags.
								list.remove(p);
								notifyDataSetChanged();
								setAnim.setBuTongGuoSuccessAnim();
							}else{
								setAnim.setBuTongGuoError();
							}
						}
					});
				}
			}).create().show();
			break;
		case R.id.tv_item_zcsh_tongguo:
			new Dialog(context,"确认审核通过该注册信息?" , new Dialog.setOnClickListener() {
				
				@Override
				public void setQuXiaoListener() {
					
				}
				
				@Override
				public void setQueRenListener() {
					HttpGetOrPost.sendPost(context, jJson, "http://api.carmarket.example:81/Api/Enterprise/UpdateEnterpriseAuditStatus_Passed/", "审核中...", new HttpGetOrPost.Result() {
						
						@Override
						public void getResult(String result, boolean isSuccess) {
							if(isSuccess){
								list.remove(p);
								notifyDataSetChanged();
								setAnim.setTongGuoSuccessAnim();
							}else{
								setAnim.setTongGuoErrorAnim();
							}
						}
					});
				}
			}).create().show();
			break;
		default:
			break;
		}
	}

}
