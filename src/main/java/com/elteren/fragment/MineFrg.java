/*
 * Drives the account ("mine") screen, choosing between a logged-in and a logged-out layout from
 * values in the "elteRen" SharedPreferences and routing each row tap to its activity, or to
 * LoginActivity when no user id is stored. An unread-message badge is refreshed from
 * BaseApplication.MESSEGNUM at several lifecycle points and through onMainAction. Tapping the
 * avatar opens a bottom sheet for camera or gallery; the picked image comes back through
 * onActivityResult, is shown scaled in the header, and is uploaded through
 * CommonUtils.publishImage, whose MyGetImage callback posts the returned thumbnail URL to the
 * server and caches it under "FeaturesUrl". Opening chat first logs in to the chat SDK when
 * BaseApplication.isLog is false.
 */
package com.elteren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.BrowsingRecordActivity;
import com.elteren.CaoGaoXiangActivity;
import com.elteren.DingDanGuanLiActivity;
import com.elteren.MyBankCardActivity;
import com.elteren.MyBillActivity;
import com.elteren.SupplyAndDemandActivity;
import com.elteren.YiJIJingXiaoShangGuanLiYe;
import com.elteren.CarManagerActivity;
import com.elteren.LoginActivity;
import com.elteren.MainActivity.OnMainListener;
import com.elteren.MineFavoriteActivity;
import com.elteren.MyChatActivity;
import com.elteren.R;
import com.elteren.SettingActivity;
import com.elteren.UserInfoActivity2;
import com.elteren.application.BaseApplication;
import com.elteren.bean.CompanyBean;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImageReturn;
import com.elteren.bean.UpLoadHead;
import com.elteren.bean.UserInfoDetail;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.UriUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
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
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class MineFrg extends Fragment implements OnClickListener, OnMainListener {
	@ViewInject(R.id.mine_header)
	private ImageView mine_header;

	@ViewInject(R.id.mine_userInfo)
	private RelativeLayout mine_userInfo;

	@ViewInject(R.id.loginTrue)
	private LinearLayout loginTrue;
	@ViewInject(R.id.loginFalse)
	private LinearLayout loginFalse;
	@ViewInject(R.id.mine_carManagement)
	private RelativeLayout mine_carManger;
	/**
	 * Not annotated for injection, so onCreateView looks it up by id before ViewUtils.inject runs.
	 */
	private RelativeLayout yiJIGuanLi;
	@ViewInject(R.id.mine_orderManagement)
	private RelativeLayout mine_dingdan;
	// 设置
	@ViewInject(R.id.mine_setting)
	private ImageView mine_setting;

	@ViewInject(R.id.mine_favorite)
	private RelativeLayout mine_favorite;

	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;
	// 账单
	private RelativeLayout mine_bill;

	// 浏览记录
	@ViewInject(R.id.mine_browsingRecord)
	private RelativeLayout mine_browsingRecord;

	@ViewInject(R.id.mine_signature)
	private TextView mine_signature;

	/**
	 * Parsed from the "enterpriseInfo" JSON in onResume and used only for the company-name line;
	 * stays null when that key is absent.
	 */
	private CompanyBean enterpriseInfo;
	private UserInfoDetail userInfoDetail;
	private UserInfoDetail usDetail;

	@ViewInject(R.id.mine_suplyInfo)
	private RelativeLayout mine_suplyInfo;

	@ViewInject(R.id.mine_userName)
	private TextView mine_userName;
	@ViewInject(R.id.mine_companyName)
	private TextView mine_companyName;

	@ViewInject(R.id.mine_draftBox)
	private RelativeLayout box;

	private String Userresult;
	private Gson gson;
	private String userInfo;

	private HttpUtils httpUtils;

	private String enterprise;

	private String userName;

	/**
	 * Set in initVariable from onCreateView; onResume and onClick read it, which works because
	 * onCreateView runs before both in the fragment lifecycle.
	 */
	private SharedPreferences sp;

	private StringEntity entity;

	private String urlString;

	private String nickName;

	private String Autograph;

	private BaseApplication application;

	private RelativeLayout rl_MyBankCard;

	private TextView unread_msg_number;

	/**
	 * Login name from the "userName" preference; an empty value is what onResume treats as logged
	 * out.
	 */
	private String uName;
	/** The Constant IMAGE_1. **/
	private static final int IMAGE_1 = 1;

	/** The Constant IMAGE_3. **/
	private static final int IMAGE_3 = 3;

	/** The Constant CAMERA_REQUESTCODE. **/
	private static final int CAMERA_REQUESTCODE = 12;

	/** The headUri. **/
	private Uri headUri;

	/**
	 * Destination the camera app writes to, set when "take photo" is tapped and read back in
	 * chooseCamara after the result returns.
	 */
	private Uri file;

	/**
	 * Published as BaseApplication.HANDLER in onCreateView, so any code holding that reference can
	 * post a message to put the default avatar back; the message content is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mine_header.setImageResource(R.drawable.head_image);
		}
	};

	/**
	 * Used by regist after a successful chat login: what == 1 opens MyChatActivity on the main
	 * thread, any other value does nothing.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent2 = new Intent(getActivity(), MyChatActivity.class);
				getActivity().startActivity(intent2);
				break;

			default:
				break;
			}

		};

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params in frg_mine's root are not applied
		// against the container.
		final View view = inflater.inflate(R.layout.frg_mine, null);
		box = (RelativeLayout) view.findViewById(R.id.mine_draftBox);
		box.setOnClickListener(this);
		// Hands the avatar-reset handler to the application object so it can be reached from
		// outside this fragment.
		application = (BaseApplication) getActivity().getApplication();
		application.HANDLER = handler;
		yiJIGuanLi = (RelativeLayout) view.findViewById(R.id.mine_primaryAgent);
		rl_MyBankCard = (RelativeLayout) view.findViewById(R.id.mine_bandcard);
		rl_MyBankCard.setOnClickListener(this);
		mine_bill = (RelativeLayout) view.findViewById(R.id.mine_bill);

		unread_msg_number = (TextView) view.findViewById(R.id.unread_msg_number);

		// A nonzero count shows the badge with the number; zero hides it with INVISIBLE, keeping
		// its layout space, e.g. 3 shows "3" and 0 leaves a blank slot.
		int count = BaseApplication.getInstance().MESSEGNUM;
		Log.i("lyy", "别人给我发送的消息" + count);
		if (count != 0) {
			unread_msg_number.setVisibility(View.VISIBLE);
			unread_msg_number.setText(String.valueOf(count));
		} else {
			BaseApplication.getInstance().MESSEGNUM = 0;
			unread_msg_number.setVisibility(View.INVISIBLE);
		}
		yiJIGuanLi.setOnClickListener(this);
		view.findViewById(R.id.mine_chat).setOnClickListener(this);
		// Injection runs after the manual lookups, and mine_dingdan is only assigned here, so its
		// listener must be set after this call.
		ViewUtils.inject(this, view);
		mine_dingdan.setOnClickListener(this);

		// initVariable must come before setListener and before onResume, since sp, gson and
		// httpUtils are created there.
		initVariable();
		setListener();

		return view;
	}

	/**
	 * Refreshes the badge when the fragment is shown or hidden, since onResume does not run for a
	 * hide/show switch between fragments.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		int count = BaseApplication.getInstance().MESSEGNUM;
		if (count != 0) {
			unread_msg_number.setVisibility(View.VISIBLE);
			unread_msg_number.setText(String.valueOf(count));
		} else {
			BaseApplication.getInstance().MESSEGNUM = 0;
			unread_msg_number.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Same badge refresh as onResume, run while state is saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		int count = BaseApplication.getInstance().MESSEGNUM;
		if (count != 0) {
			unread_msg_number.setVisibility(View.VISIBLE);
			unread_msg_number.setText(String.valueOf(count));
		} else {
			BaseApplication.getInstance().MESSEGNUM = 0;
			unread_msg_number.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Rebuilds the header each time the screen returns, so edits made in other screens (name,
	 * signature, avatar URL) show up without recreating the view.
	 */
	@Override
	public void onResume() {
		super.onResume();

		int count = BaseApplication.getInstance().MESSEGNUM;
		if (count != 0) {
			unread_msg_number.setVisibility(View.VISIBLE);
			unread_msg_number.setText(String.valueOf(count));
		} else {
			BaseApplication.getInstance().MESSEGNUM = 0;
			unread_msg_number.setVisibility(View.INVISIBLE);
		}
		// userInfo and enterprise default to null, which Gson turns into null objects; the other
		// keys default to "".
		userInfo = sp.getString("userInfo", null);
		enterprise = sp.getString("enterpriseInfo", null);
		urlString = sp.getString("FeaturesUrl", "");
		nickName = sp.getString("nickName", "");
		Autograph = sp.getString("Autograph", "");
		uName = sp.getString("userName", "");
		if (!TextUtils.isEmpty(uName)) {
			// The logged-in branch is chosen only by uName being non-empty; userInfoDetail may
			// still be null, in which case name, signature and avatar are left as they were.
			userInfoDetail = gson.fromJson(userInfo, UserInfoDetail.class);

			loginTrue.setVisibility(View.VISIBLE);
			loginFalse.setVisibility(View.INVISIBLE);
			if (userInfoDetail != null) {
				// 判断个人和企业信息
				if (userInfoDetail != null) {
					// When both checks pass, the enterprise name set second replaces the personal
					// name.
					if (SPUtils.isPersonRz(getActivity())) {
						mine_userName.setText(sp.getString("Name", ""));
					}
					if (SPUtils.isEnterpriseRz(getActivity())) {
						mine_userName.setText(sp.getString("EnterpriseName", ""));
					}
				}
				// With neither verification, the login name is masked: characters 0–2, then
				// "****", then from index 7 on, e.g. "13812345678" becomes "138****5678". uName
				// must be at least 7 characters long or substring throws.
				if (!SPUtils.isEnterpriseRz(getActivity()) && !SPUtils.isPersonRz(getActivity())) {
					String str1 = uName.substring(0, 3);
					String str2 = uName.substring(7);
					mine_userName.setText(str1 + "****" + str2);
				}
				// 签名
				if (Autograph != null) {
					mine_signature.setText(Autograph);
				}
				// 图片
				if (urlString != null) {

					ImageLoaderUtils.loadImageWithoutListner(ImageLoader.getInstance(), urlString, mine_header);
				}
			}

			// Company line is cleared first, so a user without enterprise data shows an empty line
			// rather than a stale name.
			enterpriseInfo = gson.fromJson(enterprise, CompanyBean.class);
			// 企业名（没有企业的用户不显示）
			mine_companyName.setText("");
			if (enterpriseInfo != null) {
				if (enterpriseInfo.EnterpriseName != null) {
					mine_companyName.setText(enterpriseInfo.EnterpriseName);
				}
			}
		} else {
			// Logged out: swaps the two layouts; the avatar stays clickable and its click leads to
			// LoginActivity because the stored user id is 0.
			loginTrue.setVisibility(View.INVISIBLE);
			loginFalse.setVisibility(View.VISIBLE);
			mine_header.setEnabled(true);

		}

	}

	private void initVariable() {
		sp = getActivity().getSharedPreferences("elteRen", Context.MODE_PRIVATE);
		gson = new Gson();
		httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps xUtils from serving a cached response for repeated requests.
		httpUtils.configCurrentHttpCacheExpiry(0L);
	}

	/**
	 * mine_bill is found by id in onCreateView and the rest are injected, so this must run after
	 * ViewUtils.inject.
	 */
	private void setListener() {
		mine_header.setOnClickListener(this);
		mine_userInfo.setOnClickListener(this);
		mine_suplyInfo.setOnClickListener(this);
		mine_carManger.setOnClickListener(this);
		mine_setting.setOnClickListener(this);
		mine_favorite.setOnClickListener(this);
		mine_browsingRecord.setOnClickListener(this);
		mine_bill.setOnClickListener(this);
	}

	/**
	 * 登录环信
	 */
	public void regist(String uname, String upwd) {
		// Logs in to the chat SDK with the stored user id and chat password; callbacks arrive off
		// the main thread, so both paths hop to the UI thread before touching views or the
		// application flag.
		EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The fragment may have been detached by the time the login finishes; without an
				// activity there is nothing to update or open.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						// 标记已登录聊天服务器
						application.isLog = true;
						Message msg = new Message();
						msg.what = 1;
						// Only the what value 1 matters to handler2; the Message built just above
						// is not the one sent.
						handler2.sendEmptyMessage(1);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			// On failure isLog stays false, so the next chat tap tries to log in again.
			@Override
			public void onError(int code, String message) {
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(activity, "登录聊天服务器失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 0 is the "not logged in" value; every guarded case below sends the user to LoginActivity
		// instead of the target.
		int userId = SPUtils.getUserId(getActivity());
		Intent intent = null;
		switch (v.getId()) {
		case R.id.mine_header:
			if (userId == 0) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			} else {
				initSelectPhoto();
			}

			break;
		case R.id.mine_userInfo:
			if (userId == 0) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			} else {
				Intent intentw = new Intent(getActivity(), UserInfoActivity2.class);
				getActivity().startActivity(intentw);
			}
			break;
		case R.id.mine_carManagement:
			if (userId == 0) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			} else {
				intent = new Intent(getActivity(), CarManagerActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.mine_chat:

			// Chat reads the id straight from preferences and uses it, as text, as the chat login
			// name.
			int userId2 = sp.getInt("userId", 0);
			String pass = sp.getString("EasemobPassword", null);
			userName = String.valueOf(userId2);
			if (userId2 == 0) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			} else {
				// First tap logs in and opens chat from handler2 on success; once isLog is true,
				// later taps open MyChatActivity directly.
				if (!application.isLog) {
					regist(userName, pass);
				} else {
					{
						Intent intent2 = new Intent(getActivity(), MyChatActivity.class);
						getActivity().startActivity(intent2);
					}
				}
			}
			break;
		case R.id.mine_favorite:
			if (userId == 0) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			} else {
				startActivity(new Intent(getActivity(), MineFavoriteActivity.class));

			}
			break;
		// 草稿箱
		case R.id.mine_draftBox:
			if (userId == 0) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			} else {
				Intent intents = new Intent(getActivity(), CaoGaoXiangActivity.class);
				startActivity(intents);
			}
			break;
		// These cases only build an Intent; the login check and launch happen after the switch, so
		// they share one guard.
		case R.id.mine_browsingRecord:
			intent = new Intent(getActivity(), BrowsingRecordActivity.class);
			break;
		case R.id.mine_setting:
			getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.mine_suplyInfo:
			intent = new Intent(getActivity(), SupplyAndDemandActivity.class).putExtra("name", "mine");
			break;
		case R.id.mine_bill:
			intent = new Intent(getActivity(), MyBillActivity.class);
			break;
		case R.id.mine_bandcard:
			intent = new Intent(getActivity(), MyBankCardActivity.class);
			break;
		case R.id.mine_orderManagement:
			intent = new Intent(getActivity(), DingDanGuanLiActivity.class);
			break;
		case R.id.mine_primaryAgent:
			intent = new Intent(getActivity(), YiJIJingXiaoShangGuanLiYe.class);
			break;
		}
		// Car management starts its own activity inside the switch, so it is excluded here to
		// avoid a second launch; settings and the cases that return never set intent.
		if (intent != null && v.getId() != R.id.mine_carManagement)
			getActivity().startActivity(userId == 0 ? new Intent(getActivity(), LoginActivity.class) : intent);
	}

	/**
	 * Builds a bottom action sheet with cancel, camera and gallery choices; each choice dismisses
	 * the dialog after acting.
	 */
	private void initSelectPhoto() {
		final Dialog dlg = new Dialog(
				getActivity(), R.style.ActionSheet);
		LayoutInflater layoutInflater = (LayoutInflater) 
				getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.camera, null);
		// An oversized minimum width makes the sheet stretch to the full window width.
		layout.setMinimumWidth(10000);
		TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);
		TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);

		pop_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		takephoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 拍照
				file = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"temp_image" + Math.random() + ".png"));
				// The camera app saves the full image to the Uri in EXTRA_OUTPUT, so the result
				// Intent is not needed to find the photo; the random suffix gives each capture a
				// new file name.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
				startActivityForResult(intent, CAMERA_REQUESTCODE);
				dlg.dismiss();
			}
		});
		// Gallery pick returns a content Uri in the result data, handled by chooseAlbum under
		// IMAGE_1.
		photozoom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 选择照片
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, IMAGE_1);
				dlg.dismiss();
			}
		});
		// Bottom gravity anchors the sheet to the screen bottom; the window attributes are applied
		// before content is set and the dialog shown.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * Starts the system crop action that writes a PNG of outputX × outputY to a new temp file
	 * instead of returning bitmap data; its request code is IMAGE_3.
	 */
	public void resizeImage(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("output", getTempUri());
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		getActivity().startActivityForResult(intent, IMAGE_3);
	}

	/**
	 * 获取TempUri.
	 * 
	 * @return the temp uri
	 */
	private Uri getTempUri() {
		// Wraps the file from getTempFile, which is null when external storage is not mounted.
		return Uri.fromFile(getTempFile());
	}

	/**
	 * 获取TempFile.
	 * 
	 * @return the temp file
	 */
	private File getTempFile() {
		// Creates an empty PNG file with a random name on external storage for the crop output; a
		// toast reports whether creation succeeded.
		File file = null;
		if (isSDCARDMounted()) {
			file = new File(Environment.getExternalStorageDirectory(),
					"temp_image" + Math.random() + ".png");
			try {
				file.createNewFile();
				Toast.makeText(getActivity(), "裁剪", Toast.LENGTH_SHORT).show();
			} catch (IOException ex) {

				Toast.makeText(getActivity(), "裁剪异常", Toast.LENGTH_SHORT).show();
			}
		}
		return file;
	}

	/**
	 * SDCARD是否挂载
	 */
	private boolean isSDCARDMounted() {
		// True only when external storage is in the MEDIA_MOUNTED state, i.e. readable and
		// writable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity _activity = getActivity();

		// Canceled or failed results are ignored, leaving the current avatar unchanged.
		if (resultCode == _activity.RESULT_OK) {
			switch (requestCode) {
			case IMAGE_1: {
				chooseAlbum(requestCode, data);
				break;
			}
			case IMAGE_3:
				Toast.makeText(getActivity(), "回传成功", Toast.LENGTH_SHORT).show();
				break;
			case CAMERA_REQUESTCODE:
				chooseCamara(requestCode, data);
				break;
			}
		}
	}

	/**
	 * Sends the picked image under the "headImage" key; a null Uri sends nothing, and the server
	 * update happens later in MyGetImage.
	 */
	public void upHeadImage(Uri uri) {
		Map<String, Uri> uriList = new HashMap<String, Uri>();
		if (uri != null) {
			uriList.put("headImage", uri);
			CommonUtils.publishImage(getActivity(), uriList, gson, httpUtils, new MyGetImage());
		}
	}

	/**
	 * Uses the Uri saved in file rather than the result data, since the camera wrote to that
	 * location.
	 */
	private void chooseCamara(int requestCode, Intent data) {
		String path = null;
		if (file != null) {
			path = UriUtils.getImageAbsolutePath(getActivity(), file);

			// The upload starts before the local preview is decoded, so it runs even if decoding
			// below fails.
			upHeadImage(file);

			Bitmap bitMap = null;
			// decodeBitmap returns image bytes for the path; they are decoded and scaled to the
			// header's current size for display.
			if (ImageUtils.decodeBitmap(path) != null) {
				bitMap = BitmapFactory.decodeByteArray(ImageUtils.decodeBitmap(path), 0,
						ImageUtils.decodeBitmap(path).length);
				if (bitMap != null) {
					Bitmap map = CommonUtils.scaleImg(bitMap, mine_header.getWidth(), mine_header.getHeight());

					mine_header.setImageBitmap(map);
					// Cleared only after a successful preview, so a failed decode leaves the old
					// Uri in place.
					file = null;
				}
			}
		}
	}

	/**
	 * Resolves the gallery Uri to a file path, decodes it, and uploads only if a bitmap was
	 * produced.
	 */
	private void chooseAlbum(int requestCode, Intent data) {
		if (data != null) {
			Uri originalUri = data.getData();
			String path = UriUtils.getImageAbsolutePath(getActivity(), originalUri);
			Bitmap bitMap = null;

			// Any decode failure, including a missing path, is caught and reported with a toast
			// asking for another picture; bitMap then stays null.
			try {
				bitMap = BitmapFactory.decodeByteArray(ImageUtils.decodeBitmap(path), 0,
						ImageUtils.decodeBitmap(path).length);

			} catch (Exception e) {
				Toast.makeText(getActivity(), "请重新选择图片上传", Toast.LENGTH_SHORT).show();
			}

			if (bitMap != null) {
				upHeadImage(originalUri);
				Bitmap map = CommonUtils.scaleImg(bitMap, mine_header.getWidth(), mine_header.getHeight());

				mine_header.setImageBitmap(map);
			}

		}

	}

	/**
	 * Called by the main activity with the latest unread count; same show/hide rule as the
	 * lifecycle refresh but does not write MESSEGNUM back.
	 */
	@Override
	public void onMainAction(int count) {
		if (count != 0) {
			unread_msg_number.setVisibility(View.VISIBLE);
			unread_msg_number.setText(count + "");
		} else {
			unread_msg_number.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Receives the image-upload results and tells the server to make the first thumbnail the
	 * user's avatar.
	 */
	class MyGetImage implements CommonUtils.GetImage {

		@Override
		public void getImage(List<SendImageReturn> images) {
			UpLoadHead headImage = new UpLoadHead();

			// With a null or empty list, headImage keeps its default fields and is still posted.
			if (images != null) {
				if (images.size() > 0) {
					headImage.Id = SPUtils.getUserId(getActivity());
					headImage.FeaturesUrl = images.get(0).ImgThumbnailUrl;
				}

			}
			RequestParams params = new RequestParams();
			HttpEntity entity1 = null;
			String jsonStr;
			String sendStr;
			try {
				jsonStr = gson.toJson(headImage);

				// The JSON is wrapped by NetRequestUtils into the request format before being sent
				// as the raw POST body.
				sendStr = NetRequestUtils.getRequestBaseData(jsonStr, getActivity());

				entity1 = new StringEntity(sendStr);
			} catch (UnsupportedEncodingException e) {
			
				e.printStackTrace();
			}
			params.setBodyEntity(entity1);
			// Response handling runs on the xUtils callback, which delivers onSuccess/onFailure on
			// the main thread, so views are updated directly.
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:81/api/User/ModifyUserFeaturesUrl/", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							// Only the response head is parsed; Result decides success and
							// StatusCode is passed to judgeResponseCode otherwise.
							ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(responseInfo.result);
							Log.i("tag", head.toString());
							if (head.Result) {
								Toast.makeText(getActivity(), "修改头像成功", Toast.LENGTH_SHORT).show();
								ImageLoaderUtils.loadImageWithoutListner(ImageLoader.getInstance(),
										images.get(0).ImgThumbnailUrl, mine_header);

								usDetail = new UserInfoDetail();
								usDetail.FeaturesUrl = images.get(0).ImgThumbnailUrl;
								// 把头像保存到sp
								SharedPreferences.Editor editor = sp.edit();
								// Stored so the next onResume loads the new avatar from
								// "FeaturesUrl".
								editor.putString("FeaturesUrl", images.get(0).ImgThumbnailUrl);
								editor.commit();
							} else {
								NetRequestUtils.judgeResponseCode(head.StatusCode, getActivity());
							}
						}
					});

		}

	}
}
