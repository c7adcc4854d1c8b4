/*
 * Shows used-car filter categories, one list row per category. Each row has a title from
 * shuaixuanlists and a GridView of option labels for categories 0 to 7, paired with the selection
 * map the caller passed for that category. Tapping an option updates that map, a shared count of
 * checked options and the category's list of chosen labels, then hands the labels to the CallBack
 * as an array. Category 0 allows one choice; the others allow several, with index 0 ("不限") cleared
 * by any other pick and restored when the last one is unchecked. setListner relies on the holder
 * field that getView has just set.
 */
package com.elteren.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.utils.StringToArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手车刷选选中后效果
 */
public class UserdCarShuaixuanAdapter extends BaseAdapter {
	/**
	 * Selection map of the grid that was last clicked, taken from its adapter on each click.
	 */
	private Map<Integer, Boolean> map;
	/**
	 * Chosen labels for category 1; strArray0 holds category 0, and strArray1 to strArray6 hold
	 * categories 2 to 7.
	 */
	private List<String> strArray = new ArrayList<String>();
	/**
	 * Category of the previous click; a differing value makes the next click recount
	 * isSelected1Tag.
	 */
	private int beforPos;
	/**
	 * Static, so every instance shares it; getView overwrites it with the row being built.
	 */
	private static int valuePosition = 0;
	public static int temp = -1;
	private boolean tag = true;
	/**
	 * Number of checked options other than index 0 in the category last clicked; it is shared by
	 * all categories, so it is recounted on each switch.
	 */
	private int isSelected1Tag;
	private int isSelected2Tag;
	private List<String> strArray0 = new ArrayList<String>();
	private List<String> strArray1 = new ArrayList<String>();
	private List<String> strArray2 = new ArrayList<String>();
	private List<String> strArray3 = new ArrayList<String>();
	private List<String> strArray4 = new ArrayList<String>();
	private List<String> strArray5 = new ArrayList<String>();
	private List<String> strArray6 = new ArrayList<String>();
	/**
	 * Label at index 0 of every option list, meaning no restriction for that category.
	 */
	private final static String UNLIMITED = "不限";
	// 车源
	String[] carSourse = { "不限", "个人认证", "企业认证" };
	private List<String> carSourseArray = StringToArray
			.toArray(carSourse);
	// 车型
	String[] carStyle = { "不限", "轿车", "跑车", "SUV", "MPV", "商用车" };
	private List<String> carStyleArray = StringToArray
			.toArray(carStyle);
	// 里程
	String[] kilo = { "不限", "1万公里以内", "1-3万公里", "3-5万公里",
			"5-8万公里", "8万公里以上" };
	private List<String> kiloArray = StringToArray.toArray(kilo);
	// 颜色
	String[] color = { "不限", "黑色", "灰色", "银色", "红色", "白色", "黄色",
			"蓝色", "绿色", "棕色", "橙色" };
	private List<String> colorArray = StringToArray.toArray(color);
	// 车龄
	String[] year = { "不限", "1年以内", "1-3年", "3-5年", "5-8年", "8年以上" };
	private List<String> yearArray = StringToArray.toArray(year);
	// 变速箱
	String[] change = { "不限", "手动", "自动", "手自一体", "DSG" };
	private List<String> changeArray = StringToArray
			.toArray(change);
	// 排量
	String[] pailiang = { "不限", "1.0以下", "1.0-1.6", "1.6-2.0", "2.0-3.0",
			"3.0以上" };
	private List<String> pailiangArray = StringToArray
			.toArray(pailiang);
	// 排放标准
	String[] paiStanderd = { "不限", "国三", "国四 ", "国五", "欧三", "欧四" };
	private List<String> paiStanderdArray = StringToArray
			.toArray(paiStanderd);

	/**
	 * Grid adapter most recently created by getView; each click handler keeps its own reference
	 * through its parameter.
	 */
	private UserdCarShuaixuanGvAdpter userdCarShuaixuanGvAdpter;
	private List<String> shuaixuanlists;
	private List<String> shuaixuanTotalists;
	private Context context;

