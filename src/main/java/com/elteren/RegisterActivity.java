/*
 * Runs a personal registration form that is opened with a phone number, a company object and
 * optional earlier user info, and prefills itself from them. The user fills three ID-card photo
 * slots by camera or gallery, and onActivityResult stores each image's bytes in bImageList under a
 * slot key and shows a scaled copy. Pressing next validates the fields. If no new photos were
 * picked, sendText posts the registration directly; otherwise the new photos are uploaded first as
 * a Base64 JSON array, and handler merges the returned URLs with the existing ones before posting.
 * On a successful reply the new user id is cut out of the response and passed, with the company,
 * to CompanyVerifyActivity.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.RegistCompany;
import com.elteren.bean.RegisterRequestBean;
import com.elteren.bean.RegisterUserInfo;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.Md5Utils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.RequestHeadUtils;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private ImageView mPublish;

	/**
	 * Request codes for startActivityForResult. PHOTO_* launch the camera and IMAGE_* the gallery,
	 * for the front, back and hand-held slots; onActivityResult routes on these values, so all six
	 * must stay distinct.
	 */
	protected static final int PHOTO_FIRST = 1;
	protected static final int IMAGE_FIRST = 6;
	protected static final int PHOTO_SECOND = 44;
	protected static final int IMAGE_SECOND = 2;
	protected static final int PHOTO_THIRD = 5;
	protected static final int IMAGE_THIRD = 4;
	/**
	 * Filled from the intent extra in initView and shown read-only in register_phone.
	 */
	private String phoneNumber;

	/**
	 * Request codes of the slot whose chooser is open; initSelectPhoto sets them and the chooser's
	 * buttons read them later when they launch the camera or gallery.
	 */
	private int albumDefault;
	private int photoDefault;

	@ViewInject(R.id.register_id_front)
	private ImageView register_id_front;

	@ViewInject(R.id.register_id_back)
	private ImageView register_id_back;

	@ViewInject(R.id.register_id_with)
	private ImageView register_id_with;
	/**
	 * 姓名
	 */
	@ViewInject(R.id.register_name)
	private EditText register_name;

	/**
	 * 手机号
	 */
	@ViewInject(R.id.register_phone)
	private EditText register_phone;
	/**
	 * IDcard
	 */
	@ViewInject(R.id.register_idCard)
	private EditText register_idCard;
	/**
	 * 密码
	 */
	@ViewInject(R.id.register_passWord)
	private EditText register_passWord;
	/**
	 * 确认密码
	 */
	@ViewInject(R.id.register_passWordAgain)
	private EditText register_passWordAgain;

	/**
	 * 下一步
	 */
	@ViewInject(R.id.register_next)
	private Button register_next;

	/* 标题栏id */
	private RelativeLayout mTitlebar;
	/* 标题 */
	private TextView mTitle;
	/* 返回 */
	private TextView mBack;
	/* 完成 */
	private TextView mCommit;
	/* 发送的数据集合 */
	private List<SendImage> sendImgs = new ArrayList<SendImage>();

	/**
	 * Output Uri of the last camera launch; chooseCamara reads the picture back from this file
	 * rather than from the returned intent.
	 */
	private Uri file;

	private int maxLength = 18;

	/**
	 * Existing account id taken from registerUserInfo, otherwise 0; sent as bean.Id.
	 */
	private int userId = 0;

	/**
	 * Per-slot flags for the front, back and hand-held photos: set when a slot is clicked, cleared
	 * when its chooser is cancelled, and recomputed in onClickNext from bImageList before handler
	 * uses them to decide which URLs come from the upload.
	 */
	private int id1 = 0;
	private int id2 = 0;
	private int id3 = 0;
	/**
	 * 存放已有身份证图片url的集合。
	 */
	private ArrayList<String> path = new ArrayList<String>();



	private ImageLoader imageLoader;
	private AlertDialog dialog;
	@ViewInject(R.id.title)
	private TextView forget_title;
	@ViewInject(R.id.titlebar)
	private RelativeLayout forget_titlebar;
	@ViewInject(R.id.back)
	private TextView back;

	/**
	 * Created anew on every press of next, just before onClickNext, which shows it; the upload and
	 * register callbacks dismiss it.
	 */
	private ProgressDialog dialog2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 隐藏系统自带的标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature above must be requested before the content view is set, so this order
		// is required.
		setContentView(R.layout.activity_register);
		// Fills the @ViewInject fields; initView and setListener use them, so injection has to
		// come first.
		ViewUtils.inject(this);
		initView();
		setListener();
	}

	public void initView() {
		imageLoader = ImageLoader.getInstance();
		// Giving the title bar focus keeps initial focus off the input fields.
		forget_titlebar.setFocusable(true);
		forget_titlebar.setFocusableInTouchMode(true);
		forget_titlebar.requestFocus();

		// 初始化集合
		bImageList = new LinkedHashMap<String, byte[]>();
		// 创建解析器
		gson = new Gson();
		// 实例化xutils
		httpUtils = new HttpUtils();
		// Extras from the launching screen: the phone number, a serializable company that is
		// passed on after registration, and optional earlier user info that prefills the form.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		registCompany = (RegistCompany) getIntent().getSerializableExtra(
				"company");
		registerUserInfo = (RegisterUserInfo) getIntent().getSerializableExtra(
				"userinfo");

		// Without earlier user info the id stays 0.
		if (registerUserInfo != null) {
			userId = registerUserInfo.Id;
		}

		// The phone number is fixed by the caller; disabling the field keeps it unchanged, though
		// onClickNext still validates it.
		register_phone.setText(phoneNumber);
		register_phone.setEnabled(false);
		/* 标题栏id */
		mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
		/* 标题 */
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("注册");
		/* 返回 */
		mBack = (TextView) findViewById(R.id.back);
		/* 完成 */
		mCommit = (TextView) findViewById(R.id.commit);
		mPublish = (ImageView) findViewById(R.id.publish);
		// Both password fields mask their input.
		register_passWordAgain.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		register_passWord.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// With earlier info, the name and ID number are prefilled, and each stored photo URL is
		// recorded in path and loaded into its slot, so that slot gets a drawable and passes the
		// photo check in onClickNext without a new pick.
		if (registerUserInfo != null) {
			register_name.setText(registerUserInfo.Name);
			register_idCard.setText(registerUserInfo.CardId);

			if (!TextUtils.isEmpty(registerUserInfo.IDCardUrlOfBack)) {
				path.add(registerUserInfo.IDCardUrlOfBack);
				/**
				 * 加载已有的身份证图片
				 */
				ImageLoaderUtils.loadImageWithoutListner(imageLoader,
						registerUserInfo.IDCardUrlOfBack, register_id_back);
			}

			if (!TextUtils.isEmpty(registerUserInfo.IDCardUrlOfFront)) {
				path.add(registerUserInfo.IDCardUrlOfFront);
				/**
				 * 加载已有的身份证图片
				 */
				ImageLoaderUtils.loadImageWithoutListner(imageLoader,
						registerUserInfo.IDCardUrlOfFront, register_id_front);
			}

			if (!TextUtils.isEmpty(registerUserInfo.IDCardUrlOfHandToTake)) {
				path.add(registerUserInfo.IDCardUrlOfHandToTake);
				/**
				 * 加载已有的身份证图片
				 */
				ImageLoaderUtils.loadImageWithoutListner(imageLoader,
						registerUserInfo.IDCardUrlOfHandToTake,
						register_id_with);
			}
		}
		// A filter built with 19 allows at most 18 characters; see MaxTextLengthFilter.
		register_idCard.setFilters(new InputFilter[] { new MaxTextLengthFilter(
				19) });

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// Every click handled here goes through the single onClick switch below.
		register_next.setOnClickListener(this);
		mBack.setOnClickListener(this);
		register_id_front.setOnClickListener(this);
		register_id_back.setOnClickListener(this);
		register_id_with.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_id_front:
			// Marks the slot as being changed; onClickNext later overwrites the flag from
			// bImageList.
			id1 = 1;
			initSelectPhoto(PHOTO_FIRST, IMAGE_FIRST, 1);
			break;
		case R.id.register_id_back:
			id2 = 1;
			initSelectPhoto(PHOTO_SECOND, IMAGE_SECOND, 2);
			break;
		case R.id.register_id_with:
			id3 = 1;
			initSelectPhoto(PHOTO_THIRD, IMAGE_THIRD, 3);
			break;
		case R.id.register_next:

			// The dialog can be cancelled by the user, but that does not stop a running request.
			dialog2 = new ProgressDialog(this);
			dialog2.setMessage("正在上传...");
			dialog2.setIndeterminate(true);
			dialog2.setCancelable(true);

			onClickNext();
			break;
		}
	}

	/**
	 * Request body, rebuilt each time onClickNext runs; validation, sendText and handler all fill
	 * it.
	 */
	private RegisterRequestBean bean;
	/**
	 * 用于向服务器请求数据
	 */
	private HttpUtils httpUtils;
	private Gson gson;

	private RegistCompany registCompany;
	/**
	 * post提交
	 */
	private HttpEntity entity;

	private RegisterUserInfo registerUserInfo;

	/**
	 * Validates in this order: password length, name, phone format, ID number, both passwords
	 * present and equal, and all three slots showing an image. It fills bean along the way, and
	 * each failure re-enables next, shows a toast and returns before any request is sent.
	 */
	public void onClickNext() {
		// Disabled up front so repeat taps cannot start a second submission while this one runs.
		register_next.setEnabled(false);
		bean = new RegisterRequestBean();
		bean.Id = userId;

		String name = register_name.getText().toString();
		String phone = register_phone.getText().toString();
		// Reapplies the same 18-character limit; the text already typed is read just after.
		register_idCard.setFilters(new InputFilter[] { new MaxTextLengthFilter(
				19) });
		String idCard = register_idCard.getText().toString();
		String passWord = register_passWord.getText().toString();
		String passWord1 = register_passWordAgain.getText().toString();
		// Checked first, so a 5-character password stops here even if the name is also empty.
		if (passWord.length() < 6) {
			register_next.setEnabled(true);
			Toast.makeText(this, "输入的密码必须是六位以上", Toast.LENGTH_SHORT).show();
			return;
		} else {
			Md5Utils.encryptmd5(passWord1);
			// 如果姓名是空
			if (name.equals("")) {
				register_next.setEnabled(true);
				Toast.makeText(this, "您没有填写姓名！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				bean.setName(name);
			}
			// 电话的合法性以及空值的判断
			if (phone.equals("")) {
				register_next.setEnabled(true);
				Toast.makeText(this, "您没有填写手机号！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Format check on the phone number comes from RequestHeadUtils.
				boolean is = RequestHeadUtils.isMobileNumber(phone);

				if (is) {
					bean.setPhone(phone);
				} else {
					register_next.setEnabled(true);
					Toast.makeText(this, "您输入的不是手机号", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			// 身份证号的空值判断
			if (idCard.equals("")) {
				register_next.setEnabled(true);
				Toast.makeText(this, "您没有填写身份证号！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				bean.setIDCard(idCard);
			}
			// Because passWord already has six or more characters here, this branch fires only
			// when the confirmation is empty.
			if (TextUtils.isEmpty(passWord) || TextUtils.isEmpty(passWord1)) {
				register_next.setEnabled(true);
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;

			} else {
				// 验证两次密码是否一致
				if (!passWord.equals(passWord1)) {
					register_next.setEnabled(true);
					Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
					return;
				} else {
					bean.setPassword(passWord);
				}
			}
			
			//验证身份证是否全部上传
			if(register_id_front.getDrawable()==null || register_id_back.getDrawable()==null || register_id_with.getDrawable()==null){
				register_next.setEnabled(true);
				Toast.makeText(this, "请检查身份证是否全部上传！", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// Reached only when every check passed; dialog2 must already exist, which onClick ensures.
		dialog2.show();

		// Flags are recomputed from the picked images, so a slot that was clicked but never filled
		// counts as unchanged.
		id1 = bImageList.containsKey("register_id_front") ? 1 : 0;
		id2 = bImageList.containsKey("register_id_back") ? 1 : 0;
		id3 = bImageList.containsKey("register_id_with") ? 1 : 0;
		// No new photo: register at once with the URLs from registerUserInfo.
		if (id1 == 0 && id2 == 0 && id3 == 0) {
			sendText();
			return;
		}
		// Cleared so that a retry after a failed upload does not resend the images of the earlier
		// attempt.
		sendImgs.clear();
		// bImageList is a LinkedHashMap, so images are sent in the order their slots were first
		// filled; a re-picked slot keeps its place.
		Iterator<Map.Entry<String, byte[]>> entries = bImageList.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Map.Entry<String, byte[]> entry = entries.next();
			byte[] buff = entry.getValue();
			String ss = entry.getKey();
			SendImage image = new SendImage();
			// Base64.DEFAULT inserts line breaks every 76 characters, and each literal plus sign
			// is then replaced with %2B.
			image.Imge = Base64.encodeToString(buff, Base64.DEFAULT).replace(
					"+", "%2B");
			// FileName is the slot key; handler later compares each returned ImgName against these
			// keys.
			image.FileName = ss;
			// Both user fields come from the stored user id, with UserName being that id as text.
			image.UserID = SPUtils.getUserId(this);
			image.UserName = (SPUtils.getUserId(this)) + "";
			image.FileSuffixName = ".jpg";
			sendImgs.add(image);
		}
		RequestParams params = new RequestParams();
		HttpEntity entity1 = null;
		try {
			// The exception is only printed, which leaves entity1 null.
			entity1 = new StringEntity(gson.toJson(sendImgs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity1);
		// Upload request; on failure the dialog closes and next is enabled again, with no toast.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://img.example:81/Webs.Files/Api/UploadPic/UploadPic",
				params, new RequestCallBack<String>() {
					private List<SendImageReturn> imageReturn;
					/**
					 * 原始图片的集合
					 */
					private List<String> originalImages = new ArrayList<String>();

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog2.dismiss();
						register_next.setEnabled(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply is parsed as a list of SendImageReturn, one entry per uploaded
						// image.
						String result = responseInfo.result;
						Log.i("tag", result);
						Type type = new TypeToken<List<SendImageReturn>>() {
						}.getType();
						imageReturn = new ArrayList<SendImageReturn>();
						imageReturn = gson.fromJson(result, type);
						for (int i = 0; i < imageReturn.size(); i++) {
							SendImageReturn returnUrl = imageReturn.get(i);
							String urlImage = returnUrl.ImgUrl;
							originalImages.add(urlImage);
						}
						// handleMessage is called directly rather than sent to the handler's
						// queue, so the URL merge and the registration request run at once inside
						// this callback.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = imageReturn;
						handler.handleMessage(msg);
					}
				});

	}

	/**
	 * Posts the registration without uploading: existing photo URLs are copied from
	 * registerUserInfo when present, and the body is wrapped by
	 * NetRequestUtils.getRequestBaseData. Reply handling matches handler's, except that a failure
	 * here also shows a network toast.
	 */
	public void sendText() {
		if (registerUserInfo != null) {
			bean.setIDCardUrlOfFront(registerUserInfo.IDCardUrlOfFront);
			bean.setIDCardUrlOfBack(registerUserInfo.IDCardUrlOfBack);
			bean.setIDCardUrlOfHandToTake(registerUserInfo.IDCardUrlOfHandToTake);
		}
		bean.setMacAddress(RequestHeadUtils.getMacAddress());
		bean.setOperatingSystem("2");
		String gsonResult = gson.toJson(bean);
		String requestData = NetRequestUtils.getRequestBaseData(gsonResult,
				RegisterActivity.this);
		try {
			entity = new StringEntity(requestData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.setBodyEntity(entity);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.example:81/api/User/RegisterUserOfPhone/",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("tag", "个人注册请求失败");
						imageList.clear();
						register_next.setEnabled(true);
						dialog2.dismiss();
						Toast.makeText(getApplicationContext(), "网络不佳，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						dialog2.dismiss();
						Log.i("tag", "个人注册发送注册信息成功" + arg0);
						imageList.clear();
						register_next.setEnabled(true);

						String result = arg0.result;
						ResponseBean.ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						// A true Result in the response head means success; otherwise the status
						// code is handed to judgeResponseCode.
						if (head.Result) {
							result = NetRequestUtils.getResponseData(result);
							// Takes the text between the first colon and the first closing brace
							// of the response data; for example, data {"Id":57} gives 57, passed
							// on as a string.
							String userId = result
									.substring(
											result.indexOf(":") + 1,
											result.indexOf("}"));

							Intent intent = new Intent(
									RegisterActivity.this,
									CompanyVerifyActivity.class);
							intent.putExtra("userId", userId);
							Log.i("dev", "要传的userid" + userId);

							Bundle bundle = new Bundle();
							// The company received from the launching screen is forwarded
							// unchanged.
							bundle.putSerializable("company", registCompany);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							NetRequestUtils.judgeResponseCode(head.StatusCode,
									RegisterActivity.this);
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			@SuppressWarnings("unchecked")
			ArrayList<SendImageReturn> urlImagesReturns = (ArrayList<SendImageReturn>) msg.obj;
			// Only the hand-held photo is new, so ids 0, 0, 1 take the front and back URLs from
			// registerUserInfo.
			if (id1 == 0 && id2 == 0 && id3 == 1) {
				bean.setIDCardUrlOfFront(registerUserInfo.IDCardUrlOfFront);
				bean.setIDCardUrlOfBack(registerUserInfo.IDCardUrlOfBack);
				SendImageReturn urlImage = urlImagesReturns.get(0);
				String s = urlImage.ImgName;
				String imageUrl = urlImage.ImgUrl;
				bean.setIDCardUrlOfHandToTake(imageUrl);
			} else if (id1 == 0 && id2 == 1 && id3 == 0) {
				bean.setIDCardUrlOfFront(registerUserInfo.IDCardUrlOfFront);
				bean.setIDCardUrlOfHandToTake(registerUserInfo.getIDCardUrlOfHandToTake());
				SendImageReturn urlImage = urlImagesReturns.get(0);
				String s = urlImage.ImgName;
				String imageUrl = urlImage.ImgUrl;
				bean.setIDCardUrlOfBack(imageUrl);
			} else if (id1 == 0 && id2 == 1 && id3 == 1) {
				bean.setIDCardUrlOfFront(registerUserInfo.IDCardUrlOfFront);
				// Name matching: for example, ImgName register_id_back.jpg yields register_id_back
				// and sets the back URL.
				for (int i = 0; i < urlImagesReturns.size(); i++) {
					SendImageReturn urlImage = urlImagesReturns.get(i);
					String imageName1 = urlImage.ImgName;
					String imageUrl = urlImage.ImgUrl;
					String imageName = imageName1.substring(0,
							imageName1.indexOf("."));
					if (imageName.equals("register_id_back")) {
						bean.setIDCardUrlOfBack(imageUrl);
					} else if (imageName.equals("register_id_with")) {
						bean.setIDCardUrlOfHandToTake(imageUrl);
					}
				}
			} else if (id1 == 1 && id2 == 0 && id3 == 0) {
				bean.setIDCardUrlOfHandToTake(registerUserInfo.getIDCardUrlOfHandToTake());
				bean.setIDCardUrlOfBack(registerUserInfo.IDCardUrlOfBack);
				SendImageReturn urlImage = urlImagesReturns.get(0);
				String s = urlImage.ImgName;
				String imageUrl = urlImage.ImgUrl;
				bean.setIDCardUrlOfFront(imageUrl);
			} else if (id1 == 1 && id2 == 0 && id3 == 1) {
				bean.setIDCardUrlOfBack(registerUserInfo.IDCardUrlOfBack);
				for (int i = 0; i < urlImagesReturns.size(); i++) {
					SendImageReturn urlImage = urlImagesReturns.get(i);
					String imageName1 = urlImage.ImgName;
					String imageUrl = urlImage.ImgUrl;
					String imageName = imageName1.substring(0,
							imageName1.indexOf("."));
					if (imageName.equals("register_id_front")) {
						bean.setIDCardUrlOfFront(imageUrl);
					} else if (imageName.equals("register_id_with")) {
						bean.setIDCardUrlOfHandToTake(imageUrl);
					}
				}
			} else if (id1 == 1 && id2 == 1 && id3 == 0) {
				bean.setIDCardUrlOfHandToTake(registerUserInfo.IDCardUrlOfHandToTake);
				for (int i = 0; i < urlImagesReturns.size(); i++) {
					SendImageReturn urlImage = urlImagesReturns.get(i);
					String imageName1 = urlImage.ImgName;
					String imageUrl = urlImage.ImgUrl;
					String imageName = imageName1.substring(0,
							imageName1.indexOf("."));
					if (imageName.equals("register_id_front")) {
						bean.setIDCardUrlOfFront(imageUrl);
					} else if (imageName.equals("register_id_back")) {
						bean.setIDCardUrlOfBack(imageUrl);
					}
				}
			} else if (id1 == 1 && id2 == 1 && id3 == 1) {
				// All three are new. A name matches at most one slot. While handling the first
				// entry, any slot it does not match is seeded from registerUserInfo when that URL
				// exists, and a later matching entry overwrites it.
				for (int i = 0; i < urlImagesReturns.size(); i++) {
					SendImageReturn urlImage = urlImagesReturns.get(i);
					String imageName1 = urlImage.ImgName;
					String imageUrl = urlImage.ImgUrl;
					String imageName = imageName1.substring(0,
							imageName1.indexOf("."));

					if (imageName.equals("register_id_front")) {
						bean.setIDCardUrlOfFront(imageUrl);
					} else if (i == 0 && registerUserInfo != null
							&& registerUserInfo.IDCardUrlOfFront != null) {
						bean.setIDCardUrlOfFront(registerUserInfo.IDCardUrlOfFront);
					}

					if (imageName.equals("register_id_back")) {

						bean.setIDCardUrlOfBack(imageUrl);
					} else if (i == 0 && registerUserInfo != null
							&& registerUserInfo.IDCardUrlOfBack != null) {
						bean.setIDCardUrlOfBack(registerUserInfo.IDCardUrlOfBack);
					}

					if (imageName.equals("register_id_with")) {
						bean.setIDCardUrlOfHandToTake(imageUrl);
					} else if (i == 0 && registerUserInfo != null
							&& registerUserInfo.IDCardUrlOfHandToTake != null) {
						bean.setIDCardUrlOfHandToTake(registerUserInfo.IDCardUrlOfHandToTake);
					}

				}

			}

			// Same body fields, endpoint and success path as sendText.
			bean.setMacAddress(RequestHeadUtils.getMacAddress());
			bean.setOperatingSystem("2");
			String gsonResult = gson.toJson(bean);
			String requestData = NetRequestUtils.getRequestBaseData(gsonResult,
					RegisterActivity.this);
			try {
				entity = new StringEntity(requestData);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.setBodyEntity(entity);

			httpUtils
					.send(HttpRequest.HttpMethod.POST,
							"http://api.example:81/api/User/RegisterUserOfPhone/",
							params, new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.i("tag", "个人注册请求失败");
									imageList.clear();
									register_next.setEnabled(true);
									dialog2.dismiss();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> arg0) {
									Log.i("tag", "个人注册发送注册信息成功" + arg0);
									imageList.clear();
									register_next.setEnabled(true);
									dialog2.dismiss();

									String result = arg0.result;
									ResponseBean.ResponseHead head = NetRequestUtils
											.getResponseHead(result);
									if (head.Result) {
										result = NetRequestUtils
												.getResponseData(result);
										String userId = result
												.substring(
														result.indexOf(":") + 1,
														result.indexOf("}"));

										Intent intent = new Intent(
												RegisterActivity.this,
												CompanyVerifyActivity.class);
										intent.putExtra("userId", userId);
										Log.i("dev", "要传的userid" + userId);

										Bundle bundle = new Bundle();
										bundle.putSerializable("company",
												registCompany);
										intent.putExtras(bundle);
										startActivity(intent);
									} else {
										NetRequestUtils.judgeResponseCode(
												head.StatusCode,
												RegisterActivity.this);
									}
								}
							});
		};
	};
	/**
	 * 存放本地图片的路径集合
	 */
	List<String> imageList = new ArrayList<String>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. Camera codes go to chooseCamara, which reads the file Uri;
		// gallery codes go to chooseAlbum, which needs the returned intent.
		switch (requestCode) {
		case PHOTO_FIRST:
		case PHOTO_SECOND:
		case PHOTO_THIRD:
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
	/**
	 * 用来存储url和byte[]的集合
	 */
	private Map<String , byte[]> bImageList;

	/**
	 * Reads the captured file back, stores its bytes under the slot key for the request code, and
	 * shows a copy scaled to the slot's current size; nothing happens if file is null or either
	 * decode yields null.
	 */
	private void chooseCamara(int requestCode, Intent data) {
		if (file != null) {
			String path = UriUtils.getImageAbsolutePath(this, file);
			byte[] decodeBitmap = ImageUtils.decodeBitmap(path);
			if (decodeBitmap != null) {
				Bitmap bitMap = BitmapFactory.decodeByteArray(
						ImageUtils.decodeBitmap(path), 0, ImageUtils
								.decodeBitmap(path).length);
				if (bitMap != null) {

					// The stored bytes come from the full decoded bitmap, not from the scaled
					// preview.
					byte[] bImage = CommonUtils.bitmap2Bytes(bitMap);
					Bitmap map;
					if (requestCode == PHOTO_FIRST) {
						bImageList.put("register_id_front", bImage);
						map = CommonUtils.scaleImg(bitMap,
								register_id_front.getWidth(),
								register_id_front.getHeight());
						register_id_front.setImageBitmap(map);
					} else if (requestCode == PHOTO_SECOND) {
						bImageList.put("register_id_back", bImage);
						map = CommonUtils.scaleImg(bitMap,
								register_id_back.getWidth(),
								register_id_back.getHeight());
						register_id_back.setImageBitmap(map);
					} else if (requestCode == PHOTO_THIRD) {
						bImageList.put("register_id_with", bImage);
						map = CommonUtils.scaleImg(bitMap,
								register_id_with.getWidth(),
								register_id_with.getHeight());
						register_id_with.setImageBitmap(map);
					}
				}
			}
		}

	}
	/**
	 * Gallery counterpart of chooseCamara: the image comes from the Uri in the returned intent,
	 * and a cancelled pick with null data, or an image that does not decode, leaves the slot
	 * unchanged.
	 */
	private void chooseAlbum(int requestCode, Intent data) {

		byte [] bImage = null;
		if (data != null) {
			Uri originalUri = data.getData();
			String path = UriUtils
					.getImageAbsolutePath(this, originalUri);
			byte[] decodeBitmap = ImageUtils.decodeBitmap(path);
			if (decodeBitmap == null) {
				return;
			}
			Bitmap bitMap = BitmapFactory.decodeByteArray(
					decodeBitmap, 0, decodeBitmap.length);

			if (bitMap == null) {
				return;
			}
			bImage = CommonUtils.bitmap2Bytes(bitMap);
			Bitmap map;
			if (requestCode == IMAGE_FIRST) {
				bImageList.put("register_id_front", bImage);
				map = CommonUtils.scaleImg(bitMap,
						register_id_front.getWidth(),
						register_id_front.getHeight());
				register_id_front.setImageBitmap(map);
			} else if (requestCode == IMAGE_SECOND) {
				bImageList.put("register_id_back", bImage);
				map = CommonUtils.scaleImg(bitMap,
						register_id_back.getWidth(),
						register_id_back.getHeight());
				register_id_back.setImageBitmap(map);
			} else if (requestCode == IMAGE_THIRD) {
				bImageList.put("register_id_with", bImage);
				map = CommonUtils.scaleImg(bitMap,
						register_id_with.getWidth(),
						register_id_with.getHeight());
				register_id_with.setImageBitmap(map);
			}
		}

	}

	/**
	 * 初始化照片选择器
	 * 
	 * @param photo
	 *            拍照的请求码
	 * @param album
	 *            从相册选择的请求码
	 * @param ids
	 *            所选身份证图片的序号
	 */
	@SuppressLint("InflateParams") private void initSelectPhoto(int photo, int album, final int ids) {

		// Kept in fields because the button listeners below read them later, after this method has
		// returned.
		albumDefault = album;
		photoDefault = photo;
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.camera, null);
		// A very large minimum width makes the sheet as wide as the dialog window allows.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);

		// 照相
		TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		// 本地图片
		TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);

		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Cancelling clears only the flag of the slot that opened this sheet, given by ids
				// 1, 2 or 3.
				if(ids == 1){
					id1 = 0;
				} else if(ids == 2){
					id2 = 0;
				} else if(ids == 3){
					id3 = 0;
				}
			}
		});

		/*
		 * 选择相机选取照片
		 */
		takephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 指定照相机拍照后存放的路径和文件名
				file = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp_image" + Math.random() + ".jpg"));
				Intent cameraintent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, file);
				startActivityForResult(cameraintent, photoDefault);
				dlg.dismiss();
			}
		});
		/*
		 * 选择相册选取照片
		 */
		photozoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lets the user pick any openable image; the result is routed by albumDefault.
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
		// The sheet is placed with bottom gravity and no horizontal offset.
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * Keeps the string it is given; all three callbacks are empty, so attaching it leaves the text
	 * unchanged.
	 */
	class InputPas implements TextWatcher {
		private String pass;

		public InputPas(String pass) {
			this.pass = pass;

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	/**
	 * Caps text length and shows a toast whenever typed or pasted text has to be cut.
	 */
	class MaxTextLengthFilter implements InputFilter {
		private int mMaxLength;
		private Toast toast = null;

		public MaxTextLengthFilter(int max) {
			// Stored as max minus one, so a filter built with 19 allows 18 characters.
			mMaxLength = max - 1;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// NOTE: dest is the text that already exists in the buffer.
			// source is the text that we're inserting into the buffer.
			// Return null to accept the input as is. Else return a
			// CharSequence to replace the input.

			int keep = mMaxLength - (dest.length() - (dend - dstart));

			// Warns whenever the insertion would be cut; with 17 existing characters and a
			// 3-character paste, keep is 1, so the toast shows.
			if (keep < (end - start)) {

				Toast.makeText(RegisterActivity.this, "字符不能超过18个",
						Toast.LENGTH_SHORT).show();
			}

			// When keep is 0 or less the input is rejected. When keep is at least the inserted
			// length the input is accepted unchanged by returning null. Otherwise only the first
			// keep characters are kept, for example 1 in the case above. Text being replaced (dend
			// minus dstart) does not count against the limit.
			return keep <= 0 ? "" : keep >= end - start ? null : source
					.subSequence(start, start + keep);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the held image bytes and upload payloads when the screen is destroyed.
		super.onDestroy();
		// 清空图片数据
		if (bImageList != null) {
			bImageList.clear();
		}
		// 清空存储信息
		if (sendImgs != null) {
			sendImgs.clear();
		}

	}
}
