/*
 * Adapts a list of CarTestImag inspection photos to image cells, one ImageView per entry, loading
 * each ImgUrl through ImageLoaderUtils with the shared ImageLoader instance.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elteren.R;
import com.elteren.bean.CarTestImag;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 检测照片
 *
 */
public class TestCarDetalsAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Used without a null check by getCount, getItem and getView, so it must not be null.
	 */
	private List<CarTestImag> carTestImags;
	private ImageLoader imageLoader;
	
	public TestCarDetalsAdapter(Context context,List<CarTestImag> carTestImags){
		this.context = context;
		this.carTestImags = carTestImags;
		imageLoader = ImageLoader.getInstance();
	}
		
	@Override
	public int getCount() {
		
		return carTestImags.size();
	}

	@Override
	public Object getItem(int position) {
		
		return carTestImags.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// Inflates activity_textcar_gvitem once per cell and keeps its ImageView in a holder tag
		// for reuse.
		if(convertView ==null){
			viewHolder = new ViewHolder();
			convertView  = View.inflate(context, R.layout.activity_textcar_gvitem, null);
		
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.textcar_gv_item);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The image is loaded again on every bind, so a recycled cell shows its new position's
		// URL.
		String imagurl = carTestImags.get(position).ImgUrl;
		ImageLoaderUtils.loadImageWithoutListner(imageLoader, imagurl, viewHolder.iv);
		
		return convertView;
	}
	
	
	class ViewHolder{
		ImageView iv;
	}

	

}
