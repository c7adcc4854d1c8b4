/*
 * Lists bill entries (MyBillGet) in rows from the activity_mybill_lvitem layout, each with a
 * signed amount, a company image and name, and a completion time. The tag given to the constructor
 * decides where the image and name come from. With 2 they come from each bill; otherwise they come
 * from the values SPUtils reads for the context, so every row shows the same ones. getView reuses
 * a recycled row's holder from its tag and creates and binds a new one only for fresh views.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.MyBillGet;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyBillAdapter extends BaseAdapter{

	private Context context;
	private List<MyBillGet> myBillGets;
	private ViewHolder holder;
	private ImageLoader imageLoader;
	private int mTag;
	
	public MyBillAdapter(Context context, List<MyBillGet> myBillGets,int tag) {
		this.context = context;
		this.myBillGets = myBillGets;
		this.imageLoader = ImageLoader.getInstance();
		this.mTag = tag;
	}

	@Override
	public int getCount() {
		return myBillGets.size();
	}

	@Override
	public Object getItem(int position) {
		return myBillGets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_mybill_lvitem, null);
			// bindViews writes into the holder field, so the new ViewHolder must be assigned
			// before this call.
			bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// TransactionType 1 shows the amount with a minus sign and 2 with a plus sign. For
		// example, PaymentPrice 30 with type 1 reads "-30元". Any other type leaves this text as it
		// was.
		if(myBillGets.get(position).TransactionType == 1){
			holder.mMybill_tv.setText("-"+myBillGets.get(position).PaymentPrice+"元");
		}else if(myBillGets.get(position).TransactionType == 2){
			holder.mMybill_tv.setText("+"+myBillGets.get(position).PaymentPrice+"元");
		}
		
		if(mTag==2){
			String headUrl = myBillGets.get(position).FeaturesUrl;
			ImageLoaderUtils.loadImageWithoutListner(imageLoader, headUrl, holder.mMybill_iv);	
			String companyTv = myBillGets.get(position).EnterpriseName;
			holder.mMybill_companyTv.setText(companyTv);
		}else{
			String headUrl = SPUtils.getFeaturesUrl(context);
			ImageLoaderUtils.loadImageWithoutListner(imageLoader, headUrl, holder.mMybill_iv);	
			String companyTv = SPUtils.getEnterpriseName(context);
			holder.mMybill_companyTv.setText(companyTv);
		}
		
		holder.mMybill_timeTv.setText(myBillGets.get(position).CompleteDataTime);



		return convertView;
	}

	class ViewHolder{
		private ImageView mMybill_iv;
		private TextView mMybill_tv,mMybill_companyTv,mMybill_timeTv;
	}

	private void bindViews(View convertView) {
		holder.mMybill_iv = (ImageView) convertView.findViewById(R.id.mybill_iv);
		holder.mMybill_tv = (TextView) convertView.findViewById(R.id.mybill_tv);
		holder.mMybill_companyTv = (TextView) convertView.findViewById(R.id.mybill_companyTv);//企业名称
		holder.mMybill_timeTv = (TextView) convertView.findViewById(R.id.mybill_timeTv);//完成时间
		
	}

}
