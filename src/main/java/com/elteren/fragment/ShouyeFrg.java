/*
 * Builds the home screen and fills it from one HTTP request for ad entries, routing each entry by
 * its ADlocationType. Type 1 feeds a looping, auto-scrolling image carousel with indicator dots,
 * type 2 a single text line a background thread rotates through the main-thread handler, type 3 a
 * horizontal gallery, and types 5 and 7 click targets on fixed image buttons. onCreateView must
 * create the progress dialog and HTTP client before initView, because loadData uses both at once.
 * Location lookup runs alongside and may offer a city switch. The chosen city is saved under the
 * preference pair read at start-up and passed to city-dependent screens.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.LoginActivity;
import com.elteren.NewCarActivity;
import com.elteren.PublishActivity;
import com.elteren.R;
import com.elteren.SearchActivity;
import com.elteren.ShouYeWeb;
import com.elteren.SupplyAndDemandActivity;
import com.elteren.SupplyAndDemandPublishActivity;
import com.elteren.UsedCarActivity;
import com.elteren.XuanZeChengShiActivity;
import com.elteren.adapter.AutoScrollViewPager;
import com.elteren.adapter.GalleyAdapter;
import com.elteren.adapter.ImagePagerAdapter;
import com.elteren.adapter.MyPageAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.PublicUrl;
import com.elteren.bean.ShouYe;
import com.elteren.bean.ShouyeData;
import com.elteren.tools.CommonLog;
import com.elteren.tools.ListUtils;
import com.elteren.tools.LocationTools;
import com.elteren.tools.LogFactory;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.SharedPreferencesUtils;
import com.elteren.view.Dialog;
import com.elteren.view.UpMarqueeTextview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 首页
 * 
 */
@SuppressLint("ValidFragment")
public class ShouyeFrg extends Fragment implements OnClickListener {

	/**
	 * Seconds the text-rotation thread sleeps between updates: sleep(1000 * 5) waits 5000 ms.
	 */
	private static final int TIME_INTERVAL = 5;// 轮播间隔时间
	private static final int SCROLL_WHAT = 2;// scrollview滚动的what
	private static final int PHOTO_CHANGE_TIME = 1000;// 页面切换的时间

	/**
	 * Preference file name paired with LASTCITYNAME as the key; initWidget reads the pair, and
	 * onActivityResult and the location dialog write it.
	 */
	private static final String CITYLABLE = "cityName";

	private static final String LASTCITYNAME = "lastName";

	// 判断时候自动轮播
	private static boolean isAutoPlay = true;

	/********** 获取首页Data的返回码 **********/
	private static final int SHOOUYEID = 1;

	/********** 文字轮播需要的 **********/
	private static final int MARQUEETEXT = 11;

	/**
	 * Root of the inflated layout; every findViewById in initWidget goes through it, so inflation
	 * must come first.
	 */
	private View view;
	private LayoutInflater mInflater;

	/**
	 * Top carousel; onPause and onResume stop and restart its auto-scroll.
	 */
	private AutoScrollViewPager mShouye_vp;

	// 获取控件
	// 搜索框控件
	private RelativeLayout mShouyesearch_rl;
	private EditText mSearch_et;
	private RelativeLayout mLocation_iv;

	private TextView mLocaion_tv;

	private ImageView mCall_iv;

	// 搜索的imageview
	private ImageView mSearch_iv;

	private LinearLayout mDotnum_ll;

	private ImageView iv;

	private RelativeLayout mShouye_web1;

	// 获得首页Data
	private List<ShouYe> shouyes;

	// 跑马灯
	private UpMarqueeTextview mUpMarqueeTextview;

	private RecyclerView mHorizatal_id;

	private LinearLayout mDotnum_ll2;

	private ViewPager mShouye_vp2;
	// 新车
	private ImageView mNewcar_iv;
	// 计购
	private ImageView mJigou_iv;
	// 卖车
	private ImageView mSellcar_iv;
	// 二手车
	private ImageView mSecondcar_iv;
	// 买车
	private ImageView mBuycar_iv;

	// 图片的名字
	private List<String> names;

