/*
 * Runs the third page of the car-publishing flow. The page has two parts. The first is a pair of
 * ViewPagers of PublishThridDataFragment pages, with only one pager shown at a time. The second is
 * one ExpandableListView whose adapter is swapped among five checklist adapters, each told apart
 * by the list's view tag (3, 2, 4, 5 or 6). A child click toggles its checkbox, stores the checked
 * map in BaseApplication.RECOVERMAP and adds or removes the item through EvaluateDataUtils;
 * checking DSG, CD, VCD, DVD or 屏幕数 also opens a PublishDialog that rewrites a config-model
 * string. In edit mode onCreateView first loads the stored car model, and a later read of the
 * stored RecoverMap reaches the handler, which puts the checked states and description back on
 * screen.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.LVDialogAdapter;
import com.elteren.adapter.PublisThridFragmentPagerAdapter;
import com.elteren.adapter.PublishPeiZhiAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.CarEvaluateConfigModel;
import com.elteren.bean.CarEvaluateMainInfoModel;
import com.elteren.bean.CarEvaluateModel;
import com.elteren.bean.RecoverMap;
import com.elteren.tools.KeepData;
import com.elteren.utils.EvaluateDataUtils;
import com.elteren.utils.StringToList;
import com.elteren.utils.SysGlobal;
import com.elteren.view.PublishDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布车辆第三页
 */

@SuppressLint("ResourceAsColor")
public class PublishThird extends Fragment {
	private HorizontalScrollView scroll;
	private TextView tv_Appera, tv_Skeleton, tv_Config, tv_Meter, tv_Trim,
			tv_Mstatic, tv_Whole;
	private TextView tv_H1, tv_H2, tv_H3, tv_H4, tv_H5, tv_H6;
	private EditText et_MiaoShu;
	private LinearLayout ll_MiaoShu;
	/**
	 * Designed height of the description box, read from its layout params before any tab collapses
	 * it; the list tab with tag 5 restores it and the other list tabs set it to 0.
	 */
	private int ll_Height;
	/**
	 * tv_Test is the left tab currently drawn with bg_option1 and tv_Test_H the heading currently
	 * drawn blue; the helpers reset the old one before switching, so each must point at a view of
	 * this layout.
	 */
	private TextView tv_Test, tv_Test_H;
	/**
	 * Underline views under the six headings; view_Test tracks the visible one and starts at
	 * endView1, with the other five made invisible in initView.
	 */
	private View endView1, endView2, endView3, endView4, endView5, endView6;
	private View view_Test;
	/**
	 * Designed height of the heading strip, kept so the first two left tabs can restore it after a
	 * list tab set it to 0.
	 */
	private int s_Height;
	/**
	 * Pages of vp_F, fragments with ids 1 to 6; list_Two holds the vp_F2 pages, ids 11 to 66, in
	 * the same heading order, so one heading index selects the matching page in both pagers.
	 */
	private List<Fragment> list_F;
	private ViewPager vp_F, vp_F2;
	private PublishThridDataFragment fragment1, fragment2, fragment3, fragment4,
			fragment5, fragment6;
	private PublishThridDataFragment fragment11, fragment22, fragment33,
			fragment44, fragment55, fragment66;
	private List<Fragment> list_Two;
	private PublisThridFragmentPagerAdapter pagerAdapter, pagerAdapter2;
	private String[] l_elv_M, l_elv_C, l_elv_B, l_elv_F, l_elv_Y, l_elv_CD,
			l_elv_Q, l_elv_PeiZhi, l_elv_DianQi, l_elv_NeiShi, l_elv_Jing,
			l_elv_ZhengTi;
	private String[] l_elv_CheZhu, l_elv_ZongLiang, l_elv_YBan_NeiChen,
			l_elv_DaBian, l_elv_JianZhen, l_elv_QiTa_Liang;
	/**
	 * Child lists for the pager pages: each repeats the same l_elv_C array 4, 2, 8 or 3 times, one
	 * entry per group of a page.
	 */
	private List<String[]> list_4, list_2, list_8, list_3;
	private ExpandableListView elv_Bottom;
	private List<String[]> list_PeiZhi, list_DianQi, list_NeiShi, list_Jing,
			list_ZhengTi;
	private PublishPeiZhiAdapter peiZhi_Adapter, elv_Bottom_D_Adapter,
			elv_Bottom_N_Adapter, elv_Bottom_Z_Adapter, elv_Bottom_J_Adapter;
	/**
	 * Chooses which label set initHead writes into headings 1 to 5; only the skeleton tab sets it
	 * true.
	 */
	private boolean showingSkeleton = false;
	private String[] l_lv_DSG, l_lv_DieShu, l_lv_PingMuSHu;
	private LVDialogAdapter lv_Dsg_Adapter, lv_CD_Adapter, lv_VCD_Adapter,
			lv_DVD_Adapter, lv_PingMu_Adapter;
	/**
	 * Group checkbox states that initGropuMap resets to false for keys 0 to 9 and that a list tab
	 * hands to the adapter it is about to show.
	 */
	private Map<Integer, Boolean> mapStart;
	/**
	 * Designed heights of vp_F and vp_F2, captured before vp_F2 is zeroed in initView; tabs
	 * restore a pager's height to show it and set 0 to hide it.
	 */
	private int elv_Height, elv_Height2;
	private BaseApplication application;
	private CarEvaluateModel model;
	private CarEvaluateConfigModel configModel;
	private CarEvaluateMainInfoModel infoModel;
	/**
	 * 1 selects edit mode, where the car model and the stored check states are loaded from
	 * KeepData under keys built from EnginNumber; any other value uses the application model as it
	 * stands.
	 */
	private int publishTag;
	private EvaluateDataUtils evaluateUtils;
	private RecoverMap rm;
	private String EnginNumber;
	private Gson gson;
	/**
	 * Aliases of the checked map and group map of the adapter that handled the latest click;
	 * setMap and setGroupMap repoint them before each write, and setMapData, setMapLast and
	 * setMapGroupData write through them.
	 */
	private Map<Integer, Boolean> map, groupMap;
	private StringToList st_Utils;
	/**
	 * Remembered child keys of the four single-choice config groups (key ranges 0 to 4, 10 to 15,
	 * 20 to 23 and 40 to 42); 100 lies outside every range and means nothing is chosen in that
	 * group.
	 */
	private int j1 = 100, j2 = 100, j3 = 100, j4 = 100;

