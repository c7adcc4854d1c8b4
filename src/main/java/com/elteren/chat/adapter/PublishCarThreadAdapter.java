/*
 * Backs a two-level expandable list: the groups are the strings of one array, and the children are
 * the matching arrays in a list, each child with a checkbox. Checkbox states live in a map keyed
 * by an integer built from the group and child positions. That map keeps the states when views are
 * recycled, and getIsSelected hands it out. setData swaps both data sources and redraws without
 * clearing the map.
 */
package com.elteren.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishCarThreadAdapter extends BaseExpandableListAdapter{
	
	// 组数据和第二层数据
	private List<String[]> list;
	/**
	 * Group labels; index i pairs with list.get(i), so list needs an entry for every group or
	 * getChildrenCount throws.
	 */
	private String[] mElvP;
	private String[] mElvC;
	private Context mContext;
	/**
	 * Reassigned on every getChildView call, so it only holds the most recent row's holder.
	 */
	private ViewHolderC holderC;
	private ViewHolderP holderP;
	private ExpandableListView lv;
	private int tag;
	/**
	 * Child checkbox states; this class only puts entries into it and never removes any.
	 */
	private Map<Integer,Boolean> map;



	public PublishCarThreadAdapter(Context context ,String[]elv_P,
			List<String[]> list,ExpandableListView lv) {
		this.mElvP = elv_P;
		this.list = list;
		this.mContext = context;
		this.lv = lv;
		// The list view's tag must already be an Integer, or this cast or unboxing throws.
		tag=(Integer)lv.getTag();
		map=new HashMap<Integer,Boolean>();
		

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition)[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent){
		if(convertView==null){
			
			convertView=View.inflate(mContext, R.layout.item_fg_publish_car_elv_c, null);
			holderC=new ViewHolderC();
			
			holderC.tv_C=(TextView)convertView.findViewById(R.id.tv_item_publish_car_elv_c);
			holderC.cb_C=(CheckBox)convertView.findViewById(R.id.cb_item_publish_car_elv_c);
			convertView.setTag(holderC);
		
		}else{
			holderC=(ViewHolderC)convertView.getTag();
			
		}
		
		// The key is the two positions written one after the other. Group 1, child 2 gives "12",
		// parsed to 12; group 0, child 5 gives "05", parsed to 5.
		String ss=groupPosition+""+childPosition+"";
		final Integer in=Integer.parseInt(ss);
		// The listener is replaced before setChecked below. Restoring a recycled view's state then
		// writes to this row's key, not to the key of the row the view showed before.
		holderC.cb_C.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked ) {
					map.put(in, true);
				}else {
					map.put(in, false);
				}
				
			}
		});
		
		if (map.size()!=0&&map.containsKey(in)) {
			holderC.cb_C.setChecked(map.get(in));
		}else {
			holderC.cb_C.setChecked(false);
		}
		
		holderC.tv_C.setText(list.get(groupPosition)[childPosition]);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mElvP[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return mElvP.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// 初始化convertView
		if (convertView == null) {
			holderP=new ViewHolderP();
			convertView = View.inflate(mContext,
					R.layout.item_fg_publish_car_elv_p, null);
			holderP.tv=(TextView)convertView.findViewById(R.id.tv_item_publish_car_elv_p);
			
			convertView.setTag(holderP);
		
			
		}
		else{
			holderP=(ViewHolderP)convertView.getTag();
		}
		holderP.tv.setText(mElvP[groupPosition]);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	/**
	 * 修改数据重新设置数据
	 * 
	 * @param catalog
	 * @param city
	 */
	public void setData(String[] catalog, List<String[]> city) {
		// Stored checkbox states are kept, so they apply to whatever children now sit at the same
		// positions.
		mElvP = catalog;
		list = city;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live map, not a copy; true means checked, and keys follow the scheme in
	 * getChildView.
	 */
	public Map<Integer, Boolean> getIsSelected() {
		return map;
	}
	public static class ViewHolderP {
		
		TextView tv;
		ImageView iv;
		
	}public static class ViewHolderC {
		
		public TextView tv_C;
		public CheckBox cb_C;
		
	}
}
