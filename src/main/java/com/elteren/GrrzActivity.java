/*
 * Runs the personal identity verification screen, where a user gives a name, an ID card number and
 * three card photos (front, back, card held in hand). initData reads the launching intent and
 * either shows a read-only record still under review or an editable form. In editable mode each
 * photo slot opens a bottom sheet for camera or album, and onActivityResult decodes, rotates and
 * stores the chosen image as JPEG bytes in bImageList. On submit, sendIma uploads the stored
 * images as Base64 JSON, then sendText swaps the returned names for URLs, validates the text
 * fields and posts the verification request. The fields id1 to id3 mark replaced slots, and file
 * carries the camera output Uri from the sheet to the result.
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
import com.elteren.bean.BeanGrrz;
import com.elteren.bean.BeanPersonalAuthenticationUserInfo;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.elteren.utils.CommonUtils;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class GrrzActivity extends FragmentActivity implements View.OnClickListener {

	private TextView back; // 返回按钮
	/**
	 * The six photo and album request codes all differ, so onActivityResult can tell from the code
	 * alone which slot and which source a result belongs to.
	 */
	protected static final int PHOTO_FIRST = 1; // 拍照
	protected static final int PHOTO_SECOND = 44; // 拍照

	protected static final int PHOTO_THIRD = 5; // 拍照

	protected static final int IMAGE_FIRST = 6; // 从相册中选择
	protected static final int IMAGE_SECOND = 2; // 从相册中选择
	protected static final int IMAGE_THIRD = 4; // 从相册中选择

	/**
	 * Camera output location, set just before the capture intent starts and read back in
	 * chooseCamara instead of the result intent's data.
	 */
	private Uri file;

	private TextView title;
	
	private ImageView register_front;
	private ImageView register_back;
	private ImageView register_with;

	private Button register_next;
	private Gson gson;
	private EditText register_name;
	private EditText register_phone;
	private EditText register_idCard;
	private HttpUtils httpUtils;
	private ProgressDialog dialog2;

	private TextView ling1;
	private TextView ling2;

	private List<SendImageReturn> imageReturn; // 获取图片存放在服务器的返回值
	private List<SendImage> sendImgs = new ArrayList<SendImage>(); // 待上传的图片

	/**
	 * Slot key to encoded JPEG bytes; a LinkedHashMap keeps upload order by first choice, and
	 * picking a slot again replaces that key's bytes instead of adding a second entry.
	 */
	private Map<String, byte[]> bImageList; // 存储上传图片的数据
	private BeanPersonalAuthenticationUserInfo personaInfo; // 请求信息存放在这个bean中
	private ImageLoader loader;

	/**
	 * Set to 1 when the matching slot's picker sheet opens and back to 0 on cancel; when all three
	 * stay 0 in state "1", submit reuses the stored URLs without uploading anything.
	 */
	private int id1 = 0;
	private int id2 = 0;
	private int id3 = 0;

	/**
	 * Review state passed by the caller: "0" is handled like under review, "1" like rejected and
	 * editable, and "2" and "3" leave the form empty and editable.
	 */
	private String state;
	/**
	 * True when the caller marks the record as under review; together with state "0" it makes the
	 * photo slots open the viewer instead of the picker.
	 */
	private boolean flag;
	/**
	 * Request codes of the slot being edited, kept as fields because the sheet's listeners start
	 * the activities after initSelectPhoto has returned.
	 */
	private int albumDefault; // 相册请求码
	private int photoDefault; // 相机请求码

	private List<String> originalImages = new ArrayList<String>();
	/**
	 * Remote image URLs in front, back, hand-held order, so viewer positions 0, 1 and 2 match the
	 * three slots; only Inreview fills it.
	 */
	private ArrayList<String> pic = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		initView();
		initData();

	}

	/**
	 * Creates the helpers and the image map before any listener can fire, because onClick and the
	 * activity results use them.
	 */
	private void initView() {
		loader = ImageLoader.getInstance();
		httpUtils = new HttpUtils();
		gson = new Gson();
		bImageList = new LinkedHashMap<String, byte[]>();
		title = (TextView) findViewById(R.id.title);
		title.setText("个人认证");
		back = (TextView) findViewById(R.id.back);
		
		register_name = (EditText) findViewById(R.id.register_name);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_idCard = (EditText) findViewById(R.id.register_idCard);

		register_front = (ImageView) findViewById(R.id.register_id_front);
		register_back = (ImageView) findViewById(R.id.register_id_back);
		register_with = (ImageView) findViewById(R.id.register_id_with);

		register_next = (Button) findViewById(R.id.register_next);
		
		ling1 = (TextView) findViewById(R.id.tv_gr_ling1);
		ling2 = (TextView) findViewById(R.id.tv_gr_ling2);

		register_next.setOnClickListener(this);
		register_front.setOnClickListener(this);
		register_back.setOnClickListener(this);
		register_with.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	/**
	 * Picks the display mode from the intent; flag true wins, otherwise state chooses between the
	 * read-only and the editable prefill.
	 */
	private void initData() {
		flag = getIntent().getBooleanExtra("flag", false);
		if (flag) {
			// true 是审核中
			// 显示审核中
			Inreview();
		} else {
			state = getIntent().getStringExtra("state");
			if (state.equals("0")) {
				Inreview();
			} else if (state.equals("1")) {
				Noreview();
			} else if (state.equals("2")) {

			} else if (state.equals("3")) {

			}

		}

	}

	/**
	 * Read-only mode: hides the submit button and the two hint labels, stops focus on the text
	 * fields and loads the three remote photos, all only when a "person" record was passed.
	 */
	private void Inreview() {
		// 审核中
		personaInfo = (BeanPersonalAuthenticationUserInfo) getIntent().getSerializableExtra("person");
		if (personaInfo != null) {
			ling1.setVisibility(View.GONE);
			ling2.setVisibility(View.GONE);
			register_next.setVisibility(View.GONE);
			register_name.setFocusable(false);
			register_idCard.setFocusable(false);
			
			
			register_name.setText(personaInfo.Name);
			
			register_idCard.setText(personaInfo.CardId);

			ImageLoaderUtils.loadImageWithoutListner(loader, personaInfo.IDCardUrlOfFront, register_front);
			ImageLoaderUtils.loadImageWithoutListner(loader, personaInfo.IDCardUrlOfBack, register_back);
			ImageLoaderUtils.loadImageWithoutListner(loader, personaInfo.IDCardUrlOfHandToTake, register_with);
			
			pic.add(personaInfo.IDCardUrlOfFront);
			pic.add(personaInfo.IDCardUrlOfBack);
			pic.add(personaInfo.IDCardUrlOfHandToTake);

		}
	}

	/**
	 * Editable prefill after a rejection: the old photos and text are shown, but bImageList stays
	 * empty until the user picks new images.
	 */
	private void Noreview() {
		// 审核未通过
		personaInfo = (BeanPersonalAuthenticationUserInfo) getIntent().getSerializableExtra("person");
		if (personaInfo != null) {

			ImageLoaderUtils.loadImageWithoutListner(loader, personaInfo.IDCardUrlOfFront, register_front);
			ImageLoaderUtils.loadImageWithoutListner(loader, personaInfo.IDCardUrlOfBack, register_back);
			ImageLoaderUtils.loadImageWithoutListner(loader, personaInfo.IDCardUrlOfHandToTake, register_with);

			register_name.setText(personaInfo.Name);
			register_idCard.setText(personaInfo.CardId);

		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.register_id_front:

			// 拍照或本地图片
			if (!flag && !state.equals("0")) {
				id1 = 1;
				initSelectPhoto(PHOTO_FIRST, IMAGE_FIRST, 1);
			} else {

				Intent intent = new Intent(getApplicationContext(), ShopPagerActivity.class);
				intent.putExtra("position", 0);
				intent.putStringArrayListExtra("listPath", pic);
				startActivity(intent);
			}
			break;
		case R.id.register_id_back:

			// 拍照或本地图片
			if (!flag && !state.equals("0")) {
				id2 = 1;
				initSelectPhoto(PHOTO_SECOND, IMAGE_SECOND, 2);

			} else {

				Intent intent = new Intent(getApplicationContext(), ShopPagerActivity.class);
				intent.putExtra("position", 1);
				intent.putStringArrayListExtra("listPath", pic);
				startActivity(intent);
			}

			break;
		case R.id.register_id_with:
			// 拍照或本地图片
			if (!flag && !state.equals("0")) {
				id3 = 1;
				initSelectPhoto(PHOTO_THIRD, IMAGE_THIRD, 3);
			} else {

				Intent intent = new Intent(getApplicationContext(), ShopPagerActivity.class);
				intent.putExtra("position", 2);
				intent.putStringArrayListExtra("listPath", pic);
				startActivity(intent);
			}
			break;
		// The progress dialog is created here, and every path through sendIma dismisses it: the
		// missing-photo toast, the skip-upload branch, and both upload callbacks.
		case R.id.register_next:
			dialog2 = new ProgressDialog(this);
			dialog2.setMessage("正在上传...");
			dialog2.setCancelable(true);
			dialog2.show();

			sendIma();

			break;

		case R.id.back:

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Refuses to submit unless all three image views hold a drawable, whether that came from a
	 * remote load or a local pick.
	 */
	private void sendIma() {
		// 提交上传图片
		// 判断三张图片是否全部选择
		if (register_front.getDrawable() != null && register_back.getDrawable() != null
				&& register_with.getDrawable() != null) {

			// Rejected record with no slot touched: the previous URLs are still valid, so the
			// upload is skipped and the text goes out directly.
			if (state.equals("1") && id1 == 0 && id2 == 0 && id3 == 0) {
				dialog2.dismiss();
				sendText();
			} else {

				// Cleared first so a second submit does not send the images from an earlier
				// attempt again.
				sendImgs.clear();
				for (Map.Entry<String, byte[]> entity : bImageList.entrySet()) {
					byte[] imageBytes = entity.getValue();
					String imageName = entity.getKey();
					SendImage sendImg = new SendImage();
					// The image bytes travel as Base64 text inside JSON, and every '+' is sent as
					// the literal "%2B".
					sendImg.Imge = Base64.encodeToString(imageBytes, Base64.DEFAULT).replace("+", "%2B");
					// The file name is the slot key, which sendText later matches against ImgName
					// in the upload response.
					sendImg.FileName = imageName;
					sendImg.UserID = SPUtils.getUserId(GrrzActivity.this);
					sendImg.UserName = SPUtils.getUserId(GrrzActivity.this) + "";
					sendImg.FileSuffixName = ".jpg";
					sendImgs.add(sendImg);
				}

				RequestParams params = new RequestParams();
				StringEntity entity = null;
				try {
					entity = new StringEntity(gson.toJson(sendImgs));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				params.setBodyEntity(entity);

				// The upload runs asynchronously; sendText is called only from onSuccess, because
				// it needs imageReturn to be filled first.
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://img.carshop.example:81/Shop.Webs.Files/Api/UploadPic/UploadPic", params,
						new RequestCallBack<String>() {

					@Override
					// 开始上传图片
					public void onStart() {

						super.onStart();
					}

					@Override
					// 上传图片失败
					public void onFailure(HttpException arg0, String loadingInfo) {

						dialog2.dismiss();
						register_next.setEnabled(true);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						Log.i("tag", json);

						dialog2.dismiss();
						Type type1 = new TypeToken<List<SendImageReturn>>() {
						}.getType();
						imageReturn = new ArrayList<SendImageReturn>();
						// Expects a JSON array of name and URL pairs, one for each uploaded image.
						imageReturn = gson.fromJson(json, type1);

						// 发送文字部分
						sendText();

					}

				});
			}

		} else {

			Toast.makeText(getApplicationContext(), "请上传三张照片", Toast.LENGTH_SHORT).show();

			dialog2.dismiss();

		}

	}

	/**
	 * Builds the verification payload: photo URLs come either from the earlier record or from the
	 * upload response, and the name and ID number come from the form.
	 */
	private void sendText() {
		BeanGrrz grrz = new BeanGrrz();

		if (state.equals("1") && id1 == 0 && id2 == 0 && id3 == 0) {
			grrz.IDCardUrlOfBack = personaInfo.IDCardUrlOfBack;
			grrz.IDCardUrlOfFront = personaInfo.IDCardUrlOfFront;
			grrz.IDCardUrlOfHandToTake = personaInfo.IDCardUrlOfHandToTake;

		} else {

			// Response names are the slot keys followed by ".jpg"; any name that matches none of
			// the three is ignored.
			for (int i = 0; i < imageReturn.size(); i++) {
				if (imageReturn.get(i).ImgName.equals("register_id_front.jpg")) {
					grrz.IDCardUrlOfFront = imageReturn.get(i).ImgUrl;
				} else if (imageReturn.get(i).ImgName.equals("register_id_with.jpg")) {
					grrz.IDCardUrlOfHandToTake = imageReturn.get(i).ImgUrl;
				} else if (imageReturn.get(i).ImgName.equals("register_id_back.jpg")) {
					grrz.IDCardUrlOfBack = imageReturn.get(i).ImgUrl;
				}
			}
			// 判断图片地址是否获取到

			if (TextUtils.isEmpty(grrz.IDCardUrlOfFront) && personaInfo != null) {
				grrz.IDCardUrlOfFront = personaInfo.IDCardUrlOfFront;
			}
			if (TextUtils.isEmpty(grrz.IDCardUrlOfBack) && personaInfo != null) {
				grrz.IDCardUrlOfBack = personaInfo.IDCardUrlOfBack;
			}
			if (TextUtils.isEmpty(grrz.IDCardUrlOfHandToTake) && personaInfo != null) {
				grrz.IDCardUrlOfHandToTake = personaInfo.IDCardUrlOfHandToTake;
			}

		}

		String name = register_name.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			register_next.setEnabled(true);
		} else {
			// Installed only here, so the 18-character cap applies to typing only after a submit
			// attempt has got past the name check.
			register_idCard.setFilters(new InputFilter[] { new MaxTextLengthFilter(19) });
			String idCard = register_idCard.getText().toString();
			// The ID number must be exactly 18 characters; its content is not checked further.
			if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
				Toast.makeText(this, "请输入正确身份证号（18位）", Toast.LENGTH_SHORT).show();
				register_next.setEnabled(true);
			} else {
				grrz.CardId = idCard;
				grrz.Name = name;
				grrz.UserID = SPUtils.getUserId(getApplicationContext()) + "";

				String jsonInfo = gson.toJson(grrz);
				// The JSON is wrapped by NetRequestUtils before sending, and the wrapped string
				// becomes the POST body.
				String respondInfo = NetRequestUtils.getRequestBaseData(jsonInfo, GrrzActivity.this);

				StringEntity entity = null;
				try {
					entity = new StringEntity(respondInfo);
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				RequestParams params = new RequestParams();
				params.setBodyEntity(entity);

				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://api.carshop.example:81/api/User/PersonalAuthentication/", params,
						new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
						register_next.setEnabled(true);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						register_next.setEnabled(true);
						ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(arg0.result);
						// On success, subscribers get an "userInfo" event so they can refresh, and
						// this screen closes; a failed head is handed to NetRequestUtils for
						// code-specific handling.
						if (responseHead.Result) {
							Toast.makeText(GrrzActivity.this, "提交认证成功，请等待审核。。", Toast.LENGTH_SHORT).show();
							EventBus.getDefault().post(new AnyEventType("userInfo"));
							finish();

						} else {
							NetRequestUtils.judgeResponseCode(responseHead.StatusCode, GrrzActivity.this);
						}
					}
				});
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored, so the slot keeps its previous image and stored bytes.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case PHOTO_FIRST:
				chooseCamara(requestCode, data);
				break;
			case IMAGE_FIRST:
				chooseAlbum(requestCode, data);
				break;
			case PHOTO_SECOND:
				chooseCamara(requestCode, data);
				break;
			case IMAGE_SECOND:
				chooseAlbum(requestCode, data);
				break;
			case PHOTO_THIRD:
				chooseCamara(requestCode, data);
				break;
			case IMAGE_THIRD:
				chooseAlbum(requestCode, data);
				break;

			default:
				break;
			}

		}
	}

	/**
	 *
	 * @param requestCode
	 *            相册请求码
	 */
	private void chooseAlbum(int requestCode, Intent data) {
		// If rotation yields null, bImage stays null and that null is still stored under the slot
		// key.
		byte[] bImage = null;
		if (data != null) {

			Uri originalUri = data.getData();

			// Resolves the content Uri to a file path so the rotation degree and the bytes can be
			// read from the same file.
			String filename = UriUtils.getImageAbsolutePath(this, originalUri);
			int degree = PicUtils.readPictureDegree(filename);

			byte[] decodeBitmap = ImageUtils.decodeBitmap(filename);
			if (decodeBitmap == null) {
				return;
			}

			Bitmap bm = BitmapFactory.decodeByteArray(decodeBitmap, 0,
					decodeBitmap.length);
			Bitmap rotateBitmapByDegree = PicUtils.rotateBitmapByDegree(bm, degree);
			if (rotateBitmapByDegree != null) {
				bImage = CommonUtils.bitmap2Bytes(rotateBitmapByDegree);
			}

			// The slot comes from the request code: 6 is front, 2 is back and 4 is hand-held.
			if (requestCode == IMAGE_FIRST) {
				bImageList.put("register_id_front", bImage);
				// 将bitmap缩放应用到imgaview 显示
				Bitmap bitmap = CommonUtils.scaleImg(bm, register_front.getWidth(), register_front.getHeight());
				register_front.setImageBitmap(bitmap);
			} else if (requestCode == IMAGE_SECOND) {
				bImageList.put("register_id_back", bImage);
				// 将bitmap缩放应用到imgaview 显示
				Bitmap bitmap = CommonUtils.scaleImg(bm, register_back.getWidth(), register_back.getHeight());
				register_back.setImageBitmap(bitmap);
			} else if (requestCode == IMAGE_THIRD) {
				bImageList.put("register_id_with", bImage);
				// 将bitmap缩放应用到imgaview 显示
				Bitmap bitmap = CommonUtils.scaleImg(bm, register_with.getWidth(), register_with.getHeight());
				register_with.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 *
	 * @param requestCode
	 *            相机请求码
	 */

	private void chooseCamara(int requestCode, Intent data) {
		// Uses the Uri saved in initSelectPhoto, since the capture intent was given EXTRA_OUTPUT;
		// if file is null the result is dropped.
		if (file != null) {
			String filename = UriUtils.getImageAbsolutePath(this, file);
			int degree = PicUtils.readPictureDegree(filename);

			byte[] decodeBitmap = ImageUtils.decodeBitmap(filename);
			if (decodeBitmap == null) {
				return;
			}
			Bitmap bm = BitmapFactory.decodeByteArray(ImageUtils.decodeBitmap(filename), 0,
					ImageUtils.decodeBitmap(filename).length);

			Bitmap rotateBitmapByDegree = PicUtils.rotateBitmapByDegree(bm, degree);
			// Unlike the album path, a failed rotation drops the result entirely, and the preview
			// is scaled from the rotated bitmap.
			if (rotateBitmapByDegree == null) {
				return;
			}
			byte[] bImage = CommonUtils.bitmap2Bytes(rotateBitmapByDegree);
			if (requestCode == PHOTO_FIRST) {
				bImageList.put("register_id_front", bImage);
				// 将bitmap缩放应用到imgaview 显示
				Bitmap bitmap = CommonUtils.scaleImg(rotateBitmapByDegree, register_front.getWidth(),
						register_front.getHeight());
				register_front.setImageBitmap(bitmap);
			} else if (requestCode == PHOTO_SECOND) {
				bImageList.put("register_id_back", bImage);
				// 将bitmap缩放应用到imgaview 显示
				Bitmap bitmap = CommonUtils.scaleImg(rotateBitmapByDegree, register_back.getWidth(),
						register_back.getHeight());
				register_back.setImageBitmap(bitmap);
			} else if (requestCode == PHOTO_THIRD) {
				bImageList.put("register_id_with", bImage);
				// 将bitmap缩放应用到imgaview 显示
				Bitmap bitmap = CommonUtils.scaleImg(rotateBitmapByDegree, register_with.getWidth(),
						register_with.getHeight());
				register_with.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Shows the camera-or-album bottom sheet for one slot; ids (1 to 3) names the id field to
	 * reset when the user cancels.
	 */
	@SuppressLint("InflateParams")
	private void initSelectPhoto(final int photo, final int album, final int ids) {

		this.albumDefault = album;
		this.photoDefault = photo;

		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.camera, null);
		// A very large minimum width makes the sheet layout stretch across the whole dialog
		// window.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);

		TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);
		// 调用相机tv
		TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		// 调用相册tv
		TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);

		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (ids == 1) {
					id1 = 0;
				} else if (ids == 2) {
					id2 = 0;
				} else if (ids == 3) {
					id3 = 0;
				}
			}
		});

		takephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用相机
				file = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image"
						+ Math.random() + ".jpg"));
				Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, file);

				startActivityForResult(intentCapture, photoDefault);
				dlg.dismiss();
			}
		});

		photozoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用相册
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
		// Together with bottom gravity, the large negative y offset keeps the sheet against the
		// bottom edge.
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	// 限制edittext只能输入18长度
	class MaxTextLengthFilter implements InputFilter {
		private int mMaxLength;
		private Toast toast = null;

		public MaxTextLengthFilter(int max) {
			mMaxLength = max - 1;
		}

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Space left once the replaced range is removed; for example, 16 characters present,
			// nothing selected and 5 pasted gives keep = 18 - 16 = 2, so the toast shows and only
			// the first 2 pasted characters are kept.
			int keep = mMaxLength - (dest.length() - (dend - dstart));
			if (keep < end - start) {
				Toast.makeText(GrrzActivity.this, "字符不能超过18个", Toast.LENGTH_SHORT).show();
			}

			// With the field already full, keep is 0 and the input becomes an empty string;
			// returning null accepts the input unchanged.
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				return source.subSequence(start, start + keep);
			}
		}		
	}
}