	/**
	 * Set by getView and read by setListner, so setListner must run right after the row's holder
	 * is assigned.
	 */
	ViewHolder holder = null;
	/**
	 * Map for category 1; isSelected0 is category 0, and isSelected1 to isSelected6 are categories
	 * 2 to 7, matching the order of the option lists.
	 */
	private HashMap<Integer, Boolean> isSelected;
	private HashMap<Integer, Boolean> isSelected0;
	private HashMap<Integer, Boolean> isSelected1;
	private HashMap<Integer, Boolean> isSelected2;
	private HashMap<Integer, Boolean> isSelected3;
	private HashMap<Integer, Boolean> isSelected4;
	private HashMap<Integer, Boolean> isSelected5;
	private HashMap<Integer, Boolean> isSelected6;

	private CallBack cb;

	/**
	 * Receives each category's chosen labels after every click.
	 */
	public  interface CallBack {
		public void getData(int position, String[] str);

	}
	private String[] str;

	/**
	 * The selection maps are kept as given, so option state stays in the caller's maps and the
	 * grid adapters write into them.
	 */
	public UserdCarShuaixuanAdapter(List<String> shuaixuanlists,
			List<String> shuaixuanTotalists, Context context, CallBack cb,
			HashMap<Integer, Boolean> isSelected0,
			HashMap<Integer, Boolean> isSelected,
			HashMap<Integer, Boolean> isSelected1,
			HashMap<Integer, Boolean> isSelected2,
			HashMap<Integer, Boolean> isSelected3,
			HashMap<Integer, Boolean> isSelected4,
			HashMap<Integer, Boolean> isSelected5,
			HashMap<Integer, Boolean> isSelected6

	) {
		this.shuaixuanlists = shuaixuanlists;
		this.shuaixuanTotalists = shuaixuanTotalists;
		this.context = context;
		this.cb = cb;
		this.isSelected0 = isSelected0;
		this.isSelected = isSelected;
		this.isSelected1 = isSelected1;
		this.isSelected2 = isSelected2;
		this.isSelected3 = isSelected3;
		this.isSelected4 = isSelected4;
		this.isSelected5 = isSelected5;
		this.isSelected6 = isSelected6;
	}

	@Override
	public int getCount() {
		return shuaixuanlists.size();
	}

	@Override
	public Object getItem(int position) {
		return shuaixuanlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Picks the option list below; rows at index 8 or higher get no grid adapter or listener.
		valuePosition = position;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.activity_userdcar_shaixuan_lvitem, null);
			holder.mUserdcar_shuaixuan_gv = (GridView) convertView
					.findViewById(R.id.userdcar_shuaixuan_lvgv);
			holder.mUsedcar_shuaixuan_lvtv = (TextView) convertView
					.findViewById(R.id.usedcar_shuaixuan_lvtv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mUsedcar_shuaixuan_lvtv.setText(shuaixuanlists.get(position));

		// Every bind builds a new grid adapter over the category's shared map, so checked state
		// comes back when a recycled row is rebound.
		if (valuePosition == 0) {
			userdCarShuaixuanGvAdpter = new UserdCarShuaixuanGvAdpter(context,
					carSourseArray, isSelected0);
			holder.mUserdcar_shuaixuan_gv.setAdapter(userdCarShuaixuanGvAdpter);
			setListner(userdCarShuaixuanGvAdpter, 0);
		}

		if (valuePosition == 1) {
			userdCarShuaixuanGvAdpter = new UserdCarShuaixuanGvAdpter(context,
					carStyleArray, isSelected);
			holder.mUserdcar_shuaixuan_gv.setAdapter(userdCarShuaixuanGvAdpter);
			setListner(userdCarShuaixuanGvAdpter, 1);
		}

		if (valuePosition == 2) {
			userdCarShuaixuanGvAdpter = new UserdCarShuaixuanGvAdpter(context,
					kiloArray, isSelected1);
			holder.mUserdcar_shuaixuan_gv.setAdapter(userdCarShuaixuanGvAdpter);
			setListner(userdCarShuaixuanGvAdpter, 2);
		}

		if (valuePosition == 3) {
			userdCarShuaixuanGvAdpter = new UserdCarShuaixuanGvAdpter(context,
					colorArray, isSelected2);
			holder.mUserdcar_shuaixuan_gv.setAdapter(userdCarShuaixuanGvAdpter);
			setListner(userdCarShuaixuanGvAdpter, 3);
		}

		if (valuePosition == 4) {
			userdCarShuaixuanGvAdpter = new UserdCarShuaixuanGvAdpter(context,
					yearArray, isSelected3);
			holder.mUserdcar_shuaixuan_gv.setAdapter(userdCarShuaixuanGvAdpter);
			setListner(userdCarShuaixuanGvAdpter, 4);
		}

		if (valuePosition == 5) {
			userdCarShuaixuanGvAdpter = new UserdCarShuaixuanGvAdpter(context,
					changeArray, isSelected4);
			holder.mUserdcar_shuaixuan_gv.setAdapter(userdCarShuaixuanGvAdpter);
			setListner(userdCarShuaixuanGvAdpter, 5);
		}

		if (valuePosition == 6) {
			userdCarShuaixuanGvAdpter = new UserdCarShuaixuanGvAdpter(context,
					pailiangArray, isSelected5);
			holder.mUserdcar_shuaixuan_gv.setAdapter(userdCarShuaixuanGvAdpter);
			setListner(userdCarShuaixuanGvAdpter, 6);
		}

		if (valuePosition == 7) {
			userdCarShuaixuanGvAdpter = new UserdCarShuaixuanGvAdpter(context,
					paiStanderdArray, isSelected6);
			holder.mUserdcar_shuaixuan_gv.setAdapter(userdCarShuaixuanGvAdpter);
			setListner(userdCarShuaixuanGvAdpter, 7);
		}
		return convertView;
	}