	/**
	 * EnginNumber is the key prefix for the stored car model read in onCreateView and the stored
	 * RecoverMap read in recoverMap.
	 */
	public PublishThird(int publishTag, String EnginNumber) {
		this(publishTag);
		this.EnginNumber = EnginNumber;
	}

	public PublishThird(int publishTag) {
		this.publishTag = publishTag;
	}

	/**
	 * Order matters: initView finds views and fills the label arrays, initList builds the list
	 * adapters from them, the model fields are set, and initFragment builds the pager pages and
	 * starts the restore.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_publish_car, null);
		initView(rootView);
		BaseApplication application = (BaseApplication) getActivity()
				.getApplication();
		initList();
		if (publishTag == 1) {
			// gson is created only here, so it is set only in edit mode; recoverMap uses it only
			// under the same publishTag check.
			gson = new Gson();
			// 如果是修改页面,先取出车辆信息数据
			String carModelStr = KeepData.getDataFromData(getActivity(),
					EnginNumber + "model");
			BaseApplication.CAREVALUATEMOUDEL = gson.fromJson(carModelStr,
					CarEvaluateModel.class);
		}
		// model and its two sub-models are read from the shared application model after the
		// edit-mode branch may have replaced that shared field, so they refer to the object in use.
		model = BaseApplication.CAREVALUATEMOUDEL;
		configModel = model.CarEvaluateConfigModelA;
		infoModel = model.CarEvaluateMainInfoModelA;
		// evaluateUtils must exist before initFragment, because every pager page is constructed
		// with it.
		evaluateUtils = new EvaluateDataUtils(getActivity());
		initFragment();
		return rootView;
	}

	/**
	 * Finds the views, registers the click listeners and the description watcher, splits the label
	 * strings into arrays and records the designed heights of the collapsible views; initList
	 * relies on l_elv_C, the label arrays, st_Utils and elv_Bottom set here.
	 */
	private void initView(View view) {
		st_Utils = new StringToList();
		tv_Appera = (TextView) view
				.findViewById(R.id.tv_fg_publish_car_appera);
		tv_Skeleton = (TextView) view
				.findViewById(R.id.tv_fg_publish_car_skeleton);
		tv_Config = (TextView) view.findViewById(R.id.tv_fg_publish_car_config);
		tv_Meter = (TextView) view.findViewById(R.id.tv_fg_publish_car_meter);
		tv_Trim = (TextView) view.findViewById(R.id.tv_fg_publish_car_trim);
		tv_Mstatic = (TextView) view.findViewById(R.id.tv_fg_publish_car_static);
		tv_Whole = (TextView) view.findViewById(R.id.tv_fg_publish_car_whole);

		tv_H1 = (TextView) view.findViewById(R.id.tv_fg_publish_car_r_tv1);
		tv_H2 = (TextView) view.findViewById(R.id.tv_fg_publish_car_r_tv2);
		tv_H3 = (TextView) view.findViewById(R.id.tv_fg_publish_car_r_tv3);
		tv_H4 = (TextView) view.findViewById(R.id.tv_fg_publish_car_r_tv4);
		tv_H5 = (TextView) view.findViewById(R.id.tv_fg_publish_car_r_tv5);
		tv_H6 = (TextView) view.findViewById(R.id.tv_fg_publish_car_r_tv6);

		et_MiaoShu = (EditText) view.findViewById(R.id.et_publish_miaoshu);
		et_MiaoShu.addTextChangedListener(watcher);

		vp_F = (ViewPager) view.findViewById(R.id.vp_fg_publish_thrid);
		vp_F2 = (ViewPager) view.findViewById(R.id.vp_fg_publish_thrid2);
		ll_MiaoShu = (LinearLayout) view.findViewById(R.id.ll_publish_miaoshu);
		ll_Height = ll_MiaoShu.getLayoutParams().height;

		elv_Bottom = (ExpandableListView) view
				.findViewById(R.id.elv_publish_bottom);
		// The list starts with the config adapter, so it starts with the config tag 3. The click
		// handlers save selections and write model data only for tags 2 to 6.
		elv_Bottom.setTag(3);

		scroll = (HorizontalScrollView) view.findViewById(R.id.scrollView1);
		s_Height = scroll.getLayoutParams().height;
		// A limit of 6 keeps every page of each six-page pager alive, so pages moved off screen
		// are not destroyed and rebuilt.
		vp_F.setOffscreenPageLimit(6);
		vp_F2.setOffscreenPageLimit(6);
		// Heading 1 starts blue with its underline visible, matching page 0 of both pagers.
		tv_Test_H = tv_H1;
		tv_H1.setTextColor(0xff45bbed);

		endView1 = view.findViewById(R.id.v_fg_publish_car_r_tv1);
		endView2 = view.findViewById(R.id.v_fg_publish_car_r_tv2);
		endView3 = view.findViewById(R.id.v_fg_publish_car_r_tv3);
		endView4 = view.findViewById(R.id.v_fg_publish_car_r_tv4);
		endView5 = view.findViewById(R.id.v_fg_publish_car_r_tv5);
		endView6 = view.findViewById(R.id.v_fg_publish_car_r_tv6);
		view_Test = endView1;
		endView2.setVisibility(View.INVISIBLE);
		endView3.setVisibility(View.INVISIBLE);
		endView4.setVisibility(View.INVISIBLE);
		endView5.setVisibility(View.INVISIBLE);
		endView6.setVisibility(View.INVISIBLE);

		// Each view gets its own MyClike, but every instance dispatches on the clicked view's id,
		// so they behave the same.
		tv_Appera.setOnClickListener(new MyClike());
		tv_Skeleton.setOnClickListener(new MyClike());
		tv_Config.setOnClickListener(new MyClike());
		tv_Meter.setOnClickListener(new MyClike());
		tv_Trim.setOnClickListener(new MyClike());
		tv_Mstatic.setOnClickListener(new MyClike());
		tv_Whole.setOnClickListener(new MyClike());

		tv_H1.setOnClickListener(new MyClike());
		tv_H2.setOnClickListener(new MyClike());
		tv_H3.setOnClickListener(new MyClike());
		tv_H4.setOnClickListener(new MyClike());
		tv_H5.setOnClickListener(new MyClike());
		tv_H6.setOnClickListener(new MyClike());

		// Labels are split from comma lists; l_elv_C holds the six options used as the children of
		// every group on the pager pages.
		l_elv_M = stringToList("左前门,右前门,左后门,右后门");
		l_elv_C = stringToList("变形,划痕,喷漆,更换,钣金,烧焊");
		l_elv_B = stringToList("前保险杠,后保险杠");
		l_elv_F = stringToList("发动机盖,后备箱盖");
		l_elv_Y = stringToList("左前翼子板,右前翼子板,左后翼子板,右后翼子板");
		l_elv_CD = stringToList("左右前大灯,左右尾灯");
		l_elv_Q = stringToList("车顶,全车玻璃,轮胎轮毂");
		l_elv_CheZhu = stringToList("左A柱,右A柱,左B柱,右B柱,左C柱,右C柱,左D柱,右D柱");
		l_elv_ZongLiang = stringToList("左前纵梁,右前纵梁,左后纵梁,右后纵梁");
		l_elv_YBan_NeiChen = stringToList("左前翼子板内衬,右前翼子板内衬");
		l_elv_DaBian = stringToList("左底大边,右底大边");
		l_elv_JianZhen = stringToList("左前减震器,右前减震器");
		l_elv_QiTa_Liang = stringToList("防火墙,水箱框架,备胎槽,后尾板");

		// Group labels of the five bottom lists; getData picks a label from the array of the
		// current tag by groupPosition, so the order here must match the group order of each
		// adapter.
		l_elv_PeiZhi = stringToList("发动机,安全气囊,变速箱,座椅,天窗,影音系统,泊车辅助,车灯,其它");
		l_elv_DianQi = stringToList("开关按键,空调系统,线束,娱乐系统,全车灯光");
		l_elv_NeiShi = stringToList("仪表台,门板,方向盘,中控台,座椅,棚顶");
		l_elv_Jing = stringToList("启动性能,怠速稳定性,发动机异响,尾气排放,助力转向性能");
		l_elv_ZhengTi = stringToList("外观与行驶本不符,涉水检测");
		tv_Test = tv_Appera;
		list_F = new ArrayList<Fragment>();
		list_Two = new ArrayList<Fragment>();

		tv_Test.setBackgroundResource(R.drawable.bg_option1);
		// Both heights are read before vp_F2 is set to 0 on the next line, so elv_Height2 keeps
		// the designed height that the skeleton tab restores.
		elv_Height = vp_F.getLayoutParams().height;
		elv_Height2 = vp_F2.getLayoutParams().height;
		vp_F2.getLayoutParams().height = 0;
		mapStart = new HashMap<Integer, Boolean>();

		application = (BaseApplication) getActivity().getApplication();
		rm = new RecoverMap();
	}

