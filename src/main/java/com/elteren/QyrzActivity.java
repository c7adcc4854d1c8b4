/*
 * Collects an enterprise's name, address, legal person, 18-character ID card number and licence
 * number, plus four photos, and submits them for certification in two HTTP POSTs. The launch
 * extras pick the mode: a true "flag" extra or state "0" fills the form read-only from a
 * serialized record and makes each photo open a pager viewer, while state "1" prefills the same
 * record for editing. Camera or gallery results come back through distinct request codes, and
 * onActivityResult routes them into a map of image bytes keyed by slot name. On submit, sendIms
 * validates the fields and uploads picked images as Base64 JSON, then sendText maps the returned
 * URLs to slots and posts the final record; on success it posts an EventBus event and finishes.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanEnterprise;
import com.elteren.bean.BeanEnterpriseAuthenticationUserInfo;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.PicUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.UriUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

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
 * 功能：进行新用户企业认证
 */
public class QyrzActivity extends FragmentActivity implements View.OnClickListener {

	private Gson gson;

	private ProgressDialog dialog2;

	/**
	 * Request codes for the four photo slots. All eight values, camera and album, are distinct, so
	 * onActivityResult can tell both the source and the slot from the code alone.
	 */
	protected static final int PHOTO_FIRST = 1;// 拍照
	protected static final int PHOTO_SECOND = 44;
	protected static final int PHOTO_THIRD = 5;
	protected static final int PHOTO_FOUR = 7;

	protected static final int IMAGE_FIRST = 6;// 相册
	protected static final int IMAGE_SECOND = 2;
	protected static final int IMAGE_THIRD = 4;
	protected static final int IMAGE_FOUR = 8;

	/**
	 * Output Uri of the current camera capture; it is kept in a field because the captured image
	 * is read back in chooseCamara, in a later callback.
	 */
	private Uri file;

	private HttpUtils httpUtils;

	private TextView title;
	private TextView back;
	private EditText company_name;
	private EditText company_address;
	private EditText company_fr;
	private EditText company_card;
	private EditText company_yyh;
	private ImageView register_front;
	private ImageView register_back;
	private ImageView register_with;
	private ImageView register_yyh;
	private Button register_next;

	private ImageLoader loader;

	/**
	 * Picked image bytes keyed by slot name ("company_id_front", "company_certification",
	 * "company_ou", "company_yyzz"); picking a slot again overwrites its entry. The key becomes
	 * the upload FileName, and sendText expects it back as ImgName with ".jpg" appended.
	 */
	private Map<String, byte[]> bImageList = new HashMap<String, byte[]>();
	/**
	 * Upload payload; cleared before each rebuild so a repeated submit does not send images twice.
	 */
	private List<SendImage> sendImgs = new ArrayList<SendImage>();
	private List<String> originalImages = new ArrayList<String>();
	/**
	 * Replaced by the parsed upload reply and read by sendText to fill the four URL fields.
	 */
	private List<SendImageReturn> imageReturn = new ArrayList<SendImageReturn>();

	/**
	 * The record posted by sendText; the same instance is refilled on every submit.
	 */
	private BeanEnterprise enterpriseUserInfo = new BeanEnterprise();

	/**
	 * Request codes of the slot whose chooser was opened last; the chooser's listeners read these
	 * fields when launching the camera or gallery.
	 */
	private int albumDefault;
	private int photoDefault;
	private String state;// 0审核中   1未通过  2通过  3已删除

	/**
	 * True when the screen was opened only to view a record; then state is never read from the
	 * intent and stays null.
	 */
	private boolean flag;
	private BeanEnterpriseAuthenticationUserInfo enterprise;
	private TextView ling1;
	private View ling2;
	private TextView ling3;
	private View ling4;
	/**
	 * Per-slot markers: set to 1 when that slot's chooser opens and reset to 0 by its cancel
	 * button. In state "1", all four at 0 means the old image URLs are resubmitted unchanged.
	 */
	private int id1 = 0;
	private int id2 = 0;
	private int id3 = 0;
	private int id4 = 0;
	/**
	 * URLs of the four stored images in the order front, back, hand-held, licence; the "position"
	 * extras 0 to 3 sent from onClick index into this list.
	 */
	private ArrayList<String> pic = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, or Android rejects the feature
		// request.
		setContentView(R.layout.enterprise_fragment);