	public void setListner(
			final UserdCarShuaixuanGvAdpter userdCarShuaixuanGvAdpter,
			final int position) {

		// The color list is the longest (11 options), and its size bounds every loop below, so
		// shorter categories may gain keys past their last option.
		final int lenth = StringToArray.toArray(color).size();
		holder.mUserdcar_shuaixuan_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int arg2, long arg3) {
						// Resets the counter when the click lands in another category; otherwise a
						// count left from that category would carry over.
						if (beforPos != position) {
							/**
							 * 这个位置表示上一个位置和当前位置不同，当listview例的孩子滑过或者滑上去时候，进入，这个时候质量变为0，如果不加，如果质量为3，点击的时候就会先到
							 * 4，然后到5，如果质量不为3，那么点击后，他会恢复为1.
							 **/
							isSelected1Tag = 0;
						}
						map = userdCarShuaixuanGvAdpter.getIsSelected();
						// Rebuilds the count from the map, skipping index 0. For example, two
						// checked colors give a count of 2.
						if (beforPos != position) {
							for (int i = 1; i < lenth; i++) {
								if (Boolean.TRUE.equals(map.get(i))) {
									isSelected1Tag++;
								}
							}
						}
						UserdCarShuaixuanGvAdpter.ViewHolder gvHolder = (UserdCarShuaixuanGvAdpter.ViewHolder) arg1.getTag();
						gvHolder.rb.getText().toString();
						// Category 0 is single-choice: every other key is cleared and the tapped
						// one set to true.
						if (position == 0) {

							for (int i = 0; i < lenth; i++) {
								if (arg2 != i)
									map.put(i, false);
							}
							map.put(arg2, true);

						} else {
							// Tapping "不限" clears every other option and the count.
							if (arg2 == 0) {
								for (int i = 1; i < lenth; i++) {
									map.put(i, false);
								}
								map.put(0, true);
								isSelected1Tag = 0;
							} else {
								map.put(0, false);
								// Flips the tapped option. In category 3, with only 红色 checked
								// (count 1), tapping 红色 again unchecks it, drops the count to 0
								// and checks "不限" again.
								gvHolder.rb.toggle();// 相反
								if (gvHolder.rb.isChecked()) {
									isSelected1Tag++;
									map.put(arg2, true);

								} else {
									isSelected1Tag--;
									map.put(arg2, false);
									if (isSelected1Tag == 0) {
										map.put(0, true);
									}

								}

							}
						}
						/**
						 * 上边是为了方法初始化的值，不让就都选中了， 这里是实现多选just 这里设置item的状态 实现选中与未选中的操作
						 */

						gvHolder.rb.setChecked(map.get(arg2));
						// Redraws the grid from the map so that other cells, such as the cleared
						// "不限", show the new state.
						userdCarShuaixuanGvAdpter.notifyDataSetChanged();

						if (position == 0) {
							if (arg2 != 0) {

								// A pick replaces the whole list, so category 0 reports at most
								// one label.
								if (gvHolder.rb.isChecked()
										&& map.get(arg2) == true) {
									strArray0.clear();
									strArray0.add(carSourseArray.get(arg2));
									strArray0.remove(UNLIMITED);

								} else {
									strArray0
											.remove(carSourseArray.get(arg2));
								}

							} else if (arg2 == 0) {
								strArray0.clear();
								strArray0.removeAll(strArray0);

								strArray0.add(UNLIMITED);
							}
							initTrance(0,strArray0);
						}

						if (position == 1) {
							if (arg2 != 0) {

								// Category 1 adds or removes the single tapped label, so the list
								// follows the checked options in tap order.
								if (gvHolder.rb.isChecked()) {
									strArray.add(carStyleArray.get(arg2));
									strArray.remove(UNLIMITED);
									Log.i("tag",
											carStyleArray.get(arg2) + "选择的值");
								} else {
									strArray.remove(carStyleArray.get(arg2));
								}

							} else if (arg2 == 0) {
								strArray.clear();
								strArray.removeAll(strArray);
								Log.i("lyy", "清除以后的arrt" + strArray.size());
								strArray.add(UNLIMITED);
							}
							 initTrance(1 ,strArray);

						}
						if (position == 2) {

							// For categories 2 to 7 this step also runs when index 0 is tapped,
							// but the block below then leaves only "不限" in the list.
							if (gvHolder.rb.isChecked()) {
								strArray1.add(kiloArray.get(arg2));
								strArray1.remove(UNLIMITED);
							} else {
								strArray1.remove(kiloArray.get(arg2));
							}
							if (arg2 == 0) {
								strArray1.removeAll(strArray1);
								strArray1.add(UNLIMITED);
							}
							initTrance(2,strArray1);

						}
						if (position == 3) {

							if (gvHolder.rb.isChecked()) {
								strArray2.add(colorArray.get(arg2));
								strArray2.remove(UNLIMITED);
							} else {
								strArray2.remove(colorArray.get(arg2));
							}
							if (arg2 == 0) {
								strArray2.removeAll(strArray2);
								strArray2.add(UNLIMITED);
							}
							initTrance(3, strArray2);

						}
						if (position == 4) {

							if (gvHolder.rb.isChecked()) {
								strArray3.add(yearArray.get(arg2));
								strArray3.remove(UNLIMITED);
							} else {
								strArray3.remove(yearArray.get(arg2));
							}
							if (arg2 == 0) {
								strArray3.removeAll(strArray3);
								strArray3.add(UNLIMITED);
							}
							initTrance(4, strArray3);

						}
						if (position == 5) {

							if (gvHolder.rb.isChecked()) {
								strArray4.add(changeArray.get(arg2));
								strArray4.remove(UNLIMITED);
							} else {
								strArray4.remove(changeArray.get(arg2));
							}
							if (arg2 == 0) {
								strArray4.removeAll(strArray4);
								strArray4.add(UNLIMITED);
							}
							initTrance(5, strArray4);

						}
						if (position == 6) {

							if (gvHolder.rb.isChecked()) {
								strArray5.add(pailiangArray.get(arg2));
								strArray5.remove(UNLIMITED);
							} else {
								strArray5.remove(pailiangArray.get(arg2));
							}
							if (arg2 == 0) {
								strArray5.removeAll(strArray5);
								strArray5.add(UNLIMITED);
							}
							initTrance(6, strArray5);

						}
						if (position == 7) {

							if (gvHolder.rb.isChecked()) {
								strArray6.add(paiStanderdArray.get(arg2));
								strArray6.remove(UNLIMITED);
							} else {
								strArray6.remove(paiStanderdArray.get(arg2));
							}
							if (arg2 == 0) {
								strArray6.removeAll(strArray6);
								strArray6.add(UNLIMITED);
							}
							initTrance(7, strArray6);

						}

						// Records this category so the next click can tell whether it moved to
						// another category.
						beforPos = position;

					}

				});
	}

	/**
	 * Copies the list into a new array of the same size and passes it with the category index to
	 * the callback; an empty list gives a zero-length array. For example, checking 跑车 in category
	 * 1 sends getData(1, ["跑车"]).
	 */
	public void initTrance(int position, List<String> strArray) {

		int size = strArray.size();
		String[] str1 = new String[size];
		str1 = strArray.toArray(str1);

		for (int i = 0; i < str1.length; i++) {
			Log.i("lyy", "那个位置上的" + position + str1[i] + "你先定的值是什么");

		}

		cb.getData(position, str1);
		

	}

	/**
	 * Holds one row's title and grid so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		GridView mUserdcar_shuaixuan_gv;
		TextView mUsedcar_shuaixuan_lvtv;
	}
}