	/**
	 * Ten keys cover the largest group count of the bottom lists, the nine labels of l_elv_PeiZhi.
	 */
	private void initGropuMap() {
		for (int i = 0; i < 10; i++) {
			mapStart.put(i, false);
		}
	}

	/**
	 * Builds the child lists and adapters of the bottom list, registers its child and group click
	 * listeners, and prepares the dialog adapters, each with row 0 preselected.
	 */
	private void initList() {
		list_4 = new ArrayList<String[]>();
		list_2 = new ArrayList<String[]>();
		list_8 = new ArrayList<String[]>();
		list_3 = new ArrayList<String[]>();
		// Every group of a pager page gets the same l_elv_C children; the repeat count matches the
		// group count of the pages using the list, e.g. list_8 for the eight labels of
		// l_elv_CheZhu.
		for (int i = 0; i < 4; i++) {
			list_4.add(l_elv_C);
		}
		for (int i = 0; i < 2; i++) {
			list_2.add(l_elv_C);
		}
		for (int i = 0; i < 8; i++) {
			list_8.add(l_elv_C);
		}

		for (int i = 0; i < 3; i++) {
			list_3.add(l_elv_C);
		}

		// Nine child strings, one per label of l_elv_PeiZhi in order: group 0 has 4 children,
		// group 1 has 6, group 2 has 4 and group 4 has 3, so their keys fall in the ranges 0-4,
		// 10-15, 20-23 and 40-42 that setMapData treats as single-choice.
		list_PeiZhi = st_Utils.toList(list_PeiZhi, "汽油,柴油,混合动力,纯动力",
				"1,2,4,6,8,10", "手动,自,手自一体,DSG", "加热,通风,记忆,按摩", "普通,全景,太阳能",
				"导航,CD,VCD,DVD,MP3,屏幕数,后改", "倒车雷达,前雷达倒车,影像,自动泊车",
				"车灯清洗,疝气灯,LED,头灯随动转向", "感应雨刷,自动空调,多温区控温,多功能方向盘,定速巡航,自适应巡航,夜视,WIF,GPS,发动机启停");

		peiZhi_Adapter = new PublishPeiZhiAdapter(getActivity(),
				l_elv_PeiZhi, list_PeiZhi, elv_Bottom, peiZhi_Adapter);
		elv_Bottom.setAdapter(peiZhi_Adapter);
		elv_Bottom.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The tag names the adapter now showing, as set by the left tabs: 3, 2, 4, 5 or 6.
				int tag = (Integer) parent.getTag();
				CheckBox box = (CheckBox) v
						.findViewById(R.id.cb_item_publish_car_elv_c);
				TextView tv = (TextView) v
						.findViewById(R.id.tv_item_publish_car_elv_c);
				String data = (String) tv.getText();
				// The key writes groupPosition and childPosition as decimal digits side by side:
				// group 2 child 3 gives "23" and 23, group 0 child 2 gives "02" and 2. The same
				// keys index the adapter's checked map.
				String s = String.valueOf(groupPosition) + childPosition;
				int j = Integer.parseInt(s);
				// Rows without this checkbox are ignored: nothing is toggled, stored or written to
				// the model.
				if (box != null) {
					// The box is toggled first, so setMap, getData and the dialog check all see
					// the new state.
					box.setChecked(!box.isChecked());
					setMap(tag, j, box);
					getData(tag, box.isChecked(), data, groupPosition);
					// Only the config list (or tag 1) can open an option dialog.
					// showDialog ignores every other label.
					if (tag == 1 || tag == 3) {
						if (box.isChecked()) {
							String text = (String) tv.getText();
							showDialog(text);
						}
					}
				}
				// Returning false leaves the click unconsumed, so the list keeps its default
				// handling.
				return false;
			}

		});

		elv_Bottom.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				int tag = (Integer) parent.getTag();
				CheckBox box = (CheckBox) v
						.findViewById(R.id.cb_item_publish_car_elv_p);
				// The group box is toggled and stored under the group position; returning false
				// lets the list still expand or collapse the group as usual.
				box.toggle();
				setGroupMap(tag, groupPosition, box);

				return false;
			}
		});

		// One child string per label of the matching array: five for l_elv_DianQi, six for
		// l_elv_NeiShi, five for l_elv_Jing and two for l_elv_ZhengTi.
		list_DianQi = st_Utils.toList(list_DianQi, "磨损,卡滞,丢失,失灵",
				"出风温度,管路泄漏,压缩机故障", "凌乱,改动,漏电", "改装,杂音,失灵", "失灵,缺损,改装");
		list_NeiShi = st_Utils.toList(list_NeiShi, "变形,孔洞,污渍", "变形,孔洞,污渍",
				"污渍,磨损", "开裂,污渍,磨损", "磨损,塌陷,孔洞,功能失效", "孔洞,脱落,污渍,水垢");
		list_Jing = st_Utils.toList(list_Jing, "延时超过两秒,延时超过五秒伴有异常,两次以上未能启动",
				"转速不均,轻微抖动,驾驶室有明显感觉", "气门,链条,爆震", "废气有异味,废气有黑烟,废气有蓝烟",
				"助力泵漏油,大方向时助力泵异响,失效");
		list_ZhengTi = st_Utils.toList(list_ZhengTi,
				"颜色,车灯,进气栅格,雾灯,轮胎,轮毂,脚踏,包围,排气",
				"座椅滑轨锈蚀,转向柱锈蚀,线束改动,保险盒,后备箱,安全带底部,发动机舱");
		elv_Bottom_D_Adapter = new PublishPeiZhiAdapter(getActivity(),
				l_elv_DianQi, list_DianQi, elv_Bottom, elv_Bottom_D_Adapter);
		elv_Bottom_N_Adapter = new PublishPeiZhiAdapter(getActivity(),
				l_elv_NeiShi, list_NeiShi, elv_Bottom, elv_Bottom_N_Adapter);
		elv_Bottom_J_Adapter = new PublishPeiZhiAdapter(getActivity(),
				l_elv_Jing, list_Jing, elv_Bottom, elv_Bottom_J_Adapter);
		elv_Bottom_Z_Adapter = new PublishPeiZhiAdapter(getActivity(),
				l_elv_ZhengTi, list_ZhengTi, elv_Bottom, elv_Bottom_Z_Adapter);

		// Option lists for the dialogs; CD, VCD and DVD share l_lv_DieShu but each gets its own
		// adapter, so each keeps its own selection.
		l_lv_DSG = stringToList("4速,5速,6速,7速,8速,9速");
		l_lv_DieShu = stringToList("单碟,2碟,3碟,4碟,5碟,6碟");
		l_lv_PingMuSHu = stringToList("1,2,3,4,5");
		lv_Dsg_Adapter = new LVDialogAdapter(getActivity(), l_lv_DSG);
		// Row 0 starts selected in every dialog adapter, matching the default text ("4速", "单碟" or
		// "1") that showDialog appends before the dialog opens.
		lv_Dsg_Adapter.getIsSelected().put(0, true);
		lv_CD_Adapter = new LVDialogAdapter(getActivity(), l_lv_DieShu);
		lv_CD_Adapter.getIsSelected().put(0, true);
		lv_VCD_Adapter = new LVDialogAdapter(getActivity(), l_lv_DieShu);
		lv_VCD_Adapter.getIsSelected().put(0, true);
		lv_DVD_Adapter = new LVDialogAdapter(getActivity(), l_lv_DieShu);
		lv_DVD_Adapter.getIsSelected().put(0, true);
		lv_PingMu_Adapter = new LVDialogAdapter(getActivity(), l_lv_PingMuSHu);
		lv_PingMu_Adapter.getIsSelected().put(0, true);
	}

	/**
	 * Writes one child's new state into map. A key in one of the four single-choice ranges is not
	 * written directly: it is remembered in j1 to j4, or reset to 100 when unchecked, and each
	 * remembered key is then set true. setMap has already cleared those ranges, so only the
	 * remembered key of each group ends up true.
	 */
	private void setMapData(int j, CheckBox box) {
		if (box.isChecked()) {
			// Example: j1 is 2 and the user checks key 3. setMap sets keys 0 to 4 false, j1
			// becomes 3 and only key 3 is put true, so 2 is now unchecked. Unchecking 3 sets j1 to
			// 100 and leaves the whole range false.
			if (j >= 0 && j < 5) {
				j1 = j;
			} else if (j > 9 && j < 16) {
				j2 = j;
			} else if (j > 19 && j < 24) {
				j3 = j;
			} else if (j > 39 && j < 43) {
				j4 = j;
			} else {
				// Keys outside the ranges, such as 51 for group 5 child 1, toggle on their own, so
				// several can be true at once.
				map.put(j, true);
			}
		} else {
			if (j >= 0 && j < 5) {
				j1 = 100;
			} else if (j > 9 && j < 16) {
				j2 = 100;
			} else if (j > 19 && j < 24) {
				j3 = 100;
			} else if (j > 39 && j < 43) {
				j4 = 100;
			} else {
				map.put(j, false);
			}
		}
		// Re-sets the choices of the other three groups, which the clearing loop in setMap also
		// wiped.
		if (j1 != 100) {
			map.put(j1, true);
		}
		if (j2 != 100) {
			map.put(j2, true);
		}
		if (j3 != 100) {
			map.put(j3, true);
		}
		if (j4 != 100) {
			map.put(j4, true);
		}
	}

	/**
	 * groupMap has already been pointed at the current adapter's group map by setGroupMap.
	 */
	private void setMapGroupData(int j, CheckBox box) {
		if (box.isChecked()) {
			groupMap.put(j, true);
		} else {
			groupMap.put(j, false);
		}
	}

	/**
	 * Points map at the checked map of the adapter for the tag, writes the click into it, redraws
	 * that adapter and stores the same map in the matching field of BaseApplication.RECOVERMAP,
	 * from which edit mode later restores it. Tags other than 2 to 6 change nothing.
	 */
	private void setMap(int tag, int j, CheckBox box) {// 对勾选状态的保存
		// 配置
		if (tag == 3) {
			map = peiZhi_Adapter.getIsSelected();
			// Clears every key of the four single-choice ranges before setMapData re-sets the
			// remembered ones; the loop ends at 42, the last key of the 40-42 range.
			for (int i = 0; i < 43; i++) {
				if (i >= 0 && i < 5) {
					map.put(i, false);
				} else if (i > 9 && i < 16) {
					map.put(i, false);
				} else if (i > 19 && i < 24) {
					map.put(i, false);
				} else if (i > 39 && i < 43) {
					map.put(i, false);
				}
			}
			setMapData(j, box);
			peiZhi_Adapter.notifyDataSetChanged();
			BaseApplication.RECOVERMAP.map_Config = map;
			// 电器
		} else if (tag == 2) {
			map = elv_Bottom_D_Adapter.getIsSelected();
			setMapLast(j, box);
			elv_Bottom_D_Adapter.notifyDataSetChanged();
			BaseApplication.RECOVERMAP.map_DianQi = map;
		} else if (tag == 6) {
			map = elv_Bottom_N_Adapter.getIsSelected();
			setMapLast(j, box);
			elv_Bottom_N_Adapter.notifyDataSetChanged();
			BaseApplication.RECOVERMAP.map_NeiShi = map;
		} else if (tag == 4) {
			map = elv_Bottom_J_Adapter.getIsSelected();
			setMapLast(j, box);
			elv_Bottom_J_Adapter.notifyDataSetChanged();
			BaseApplication.RECOVERMAP.map_JingTai = map;
		} else if (tag == 5) {
			map = elv_Bottom_Z_Adapter.getIsSelected();
			setMapLast(j, box);
			elv_Bottom_Z_Adapter.notifyDataSetChanged();
			BaseApplication.RECOVERMAP.map_ZhengTi = map;
		}
	}

	/**
	 * In the lists with tags 2, 4, 5 and 6 every key is independent, so the key simply follows the
	 * box.
	 */
	private void setMapLast(int j, CheckBox boxs) {
		if (boxs.isChecked()) {
			map.put(j, true);
		} else {
			map.put(j, false);
		}
	}

	/**
	 * Uses the same tag-to-adapter mapping as setMap, but for group boxes only; group states are
	 * not copied into RECOVERMAP.
	 */
	private void setGroupMap(int tag, int j, CheckBox box) {
		// 配置
		if (tag == 3) {
			groupMap = peiZhi_Adapter.getIsGroupSelected();
			setMapGroupData(j, box);
			peiZhi_Adapter.notifyDataSetChanged();
			// 电器
		} else if (tag == 2) {
			groupMap = elv_Bottom_D_Adapter.getIsGroupSelected();
			setMapGroupData(j, box);
			elv_Bottom_D_Adapter.notifyDataSetChanged();
		} else if (tag == 6) {
			groupMap = elv_Bottom_N_Adapter.getIsGroupSelected();
			setMapGroupData(j, box);
			elv_Bottom_N_Adapter.notifyDataSetChanged();
		} else if (tag == 4) {
			groupMap = elv_Bottom_J_Adapter.getIsGroupSelected();
			setMapGroupData(j, box);
			elv_Bottom_J_Adapter.notifyDataSetChanged();
		} else if (tag == 5) {
			groupMap = elv_Bottom_Z_Adapter.getIsGroupSelected();
			setMapGroupData(j, box);
			elv_Bottom_Z_Adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Splits on commas; String.split drops trailing empty strings, so "1,2,3,4,5" gives five items
	 * and a trailing comma adds none.
	 */
	private String[] stringToList(String ss) {
		String sl[] = ss.split(",");
		return sl;
	}

	/**
	 * Returns the previously selected tab to the bgf5 colour, draws t as selected and makes it the
	 * new tv_Test.
	 */
	private void setTVBackGroundLeft(TextView t) {
		tv_Test.setBackgroundResource(R.color.bgf5);
		t.setBackgroundResource(R.drawable.bg_option1);
		tv_Test = t;
	}

	/**
	 * Moves the single visible underline from view_Test to v.
	 */
	private void setVisibilityView(View v) {
		view_Test.setVisibility(View.INVISIBLE);
		v.setVisibility(View.VISIBLE);
		view_Test = v;
	}

	/**
	 * Colours are ARGB ints: 0xff45bbed for the selected heading and 0xff323232 for the heading it
	 * replaces.
	 */
	private void setHeadTextColor(TextView t) {
		tv_Test_H.setTextColor(0xff323232);
		t.setTextColor(0xff45bbed);
		tv_Test_H = t;
	}

	/**
	 * Writes the five heading labels for the chosen set; heading 6 keeps its layout text in both
	 * modes.
	 */
	private void initHead() {
		if (!showingSkeleton) {
			tv_H1.setText(R.string.men_ban);
			tv_H2.setText(R.string.yiziban);
			tv_H3.setText(R.string.baoxiangang);
			tv_H4.setText(R.string.jigai);
			tv_H5.setText(R.string.chedeng);
		} else {
			tv_H1.setText(R.string.chezhu);
			tv_H2.setText(R.string.zongliang);
			tv_H3.setText(R.string.yiziban);
			tv_H4.setText(R.string.dabian);
			tv_H5.setText(R.string.jianzhenqi);
		}

	}

	/**
	 * Creates six pages per pager, each with its group labels, child lists, a numeric id (1 to 6
	 * or 11 to 66) and the shared evaluateUtils. recoverMap is called last because the handler
	 * restores maps through fragment1 to fragment66, which must exist by then.
	 */
	private void initFragment() {
		fragment1 = new PublishThridDataFragment(l_elv_M, list_4, 1,
				evaluateUtils);
		fragment2 = new PublishThridDataFragment(l_elv_Y, list_4, 2,
				evaluateUtils);
		fragment3 = new PublishThridDataFragment(l_elv_B, list_2, 3,
				evaluateUtils);
		fragment4 = new PublishThridDataFragment(l_elv_F, list_2, 4,
				evaluateUtils);
		fragment5 = new PublishThridDataFragment(l_elv_CD, list_2, 5,
				evaluateUtils);
		fragment6 = new PublishThridDataFragment(l_elv_Q, list_3, 6,
				evaluateUtils);

		fragment11 = new PublishThridDataFragment(l_elv_CheZhu, list_8, 11,
				evaluateUtils);
		fragment22 = new PublishThridDataFragment(l_elv_ZongLiang, list_4, 22,
				evaluateUtils);
		fragment33 = new PublishThridDataFragment(l_elv_YBan_NeiChen, list_4,
				33, evaluateUtils);
		fragment44 = new PublishThridDataFragment(l_elv_DaBian, list_2, 44,
				evaluateUtils);
		fragment55 = new PublishThridDataFragment(l_elv_JianZhen, list_2, 55,
				evaluateUtils);
		fragment66 = new PublishThridDataFragment(l_elv_QiTa_Liang, list_4, 66,
				evaluateUtils);

		list_F.add(fragment1);
		list_F.add(fragment2);
		list_F.add(fragment3);
		list_F.add(fragment4);
		list_F.add(fragment5);
		list_F.add(fragment6);
		list_Two.add(fragment11);
		list_Two.add(fragment22);
		list_Two.add(fragment33);
		list_Two.add(fragment44);
		list_Two.add(fragment55);
		list_Two.add(fragment66);

		// Both pagers share this fragment's child FragmentManager. Each adapter receives its own
		// list of six fragments.
		pagerAdapter = new PublisThridFragmentPagerAdapter(
				getChildFragmentManager(), list_F);
		pagerAdapter2 = new PublisThridFragmentPagerAdapter(
				getChildFragmentManager(), list_Two);
		vp_F.setAdapter(pagerAdapter);
		vp_F2.setAdapter(pagerAdapter2);
		// Both pagers use the same listener type: a swipe in either moves the underline and
		// heading colour to that index, but it does not move the other pager.
		vp_F.setOnPageChangeListener(new MyPagerClike());
		vp_F2.setOnPageChangeListener(new MyPagerClike());
		recoverMap();
	}

	/**
	 * Left tabs choose what is shown by setting layout heights to 0 or to a saved height. The
	 * first two show one pager and the heading strip, while the five list tabs hide both pagers
	 * and the strip, reset the group states, swap the adapter on elv_Bottom and set its tag.
	 * Heading clicks move both pagers to the same page.
	 */
	private class MyClike implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_fg_publish_car_appera:
				scroll.getLayoutParams().height = s_Height;
				vp_F.setCurrentItem(0);
				vp_F.getLayoutParams().height = elv_Height;
				vp_F2.getLayoutParams().height = 0;
				showingSkeleton = false;
				initHead();
				setTVBackGroundLeft(tv_Appera);
				break;
			case R.id.tv_fg_publish_car_skeleton:
				// The skeleton pager is reset to page 0, and the underline and heading colour are
				// moved to heading 1 directly.
				vp_F2.setCurrentItem(0);
				setVisibilityView(endView1);
				setHeadTextColor(tv_H1);
				vp_F.getLayoutParams().height = 0;
				vp_F2.getLayoutParams().height = elv_Height2;
				scroll.getLayoutParams().height = s_Height;
				showingSkeleton = true;
				initHead();
				setTVBackGroundLeft(tv_Skeleton);
				break;
			case R.id.tv_fg_publish_car_config:
				vp_F.setCurrentItem(0);
				scroll.getLayoutParams().height = 0;
				vp_F.getLayoutParams().height = 0;
				vp_F2.getLayoutParams().height = 0;
				// Group boxes are reset for the adapter about to be shown; the tag is then
				// switched so later clicks are routed to that adapter.
				initGropuMap();
				peiZhi_Adapter.setIsGroupSelsected(mapStart);
				elv_Bottom.setAdapter(peiZhi_Adapter);
				elv_Bottom.setTag(3);
				setTVBackGroundLeft(tv_Config);
				// Of the list tabs, only the one with tag 5 shows the description box; the others
				// collapse it.
				ll_MiaoShu.getLayoutParams().height = 0;
				break;
			case R.id.tv_fg_publish_car_meter:
				scroll.getLayoutParams().height = 0;
				vp_F.getLayoutParams().height = 0;
				vp_F2.getLayoutParams().height = 0;
				initGropuMap();
				elv_Bottom_D_Adapter.setIsGroupSelsected(mapStart);
				elv_Bottom.setAdapter(elv_Bottom_D_Adapter);
				setTVBackGroundLeft(tv_Meter);
				elv_Bottom.setTag(2);
				ll_MiaoShu.getLayoutParams().height = 0;
				break;
			case R.id.tv_fg_publish_car_trim:
				scroll.getLayoutParams().height = 0;
				vp_F.getLayoutParams().height = 0;
				vp_F2.getLayoutParams().height = 0;
				initGropuMap();
				elv_Bottom_N_Adapter.setIsGroupSelsected(mapStart);
				elv_Bottom.setAdapter(elv_Bottom_N_Adapter);
				setTVBackGroundLeft(tv_Trim);
				elv_Bottom.setTag(6);
				ll_MiaoShu.getLayoutParams().height = 0;
				break;
			case R.id.tv_fg_publish_car_static:
				scroll.getLayoutParams().height = 0;
				vp_F.getLayoutParams().height = 0;
				vp_F2.getLayoutParams().height = 0;
				initGropuMap();
				elv_Bottom_J_Adapter.setIsGroupSelsected(mapStart);
				elv_Bottom.setAdapter(elv_Bottom_J_Adapter);
				setTVBackGroundLeft(tv_Mstatic);
				elv_Bottom.setTag(4);
				ll_MiaoShu.getLayoutParams().height = 0;
				break;
			case R.id.tv_fg_publish_car_whole:
				scroll.getLayoutParams().height = 0;
				vp_F.getLayoutParams().height = 0;
				vp_F2.getLayoutParams().height = 0;
				initGropuMap();
				elv_Bottom_Z_Adapter.setIsGroupSelsected(mapStart);
				elv_Bottom.setAdapter(elv_Bottom_Z_Adapter);
				setTVBackGroundLeft(tv_Whole);
				elv_Bottom.setTag(5);
				ll_MiaoShu.getLayoutParams().height = ll_Height;
				break;
			// Each heading moves both pagers, so the hidden pager stays on the same index as the
			// shown one.
			case R.id.tv_fg_publish_car_r_tv1:
				vp_F.setCurrentItem(0);
				vp_F2.setCurrentItem(0);
				break;
			case R.id.tv_fg_publish_car_r_tv2:
				vp_F.setCurrentItem(1);
				vp_F2.setCurrentItem(1);
				break;
			case R.id.tv_fg_publish_car_r_tv3:
				vp_F.setCurrentItem(2);
				vp_F2.setCurrentItem(2);
				break;
			case R.id.tv_fg_publish_car_r_tv4:
				vp_F.setCurrentItem(3);
				vp_F2.setCurrentItem(3);
				break;
			case R.id.tv_fg_publish_car_r_tv5:
				vp_F.setCurrentItem(4);
				vp_F2.setCurrentItem(4);
				break;
			case R.id.tv_fg_publish_car_r_tv6:
				vp_F.setCurrentItem(5);
				vp_F2.setCurrentItem(5);
				break;
			}
		}

	}

	/**
	 * Only onPageSelected acts, moving the underline and the blue heading to the selected index, 0
	 * to 5.
	 */
	private class MyPagerClike implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				setVisibilityView(endView1);
				setHeadTextColor(tv_H1);
				break;
			case 1:
				setVisibilityView(endView2);
				setHeadTextColor(tv_H2);
				break;
			case 2:
				setVisibilityView(endView3);
				setHeadTextColor(tv_H3);
				break;
			case 3:
				setVisibilityView(endView4);
				setHeadTextColor(tv_H4);
				break;
			case 4:
				setVisibilityView(endView5);
				setHeadTextColor(tv_H5);
				break;
			case 5:
				setVisibilityView(endView6);
				setHeadTextColor(tv_H6);
				break;
			}
		}

	}

	/**
	 * 调用自定义的Dialog
	 * 
	 * @param text
	 *            被勾选项的文字
	 */
	private void showDialog(String text) {
		// DSG、碟机和屏幕数要弹出Dialog
		if (text.equals("DSG")) {
			// A default ": 4速" is appended before the dialog opens, matching row 0 preselected in
			// lv_Dsg_Adapter, so the field holds a value even if saveData is never called.
			configModel.GearBox = configModel.GearBox + ": 4速";
			new PublishDialog(getActivity(), lv_Dsg_Adapter,
					new PublishDialog.SaveData() {

						@Override
						public void saveData(String data) {
							// Example: GearBox "手动,DSG: 4速" with data "6速" splits into "手动" and
							// "DSG: 4速"; the DSG segment is dropped, giving ",手动", and ",DSG: 6速"
							// is added to give ",手动,DSG: 6速".
							configModel.GearBox = dropSegmentsStartingWith(
									configModel.GearBox, "DSG");
							configModel.GearBox = configModel.GearBox
									+ ",DSG: " + data;
						}
					}, l_lv_DSG).create().show();

		} else if (text.equals("CD")) {
			// CD, VCD and DVD all append to the same AudioVideo string, each with its own prefix,
			// so each saveData removes only its own segment.
			configModel.AudioVideo = configModel.AudioVideo + ": 单碟";
			new PublishDialog(getActivity(), lv_CD_Adapter,
					new PublishDialog.SaveData() {

						@Override
						public void saveData(String data) {
							configModel.AudioVideo = dropSegmentsStartingWith(
									configModel.AudioVideo, "CD");
							configModel.AudioVideo = configModel.AudioVideo
									+ ",CD: " + data;
						}
					}, l_lv_DieShu).create().show();

		} else if (text.equals("VCD")) {
			configModel.AudioVideo = configModel.AudioVideo + ": 单碟";
			new PublishDialog(getActivity(), lv_VCD_Adapter,
					new PublishDialog.SaveData() {

						@Override
						public void saveData(String data) {
							configModel.AudioVideo = dropSegmentsStartingWith(
									configModel.AudioVideo, "VCD");
							configModel.AudioVideo = configModel.AudioVideo
									+ ",VCD: " + data;
						}
					}, l_lv_DieShu).create().show();

		} else if (text.equals("DVD")) {
			configModel.AudioVideo = configModel.AudioVideo + ": 单碟";
			new PublishDialog(getActivity(), lv_DVD_Adapter,
					new PublishDialog.SaveData() {

						@Override
						public void saveData(String data) {
							configModel.AudioVideo = dropSegmentsStartingWith(
									configModel.AudioVideo, "DVD");
							configModel.AudioVideo = configModel.AudioVideo
									+ ",DVD: " + data;
						}
					}, l_lv_DieShu).create().show();

		} else if (text.equals("屏幕数")) {
			configModel.AudioVideo = configModel.AudioVideo + ": 1";
			new PublishDialog(getActivity(), lv_PingMu_Adapter,
					new PublishDialog.SaveData() {

						@Override
						public void saveData(String data) {
							configModel.AudioVideo = dropSegmentsStartingWith(
									configModel.AudioVideo, "屏幕数");
							configModel.AudioVideo = configModel.AudioVideo
									+ ",屏幕数: " + data;
						}
					}, l_lv_PingMuSHu).create().show();

		}
	}

	// 取值保存到Model
	private void getData(int tag, boolean isChecked, String data,
			int groupPosition) {
		// Looks up the group label for the list tag by groupPosition, which must lie inside that
		// tag's label array, and passes it with the child text to setDataToModel; tag 1 or any
		// other value writes nothing.
		String groupData = "";
		switch (tag) {
		case 3:
			groupData = l_elv_PeiZhi[groupPosition];
			setDataToModel(tag, isChecked, data, groupData);
			break;
		case 2:
			groupData = l_elv_DianQi[groupPosition];
			setDataToModel(tag, isChecked, data, groupData);
			break;
		case 6:
			groupData = l_elv_NeiShi[groupPosition];
			setDataToModel(tag, isChecked, data, groupData);
			break;
		case 4:
			groupData = l_elv_Jing[groupPosition];
			setDataToModel(tag, isChecked, data, groupData);
			break;
		case 5:
			groupData = l_elv_ZhengTi[groupPosition];
			setDataToModel(tag, isChecked, data, groupData);
			break;
		default:
			break;
		}

	}

	/**
	 * 如果选择了对应的内容便调用evaluateUtils的方法将数据添加至Model，如果去除选择则进行删除相应的数据
	 */
	public void setDataToModel(int tag, boolean isChecked, String data,
			String groupData) {
		if (isChecked) {
			evaluateUtils.addData(tag, groupData, data);
		} else {
			evaluateUtils.removeData(tag, groupData, data);
		}
	}

	/**
	 * Keeps the segments of s that do not start with data and joins them with commas. For
	 * example, ",A,B,DSG: 4速" with "DSG" gives ",A,B". Prefixes are matched literally, so "CD" does
	 * not drop a "VCD" segment.
	 */
	private String dropSegmentsStartingWith(String s, String data) {
		// Empty segments, including the one before a leading comma, are skipped, so repeated
		// rewrites do not pile up commas.
		String[] ss = s.split(",");
		String kept = "";
		for (String l : ss) {
			if (l.length() > 0 && !l.startsWith(data)) {
				kept += "," + l;
			}
		}
		// A non-empty result starts with a comma and an empty one is ""; callers then add
		// ",<prefix>: <value>", so the field keeps a single leading comma.
		return kept;
	}

	/**
	 * Writes the description into the shared application model on every change; the handler's
	 * setText during a restore also passes through here and writes back the same text.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String ss = s.toString();
			BaseApplication.CAREVALUATEMOUDEL.CarEvaluateMainInfoModelA.Describe = ss;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 对Map中数据进行恢复
	 */
	private void recoverMap() {
		// 如果是修改页面，还要取出界面状态信息
		if (publishTag == 1) {
			// The read runs in recoverTh, handed to SysGlobal.execute; run() touches no views and
			// leaves all screen updates to the handler.
			Thread recoverTh = new Thread(new Runnable() {
				@Override
				public void run() {
					String recoverMap = KeepData.getDataFromData(
							getActivity(), EnginNumber + "map");
					RecoverMap recover = gson.fromJson(recoverMap,
							RecoverMap.class);
					// If the parse gives null, RECOVERMAP and the screen are left as they are;
					// otherwise the parsed map replaces RECOVERMAP, the loaded model is linked
					// into BIGMODEL and message 0 triggers the restore.
					if (recover != null) {
						BaseApplication.RECOVERMAP = recover;
						BaseApplication.BIGMODEL.CarEvaluateModelA = model;
						handler.sendEmptyMessage(0);
						Gson gson = new Gson();
						gson.toJson(BaseApplication.CAREVALUATEMOUDEL);
					}
				}
			});
			SysGlobal.execute(recoverTh);
		}
	}

	/**
	 * Restores the screen from BaseApplication.RECOVERMAP: the description text, the checked maps
	 * of the five list adapters and the maps of the twelve pager pages, skipping any map that is
	 * null. The message content is not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 将车辆数据恢复出来
			et_MiaoShu.setText(BaseApplication.CAREVALUATEMOUDEL.CarEvaluateMainInfoModelA.Describe);

			// Fragment回显
			if (BaseApplication.RECOVERMAP.map_Config != null) {
				Map<Integer, Boolean> maps = BaseApplication.RECOVERMAP.map_Config;
				peiZhi_Adapter.setIsSelected(maps);
				// Rebuilds j1 to j4 from the restored config map, so the next setMapData re-sets
				// these choices after setMap clears the ranges. Example: keys 2, 12 and 30 true
				// give j1 = 2 and j2 = 12; j3 and j4 keep their values, and 30, outside every
				// range, is left alone.
				for (Map.Entry<Integer, Boolean> e : maps.entrySet()) {
					int k = e.getKey();
					// Boolean.TRUE.equals treats a null value as unchecked instead of failing on
					// unboxing.
					if (Boolean.TRUE.equals(e.getValue())) {
						if (k >= 0 && k < 5) {
							j1 = k;
						} else if (k > 9 && k < 16) {
							j2 = k;
						} else if (k > 19 && k < 24) {
							j3 = k;
						} else if (k > 39 && k < 43) {
							j4 = k;
						}
					}
				}
				peiZhi_Adapter.notifyDataSetChanged();
			}

			if (BaseApplication.RECOVERMAP.map_DianQi != null) {
				elv_Bottom_D_Adapter
						.setIsSelected(BaseApplication.RECOVERMAP.map_DianQi);
				elv_Bottom_D_Adapter.notifyDataSetChanged();
			}

			if (BaseApplication.RECOVERMAP.map_JingTai != null) {
				elv_Bottom_J_Adapter
						.setIsSelected(BaseApplication.RECOVERMAP.map_JingTai);
				elv_Bottom_J_Adapter.notifyDataSetChanged();
			}

			if (BaseApplication.RECOVERMAP.map_NeiShi != null) {
				elv_Bottom_N_Adapter
						.setIsSelected(BaseApplication.RECOVERMAP.map_NeiShi);
				elv_Bottom_N_Adapter.notifyDataSetChanged();
			}

			if (BaseApplication.RECOVERMAP.map_ZhengTi != null) {
				elv_Bottom_Z_Adapter
						.setIsSelected(BaseApplication.RECOVERMAP.map_ZhengTi);
				elv_Bottom_Z_Adapter.notifyDataSetChanged();
			}

			// Each pager page restores its own adapter through setAdapterMap, using the map stored
			// for its id.
			if (BaseApplication.RECOVERMAP.map_Frg1 != null) {
				fragment1.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg1);
			}
			if (BaseApplication.RECOVERMAP.map_Frg2 != null) {
				fragment2.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg2);
			}

			if (BaseApplication.RECOVERMAP.map_Frg3 != null) {
				fragment3.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg3);
			}

			if (BaseApplication.RECOVERMAP.map_Frg4 != null) {
				fragment4.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg4);
			}

			if (BaseApplication.RECOVERMAP.map_Frg5 != null) {
				fragment5.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg5);
			}

			if (BaseApplication.RECOVERMAP.map_Frg6 != null) {
				fragment6.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg6);
			}

			if (BaseApplication.RECOVERMAP.map_Frg11 != null) {
				fragment11.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg11);
			}
			if (BaseApplication.RECOVERMAP.map_Frg22 != null) {
				fragment22.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg22);
			}
			if (BaseApplication.RECOVERMAP.map_Frg33 != null) {
				fragment33.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg33);
			}
			if (BaseApplication.RECOVERMAP.map_Frg44 != null) {
				fragment44.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg44);
			}
			if (BaseApplication.RECOVERMAP.map_Frg55 != null) {
				fragment55.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg55);
			}
			if (BaseApplication.RECOVERMAP.map_Frg66 != null) {
				fragment66.setAdapterMap(getActivity(),
						BaseApplication.RECOVERMAP.map_Frg66);
			}
		}
	};

}