	// Viewpage需要的
	private List<ImageView> mImageViewArray = new ArrayList<ImageView>();
	private ImageLoader mLoader;
	private ImageLoader mImagLoader;
	/**
	 * Array copy of mImageViewArray made after each getImag call; its length sets how many
	 * indicator dots are built.
	 */
	private ImageView[] mImageView;
	private MyPageAdapter mPagerAdpter;
	private List<Integer> imageIdList;
	private TextView indexText;
	private View mPreSelectBt;

	private TextView cityName_tv;

	private static final int GETIMAG = 3;

	/**
	 * Position in the current names list of the text on screen; the marquee click listener reads
	 * it when clicked to pick the matching URL and title.
	 */
	private int UpMarqueeTvTag;

	private String secondCarImg;
	// 首页点击跳转
	private int index = 0;

	// 百科中心需要的
	private List<ShouyeData> shouyeDatas;
	private ShouyeData shouyeData;

	/**
	 * Top carousel dots, one per page image; the page listener highlights list_view[position mod
	 * size].
	 */
	private List<View> list_view;

	private List<View> list_view2;

	private ShouYe shouYe;
	private List<ShouYe> mDatas;
	private GalleyAdapter galleyAdapter;
	private PublicUrl publicUrl;

	/**
	 * Shared by request serialization and response parsing; loadData creates it before sending, so
	 * the callback finds it set.
	 */
	private Gson gson;

	// 网络获取的
	private String params;
	private String url;
	private ProgressDialog dialog;
	private int defaultValue;

	// 网络请求Utils和基础类
	private HttpUtils http;
	/**
	 * Application object captured in onCreateView; its publicUrl supplies newPublicUrl and the
	 * dial number in onClick.
	 */
	public BaseApplication baseApplication;
	// 定位的需要类
	private LocationTools mLocationTools;
	// 定位的城市
	private String locationCity;
	/**
	 * City last returned by the city picker.
	 */
	private String cityName;

	// 轮播需要的

	private ScheduledExecutorService scheduledExecutorService;

	private final int AUTO_MSG = 1;

	// 切换当前显示的图片
	private int currentItem = 0;

	// 必须要写的。
	public ShouyeFrg() {
		super();

	}

	/**
	 * A value passed here is lost when the framework recreates the fragment through the
	 * no-argument constructor; onCreateView takes URL settings from the application object
	 * instead.
	 */
	public ShouyeFrg(PublicUrl publicUrl) {
		super();
		this.publicUrl = publicUrl;
	}

