/*
 * Drives a company-registration form whose fields feed one CompanyBean that is finally posted as
 * the registration request. City and market come from a CityFragment shown in a right-hand drawer,
 * which reports back through the Handler. The founding date comes from a TimeSelector. Up to three
 * certificate images come from the camera or gallery and are kept as bytes keyed by the name of
 * their image view. On commit, clickCommit validates the text fields into the bean, and
 * getImageUrl checks the images and uploads them as Base64 JSON. Handler case 11 then copies the
 * returned URLs into the bean and calls getNetConnection, which posts it. When a RegistCompany
 * extra is present, the form is prefilled, and that record's existing image URLs take precedence
 * over new uploads.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.CompanyBean;
import com.elteren.bean.CompanyCityResponse;
import com.elteren.bean.CompanyMarketResponse;
import com.elteren.bean.RegistCompany;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.elteren.fragment.CityFragment;
import com.elteren.timeselector.TimeSelector;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.UriUtils;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * All view clicks go through the single onClick switch below, since the activity registers itself
 * as the listener in setListener.
 */
@SuppressLint({ "RtlHardcoded", "HandlerLeak", "ShowToast" })
public class CompanyVerifyActivity extends FragmentActivity implements
		OnClickListener {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.back)
	private TextView back;
	@ViewInject(R.id.drawer_layout)
	private DrawerLayout drawer_layout;
	// Request body built up across the flow: onCreate prefills it, clickCommit writes the
	// validated text fields, and handler case 11 writes the image URLs before getNetConnection
	// serializes it with Gson.
	private CompanyBean bean;
	@ViewInject(R.id.et_companyName)
	private EditText et_companyName;//公司名称
	@ViewInject(R.id.company_market)
	private TextView company_market;//公司所在城市和市场
	@ViewInject(R.id.commit)
	private TextView commit;//提交按钮
	@ViewInject(R.id.right_drawer)
	private FrameLayout right_drawer;//右边侧拉栏
	@ViewInject(R.id.et_legalPersonName)
	private EditText et_legalPersonName;//公司法人名字
	@ViewInject(R.id.company_foundTime)
	private TextView company_foundTime;//公司成立时间
	@ViewInject(R.id.rg_isSanZhengHeYi)
	private RadioGroup rg_isSanZhengHeYi;
	@ViewInject(R.id.yes_id)
	private RadioButton yes_id;//是三证合一证件
	@ViewInject(R.id.no_id)
	private RadioButton no_id;//不是三证合一证件
	@ViewInject(R.id.et_companyAddress)
	private EditText et_companyAddress;//公司办公地址
	@ViewInject(R.id.et_companyRegisterAddress)
	private EditText et_companyRegisterAddress;//公司注册地址
	@ViewInject(R.id.company_id_front)
	private ImageView company_id_front;//营业执照图片
	@ViewInject(R.id.company_certification)
	private ImageView company_certification;//税务图片
	@ViewInject(R.id.company_ou)
	private ImageView company_ou;//组织机构图片
	@ViewInject(R.id.company_BusinesslicenseCode)
	private EditText company_BusinesslicenseCode;//营业执照号
	@ViewInject(R.id.company_OUCode)
	private EditText company_OUCode;//税务代码
	@ViewInject(R.id.company_CertificateCode)
	private EditText company_CertificateCode;//组织机构代码
	@ViewInject(R.id.company_ou_rl)
	private RelativeLayout company_ou_rl;//组织机构代码框布局
	@ViewInject(R.id.company_certification_rl)
	private RelativeLayout company_certification_rl;//税务代码框布局
	@ViewInject(R.id.company_CertificateCode_ll)
	private LinearLayout company_CertificateCode_ll;//组织机构代码整体布局
	@ViewInject(R.id.company_OUCode_ll)
	private LinearLayout company_OUCode_ll;//税务代码整体布局
	// Uri of the file the camera writes to; the takephoto listener sets it, and chooseCamara reads
	// the image back from it instead of from the result Intent.
	private Uri file;
	// Request codes for the pending pick; initSelectPhoto sets them before its dialog is shown,
	// and the dialog's listeners read them.
	private int photoDefault;
	private int albumDefault;
	private HttpUtils httpUtils;
	private Gson gson = new Gson();
	// Picked images as bytes, keyed by "company_id_front", "company_certification" or
	// "company_ou". Picking again for the same view replaces the entry, so there are at most
	// three. The key is sent as FileName, and handler case 11 compares the part of the returned
	// ImgName before the first dot against these same keys.
	private Map<String, byte[]> bImageList = new HashMap<String, byte[]>();
	private List<SendImage> sendImgs = new ArrayList<SendImage>();
	// Receives every ImgUrl returned by the upload; onDestroy clears it.
	private List<String> originalImages = new ArrayList<String>();
	private TimeSelector timeSelector;
	HttpEntity entity1 = null;
	private HttpEntity entity;
	private ResponseBean.ResponseHead head;
	// Request codes for startActivityForResult: the PHOTO_ codes route results to chooseCamara and
	// the IMAGE_ codes to chooseAlbum, so all six values must differ from one another.
	protected static final int PHOTO_FIRST = 1;
	protected static final int PHOTO_SECOND = 44;
	protected static final int PHOTO_THIRD = 5;
	protected static final int IMAGE_FIRST = 6;
	protected static final int IMAGE_SECOND = 2;
	protected static final int IMAGE_THIRD = 4;
	private AlertDialog dialog;
	private View subokView;
	private LinearLayout mNone_modify_ll;
	private TextView mNone_modify_tv;
	private PopupWindow mPopuWindow;
	private TextView mWosee_bu;
	// Chooses which images getImageUrl requires: only the licence when true, all three when false.
	private boolean isSanZheng;
	CompanyCityResponse cityInfo;
	CompanyMarketResponse info;
	// Founding date as text, from the prefill or the TimeSelector; clickCommit refuses to go on
	// while it is null.
	private String createTime;// 时间
	// Rebuilt on every commit click before clickCommit runs, so getImageUrl and its callbacks
	// always show and dismiss the dialog for the current attempt.
	private ProgressDialog dialog2;
	private ImageLoader imageLoader;
	private List<SendImageReturn> imageReturn;
	private String userId;
	// Created empty in onCreate and replaced by handler messages 2 (city) and 1 (market) from the
	// drawer fragment; onDrawerClosed shows their names in company_market.
	private CompanyCityResponse cityInfo2;
	private CompanyMarketResponse marketInfo;
	// A second inflation of the screen's layout, used only as the anchor passed to showAtLocation
	// for the success popup.
	private View view;
	private RegistCompany registCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The drawer's city and market pages hold the DrawerLayout and the Handler, which a
		// restore can't give back, so the saved fragments are dropped and the screen starts anew.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_verify);
		ViewUtils.inject(this);
		// This inflation is not attached to the window; the views injected by ViewUtils belong to
		// the one set by setContentView.
		view = LayoutInflater.from(this).inflate(R.layout.company_verify, null);
		bean = new CompanyBean();
		cityInfo2 = new CompanyCityResponse();
		marketInfo = new CompanyMarketResponse();
		imageLoader = ImageLoader.getInstance();
		userId = getIntent().getStringExtra("userId");
		Log.i("verify", "要接受的的userid" + userId);
		registCompany = (RegistCompany) getIntent().getSerializableExtra("company");
		// Prefill path: copies the stored company into the form and the bean, including its Id, so
		// the posted bean carries that Id.
		if(registCompany != null ){
			companyID = registCompany.Id;
			bean.Id = companyID;
			et_companyName.setText(registCompany.EnterpriseName);
			et_companyAddress.setText(registCompany.Address);
			// A trailing space is added to the displayed text only; createTime below keeps the raw
			// date for the request.
			company_foundTime.setText(registCompany.CreateDate+" ");
			et_companyRegisterAddress.setText(registCompany.RegisterAddress);
			et_legalPersonName.setText(registCompany.LegalPerson);
			cityInfo2.CityName = registCompany.City;
			cityInfo2.Id = registCompany.CityId;
			marketInfo.Id = registCompany.MarketId;
			marketInfo.MarketName = registCompany.MarketName;
			marketInfo.GroupId = registCompany.GroupId;
			marketInfo.GroupName = registCompany.GroupName;
			company_market.setText(registCompany.City+","+registCompany.MarketName+" ");
			createTime = registCompany.CreateDate;
			// For a three-in-one record, the single licence image and code stand for all three
			// certificates, so the licence URL and code are copied into the other two slots. The
			// extra image and code rows are hidden.
			if(registCompany.isIsThreeInOne()){
				yes_id.setChecked(true);
				isSanZheng = true;
				bean.IsThreeInOne = isSanZheng;
				company_certification_rl.setVisibility(View.INVISIBLE);
				company_ou_rl.setVisibility(View.INVISIBLE);
				company_OUCode_ll.setVisibility(View.GONE);
				company_CertificateCode_ll.setVisibility(View.GONE);
				ImageLoaderUtils.loadImageWithoutListner(imageLoader, registCompany.BusinessLicenseUrl, company_id_front);
				bean.BusinessLicenseUrl = registCompany.BusinessLicenseUrl;
				bean.CertificateUrl = registCompany.BusinessLicenseUrl;
				bean.OUUrl = registCompany.BusinessLicenseUrl;
				company_BusinesslicenseCode.setText(registCompany.BusinesslicenseCode);
				company_OUCode.setText(registCompany.BusinesslicenseCode);
				company_CertificateCode.setText(registCompany.BusinesslicenseCode);
			}else{
				no_id.setChecked(true);
				isSanZheng = false;
				bean.IsThreeInOne = isSanZheng;
				company_certification_rl.setVisibility(View.VISIBLE);
				company_ou_rl.setVisibility(View.VISIBLE);
				company_OUCode_ll.setVisibility(View.VISIBLE);
				company_CertificateCode_ll.setVisibility(View.VISIBLE);
				ImageLoaderUtils.loadImageWithoutListner(imageLoader, registCompany.BusinessLicenseUrl, company_id_front);
				ImageLoaderUtils.loadImageWithoutListner(imageLoader, registCompany.OUUrl, company_certification);
				ImageLoaderUtils.loadImageWithoutListner(imageLoader, registCompany.CertificateUrl, company_ou);
				bean.BusinessLicenseUrl = registCompany.BusinessLicenseUrl;
				bean.CertificateUrl = registCompany.CertificateUrl;
				bean.OUUrl = registCompany.OUUrl;
				company_BusinesslicenseCode.setText(registCompany.BusinesslicenseCode);
				company_OUCode.setText(registCompany.OUCode);
				company_CertificateCode.setText(registCompany.CertificateCode);
			}
		}
		// Must run after the prefill: initView sets the row visibility from yes_id, which the
		// prefill may just have checked.
		initView();
		setListener();
	}
	// Requires the needed images to be present, Base64-encodes every picked image into sendImgs
	// and posts them as one JSON array. A successful response is parsed into SendImageReturn
	// entries and handed to handler case 11, which continues to getNetConnection. Failure only
	// re-enables commit and closes the progress dialog.
	public void getImageUrl() {
		if (isSanZheng) {
			// Presence is judged by the view's drawable, so an image loaded from a prefilled URL
			// passes even though bImageList holds no bytes for it.
			if (company_id_front.getDrawable() == null) {
				commit.setEnabled(true);
				Toast.makeText(this, "请上传证件照片", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (company_id_front.getDrawable() == null
					|| company_certification.getDrawable() == null
					|| company_ou.getDrawable() == null) {
				commit.setEnabled(true);
				Toast.makeText(this, "请上传证件照片", Toast.LENGTH_SHORT).show();
				return;
			}

		}
		dialog2.show();
		// Only images picked in this session are sent; with none picked, the body is an empty JSON
		// array.
		for (Map.Entry<String, byte[]> entity : bImageList.entrySet()) {
			byte[] buff = entity.getValue();
			String fileName = entity.getKey();
			SendImage image = new SendImage();
			// Base64.DEFAULT wraps its output with line breaks; only '+' is replaced by its
			// percent-encoded form, while '/' and '=' are left as they are.
			image.Imge = Base64.encodeToString(buff, Base64.DEFAULT).replace("+",
					"%2B");
			Log.i("verify", "准换图片hou" + image.Imge);
			image.FileName = fileName;
			image.UserID = SPUtils.getUserId(this);

			
			image.UserID = SPUtils.getUserId(this);
			image.FileSuffixName = ".jpg";
			sendImgs.add(image);

		}
		RequestParams params = new RequestParams();
	
		try {
			if (gson == null) {
				gson = new Gson();
			}
			entity1 = new StringEntity(gson.toJson(sendImgs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity1);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://img.dealer-service.example:81/ElteRen.Webs.Files/Api/UploadPic/UploadPic",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
						Log.i("LOG", "请求失败");
						commit.setEnabled(true);
						dialog2.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("TAG", "成功图片");
						commit.setEnabled(true);
						String result = arg0.result;
						Log.i("TAG", "转化图片的结果" + result);
						Type type = new TypeToken<List<SendImageReturn>>() {
						}.getType();
						// The type token makes Gson build a List of SendImageReturn, which the
						// handler later casts to ArrayList.
						imageReturn = gson.fromJson(result, type);
					
						for (int i = 0; i < imageReturn.size(); i++) {
							SendImageReturn returnUrl = imageReturn.get(i);
							String urlImage = returnUrl.ImgUrl;
							originalImages.add(urlImage);

						}
						Message msg = new Message();
						msg.what = 11;
						msg.obj = imageReturn;
						// handleMessage is called directly rather than posted, so case 11, and
						// through it getNetConnection, runs inside this callback before dialog2 is
						// dismissed.
						handler.handleMessage(msg);
						dialog2.dismiss();
					}
				});

	}

	// Builds a full-screen focusable popup from the given layout and dims the activity window to
	// alpha 0.7 until closePopupWindow sets it back to 1. The message text and mWosee_bu are
	// looked up only for the price_see layout, and getNetConnection relies on that layout to
	// attach its button listener.
	public void initPricePop(int resource) {
		subokView = LayoutInflater.from(CompanyVerifyActivity.this).inflate(
				resource, null);
		if (resource == R.layout.activity_carmanager_price_see) {
			mNone_modify_ll = (LinearLayout) subokView
					.findViewById(R.id.none_modify_ll);
			mNone_modify_tv = (TextView) subokView
					.findViewById(R.id.none_modify_tv);
			mNone_modify_tv.setText(" 感谢您的注册，您的信息正在等待审核 \n   审核通过后我们会已短信方式通知您");
			mWosee_bu = (TextView) subokView.findViewById(R.id.wosee_bu);

			 
		}

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		mPopuWindow = new PopupWindow(subokView, display.getWidth(),
				display.getHeight(), true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		// The popup gets a background colour whose value is zero, which is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x0000000);
		mPopuWindow.setBackgroundDrawable(cd);

	}
	// Does nothing unless the popup is showing. The field is nulled so that the next initPricePop
	// builds a fresh window.
	private void closePopupWindow() {
		if (mPopuWindow != null && mPopuWindow.isShowing()) {
			mPopuWindow.dismiss();
			mPopuWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}


	// Serializes the bean, wraps it with NetRequestUtils.getRequestBaseData and posts it. Only a
	// response head whose Result is true leads anywhere: it shows the confirmation popup, whose
	// button closes it, opens MainActivity and finishes this screen. A false Result ends the
	// callback silently.
	public void getNetConnection() {

		RequestParams params = new RequestParams();
		String data = gson.toJson(bean);
		String requestData = NetRequestUtils.getRequestBaseData(data, this);
	
		try {
			entity = new StringEntity(requestData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.dealer-service.example:81/api/Enterprise/RegisterEnterprise",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("TAG", "成功" + arg0.result);
						String result = arg0.result;
						head = NetRequestUtils.getResponseHead(result);
						if (head.Result) {
							
							initPricePop(R.layout.activity_carmanager_price_see);
							// view is the detached inflation from onCreate, used here as the
							// anchor argument.
							mPopuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
							Log.i("tag", "注册成功");
							
							mWosee_bu
									.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											closePopupWindow();
											startActivity(new Intent(
													CompanyVerifyActivity.this,
													MainActivity.class));
											finish();
										}
									});

						}
					}
				});

		

	}
	// Checks the inputs in a fixed order: office address, licence code, city, market, date,
	// company name, legal person, register address and userId. The first failure shows its toast
	// and re-enables commit. Each step that passes writes its value into the bean at once, so a
	// failed attempt leaves the earlier values in the bean. Only when every check passes does it
	// call getImageUrl.
	private void clickCommit() {

		// 获取要传递的数据内容，方法私有
			

			String companyAddress = et_companyAddress.getText().toString();
			if (!companyAddress.equals("")) {

				bean.Address = companyAddress;

				// 判断营业执照号码是否为空
				String businessLicenseCode = company_BusinesslicenseCode.getText()
						.toString();
				if (!businessLicenseCode.equals("")) {
					bean.BusinesslicenseCode = businessLicenseCode;
					isSanZheng = true;// 是三证合一的证件号码
					// The licence code is also stored as CertificateCode here and as OUCode
					// further down.
					bean.CertificateCode = businessLicenseCode;
					// Both objects are created in onCreate and are replaced only by handler
					// messages, so these checks fail only if such a message carries a null obj.
					if (cityInfo2 != null) {
						bean.City = cityInfo2.CityName;
						bean.CityId = cityInfo2.Id;
						if (marketInfo != null) {
							bean.MarketId = marketInfo.Id;
							bean.MarketName = marketInfo.MarketName;
							bean.GroupId = marketInfo.GroupId;
							bean.GroupName = marketInfo.GroupName;							
							if (createTime != null) {
								bean.CreateDate = createTime;
								String companyName = et_companyName.getText()
										.toString();
								if (!companyName.equals("")) {
									bean.EnterpriseName = companyName;
									String legal = et_legalPersonName.getText()
											.toString();
									Log.i("tag", legal + "法人的名称");
									if (!legal.equals("")) {
										bean.LegalPerson = legal;
										isSanZheng = true;
										bean.OUCode = businessLicenseCode;
										String registerAddress = et_companyRegisterAddress
												.getText().toString();
										if (!registerAddress.equals("")) {
											bean.RegisterAddress = registerAddress;
											if (userId != null) {
												// Integer.parseInt throws NumberFormatException if
												// the userId extra is not a decimal integer.
												bean.UserId = Integer
														.parseInt(userId);
												getImageUrl();
											} else {
												commit.setEnabled(true);
												Toast.makeText(this, "您还未获取userId！", Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											commit.setEnabled(true);
											Toast.makeText(this, "您还未输入公司注册地址！",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										commit.setEnabled(true);
										Toast.makeText(this, "您还未输入法人名称！",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									commit.setEnabled(true);
									Toast.makeText(this, "您还未选择公司名称！", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								commit.setEnabled(true);
								Toast.makeText(this, "您还未选择时间！", Toast.LENGTH_SHORT).show();
							}
						} else {
							commit.setEnabled(true);
							Toast.makeText(this, "您没有选择市场！", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						commit.setEnabled(true);
						Toast.makeText(this, "您没有选择城市！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					commit.setEnabled(true);
					Toast.makeText(this, "您没有填写公司营业执照码！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				commit.setEnabled(true);
				Toast.makeText(this, "您没有填写公司办公地址！", Toast.LENGTH_SHORT).show();
			}

		
			
	}


	
	// Sets isSanZheng from yes_id; both branches make the two extra image views visible.
	private void getInputContent() {
		RadioButton radioButton = (RadioButton) findViewById(rg_isSanZhengHeYi
				.getCheckedRadioButtonId());
		String is = radioButton.getText().toString();
	
		if (yes_id.isChecked()) {
			isSanZheng = true;
			company_certification.setVisibility(View.VISIBLE);
			company_ou.setVisibility(View.VISIBLE);
		} else {
			isSanZheng = false;
			company_certification.setVisibility(View.VISIBLE);
			company_ou.setVisibility(View.VISIBLE);
		}
	}
	// Locking the drawer closed stops swipes from opening it, so it opens only through openDrawer
	// in onClick. When it closes, the chosen city and market are shown, and the fragment's views
	// are removed from the container.
	private void setListener() {
		company_market.setOnClickListener(this);
		back.setOnClickListener(this);
		company_foundTime.setOnClickListener(this);
		commit.setOnClickListener(this);
		company_id_front.setOnClickListener(this);
		company_certification.setOnClickListener(this);
		company_ou.setOnClickListener(this);
		yes_id.setOnClickListener(this);
		no_id.setOnClickListener(this);
		drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {

			public void onDrawerStateChanged(int arg0) {
			}

			public void onDrawerSlide(View arg0, float arg1) {
			}

			public void onDrawerOpened(View arg0) {
			}

			public void onDrawerClosed(View arg0) {

				if (cityInfo2 != null) {
					if (marketInfo != null) {

						company_market.setText(cityInfo2.CityName + ","
								+ marketInfo.MarketName+" ");
					} else {
						company_market.setText(cityInfo2.CityName + " ");
					}

				}
				// The next click on company_market replaces the container's content with a new
				// CityFragment, so no old selection page remains.
				right_drawer.removeAllViews();
			}
		});
	}

	// Creates httpUtils and a fresh Gson, which every network call uses, and sets the extra rows'
	// visibility from yes_id's state.
	private void initView() {
		back.setText(" 上一步");
		commit.setVisibility(View.VISIBLE);
		title.setText("注册");
		httpUtils = new HttpUtils();
		gson = new Gson();
		if (yes_id.isChecked()) {
			company_certification_rl.setVisibility(View.INVISIBLE);
			company_ou_rl.setVisibility(View.INVISIBLE);

		} else {
			company_certification_rl.setVisibility(View.VISIBLE);
			company_ou_rl.setVisibility(View.VISIBLE);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.commit:
			// A new progress dialog for this attempt; clickCommit's checks only show toasts, and
			// getImageUrl shows the dialog once the images pass.
			dialog2 = new ProgressDialog(this);  
			dialog2.setMessage("正在上传...");    
			dialog2.setIndeterminate(true);  
			dialog2.setCancelable(true); 
			clickCommit();
			break;
		case R.id.company_foundTime:
			// 公司成立时间

			timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
				public void handle(String time) {
					// The callback stores the chosen time as the request value and shows it with a
					// trailing space.
					createTime = time;
					company_foundTime.setText(time + " ");
				}
			}, "1990-01-01", "2017-12-31");
			timeSelector.setScrollUnit(TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);
			timeSelector.show();
			break;
		case R.id.company_market:
			// 5 is the value of Gravity.RIGHT, matching the right-hand drawer. The fragment gets
			// the drawer and this activity's handler, whose cases 1 and 2 accept its market and
			// city results.
			drawer_layout.openDrawer(5);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.right_drawer, new CityFragment(drawer_layout,handler)).commit();
			break;
		case R.id.yes_id:
			// Three-in-one hides the certification and organisation image rows and their code
			// rows; selecting no shows them again.
			bean.IsThreeInOne = true;
			company_certification_rl.setVisibility(View.INVISIBLE);
			company_ou_rl.setVisibility(View.INVISIBLE);
			company_OUCode_ll.setVisibility(View.GONE);
			company_CertificateCode_ll.setVisibility(View.GONE);
			break;
		case R.id.no_id:
			bean.IsThreeInOne = false;
			company_certification_rl.setVisibility(View.VISIBLE);
			company_ou_rl.setVisibility(View.VISIBLE);
			company_OUCode_ll.setVisibility(View.VISIBLE);
			company_CertificateCode_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.company_id_front:
			initSelectPhoto(PHOTO_FIRST, IMAGE_FIRST);
			break;
		case R.id.company_certification:
			initSelectPhoto(PHOTO_SECOND, IMAGE_SECOND);

			break;
		case R.id.company_ou:
			initSelectPhoto(PHOTO_THIRD, IMAGE_THIRD);

			break;

		default:
			break;
		}
	}
	// Set from the prefilled record in onCreate and copied into bean.Id there.
	private int companyID = 0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The cases fall through in groups: the three camera codes go to chooseCamara and the
		// three gallery codes to chooseAlbum. The result code is not consulted; the handlers
		// decide from file or data.
		switch (requestCode) {
		case PHOTO_FIRST:

		case PHOTO_THIRD:
		case PHOTO_SECOND:
			chooseCamara(requestCode, data);
			break;
		case IMAGE_FIRST:
		case IMAGE_SECOND:
		case IMAGE_THIRD:
			chooseAlbum(requestCode, data);
			break;
		default:
			break;
		}
	}

	// Reads the captured image from the file Uri, decodes it and re-encodes it with bitmap2Bytes.
	// It stores the bytes under the key of the view tied to requestCode and shows a copy scaled to
	// that view's current size. Nothing happens if the bytes or the bitmap cannot be produced.
	private void chooseCamara(int requestCode, Intent data) {
		if (file != null) {
			String path = UriUtils.getImageAbsolutePath(this, file);
			byte[] decodeBitmap = ImageUtils.decodeBitmap(path);
			
			//为空则不调用BitmapFactory.decodeByteArray
			if (decodeBitmap != null) {
				// ImageUtils.decodeBitmap is called again here, once for the bytes and once for
				// their length, so the file is read three times in all.
				Bitmap bitMap = BitmapFactory.decodeByteArray(ImageUtils
						.decodeBitmap(path), 0,
						ImageUtils.decodeBitmap(path).length);
				//防止空指针异常
				if (bitMap != null) {
					byte[] bImage = bitmap2Bytes(bitMap);
					if (requestCode == PHOTO_FIRST) {
						bImageList.put("company_id_front", bImage);
						Bitmap map = scaleImg(bitMap, company_id_front.getWidth(),
								company_id_front.getHeight());
						company_id_front.setImageBitmap(map);
					} else if (requestCode == PHOTO_SECOND) {
						bImageList.put("company_certification", bImage);
						Bitmap map = scaleImg(bitMap,
								company_certification.getWidth(),
								company_certification.getHeight());
						company_certification.setImageBitmap(map);
					} else if (requestCode == PHOTO_THIRD) {
						bImageList.put("company_ou", bImage);
						Bitmap map = scaleImg(bitMap, company_ou.getWidth(),
								company_ou.getHeight());
						company_ou.setImageBitmap(map);
					}
				}
			}

		}
	}

	// Data is null when the picker returns nothing, and then the method does nothing. Otherwise
	// the chosen image is resolved to a path, decoded and stored like a camera image.
	private void chooseAlbum(int requestCode, Intent data) {
		if (data != null) {
			Uri originalUri = data.getData();
			String path = UriUtils.getImageAbsolutePath(this, originalUri);
			Bitmap bitMap = BitmapFactory.decodeByteArray(ImageUtils
					.decodeBitmap(path), 0, ImageUtils.decodeBitmap(path).length);
			// bImage stays null when the bytes cannot be decoded into a bitmap.
			byte[] bImage =null	;
			//防止空指针异常
			if (bitMap != null) {
				bImage=bitmap2Bytes(bitMap);
			}
			if (requestCode == IMAGE_FIRST) {
				bImageList.put("company_id_front", bImage);
				Bitmap map = scaleImg(bitMap, company_id_front.getWidth(),
						company_id_front.getHeight());
				company_id_front.setImageBitmap(map);
			} else if (requestCode == IMAGE_SECOND) {
				bImageList.put("company_certification", bImage);
				Bitmap map = scaleImg(bitMap, company_certification.getWidth(),
						company_certification.getHeight());
				company_certification.setImageBitmap(map);
			} else if (requestCode == IMAGE_THIRD) {
				bImageList.put("company_ou", bImage);
				Bitmap map = scaleImg(bitMap, company_ou.getWidth(),
						company_ou.getHeight());
				company_ou.setImageBitmap(map);
			}
		}
	}

	/** 压缩图片 */
	private Bitmap scaleImg(Bitmap bitMap, int w, int h) {
		Bitmap BitmapOrg = bitMap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	// Bitmap转Bytes
	private byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/** 上传照片窗口 */

	@SuppressLint("InflateParams")
	private void initSelectPhoto(int photo, int album) {
		this.albumDefault = album;
		this.photoDefault = photo;
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.camera, null);
		// A minimum width larger than any screen makes the sheet stretch to the full width of the
		// dialog window.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);

		TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);
		TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);

		pop_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		/** 拍照 */
		takephoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 指定调用相机拍照后照片的储存路径
				file = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp_image"
						+ Math.random() + ".jpg"));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
				startActivityForResult(intent, photoDefault);
				dlg.dismiss();
			}
		});

		/** 相册 */
		photozoom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, albumDefault);
				dlg.dismiss();
			}

		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);

		dlg.show();
	}

	// Receives three kinds of message: 11 with the upload results from getImageUrl, and 1 (market)
	// and 2 (city) from the drawer fragment.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 11:
				ArrayList<SendImageReturn> urlImagesReturns = (ArrayList<SendImageReturn>) msg.obj;
				for (int j = 0; j < urlImagesReturns.size(); j++) {
					SendImageReturn urlImage = urlImagesReturns.get(j);
					String imageName1 = urlImage.ImgName;
					final String imageUrl = urlImage.ImgUrl;
					// Takes the text before the first dot, so "company_ou.jpg" becomes
					// "company_ou"; a name with no dot makes substring throw
					// StringIndexOutOfBoundsException.
					String imageName = imageName1.substring(0,
							imageName1.indexOf("."));
					// With three-in-one, the licence URL is used for all three fields. A non-null
					// URL on the prefilled record wins over a newly uploaded image, both here and
					// in the branch below.
					if (yes_id.isChecked()) {
						
						if(registCompany != null && registCompany.BusinessLicenseUrl != null){
							bean.BusinessLicenseUrl = registCompany.BusinessLicenseUrl;
							bean.CertificateUrl = registCompany.BusinessLicenseUrl;
							bean.OUUrl = registCompany.BusinessLicenseUrl;
						}else{
							if (imageName.equals("company_id_front")) {
								bean.BusinessLicenseUrl = imageUrl;
								bean.CertificateUrl = imageUrl;
								bean.OUUrl = imageUrl;
							}
						}
					} else {
						if(registCompany != null && registCompany.BusinessLicenseUrl != null){
							bean.BusinessLicenseUrl = registCompany.BusinessLicenseUrl;
						}else{
							if (imageName.equals("company_id_front")) {
								bean.BusinessLicenseUrl = imageUrl;
							}
						}
						if(registCompany != null && registCompany.CertificateUrl != null){
							bean.CertificateUrl = registCompany.CertificateUrl;
						}else{
							if (imageName.equals("company_certification")) {
								bean.CertificateUrl = imageUrl;
							}
						}
						if(registCompany != null && registCompany.OUUrl != null){
							bean.OUUrl = registCompany.OUUrl;
						}else{
							if (imageName.equals("company_ou")) {
								bean.OUUrl = imageUrl;
							}
						}
						
					}

				}
				// Runs once after all returned entries are mapped, even when the list is empty.
				getNetConnection();
			
				break;
			case 1:
				marketInfo = (CompanyMarketResponse) msg.obj;
				break;
			case 2:
				cityInfo2 = (CompanyCityResponse) msg.obj;
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Clears the image bytes and upload results held by this activity.
		if (bImageList != null) {
			bImageList.clear();
		}
		if (imageReturn != null) {
			imageReturn.clear();
		}
		if (originalImages != null) {
			originalImages.clear();
		}
		if (imageReturn != null) {
			imageReturn.clear();
		}

	}
	
}
