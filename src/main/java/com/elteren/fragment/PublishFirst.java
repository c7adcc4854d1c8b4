/*
 * Runs the first step of publishing a car. Choice fields open list or date dialogs, and the city
 * comes back from the city picker. The host drives the form through the Handler passed in the
 * constructor. Message 1 reads and checks the form, copies it into the shared publishing and
 * evaluation models, and advances. Message 2 saves a draft in the background, keyed by the engine
 * number, and the worker posts message 3 to show a toast. EventBus delivers brand picks and the
 * edit page's completeness check, but only while the fragment is resumed.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.PublishUtils;
import com.elteren.R;
import com.elteren.XuanZeChengShiActivity;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.CarEvaluateMainInfoModel;
import com.elteren.bean.CarSupplyAndDemandSellInfoModel;
import com.elteren.tools.KeepData;
import com.elteren.utils.SPUtils;
import com.elteren.utils.SysGlobal;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 发布车辆第一步：车辆基本信息。品牌车型从右侧抽屉选择（"publicchooseBrand"事件），
 * 其余项在本页选择或填写；下一步时校验（消息1），保存时存入草稿箱（消息2）。
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class PublishFirst extends Fragment implements View.OnClickListener {
	// Request code for the city picker; onActivityResult accepts a result only with this code and
	// result 1001.
	private static final int REQUEST_CITY = 1000;
	// 选择项及其可选值
	private static final int[] CHOICE_IDS = { R.id.tv_publish_cartype, R.id.tv_publish_gearbox,
			R.id.tv_publish_color, R.id.tv_publish_environmental, R.id.tv_publish_drivingmode,
			R.id.tv_publish_maintenance };
	// Parallel to CHOICE_IDS: entry i is the comma-separated option list for view i, so both
	// arrays must keep the same length and order. For example, tv_publish_gearbox at index 1
	// offers 手动, 自动, 手自一体, DSG.
	private static final String[] CHOICES = { "轿车,跑车,SUV,MPV,商用车", "手动,自动,手自一体,DSG",
			"黑色,灰色,银色,红色,白色,黄色,蓝色,绿色,棕色,橙色", "国三,国四,国五,欧三,欧四",
			"3缸,4缸,5缸,6缸,8缸,10缸,12缸", "全程4S店保养,部分4S店保养,无4S店保养" };

	protected BrandClick brandClick;
	// Only 1 restores the draft saved under engineNum; EditPublishOneFra passes 0.
	private int tag;
	private String engineNum;
	// The working model. readForm writes the form into it, showInfo writes it back to the views,
	// and keepInfo publishes this same object to BIGMODEL.
	protected CarSupplyAndDemandSellInfoModel info = new CarSupplyAndDemandSellInfoModel();
	private View view;
	private Gson gson = new Gson();

	// A Handler built with no looper binds to the looper of the constructing thread, so the save
	// worker's message 3 is handled there and not on the worker.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 下一步：校验通过后进入第二步
				if (isComplete()) {
					// keepInfo runs only after the check passes, so message 1 never pushes an
					// incomplete form into the shared models.
					keepInfo();
					brandClick.onInfoComplete();
				}
				break;
			case 2:// 保存到草稿箱
				saveDraft();
				break;
			case 3:
				// By the time the worker's message 3 arrives, the fragment may be detached, so the
				// toast is skipped when getActivity() is null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "已保存到草稿箱", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	public PublishFirst(BrandClick brandClick, int tag) {
		this.brandClick = brandClick;
		this.tag = tag;
		// Hands the handler to the host during construction, before any view exists. Messages 1
		// and 2 read views through text(), so they work only after onCreateView has set view.
		brandClick.sendHandler(handler);
	}

	public PublishFirst(BrandClick brandClick, int tag, String engineNum) {
		this(brandClick, tag);
		this.engineNum = engineNum;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays registered for the fragment's whole life, not only while resumed;
		// onEventMainThread drops events that arrive when it is not resumed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_publish_first, container, false);
		int[] clickIds = { R.id.tv_publish_brand, R.id.tv_publish_address,
				R.id.tv_publish_cardtime, R.id.tv_publish_productionyear };
		for (int id : clickIds) {
			view.findViewById(id).setOnClickListener(this);
		}
		for (int id : CHOICE_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		// 草稿箱进入时恢复保存的基本信息
		if (tag == 1) {
			// The draft key is the engine number plus "info", matching what saveDraft writes; for
			// example, engine number E1 reads E1info.
			CarSupplyAndDemandSellInfoModel saved = gson.fromJson(
					KeepData.getDataFromData(getActivity(), engineNum + "info"),
					CarSupplyAndDemandSellInfoModel.class);
			if (saved != null) {
				info = saved;
			}
		}
		// Runs after the optional restore, so the form shows either the draft or the info supplied
		// at construction, as when editing.
		showInfo();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publish_brand:
			brandClick.onBrandClick();
			break;
		case R.id.tv_publish_address:
			startActivityForResult(new Intent(getActivity(), XuanZeChengShiActivity.class), REQUEST_CITY);
			break;
		case R.id.tv_publish_cardtime:
		case R.id.tv_publish_productionyear:
			chooseDate((TextView) v);
			break;
		default:
			// Any other clicked view is looked up in CHOICE_IDS to find its option list; a view
			// found in neither set does nothing.
			for (int i = 0; i < CHOICE_IDS.length; i++) {
				if (CHOICE_IDS[i] == v.getId()) {
					choose((TextView) v, CHOICES[i].split(","));
				}
			}
			break;
		}
	}

	private void choose(final TextView tv, final String[] items) {
		new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv.setText(items[which]);
			}
		}).show();
	}

	private void chooseDate(final TextView tv) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				// Month is 0-based, so index 0 shows as 01, and every part is zero-padded (day 5
				// becomes 05).
				tv.setText(String.format("%d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择城市页以1001返回，城市名在"city"中
		if (requestCode == REQUEST_CITY && resultCode == 1001 && data != null) {
			setText(R.id.tv_publish_address, data.getStringExtra("city"));
		}
	}

	/**
	 * 抽屉中选完款式后发"publicchooseBrand"；编辑车源页点下一步时发"pubfirst"，校验通过回"pubfirsttrue"
	 */
	public void onEventMainThread(AnyEventType type) {
		// Events that arrive while the fragment is not resumed are dropped, so a paused instance
		// neither answers "pubfirst" nor overwrites its brand.
		if (!isResumed()) {
			return;
		}
		if ("publicchooseBrand".equals(type.getMess())) {
			BaseApplication application = BaseApplication.getInstance();
			// Copies the shared Application picks into info, then refreshes only the brand text.
			info.Brand = application.initbrand;
			info.Series = application.initseries;
			info.ModelStyle = application.initcarStyle;
			showBrand();
		} else if ("pubfirst".equals(type.getMess()) && isComplete()) {
			// An incomplete form posts nothing, so the edit page gets no reply.
			EventBus.getDefault().post(new AnyEventType("pubfirsttrue"));
		}
	}

	private String text(int id) {
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	private void setText(int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	private void showBrand() {
		if (info.Brand != null) {
			setText(R.id.tv_publish_brand, info.Brand + " " + info.Series + " " + info.ModelStyle);
		}
	}

	// 把信息显示到表单
	private void showInfo() {
		showBrand();
		setText(R.id.tv_publish_cartype, info.CarType);
		setText(R.id.tv_publish_gearbox, info.GearBox);
		setText(R.id.et_publish_mileage, info.Mileage);
		setText(R.id.tv_publish_color, info.Color);
		setText(R.id.tv_publish_address, info.CarAddress);
		setText(R.id.tv_publish_cardtime, info.CardTime);
		setText(R.id.tv_publish_productionyear, info.ProductionYear);
		setText(R.id.et_publish_emission, info.EmissionStandard);
		setText(R.id.tv_publish_environmental, info.EnvironmentalStandard);
		setText(R.id.tv_publish_drivingmode, info.DrivingMode);
		setText(R.id.et_publish_enginecode, info.EngineCode);
		setText(R.id.et_publish_carnumber, info.CarNumber);
		setText(R.id.et_publish_vin, info.VinCode);
		setText(R.id.tv_publish_maintenance, info.Maintenance);
		setText(R.id.et_publish_saleprice, info.SalePrice);
	}

	// 读入表单并校验，未填项由PublishUtils提示
	private boolean isComplete() {
		readForm();
		return PublishUtils.judgeIsFillFinish(getActivity(), info);
	}

	// 把表单内容读入info
	private void readForm() {
		info.CarType = text(R.id.tv_publish_cartype);
		info.GearBox = text(R.id.tv_publish_gearbox);
		info.Mileage = text(R.id.et_publish_mileage);
		info.Color = text(R.id.tv_publish_color);
		info.CarAddress = text(R.id.tv_publish_address);
		// City mirrors the address field; the form has no separate city input.
		info.City = info.CarAddress;
		info.CardTime = text(R.id.tv_publish_cardtime);
		info.ProductionYear = text(R.id.tv_publish_productionyear);
		info.EmissionStandard = text(R.id.et_publish_emission);
		info.EnvironmentalStandard = text(R.id.tv_publish_environmental);
		info.DrivingMode = text(R.id.tv_publish_drivingmode);
		info.EngineCode = text(R.id.et_publish_enginecode);
		info.CarNumber = text(R.id.et_publish_carnumber);
		info.VinCode = text(R.id.et_publish_vin);
		info.Maintenance = text(R.id.tv_publish_maintenance);
		info.SalePrice = text(R.id.et_publish_saleprice);
		// User and enterprise IDs are read from saved preferences on every read, not from the
		// form.
		info.UserId = SPUtils.getUserId(getActivity());
		info.EnterpriseId = SPUtils.getEnterPriseId(getActivity());
	}

	/**
	 * 基本信息放入要发布的总模型和评估模型，发动机号作为草稿的文件名
	 */
	private void keepInfo() {
		// Publishes the same info object rather than a copy, so later form reads also change
		// BIGMODEL's basic info.
		BaseApplication.BIGMODEL.CarSupplyAndDemandSellInfoModelA = info;
		// CAREVALUATEMOUDEL must already be set, because its main-info model is dereferenced here.
		CarEvaluateMainInfoModel main = BaseApplication.CAREVALUATEMOUDEL.CarEvaluateMainInfoModelA;
		main.Brand = info.Brand;
		main.Color = info.Color;
		main.DisplayMileage = info.Mileage;
		main.EnginNumber = info.EngineCode;
		main.VIN = info.VinCode;
		main.CarNumber = info.CarNumber;
		main.StartTime = info.CardTime;
		main.LeaveFactoryTime = info.ProductionYear;
		BaseApplication.getInstance().engineNumber = info.EngineCode;
	}

	// 保存草稿：基本信息、评估数据和勾选状态以发动机号为名保存，并记入草稿箱列表
	private void saveDraft() {
		readForm();
		// Drafts are keyed by engine number, so an empty one stops the save before anything is
		// written.
		if (info.EngineCode.length() == 0) {
			Toast.makeText(getActivity(), "请输入发动机号", Toast.LENGTH_SHORT).show();
			return;
		}
		keepInfo();
		// The application context and the JSON strings are captured before the background run, so
		// the worker holds no activity and writes a snapshot even if the models change meanwhile.
		final Context context = getActivity().getApplicationContext();
		final String code = info.EngineCode;
		final String infoJson = gson.toJson(info);
		final String modelJson = gson.toJson(BaseApplication.CAREVALUATEMOUDEL);
		final String mapJson = gson.toJson(BaseApplication.RECOVERMAP);
		SysGlobal.execute(new Runnable() {
			@Override
			public void run() {
				// Example: engine number E1 writes E1info, E1model and E1map, then adds E1 to the
				// draft list.
				KeepData.saveToData(context, code + "info", infoJson);
				KeepData.saveToData(context, code + "model", modelJson);
				KeepData.saveToData(context, code + "map", mapJson);
				KeepData.savaEngineNumber(context, code);
				handler.sendEmptyMessage(3);
			}
		});
	}

	public interface BrandClick {
		/** 点击品牌车型，打开品牌抽屉 */
		void onBrandClick();

		/** 基本信息填写完整，进入第二步 */
		void onInfoComplete();

		/** 把本页的Handler交给宿主，宿主发1为下一步、2为保存 */
		void sendHandler(Handler handler);
	}
}