	@SuppressLint("ValidFragment")
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from XML are not applied and the
		// view is not attached here.
		view = inflater.inflate(R.layout.fragshouye, null);
		mInflater = this.getActivity().getLayoutInflater();
		ViewUtils.inject(this, view);
		// Created before initView because loadData, which initView calls, shows this dialog and
		// sends through http at once; reordering would hit null fields.
		dialog = new ProgressDialog(getActivity());
		http = new HttpUtils();
		context = this.getActivity().getApplicationContext();
		baseApplication = (BaseApplication) getActivity().getApplication();
		newPublicUrl = baseApplication.publicUrl;
		initView();
		// 先定位
		startLocation();
		return view;
	}

	// 设置监听器
	private void setListener() {
		// Routes these views to this fragment's onClick, which dispatches on view id.
		// initUserdCarData may later replace the listeners of the new-car and type-7 buttons,
		// since setOnClickListener keeps only the last one set.
		mSellcar_iv.setOnClickListener(this);
		mSecondcar_iv.setOnClickListener(this);
		mCall_iv.setOnClickListener(this);
		mSearch_et.setOnClickListener(this);
	}

	// /***********获取控件***********/
	@SuppressWarnings("unchecked")
	public void initWidget() {
		mShouye_vp = (AutoScrollViewPager) view.findViewById(R.id.shouye_vp);
		mShouyesearch_rl = (RelativeLayout) view
				.findViewById(R.id.shouyesearch_rl);
		mSearch_et = (EditText) view.findViewById(R.id.search_et);
		// Keeps the search field from holding focus; tapping it opens the search screen through
		// onClick.
		mSearch_et.clearFocus();
		mLocation_iv = (RelativeLayout) view.findViewById(R.id.location_iv);
		mLocation_iv.setOnClickListener(this);
		mBuycar_iv = (ImageView) view.findViewById(R.id.buycar_iv);
		mCall_iv = (ImageView) view.findViewById(R.id.call_iv);
		mSearch_iv = (ImageView) view.findViewById(R.id.search_iv);
		mDotnum_ll = (LinearLayout) view.findViewById(R.id.dotnum_ll);
		mShouye_web1 = (RelativeLayout) view.findViewById(R.id.shouye_web1);
		mHorizatal_id = (RecyclerView) view.findViewById(R.id.horizatal_id);
		mShouye_vp2 = (ViewPager) view.findViewById(R.id.shouye_web2);
		mNewcar_iv = (ImageView) view.findViewById(R.id.newcar_iv);
		mNewcar_iv.setOnClickListener(this);
		mJigou_iv = (ImageView) view.findViewById(R.id.jigou_iv);
		mSellcar_iv = (ImageView) view.findViewById(R.id.sellcar_iv);
		mSecondcar_iv = (ImageView) view.findViewById(R.id.secondcar_iv);
		mBuycar_iv = (ImageView) view.findViewById(R.id.buycar_iv);
		mUpMarqueeTextview = (UpMarqueeTextview) view.findViewById(R.id.hot_tv);
		mDotnum_ll2 = (LinearLayout) view.findViewById(R.id.dotnum_ll2);
		cityName_tv = (TextView) view.findViewById(R.id.textView1);
		// City saved on an earlier run; when absent or empty the label keeps its layout text.
		String lastCityNameString = SharedPreferencesUtils.getData(
				getActivity(), CITYLABLE, LASTCITYNAME);
		if (lastCityNameString == null || lastCityNameString.length() == 0) {

		} else {
			cityName_tv.setText(lastCityNameString);
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		// A RecyclerView lays out nothing without a layout manager; horizontal orientation makes
		// the type-3 gallery scroll sideways.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHorizatal_id.setLayoutManager(layoutManager);
	}

	// 初始化数据
	public void initView() {
		initWidget();
		loadData();
		setListener();
	}

	/*********************** 添加ViewPager图片 ***************/
	@SuppressWarnings("static-access")
	// 新的ViewPage
	public void initViewPager1(List<ShouYe> shouyes, int type, int jumpType,
			ViewPager vp, LinearLayout dotNumll) {
		// With an empty list getImag is skipped and mImageViewArray keeps what it last held, empty
		// on the first call.
		if (shouyes.size() > 0) {
			getImag(shouyes, type, jumpType);
		}
		mImageView = mImageViewArray.toArray(new ImageView[mImageViewArray
				.size()]);
		ImagePagerAdapter imgap = new ImagePagerAdapter(getActivity(),
				mImageViewArray, shouyes);
		// Infinite looping is why the page listener reduces positions modulo the dot count and the
		// start page sits near the middle of the int range.
		imgap.setInfiniteLoop(true);
		mShouye_vp.setAdapter(imgap);
		// The bitmap is decoded only to size each dot view to the drawable's width and height.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.yuandian);
		list_view = new ArrayList<View>();
		for (int i = 0; i < mImageView.length; i++) {

			View view = new View(getActivity());
			if (view != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						bitmap.getWidth(), bitmap.getHeight());
				// setMargins takes pixels: 5 px on each side of every dot.
				layoutParams.setMargins(5, 0, 5, 0);
				view.setLayoutParams(layoutParams);
			}
			// The first dot starts highlighted, matching the start page chosen below, which is a
			// multiple of the image count and so maps to index 0.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.yuandian_1);
			} else {
				view.setBackgroundResource(R.drawable.yuandian);
			}
			mDotnum_ll.addView(view);
			list_view.add(view);
		}
		mShouye_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// With 4 dots and position 1073741825, 1073741825 % 4 = 1, so dot 1 lights up; the
				// negative check keeps the index in range if a position below zero arrives.
				int i = position % list_view.size();
				if (i < 0) {
					i = i + list_view.size();
				}
				// tempNumber1 holds the dot lit before this change; it is reset to the plain
				// drawable before the new one is lit and remembered.
				list_view.get(tempNumber1).setBackgroundResource(
						R.drawable.yuandian);
				list_view.get(i).setBackgroundResource(R.drawable.yuandian_1);
				tempNumber1 = i;

			}
		});

		// Auto-scroll interval in milliseconds: 2000, i.e. one page every two seconds.
		mShouye_vp.setInterval(1000 * 2);
		mShouye_vp.startAutoScroll();

		// 从中间位置开始，便于左右无限滑动
		// With no carousel ad there is no page to start from.
		if (ListUtils.getSize(mImageViewArray) > 0) {
			// Integer.MAX_VALUE / 2 is 1073741823; with 4 images 1073741823 % 4 = 3, giving
			// 1073741820, divisible by 4 and so showing image 0 with room to swipe either way.
			mShouye_vp.setCurrentItem(Integer.MAX_VALUE / 2
					- Integer.MAX_VALUE / 2 % ListUtils.getSize(mImageViewArray));
		}
		mLocation_iv.setOnClickListener(this);

	}

	// ViewPage
	@SuppressWarnings("deprecation")
	public void initViewPager2(List<ShouYe> shouyes, int type, int jumpType,
			ViewPager vp, LinearLayout dotNumll) {
		getImag(shouyes, type, jumpType);
		mImageView = mImageViewArray.toArray(new ImageView[mImageViewArray
				.size()]);
		mPagerAdpter = new MyPageAdapter(getActivity(), mImageView);
		vp.setAdapter(mPagerAdpter);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.yuandian);
		list_view2 = new ArrayList<View>();
		// Builds n minus n/2 dots, which rounds half up: 5 images give 5 - 2 = 3 dots.
		for (int i = 0; i < (mImageView.length - mImageView.length / 2); i++) {
			View view = new View(getActivity());
			if (view != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						bitmap.getWidth(), bitmap.getHeight());
				layoutParams.setMargins(5, 0, 5, 0);
				view.setLayoutParams(layoutParams);
			}
			if (i == 0) {
				view.setBackgroundResource(R.drawable.yuandian_1);
			} else {
				view.setBackgroundResource(R.drawable.yuandian);
			}
			mDotnum_ll2.addView(view);
			list_view2.add(view);
		}
		mShouye_vp2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				int i = position % list_view2.size();
				if (i < 0) {
					i = i + list_view2.size();
				}
				list_view2.get(tempNumber2).setBackgroundResource(
						R.drawable.yuandian);
				list_view2.get(i).setBackgroundResource(R.drawable.yuandian_1);
				tempNumber2 = i;

			}
		});

		mShouye_vp2.setCurrentItem(216);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops carousel scrolling while the fragment is not in the foreground; onResume restarts
		// it.
		mShouye_vp.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		mShouye_vp.startAutoScroll();
	}

	/**************************** 添加轮播图结束 ***********************************/

	/********************** 添加百科中心 直播车市 汽车工厂 金融保险的数据 *****************************/

	// 百科中心
	// ---------------------------------------------------------------------------------------------------------
	public void initRecycleData(List<ShouYe> shouyes, int type) {
		// Keeps the entries whose ADlocationType is 3, in response order; loadData passes 3 as
		// type.
		mDatas = new ArrayList<ShouYe>();
		for (int i = 0; i < shouyes.size(); i++) {
			int locationType = shouyes.get(i).ADlocationType;
			if (locationType == 3) {
				// The shared tag ends at the full-list index of the last type-3 entry.
				tag = i;
				shouYe = new ShouYe();
				shouYe = shouyes.get(i);
				mDatas.add(shouYe);
			}
		}
		galleyAdapter = new GalleyAdapter(getActivity(), mDatas);
		mHorizatal_id.setAdapter(galleyAdapter);

		// 假如条目被点击判定被点击的条目是什么
		galleyAdapter.setOnItemClickListner(new GalleyAdapter.onItemClickListner() {

			@Override
			public void onItemClick(final View view, final int position) {
				// 判定是否跳转
				if (mDatas.get(position).ADJumpActionType == 2) {

					// 点击跳转WebView
					Intent intent = new Intent(getActivity(), ShouYeWeb.class);
					// position indexes mDatas, the filtered list, not the full response; only jump
					// type 2 opens the web page, with the URL and title as extras.
					intent.putExtra("url", mDatas.get(position).ADUrl);
					// 传过去页面的标题
					intent.putExtra("name", mDatas.get(position).ADName);
					getActivity().startActivity(intent);
				}

			}

		});
	}

	/******************************** 添加百科中心完毕 ******************************************************/

	// 点击条目
	// 该位置设置
	@SuppressWarnings("static-access")
	private int tag;

	/**
	 * Application context taken in onCreateView, so it outlives the hosting activity.
	 */
	@SuppressWarnings("static-access")
	private Context context;

	public void initMayQuueData(final List<ShouYe> shouyes, final int type) {
		// Loops until interrupted: post the whole list to the handler, sleep, then advance index.
		// The handler clamps index to the type-2 name count, so the thread's wrap check against
		// the full size rarely matters.
		marqueeThread = new Thread() {
			@Override
			public void run() {
				for (;;) {
					// A fresh Message each pass, because a sent Message belongs to the queue until
					// it is handled.
					Message msg = new Message();
					msg.what = MARQUEETEXT;
					msg.obj = shouyes;
					handler.sendMessage(msg);
					try {
						// An interrupt while sleeping throws here and ends the loop; an interrupt
						// that lands between sleeps leaves the flag set, so the next sleep throws
						// at once.
						sleep(1000 * TIME_INTERVAL);
					} catch (InterruptedException e) {
						// onDestroy interrupts the thread: the marquee stops with the fragment
						return;
					}
					ShouyeFrg.this.index++;
					if (index > shouyes.size()) {
						index = 0;
					}
				}
			}
		};
		marqueeThread.start();

	}

	/**
	 * Kept so onDestroy can interrupt the rotation thread.
	 */
	private Thread marqueeThread;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment, so marquee
	 * updates run there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MARQUEETEXT:
				if (msg.obj != null) {
					// imgs and adNames run parallel to names, so one index picks the text, the web
					// URL (ADUrl) and the title of the same entry.
					final List<String> imgs = new ArrayList<String>();
					final List<String> adNames = new ArrayList<String>();
					// Replaces the shared shouyes field with the list the message carries.
					ShouyeFrg.this.shouyes = (List<ShouYe>) msg.obj;
					names = new ArrayList<String>();
					for (int j = 0; j < ShouyeFrg.this.shouyes.size(); j++) {
						int locationType = ShouyeFrg.this.shouyes.get(j).ADlocationType;
						if (locationType == 2) {
							names.add(ShouyeFrg.this.shouyes.get(j).ADName);
							imgs.add(ShouyeFrg.this.shouyes.get(j).ADUrl);
							adNames.add(ShouyeFrg.this.shouyes.get(j).ADName);
						}
					}
					// 添加文字：轮播线程的 index 所指的一条
					if (index >= names.size()) {
						// Example with 3 type-2 entries: the thread advances index to 3, this
						// resets it to 0 and shows entry 0, and the thread's next increment gives
						// 1, so shown entries cycle 0, 1, 2, 0.
						index = 0;
					}
					if (!names.isEmpty()) {
						int i = index;
						UpMarqueeTvTag = i;
						mUpMarqueeTextview.setVisibility(View.VISIBLE);
						String textName = new StringBuilder(String.valueOf(names
								.get(i))).toString();
						mUpMarqueeTextview.setText(textName);
						// The listener is set again on each tick, capturing that tick's lists, and
						// reads UpMarqueeTvTag when clicked.
						mUpMarqueeTextview.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										ShouYeWeb.class);
								intent.putExtra("url",
										imgs.get(UpMarqueeTvTag));
								intent.putExtra("name",
										adNames.get(UpMarqueeTvTag));
								getActivity().startActivity(intent);
							}
						});
					}
				}
				break;
			}
		};
	};

	/**
	 * Each call starts a new rotation thread, and marqueeThread then refers to the newest one.
	 */
	public void intMayQuueTextView(final List<ShouYe> shouyes, int type) {

		initMayQuueData(shouyes, type);

	}

	public void intDout(ImageView[] mImageView, LinearLayout newDotNum_ll) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.yuandian);
		list_view = new ArrayList<View>();
		for (int i = 0; i < mImageView.length; i++) {

			View view = new View(getActivity());
			if (view != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						bitmap.getWidth(), bitmap.getHeight());
				layoutParams.setMargins(5, 0, 5, 0);
				view.setLayoutParams(layoutParams);
			}
			if (i == 0) {
				view.setBackgroundResource(R.drawable.yuandian_1);
			} else {
				view.setBackgroundResource(R.drawable.yuandian);
			}
			newDotNum_ll.addView(view);
			list_view.add(view);

		}
	}

	/**
	 * Looks up the entry at tag in the shouyes field; only ADJumpActionType 2 opens the web page,
	 * and any other value does nothing. getImag's carousel listeners call it with the entry's
	 * full-list index.
	 */
	public void booleanJump(List<ShouYe> shouYes, int tag) {
		if (shouyes.get(tag).ADJumpActionType == 2) {

			// 点击跳转WebView
			Intent intent = new Intent(getActivity(), ShouYeWeb.class);
			intent.putExtra("url", shouyes.get(tag).ADUrl);

			// 传过去页面的标题
			intent.putExtra("name", shouyes.get(tag).ADName);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * For every entry of the given location type, sets iv's click listener; each later match
	 * replaces the earlier one, so the last match wins. With no match, iv keeps the listener it
	 * had, which for the new-car button is this fragment's onClick.
	 */
	public void initUserdCarData(final List<ShouYe> shouYes, final int type,
			ImageView iv) {

		for (int i = 0; i < shouyes.size(); i++) {
			int locationType = shouyes.get(i).ADlocationType;
			if (locationType == type) {

				// Per-entry copy of the index, captured by the listener so each click reads its
				// own entry; it hides the tag field inside this block.
				final int tag = i;
				if (type == 7) {
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent3 = new Intent(getActivity(),
									SupplyAndDemandActivity.class);
							startActivity(intent3);
						}
					});
				} else if (type == 9) {

					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int userId = SPUtils.getUserId(getActivity());
							// A stored user id of 0 means no one is logged in: the login screen
							// opens and publishing is skipped.
							if (userId == 0) {

								getActivity().startActivity(
										new Intent(getActivity(),
												LoginActivity.class));
								return;
							}
							Intent intent3 = new Intent(getActivity(),
									SupplyAndDemandPublishActivity.class);
							startActivity(intent3);
						}
					});

				} else {
					// Other types open the entry's URL in the web screen, passing the location
					// type as an extra.
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ShouYeWeb.class);
							intent.putExtra("url", shouyes.get(tag).ADUrl);
							intent.putExtra("type", type);
							intent.putExtra("name", shouyes.get(tag).ADName);
							getActivity().startActivity(intent);
						}
					});
				}
			}
		}
	}

	public void initImg(int type, List<ShouYe> shouYes, ImageView iv) {
		for (int i = 0; i < shouYes.size(); i++) {
			int locationType = shouyes.get(i).ADlocationType;
		}
	}

	/********************** 数据请求shouye在这里 ****************************************/

	private PublicUrl newPublicUrl;
	private CommonLog mlog = LogFactory.createLog();
	/**
	 * Index of the highlighted dot in the second pager; starts at 0 to match the first dot drawn
	 * highlighted.
	 */
	private int tempNumber2 = 0;
	private int tempNumber1 = 0;

	// 数据加载
	public void loadData() {
		// Cancelable, so the user can dismiss the wait; the request callbacks dismiss it only when
		// it is still showing.
		dialog.setMessage("正在加载中.......");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		mLoader = ImageLoader.getInstance();
		gson = new Gson();
		shouyeData = new ShouyeData();
		// Asks the server for the location types the fragment distributes once the response
		// arrives.
		int[] adnumber = new int[] { 1, 2, 3, 5, 7 };
		shouyeData.ADlocationTypeList = adnumber;
		String json = gson.toJson(shouyeData);
		String requestDumpEncryData = null;
		// UTF-8 is a charset every Java platform must support, so these catch blocks only satisfy
		// the checked exception.
		try {
			requestDumpEncryData = new String(NetRequestUtils
					.getRequestBaseData(json, getActivity()).getBytes(),
					"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			// The wrapped JSON travels URL-encoded as the jsonInfo query parameter of a GET
			// request.
			params = "?jsonInfo=" + URLEncoder.encode(requestDumpEncryData, "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		// 判定是否有网络接入
		if (IsNetWork.isNetConnet(getActivity())) {
			// 网络请求ShouYe数据
			http.send(HttpRequest.HttpMethod.GET, "http://api.example:81/api/AD/GetIndexAd"
					+ params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					if (dialog.isShowing())
						dialog.dismiss();
					Toast.makeText(getActivity(), "网络加载失败~~",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					if (dialog.isShowing())
						dialog.dismiss();
					// A missing response or body counts as failure and shows the same toast as
					// onFailure.
					if (responseInfo == null || responseInfo.result == null) {
						Toast.makeText(getActivity(), "网络加载失败~~",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 成功首页图片
					String json = NetRequestUtils
							.getResponseData(responseInfo.result);
					shouyes = new ArrayList<ShouYe>();
					Type type = new TypeToken<List<ShouYe>>() {
					}.getType();
					// Gson returns null for a null or empty body, so nothing is built and the
					// screen keeps its layout defaults.
					shouyes = gson.fromJson(json, type);
					if (shouyes == null) {
						return;
					}

					// Every call below filters this one list by its own location type, so their
					// order only matters where they share fields such as tag.
					initViewPager1(shouyes, 1, 2, mShouye_vp, mDotnum_ll);
					// 滚动的字
					intMayQuueTextView(shouyes, 2);
					// 百科中心
					initRecycleData(shouyes, 3);

					// Type-5 entries drive the new-car button; type-7 entries further down drive
					// the jigou button.
					initUserdCarData(shouyes, 5, mNewcar_iv);

					initImg(6, shouyes, mSecondcar_iv);
					initImg(8, shouyes, mSellcar_iv);

					initUserdCarData(shouyes, 7, mJigou_iv);

				}
			});
		} else {
			Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}

	}

	public void widgetclick(View v) {

	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(final View v) {
		// Read once per click; only the sell-car case uses it, to send a logged-out user to the
		// login screen.
		int userId = SPUtils.getUserId(getActivity());

		switch (v.getId()) {
		// 跳到搜索
		case R.id.search_et:
			Intent intent1 = new Intent(getActivity(), SearchActivity.class);
			intent1.putExtra("id", 1);
			getActivity().startActivity(intent1);
			break;
		// 拨打电话
		case R.id.call_iv:
			// ACTION_DIAL only fills the dialer with the number; the user still places the call.
			String phoneNum = "tel:" + BaseApplication.publicUrl.getPhone();
			Intent intent2 = new Intent(Intent.ACTION_DIAL,
					Uri.parse(phoneNum));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
		// 首页选择城市
		case R.id.location_iv:
			Intent intent3 = new Intent(getActivity(),
					XuanZeChengShiActivity.class);
			String cityNameString = cityName_tv.getText().toString().trim();
			intent3.putExtra("city", cityNameString);
			// Request code 1003 is the one onActivityResult matches to take the picked city.
			startActivityForResult(intent3, 1003);
			break;

		// 跑马灯
		case R.id.hot_tv:
			Toast.makeText(getActivity(), "跑马灯", Toast.LENGTH_SHORT).show();
			break;

		// 二手车跳转
		case R.id.secondcar_iv:
			// Passes the label's current city, trimmed, so the used-car list opens for that city.
			Intent intent = new Intent(getActivity(), UsedCarActivity.class);
			String cityNameString2 = cityName_tv.getText().toString().trim();
			intent.putExtra("city", cityNameString2);
			getActivity().startActivity(intent);
			break;

		/************ 卖车跳转 ************/
		case R.id.sellcar_iv:
			if (userId == 0) {
				getActivity().startActivity(
						new Intent(getActivity(), LoginActivity.class));
				break;
			}
			startActivity(new Intent(getActivity(), PublishActivity.class));
			break;

		/************ 新车跳转 ************/
		case R.id.newcar_iv:
			Intent intent4 = new Intent(getActivity(), NewCarActivity.class);
			intent4.putExtra("newCar", true);
			startActivity(intent4);
			break;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request 1003 when the picker answers with result code 1001; other results
		// leave the label alone.
		if (requestCode == 1003 && resultCode == 1001) {
			cityName = data.getStringExtra("city");
			// Writes to the same preference pair initWidget reads, so the next launch shows this
			// city.
			if (cityName != null) {
				cityName_tv.setText(cityName);
				// 获取城市名字的SharedPreferences
				SharedPreferencesUtils.saveData(getActivity(), CITYLABLE,
						LASTCITYNAME, cityName);
			}
		}
	}

	/******************* 提取图片 ******************/

	public void getImag(final List<ShouYe> shouyes, final int type,
			final int jumpType) {
		// A fresh list each call drops views from the previous call. Each entry of the requested
		// type gets one stretched ImageView whose image ImageLoaderUtils loads from ADImgUrl.
		mImageViewArray = new ArrayList<ImageView>();
		mImagLoader = ImageLoader.getInstance();
		for (int i = 0; i < shouyes.size(); i++) {
			// 逐个取出
			int locationType = shouyes.get(i).ADlocationType;
			// 进行判定
			if (locationType == type) {
				// 获得图片
				iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoaderUtils.loadImageWithoutListner(mImagLoader,
						shouyes.get(i).ADImgUrl, iv);
				// 添加到图片列表
				mImageViewArray.add(iv);
				// 取出image数据，添加进入ViewPager 啊判定是否跳转
				if (shouyes.get(i).ADJumpActionType == jumpType) {
					// 实现跳转
					mlog.e("点击轮播tu1");
					tag = i;
					// A final copy of i for the anonymous listener, so each image opens its own
					// entry and not the last loop value.
					final int pos = i;
					iv.setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									mlog.e("点击轮播tu2");
									booleanJump(shouyes, pos);
								}
							});
				}
			}
		}
	}

	/**************************** 定位数据需要 ******************************/
	private void startLocation() {
		// 拿到定位类
		mLocationTools = new LocationTools(getActivity());
		// 定位的回调
		mLocationTools
				.setOnLocationChageListener(new LocationTools.OnLocationChageListener() {
					// Gets the located city name and drops its final character, so a
					// four-character name keeps its first three, before comparing it with the
					// saved city.
					@Override
					public void OnLocationChageListener(final String cityName) {
						// 获取保存城市名字的SharedPreferences
						String lastCity = SharedPreferencesUtils.getData(
								getActivity(), CITYLABLE, LASTCITYNAME);
						Log.i("cityLog", lastCity + "sadasdasda");
						// 去掉城市名最后一个字
						final String cityNames = cityName.substring(0,
								cityName.length() - 1);

						// 定位城市和上次城市一样就不用执行否则，提示是否要切换
						if (cityNames.equals(lastCity)) {
							cityName_tv.setText(cityNames);
						} else {
							Dialog dialog = new Dialog(getActivity(), "您现在所处的城市是"
									+ cityName + ",是否需要进行切换？",
									new Dialog.setOnClickListener() {
										@Override
										public void setQuXiaoListener() {

										}

										@Override
										public void setQueRenListener() {
											cityName_tv.setText(cityNames);

											// 获取城市名字的SharedPreferences
											SharedPreferencesUtils.saveData(
													getActivity(), CITYLABLE,
													LASTCITYNAME, cityNames);
										}
									});

							dialog.create().show();
						}
					}
				});
		// 启动定位
		locationCity = mLocationTools.startLocation(true);
	}

	@Override
	public void onDestroy() {
		// Stops location updates so no callback reaches a destroyed fragment, and interrupts the
		// rotation thread so its sleep throws and the loop ends.
		super.onDestroy();
		// 结束定位
		if (mLocationTools != null)
			mLocationTools.stopLocation();
		if (marqueeThread != null)
			marqueeThread.interrupt();
	}
}
