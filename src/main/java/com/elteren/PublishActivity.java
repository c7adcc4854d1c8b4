/*
 * Drives a sell-car publishing flow. Three input fragments plus a success and an error fragment
 * share one container and are switched with show/hide as stepOfPublish moves. PublishFirst and
 * PublishSecond report back through the MyBrandClick and MyUploadPic callbacks and hand over
 * Handlers, which the activity then signals with message codes. Shared state lives in
 * BaseApplication: the evaluation model, the recover map, BIGMODEL, CARIMAGE and the sendImage
 * list. At step three, publishing requires at least 12 "carPhoto" images, posts sendImage as JSON,
 * turns the reply into image records on BIGMODEL and hands off to PublishTools.publish.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.application.BaseApplication;
import com.elteren.bean.CarEvaluateConfigModel;
import com.elteren.bean.CarEvaluateElectricalAndInstrumentsModel;
import com.elteren.bean.CarEvaluateInteriorDecorationModel;
import com.elteren.bean.CarEvaluateMainInfoModel;
import com.elteren.bean.CarEvaluateModel;
import com.elteren.bean.CarEvaluateStaticConditionModel;
import com.elteren.bean.CarSupplyAndDemandSellImgs;
import com.elteren.bean.CarSupplyAndDemandSellInfoAllModel;
import com.elteren.bean.RecoverMap;
import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.elteren.fragment.PublishFirst;
import com.elteren.fragment.PublishFourFragment;
import com.elteren.fragment.PublishSecond;
import com.elteren.fragment.PublishThird;
import com.elteren.fragment.UserdCarBrandSelectFragment;
import com.elteren.tools.KeepData;
import com.elteren.tools.PublishTools;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.SysGlobal;
import com.elteren.view.Dialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class PublishActivity extends FragmentActivity implements View.OnClickListener {

	private static final int STEP_ONE = 1;//第一步
	private static final int STEP_TWO = 2;//第二步
	private static final int STEP_FOUR = 4;//第四步
	private static final int STEP_THREE = 3;//第三步
	/**
	 * Current step, which decides what the back and next buttons do. Within this class it moves
	 * from one to two only in onInfoComplete, from two to three in changeToSecond, and down again
	 * in onClick.
	 */
	private int stepOfPublish = STEP_ONE;
	// 头部
	@ViewInject(R.id.titlebar)
	private RelativeLayout titleBar;
	@ViewInject(R.id.back)
	private TextView back;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.commit)
	private TextView commit;

	@ViewInject(R.id.publish_next)
	private TextView publish_next;
	@ViewInject(R.id.publish_step)
	private ImageView publish_step;

	@ViewInject(R.id.userdCar_right_drawer)
	private FrameLayout publish_rightDrawer;
	@ViewInject(R.id.publish_drawlayout)
	private DrawerLayout publish_drawlayout;

	/**
	 * Draft key read from the "num" extra. Null or blank means a new publication; otherwise it
	 * picks the draft-mode fragments, turns the back label into the draft-box label, and prefixes
	 * the file names read in recoverData and written after upload.
	 */
	private String engineNum;
	/**
	 * When true together with an engine number, the fragments are built in mode 0 as for a new
	 * publication, but recoverData still runs and back still leads to the draft box.
	 */
	private boolean bendi;
	private HashMap<String, Uri> allImage;
	private Fragment[] mFragments;
	private FragmentManager mFragmentManager;
	private BaseApplication baseApplication;
	private List<SendImage> sendImage = new ArrayList<SendImage>();
	private List<CarSupplyAndDemandSellImgs> imageAll = new ArrayList<CarSupplyAndDemandSellImgs>();//当前发布能获取图片的地址集合
	private String brand;
	private String series;
	private Gson gson;
	private BaseApplication application;
	private ProgressDialog dialog;
	private HttpUtils httpUtils;
	private CarEvaluateModel model;
	private CarEvaluateMainInfoModel modelInfo;

	/**
	 * handler1 comes from PublishFirst through sendHandler and handler2 from PublishSecond through
	 * onFinishPic. Both are null until those callbacks run, and onClick and changeToSecond send to
	 * them without a check.
	 */
	private Handler handler1;
	private Handler handler2;

	/**
	 * Runs on the main thread, so the recovery thread posts message 2 here instead of showing the
	 * toast itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(PublishActivity.this, "获取数据成功", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Reset to 0 each time the brand drawer opens.
	 */
	private int position1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state keeps the fragment manager from restoring old
		// fragments, so intView always adds a fresh set into the container.
		super.onCreate(null);
		baseApplication = (BaseApplication) getApplication();
		Intent in = getIntent();
		Bundle bundle = in.getExtras();
		if (bundle != null) {
			engineNum = bundle.getString("num");
			bendi = in.getBooleanExtra("bendi", false);
		}

		httpUtils = new HttpUtils();
		// Window features must be requested before setContentView, and ViewUtils.inject must come
		// after it so the @ViewInject fields find their views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_drawerlayout);
		ViewUtils.inject(this);

		// 初始化布局时，焦点给头部
		titleBar.setFocusable(true);
		titleBar.setFocusableInTouchMode(true);
		titleBar.requestFocus();
		// 设置头部信息
		title.setText("我要卖车");
		back.setText("首页");
		commit.setVisibility(View.VISIBLE);
		commit.setText("保存");
		// Locking the drawer closed stops users from swiping it open. onBrandClick opens it from
		// code instead.
		publish_drawlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// 发布
		application = (BaseApplication) getApplication();
		// Resetting the app-wide image list and map keeps images from an earlier publication out
		// of this one. recoverData refills them for drafts.
		application.sendImage.clear();
		application.CARIMAGE= new HashMap<String, Uri>();
		intView();
		setListener();
		recoverData();
	}

	// 按钮设置监听
	private void setListener() {
		publish_next.setOnClickListener(this);

		back.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	/**
	 * Stores a fresh evaluation model with its five sub-models, a new RecoverMap and a new
	 * BIGMODEL on BaseApplication, then builds the fragments. Mode 1 with engineNum makes a
	 * fragment load a draft and mode 0 starts empty. For example, engineNum "A1" with bendi false
	 * gives the mode-1 constructors, and with bendi true gives mode 0.
	 */
	public void intView() {

		CarEvaluateModel model = new CarEvaluateModel();
		CarEvaluateConfigModel configModel = new CarEvaluateConfigModel();
		CarEvaluateElectricalAndInstrumentsModel elAndInstrModel = new CarEvaluateElectricalAndInstrumentsModel();
		CarEvaluateInteriorDecorationModel inteDecoModel = new CarEvaluateInteriorDecorationModel();
		CarEvaluateStaticConditionModel statCondiModel = new CarEvaluateStaticConditionModel();
		CarEvaluateMainInfoModel mainModel = new CarEvaluateMainInfoModel();
		model.CarEvaluateMainInfoModelA = mainModel;
		model.CarEvaluateConfigModelA = configModel;
		model.CarEvaluateElectricalAndInstrumentsModelA = elAndInstrModel;
		model.CarEvaluateInteriorDecorationModelA = inteDecoModel;
		model.CarEvaluateStaticConditionModelA = statCondiModel;
		BaseApplication.CAREVALUATEMOUDEL = model;
		RecoverMap recoverMap = new RecoverMap();
		BaseApplication.RECOVERMAP = recoverMap;
		gson = new Gson();
		mFragmentManager = getSupportFragmentManager();
		PublishFirst publishFirst = null;
		PublishSecond publishSecond = null;
		PublishThird publishThird = null;
		PublishFourFragment publishFourSuccess = null;
		PublishFourFragment publishFourError = null;
		publishSecond = new PublishSecond(new MyUploadPic(), 0);
		if (engineNum == null || engineNum.trim().length() == 0) {
			publishThird = new PublishThird(0);
			publishFirst = new PublishFirst(new MyBrandClick(), 0);
			publishSecond = new PublishSecond(new MyUploadPic(), 0);
		} else {
			back.setText("草稿箱");
			if (bendi) {
				publishThird = new PublishThird(0);
				publishFirst = new PublishFirst(new MyBrandClick(), 0);
				publishSecond = new PublishSecond(new MyUploadPic(), 0);
			} else {
				publishThird = new PublishThird(1, engineNum);
				publishFirst = new PublishFirst(new MyBrandClick(), 1, engineNum);
				publishSecond = new PublishSecond(new MyUploadPic(), 1, engineNum);
			}
		}
		// The two step-four fragments differ only in the first argument, 1 for success and 0 for
		// error. Both get the step image, next, save and back views so they can update the
		// controls.
		publishFourSuccess = new PublishFourFragment(1, publish_step,
				publish_next, commit, back, engineNum);
		publishFourError = new PublishFourFragment(0, publish_step,
				publish_next, commit, back, engineNum);

		BaseApplication.BIGMODEL = new CarSupplyAndDemandSellInfoAllModel();
		model = BaseApplication.CAREVALUATEMOUDEL;
		// The index order matters: 0 is step one, 1 is step two, 2 is step three, 3 is success and
		// 4 is error. The back button and PublishTools rely on these indexes, and setFragments can
		// replace the array.
		mFragments = new Fragment[] {  publishFirst, publishSecond, publishThird,
				publishFourSuccess, publishFourError };

		// All five fragments are added once and then switched with show/hide, so each one keeps
		// its input when the step changes.
		mFragmentManager.beginTransaction()
				.add(R.id.publish_sort, mFragments[0])
				.add(R.id.publish_sort, mFragments[1])
				.add(R.id.publish_sort, mFragments[2])
				.add(R.id.publish_sort, mFragments[3]).add(R.id.publish_sort, mFragments[4]).show(publishFirst)
				.hide(mFragments[4]).hide(mFragments[3]).hide(mFragments[2]).hide(mFragments[1])
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// At step one, back asks for confirmation first. Confirming opens the draft box when
			// an engine number is set, then finishes in either case.
			if (stepOfPublish == STEP_ONE) {
				back.setText("首页");
				Dialog dialog = new Dialog(this, "是否确认退出当前编辑？",
						new Dialog.setOnClickListener() {

							@Override
							public void setQuXiaoListener() {

							}

							@Override
							public void setQueRenListener() {
								if (engineNum != null && engineNum.length() != 0) {
									Intent in = new Intent(
											PublishActivity.this,
											CaoGaoXiangActivity.class);
									startActivity(in);
								}
								finish();
							}
						});
				dialog.create().show();
			} else if (stepOfPublish == STEP_TWO) {
				mFragmentManager.beginTransaction().show(mFragments[0])
						.hide(mFragments[1]).commit();
				publish_step.setBackgroundResource(R.drawable.process_pic);
				back.setText("首页");
				publish_next.setText("下一步");
				stepOfPublish = STEP_ONE;
			} else if (stepOfPublish == STEP_THREE) {
				back.setText("上一步");
				publish_next.setText("下一步");
				mFragmentManager.beginTransaction().show(mFragments[1])
						.hide(mFragments[2]).commit();
				publish_step.setBackgroundResource(R.drawable.process_pic02);
				stepOfPublish = STEP_TWO;
			}
			break;

		case R.id.commit:
			// Save sends code 2 to the PublishFirst handler and code 9 to the PublishSecond
			// handler. Both fragments must already have registered their handlers.
			handler1.sendEmptyMessage(2);
			handler2.sendEmptyMessage(9);

			break;
		case R.id.publish_next:
			changeToSecond();
			break;
		default:
			break;
		}
	}

	/**
	 * Callback given to PublishSecond: onSendFinish switches the progress image to step three, and
	 * onFinishPic stores the handler that save and publish use.
	 */
	class MyUploadPic implements PublishSecond.UploadPic {

		@Override
		public void onSendFinish() {
			publish_step.setBackgroundResource(R.drawable.process_pic03);

		}

		@Override
		public void onFinishPic(Handler handler) {
			handler2 = handler;
		}

	}

	/**
	 * Returns the current array, which setFragments may have replaced.
	 */
	public Fragment[] getFrgs() {
		return mFragments;
	}

	class MyBrandClick implements PublishFirst.BrandClick {
		@SuppressLint("RtlHardcoded")
		@Override
		public void onBrandClick() {
			publish_drawlayout.openDrawer(Gravity.RIGHT);
			// buxianId is set to 2 on the application before the brand-select fragment is created.
			application.buxianId = 2;
			// Every brand click puts a new brand-select fragment in the drawer container.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.userdCar_right_drawer,
							new UserdCarBrandSelectFragment(publish_drawlayout))
					.commit();
			// setDrawerListener replaces any earlier listener, so repeated brand clicks do not
			// stack listeners.
			publish_drawlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerStateChanged(int newState) {

				}

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {

				}

				@Override
				public void onDrawerOpened(View drawerView) {
					position1 = 0;
				}

				@Override
				public void onDrawerClosed(View drawerView) {

				}
			});
		}

		/**
		 * Step one advances only through this callback. At step one, changeToSecond just sends
		 * message 1 to handler1 and leaves the step change to PublishFirst calling this.
		 */
		@Override
		public void onInfoComplete() {
			publish_step.setBackgroundResource(R.drawable.process_pic02);
			stepOfPublish = STEP_TWO;
			publish_next.setText("下一步");
			mFragmentManager.beginTransaction().show(mFragments[1])
					.hide(mFragments[0]).commit();
		}

		@Override
		public void sendHandler(Handler handler) {
			handler1 = handler;
		}
	}

	/**
	 * Next button: at step one it asks PublishFirst to check its input, at step two it shows step
	 * three, and at step three it starts the upload.
	 */
	private void changeToSecond() {

		if (stepOfPublish == STEP_ONE) {
			handler1.sendEmptyMessage(1);
			back.setText("上一步");
		} else if (stepOfPublish == STEP_TWO) {
			mFragmentManager.beginTransaction().show(mFragments[2]).hide(mFragments[1]).commit();
			publish_step.setBackgroundResource(R.drawable.process_pic03);
			// From step three, next triggers the image upload and publish.
			publish_next.setText("发布");
			stepOfPublish = STEP_THREE;
		} else if (stepOfPublish == STEP_THREE) {
			// Clearing imageAll and making it BIGMODEL's image list drops records from an earlier
			// attempt. The records built in onSuccess therefore land in imageAll, which is then
			// saved to file.
			imageAll.clear();
			BaseApplication.BIGMODEL.CarSupplyAndDemandSellImgsA = imageAll;
			getImageUrl();
		}
	}

	/**
	 * 草稿箱的恢复页面数据
	 */
	private void recoverData() {
		// The background thread reads two files keyed by engineNum. The "sendimage" file becomes a
		// String-to-Uri map merged into CARIMAGE, and the "list" file is parsed as SendImage JSON
		// and appended to sendImage. When the first file is empty, nothing is restored and no
		// toast is shown.
		if (engineNum != null && !engineNum.trim().equals("")) {
			Thread recoverTh = new Thread(new Runnable() {
				@Override
				public void run() {
					Gson gson = new Gson();
					String recoverData = KeepData.readFromFile(
							PublishActivity.this, engineNum + "sendimage");
					String imageList = KeepData.readFromFile(
							PublishActivity.this, engineNum + "list");
					if (recoverData != null && !recoverData.trim().equals("")) {

						HashMap<String, Uri> strMap = CommonUtils
								.transStringToMap(recoverData);
						application.CARIMAGE.putAll(strMap);
						Type type = new TypeToken<ArrayList<SendImage>>() {
						}.getType();
						List<SendImage> sendImage = gson.fromJson(imageList, type);
						application.sendImage.addAll(sendImage);
						handler.sendEmptyMessage(2);
					} 
				}
			});
			recoverTh.start();
		}
	}

	private void getImageUrl() {
		// 不得少于12张
		int k = 0;
		for (int i = 0; i < application.sendImage.size(); i++) {
			if (application.sendImage.get(i).FileName.startsWith("carPhoto")) {
				k++;
			}
		}
		if (k < 12) {
			Toast.makeText(getApplicationContext(), "请上传12张图片",
					Toast.LENGTH_SHORT).show();
			publish_next.setEnabled(true);
			return;
		}

		if (application.sendImage == null
				|| application.sendImage.size() == 0) {
			return;
		}
		Log.i("tag", application.sendImage.size() + "");
		RequestParams params = new RequestParams();
		HttpEntity entity1 = null;
		try {
			String jsonStr = gson.toJson(application.sendImage);
			entity1 = new StringEntity(jsonStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity1);
		// An expiry of 0 keeps the upload reply from being served out of the xUtils HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://img.example:81/Car.Webs.Files/Api/UploadPic/UploadPic",
				params, new RequestCallBack<String>() {

					private List<SendImageReturn> imageReturn;

					// The progress dialog shown here is dismissed in both onFailure and onSuccess.
					public void onStart() {
						super.onStart();
						dialog = new ProgressDialog(PublishActivity.this);
						dialog.setMessage("正在处理图片...");
						dialog.show();
					};

					@Override
					public void onFailure(HttpException error, String msg) {
						publish_next.setEnabled(true);
						Toast.makeText(getApplicationContext(), "网络不佳，请检查网络",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					};

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();

						String result = responseInfo.result;
						Type type = new TypeToken<List<SendImageReturn>>() {
						}.getType();
						imageReturn = gson.fromJson(result, type);
						if (imageReturn != null) {
							for (int j = 0; j < imageReturn.size(); j++) {
								CarSupplyAndDemandSellImgs images = new CarSupplyAndDemandSellImgs();
								SendImageReturn returnImage = imageReturn.get(j);
								// The carPhoto1 reply adds two records: "Thumbnail" with
								// ImgThumbnailUrl, then "carPhoto1" with ImgWaterUrl. Every other
								// reply adds one record with ".jpg" removed, so 12 replies yield
								// 13 records.
								if (returnImage != null
										&& returnImage.ImgName.replace(".jpg",
												"").equals("carPhoto1")) {
									CarSupplyAndDemandSellImgs image = new CarSupplyAndDemandSellImgs();
									image.ImgName = "Thumbnail";// 这张是缩略图片
									image.ImgDesc = returnImage.ImgDesc;
									image.ImgUrl = returnImage.ImgThumbnailUrl;
									image.UserID = returnImage.UserID;
									image.UserName = returnImage.UserName;
									BaseApplication.BIGMODEL.CarSupplyAndDemandSellImgsA
											.add(image);
									
									images.ImgName = returnImage.ImgName
											.replace(".jpg", "");
									images.ImgDesc = returnImage.ImgDesc;
									images.ImgUrl = returnImage.ImgWaterUrl;
									images.UserID = returnImage.UserID;
									images.UserName = returnImage.UserName;
									
								} else {
									images.ImgName = returnImage.ImgName
											.replace(".jpg", "");
									images.ImgDesc = returnImage.ImgDesc;
									images.ImgUrl = returnImage.ImgWaterUrl;
									images.UserID = returnImage.UserID;
									images.UserName = returnImage.UserName;
								}
								BaseApplication.BIGMODEL.CarSupplyAndDemandSellImgsA
										.add(images);
							}
						}
						// Writes the records to storage on the SysGlobal executor under engineNum
						// + "CarSupplyAndDemandSellImgs". publish below is called without waiting
						// for this write.
						SysGlobal.execute(new Runnable() {
							@Override
							public void run() {
								try {
									String json = gson.toJson(imageAll);
									String fileName = engineNum
											+ "CarSupplyAndDemandSellImgs";
									KeepData.saveToSDCard(fileName, json);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						// Publishing gets the fragment array and the header and footer views so it
						// can switch fragments and update the controls itself.
						PublishTools.publish(application,
								mFragmentManager, PublishActivity.this,
								mFragments, publish_step, publish_next, commit,
								back);

					};
				});

	}

	/**
	 * Replaces the array that back, next and getFrgs use. The new array must keep the same index
	 * order.
	 */
	public void setFragments(Fragment[] frags) {
		mFragments = frags;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key shows the same confirmation at every step, not only step one.
		// Returning true consumes the event, so the activity is not closed without the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Dialog dialog = new Dialog(this, "是否确认退出当前编辑？",
					new Dialog.setOnClickListener() {

						@Override
						public void setQuXiaoListener() {

						}

						@Override
						public void setQueRenListener() {
							if (engineNum != null && engineNum.length() != 0) {
								Intent in = new Intent(PublishActivity.this,
										CaoGaoXiangActivity.class);
								startActivity(in);
							}
							finish();
						}
					});
			dialog.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