		// initView must run first because the fill methods called from initData write into the
		// views it looks up.
		initView();
		initData();
	}

	private void initView() {
		loader = ImageLoader.getInstance();
		gson = new Gson();
		httpUtils = new HttpUtils();

		title = (TextView) findViewById(R.id.title);
		title.setText("企业认证");

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// The layout ids differ from the field names; this block is the only place that ties each
		// input to its field.
		company_name = (EditText) findViewById(R.id.account_number);
		company_address = (EditText) findViewById(R.id.officeAddress);
		company_fr = (EditText) findViewById(R.id.identifyCode);
		company_card = (EditText) findViewById(R.id.businessLicenseNum);
		company_yyh = (EditText) findViewById(R.id.taxRegistrationCode);
		register_front = (ImageView) findViewById(R.id.register_id_front);
		register_back = (ImageView) findViewById(R.id.register_id_back);
		register_with = (ImageView) findViewById(R.id.register_id_with);
		register_yyh = (ImageView) findViewById(R.id.register_id_yyh);
		register_next = (Button) findViewById(R.id.register_next);

		register_front.setOnClickListener(this);
		register_back.setOnClickListener(this);
		register_with.setOnClickListener(this);
		register_yyh.setOnClickListener(this);
		register_next.setOnClickListener(this);
		
		// These views are hidden only in the read-only mode set up by Inreview.
		ling1 = (TextView) findViewById(R.id.tv_enter_ling1);
		ling2 = (View) findViewById(R.id.tv_enter_ling2);
		ling3 = (TextView) findViewById(R.id.tv_enter_ling3);
		ling4 = (View) findViewById(R.id.tv_enter_ling4);
	}

	private void initData() {
		//判断是否从查看跳转过来的
		flag = getIntent().getBooleanExtra("flag", false);
		// When flag is true, state stays null, so every onClick test is written as flag ||
		// state.equals("0") and short-circuits before touching state. States "2" and "3" leave the
		// form as inflated.
		if (flag) {
			Inreview();
		} else {
			//得到审核的状态，
			state = getIntent().getStringExtra("state");
			// 0审核中
			/**
			 * 审核中的界面
			 */
			if (state.equals("0")) {
				Inreview();
				// 1未通过
				// 2通过
				// 3已删除
			} else if (state.equals("1")) {
				/**
				 * 审核没有通过
				 */
				Noreview();

			} else if (state.equals("2")) {
				/**
				 * 审核通过后的界面
				 */
			} else if (state.equals("3")) {
				/**
				 * 已经删除
				 */
			}
		}

	}

	/**
	 * Read-only display of the "enter" record: fills and locks the text fields, loads the four
	 * images, hides the submit button and the ling views, and fills pic for the viewer. If the
	 * extra is absent, nothing changes.
	 */
	private void Inreview() {

		enterprise = (BeanEnterpriseAuthenticationUserInfo) getIntent()
				.getSerializableExtra("enter");
		if (enterprise != null) {
			// With focus disabled, the EditTexts show text but cannot be edited.
			company_name.setFocusable(false);
			company_address.setFocusable(false);
			company_fr.setFocusable(false);
			company_card.setFocusable(false);
			company_yyh.setFocusable(false);

			company_name.setText(enterprise.EnterpriseName);
			company_address.setText(enterprise.Address);
			company_fr.setText(enterprise.LegalPerson);
			company_card.setText(enterprise.CardId);
			company_yyh.setText(enterprise.BusinesslicenseCode);
			Log.i("tag", enterprise.IDCardUrlOfFront);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					enterprise.IDCardUrlOfFront, register_front);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					enterprise.IDCardUrlOfBack, register_back);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					enterprise.IDCardUrlOfHandToTake, register_with);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					enterprise.BusinessLicenseUrl, register_yyh);

			register_next.setVisibility(View.GONE);
			
			ling1.setVisibility(View.GONE);
			ling2.setVisibility(View.GONE);
			ling3.setVisibility(View.GONE);
			ling4.setVisibility(View.GONE);
			
			// The order here must match positions 0 to 3 used by the four image clicks in onClick.
			pic.add(enterprise.IDCardUrlOfFront);
			pic.add(enterprise.IDCardUrlOfBack);
			pic.add(enterprise.IDCardUrlOfHandToTake);
			pic.add(enterprise.BusinessLicenseUrl);

		}
	}

	/**
	 * Prefill for a rejected application: same data as Inreview, but the fields stay editable and
	 * pic stays empty. The images only load into the views; bImageList stays empty until the user
	 * picks new ones.
	 */
	public void Noreview() {
		enterprise = (BeanEnterpriseAuthenticationUserInfo) getIntent()
				.getSerializableExtra("enter");
		if (enterprise != null) {
			company_name.setText(enterprise.EnterpriseName);
			company_address.setText(enterprise.Address);
			company_fr.setText(enterprise.LegalPerson);
			company_card.setText(enterprise.CardId);
			company_yyh.setText(enterprise.BusinesslicenseCode);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					enterprise.IDCardUrlOfFront, register_front);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					enterprise.IDCardUrlOfBack, register_back);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					enterprise.IDCardUrlOfHandToTake, register_with);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					enterprise.BusinessLicenseUrl, register_yyh);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_id_front:
			// In view mode, the click opens the pager at this image; otherwise it marks the slot
			// and opens the camera/album chooser with this slot's two request codes.
			if (flag || state.equals("0")) {
				Intent intent = new Intent(getApplicationContext(),
						ShopPagerActivity.class);
				intent.putStringArrayListExtra("listPath", pic);
				intent.putExtra("position", 0);
				startActivity(intent);
				return;
			}
			id1 = 1;
			initSelectPhoto(PHOTO_FIRST, IMAGE_FIRST,1);
			break;
		case R.id.register_id_back:
			if (flag || state.equals("0")) {
				Intent intent = new Intent(getApplicationContext(),
						ShopPagerActivity.class);
				intent.putStringArrayListExtra("listPath", pic);
				intent.putExtra("position", 1);
				startActivity(intent);
				return;
			}
			id2 = 1;
			initSelectPhoto(PHOTO_SECOND, IMAGE_SECOND,2);
			break;
		case R.id.register_id_with:
			if (flag || state.equals("0")) {
				Intent intent = new Intent(getApplicationContext(),
						ShopPagerActivity.class);
				intent.putStringArrayListExtra("listPath", pic);
				intent.putExtra("position", 2);
				startActivity(intent);
				return;
			}
			id3 = 1;
			initSelectPhoto(PHOTO_THIRD, IMAGE_THIRD,3);
			break;
		// The button stays disabled until a validation branch, a network failure or a success path
		// handles it; the dialog is shown before sendIms, so each failing branch there dismisses
		// it.
		case R.id.register_next:
			//防止重复点击，并显示上传进度
			register_next.setClickable(false);
			dialog2 = new ProgressDialog(QyrzActivity.this);
			dialog2.setMessage("正在上传...");
			dialog2.setCancelable(true);
			dialog2.show();

			sendIms();

			break;
		case R.id.register_id_yyh:
			if (flag || state.equals("0")) {
				Intent intent = new Intent(getApplicationContext(),
						ShopPagerActivity.class);
				intent.putStringArrayListExtra("listPath", pic);
				intent.putExtra("position", 3);
				startActivity(intent);
				return;
			}
			id4 = 1;
			initSelectPhoto(PHOTO_FOUR, IMAGE_FOUR,4);
			break;
		default:
			break;
		}
	}

	/***
	 * 连接网络发送图片
	 */
	public void sendIms() {
		String name = company_name.getText().toString();
		String address = company_address.getText().toString();
		String fr = company_fr.getText().toString();
		String card = company_card.getText().toString();
		String yyzz = company_yyh.getText().toString();
		
		// The filter allows at most 18 characters (the constructor subtracts one from 19). It is
		// installed only here, after the current text has already been read, so it limits later
		// edits.
		company_card.setFilters(new InputFilter[]{new MaxTextLengthFilter(19)});
		
        //判读名称不能为空
		if (TextUtils.isEmpty(name)) {
			register_next.setClickable(true);
			Toast.makeText(getApplicationContext(), "请输入公司名称",
					Toast.LENGTH_SHORT).show();
			dialog2.dismiss();
		} else if (TextUtils.isEmpty(address)) {
			register_next.setClickable(true);
			Toast.makeText(getApplicationContext(), "请输入公司办公地址",
					Toast.LENGTH_SHORT).show();
			dialog2.dismiss();
		} else if (TextUtils.isEmpty(fr)) {
			register_next.setClickable(true);
			Toast.makeText(getApplicationContext(), "请输入法人名称",
					Toast.LENGTH_SHORT).show();
			dialog2.dismiss();
		} else if (TextUtils.isEmpty(card) || card.length() != 18) {
			register_next.setClickable(true);
			Toast.makeText(getApplicationContext(), "请输入法人身份证(18位)",
					Toast.LENGTH_SHORT).show();
			dialog2.dismiss();
		} else if (TextUtils.isEmpty(yyzz)) {
			register_next.setClickable(true);
			Toast.makeText(getApplicationContext(), "请输入营业执照号",
					Toast.LENGTH_SHORT).show();
			dialog2.dismiss();
		} else {
			// 进行封装待发送数据
			enterpriseUserInfo.EnterpriseName = name;
			enterpriseUserInfo.Address = address;
			enterpriseUserInfo.BusinesslicenseCode = yyzz;
			enterpriseUserInfo.CardId = card;
			enterpriseUserInfo.LegalPerson = fr;
			enterpriseUserInfo.UserID = SPUtils.getUserId(getApplicationContext())+"";

			// Each slot needs a drawable, either loaded from a stored URL by Noreview or set from
			// a new pick.
			if (register_front.getDrawable() != null
					&& register_back.getDrawable() != null
					&& register_with.getDrawable() != null
					&& register_yyh.getDrawable() != null) {

				// 未通过且没有重新选择图片时，直接提交原有图片地址
				if (state.equals("1")
						&& id1 == 0 && id2 == 0 && id3 == 0 && id4 == 0) {

					// The dialog is closed here because sendText's callbacks never dismiss it.
					dialog2.dismiss();
					sendText();
				} else {

					// Only slots present in bImageList are uploaded; slots the user did not
					// re-pick get their old URL back in sendText.
					sendImgs.clear();
					// 遍历取出字节
					for (Map.Entry<String, byte[]> entity : bImageList.entrySet()) {

						byte[] buff = entity.getValue();// 图片字节
						String ss = entity.getKey();// 图片名称

						SendImage image = new SendImage();

						String newImg = Base64.encodeToString(buff, Base64.DEFAULT);
						// Base64.DEFAULT output may contain '+', '/', '=' and line breaks; only
						// '+' is percent-encoded as %2B, and the rest are sent as produced.
						image.Imge = newImg.replace("+", "%2B");
						image.FileName = ss;
						image.UserID = SPUtils.getUserId(this);
						image.UserID = SPUtils.getUserId(this);
						image.FileSuffixName = ".jpg";
						sendImgs.add(image);
					}

					RequestParams params = new RequestParams();
					// 封装数据成json
					HttpEntity imageEntity = null;
					try {
						// Gson writes the list as a JSON array of objects with the fields Imge,
						// FileName, UserID and FileSuffixName.
						imageEntity = new StringEntity(gson.toJson(sendImgs));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					params.setBodyEntity(imageEntity);

					httpUtils.send(HttpRequest.HttpMethod.POST,
							"http://img.autotrade.example:81/ElteRen.Webs.Files/Api/UploadPic/UploadPic", params,
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();

								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// Upload failure re-enables the submit button and closes the
									// dialog so the user can retry.
									register_next.setClickable(true);
									dialog2.dismiss();
									Toast.makeText(getApplicationContext(),
											"网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									Log.i("tag", result);
									dialog2.dismiss();

									Type type = new TypeToken<List<SendImageReturn>>() {
									}.getType();

									// The reply must be a JSON list of SendImageReturn; sendText
									// runs only if the list has at least one entry, otherwise
									// nothing further happens.
									imageReturn = gson.fromJson(result, type);

									// 封装返回数据
									if (imageReturn.size() != 0) {
										sendText();
									}
								}
							});
				}

			} else {
				register_next.setClickable(true);
				Toast.makeText(getApplicationContext(), "请上传四张照片", Toast.LENGTH_SHORT)
						.show();
				dialog2.dismiss();
			}
		}
	}

	/**
	 * Chooses the image URLs for the record, then posts it. State "1" with no slot chooser opened
	 * reuses all four stored URLs; otherwise URLs come from the upload reply, with stored ones
	 * filling any gaps.
	 */
	public void sendText() {
		if (state.equals("1")
				&& id1 == 0 && id2 == 0 && id3 == 0 && id4 == 0) {
			enterpriseUserInfo.IDCardUrlOfFront = enterprise.IDCardUrlOfFront;
			enterpriseUserInfo.IDCardUrlOfBack = enterprise.IDCardUrlOfBack;
			enterpriseUserInfo.IDCardUrlOfHandToTake = enterprise.IDCardUrlOfHandToTake;
			enterpriseUserInfo.BusinessLicenseUrl = enterprise.BusinessLicenseUrl;
		} else {
			// Example: a reply [{ImgName:"company_ou.jpg", ImgUrl:u}] sets IDCardUrlOfHandToTake
			// to u. The other three stay as they were, and if empty they are copied from
			// enterprise below. The "company_certification" slot fills the ID card back URL.
			for (int i = 0; i < imageReturn.size(); i++) {
				if (imageReturn.get(i).ImgName.equals("company_id_front.jpg")) {
					enterpriseUserInfo.IDCardUrlOfFront = imageReturn.get(i).ImgUrl;
				} else if (imageReturn.get(i).ImgName
						.equals("company_certification.jpg")) {
					enterpriseUserInfo.IDCardUrlOfBack = imageReturn.get(i).ImgUrl;
				} else if (imageReturn.get(i).ImgName.equals("company_ou.jpg")) {
					enterpriseUserInfo.IDCardUrlOfHandToTake = imageReturn.get(i).ImgUrl;
				} else if (imageReturn.get(i).ImgName
						.equals("company_yyzz.jpg")) {
					enterpriseUserInfo.BusinessLicenseUrl = imageReturn.get(i).ImgUrl;

				}
			}
			// These fallbacks apply only when a prefilled record exists; without one, an empty URL
			// is posted empty.
			if(TextUtils.isEmpty(enterpriseUserInfo.IDCardUrlOfFront) && enterprise != null){
				enterpriseUserInfo.IDCardUrlOfFront = enterprise.IDCardUrlOfFront;
			}
			if(TextUtils.isEmpty(enterpriseUserInfo.IDCardUrlOfBack) && enterprise != null){
				enterpriseUserInfo.IDCardUrlOfBack = enterprise.IDCardUrlOfBack;
			}
			if(TextUtils.isEmpty(enterpriseUserInfo.IDCardUrlOfHandToTake) && enterprise != null){
				enterpriseUserInfo.IDCardUrlOfHandToTake = enterprise.IDCardUrlOfHandToTake;
			}
			if(TextUtils.isEmpty(enterpriseUserInfo.BusinessLicenseUrl) && enterprise != null){
				enterpriseUserInfo.BusinessLicenseUrl = enterprise.BusinessLicenseUrl;
			}
			
		}

		// 上传图片路径和文字进行认证
		String jsonInfo = new Gson().toJson(enterpriseUserInfo);
		Log.i("tag", jsonInfo);
		String requestData = NetRequestUtils.getRequestBaseData(jsonInfo, this);
		StringEntity entity = null;
		try {
			entity = new StringEntity(requestData);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.autotrade.example:81/api/User/EnterpriseAuthentication/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure re-enables submit; the progress dialog was already closed before
						// this request.
						register_next.setClickable(true);
						Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ResponseBean.ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						// A positive result notifies "userInfo" subscribers over EventBus and
						// closes the screen; any other result is handed to judgeResponseCode with
						// its status code.
						if (head.Result) {
							Toast.makeText(QyrzActivity.this, "提交认证成功，请等待审核。。", Toast.LENGTH_SHORT).show();
							EventBus.getDefault().post(
									new AnyEventType("userInfo"));
							finish();

						} else {
							NetRequestUtils.judgeResponseCode(head.StatusCode,
									QyrzActivity.this);
						}
					}
				});

	}

	/***
	 * 拍照 或者从相册挑选
	 * 
	 * @param photo 拍照标记
	 * @param album 从相册标记
	 * @param tag 第几张图片
	 */
	@SuppressLint("InflateParams") private void initSelectPhoto(final int photo, final int album, final int tag) {
		// Stored in fields so the camera and album listeners launch with this slot's request
		// codes.
		albumDefault = album;
		photoDefault = photo;
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.camera, null);
		// A minimum width far beyond any screen makes the sheet layout fill the full dialog width.
		layout.setMinimumWidth(10000);

		TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);
		TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);
		
		// 取消拍照上传
		pop_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// tag 1 to 4 picks which marker to clear; closing by an outside touch skips this
				// and leaves the marker at 1.
				if(tag == 1){
					id1 = 0;
				}else if(tag == 2){
					id2 = 0;
				}else if(tag == 3){
					id3 = 0;
				}else if(tag == 4){
					id4 = 0;
				}
			}
		});

		// 拍照
		takephoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建 File 对象，用于存储拍照后的图片
				file = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp_image"
						+ Math.random() + ".jpg"));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the image into file, which is why
				// chooseCamara reads file and ignores data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
				startActivityForResult(intent, photoDefault);

				dlg.dismiss();

			}
		});

		
		// 相册
		photozoom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks any app that can return openable image content; the chosen Uri arrives in
				// data.getData() in chooseAlbum.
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

		lp.y = -1000; // 新位置Y坐标
		// Bottom gravity anchors the sheet to the bottom edge, and the offsets are measured from
		// that edge.
		lp.gravity = Gravity.BOTTOM;

		// Applies the edited position and gravity to the dialog window before it is shown.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * 相机
	 */
	private void chooseCamara(int requestCode, Intent data) {
		// Reads the captured file, rotates it by its stored orientation, stores its bytes under
		// the slot key and shows a copy scaled to the target view. If file is null or decoding
		// yields nothing, the slot keeps its old image.
		String path = "";
		if (file != null) {
			path = UriUtils.getImageAbsolutePath(QyrzActivity.this, file);
			int id = PicUtils.readPictureDegree(path);
			byte[] decodeBitmap = ImageUtils.decodeBitmap(path);
			if (decodeBitmap != null) {
				Bitmap bitMap2 = BitmapFactory.decodeByteArray(ImageUtils.decodeBitmap(path), 0, ImageUtils.decodeBitmap(path).length);
				Bitmap bitMap = PicUtils.rotateBitmapByDegree(bitMap2, id);
				if (bitMap != null) {
					byte[] bImage = PicUtils.bitmap2Bytes(bitMap);
					// Camera request codes map to the same slot keys as the album codes in
					// chooseAlbum, so either source replaces the same entry.
					if (requestCode == PHOTO_FIRST) {
						bImageList.put("company_id_front", bImage);
						Bitmap map = PicUtils.scaleImg(bitMap, register_front.getWidth(), register_front.getHeight());
						register_front.setImageBitmap(map);
					} else if (requestCode == PHOTO_SECOND) {
						bImageList.put("company_certification", bImage);
						Bitmap map = PicUtils.scaleImg(bitMap, register_back.getWidth(), register_back.getHeight());
						register_back.setImageBitmap(map);
					} else if (requestCode == PHOTO_THIRD) {
						bImageList.put("company_ou", bImage);
						Bitmap map = PicUtils.scaleImg(bitMap, register_with.getWidth(), register_with.getHeight());
						register_with.setImageBitmap(map);
					} else if (requestCode == PHOTO_FOUR) {
						bImageList.put("company_yyzz", bImage);
						Bitmap map = PicUtils.scaleImg(bitMap, register_yyh.getWidth(), register_yyh.getHeight());
						register_yyh.setImageBitmap(map);
					}
				}
			}
		}
	}

	/**
	 * 相册
	 */
	private void chooseAlbum(int requestCode, Intent data) {
		// Album counterpart of chooseCamara: resolves the returned Uri to a path, then decodes,
		// rotates, stores and previews the image in the same way.
		Uri originalUri;
		byte[] bImage = null;
		if (data != null) {
			originalUri = data.getData(); // 获得图片的uri
			String path = UriUtils.getImageAbsolutePath(QyrzActivity.this, originalUri);
			int id = PicUtils.readPictureDegree(path);
			byte[] decodeBitmap = ImageUtils.decodeBitmap(path);
			// Returns early when the path cannot be decoded, so the slot keeps its previous image
			// and bytes.
			if (decodeBitmap == null) {
				return;
			}
			Bitmap maps = BitmapFactory.decodeByteArray(decodeBitmap, 0, decodeBitmap.length);
			Bitmap bitMap = PicUtils.rotateBitmapByDegree(maps, id);
			if (bitMap != null) {
				bImage = PicUtils.bitmap2Bytes(bitMap);

			}
			if (requestCode == IMAGE_FIRST) {
				bImageList.put("company_id_front", bImage);
				Bitmap map = PicUtils.scaleImg(bitMap, register_front.getWidth(),register_front.getHeight());
				register_front.setImageBitmap(map);
			} else if (requestCode == IMAGE_SECOND) {
				bImageList.put("company_certification", bImage);
				Bitmap map = PicUtils.scaleImg(bitMap, register_back.getWidth(),register_back.getHeight());
				register_back.setImageBitmap(map);
			} else if (requestCode == IMAGE_THIRD) {
				bImageList.put("company_ou", bImage);
				Bitmap map = PicUtils.scaleImg(bitMap, register_with.getWidth(),register_with.getHeight());
				register_with.setImageBitmap(map);
			} else if (requestCode == IMAGE_FOUR) {
				bImageList.put("company_yyzz", bImage);
				Bitmap map = PicUtils.scaleImg(bitMap, register_yyh.getWidth(),register_yyh.getHeight());
				register_yyh.setImageBitmap(map);
			}

		}
	}

	/**
	 * 弹出框点击后的行为
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera, are ignored; the slot's marker
		// stays at 1.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_FIRST:// 相册
			case IMAGE_SECOND:
			case IMAGE_THIRD:
			case IMAGE_FOUR:
				chooseAlbum(requestCode, data);
				break;
			case PHOTO_FIRST:// 相机
			case PHOTO_SECOND:
			case PHOTO_THIRD:
			case PHOTO_FOUR:
				chooseCamara(requestCode, data);
				break;
			default:
				break;
			}

		}
	}
	/**
	 * Input filter that trims insertions to fit the length limit and shows a toast when it has to
	 * cut input.
	 */
	class MaxTextLengthFilter implements InputFilter {

		private int mMaxLength;

		private Toast toast = null;

		public MaxTextLengthFilter(int max) {
			// Stores max minus one, so MaxTextLengthFilter(19) allows 18 characters, matching the
			// toast text.
			mMaxLength = max -1;
		}

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Room left after the replaced range is removed. Example: with 17 characters present
			// and none selected, typing 3 gives keep = 18 - 17 = 1, so a toast shows and only the
			// first character is inserted.
			int keep = mMaxLength - (dest.length() - (dend - dstart));

			if (keep < (end - start)) {
				Toast.makeText(QyrzActivity.this, "字符不能超过18个", Toast.LENGTH_SHORT).show();
			}

			if (keep <= 0) {
				// Returning "" rejects the whole insertion; returning null accepts the source
				// unchanged.
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {

				return source.subSequence(start, start + keep);
			}
		}
	}

}
