/*
 * Collects vehicle-inspection photos and a text note, then submits them as one inspection record.
 * Photos come from the camera or the gallery into a grid of image buttons where only the next
 * empty slot is clickable, and each picked URI is stored under a key "carTest1", "carTest2" and so
 * on. Commit hands those URIs to CommonUtils.publishImage, and the MyGetImage callback then posts
 * the JSON record through Volley. On success the activity returns result code 20, echoing the
 * caller's tag and p extras. mCurrent, position1 and file are shared between the picker dialog,
 * onActivityResult and the two choose methods.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.bean.CarTestSub;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImageReturn;
import com.elteren.bean.SendImgUrl;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.DisplayManager;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.UriUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTestSubActivity extends Activity implements OnClickListener {

	private static final String TAG = CarTestSubActivity.class.getSimpleName();
	/**
	 * Index into mImageButtonList of the slot that the next picked photo fills; it only moves
	 * forward and stops at the last button.
	 */
	private int  mCurrent;
	private ImageButton imageButton;
	private ViewGroup mLayout_container;
	private List<ImageButton> mImageButtonList;
	private EditText mSub_testcar_et;
	private HttpUtils httpUtils;
	private RequestQueue requestQueue;
	private Gson gson;
	private int carId,userid;
	private SharedPreferences sp;
	/**
	 * Picked image URIs keyed "carTest" plus a 1-based counter; this map is what gets uploaded on
	 * commit.
	 */
	private Map<String, Uri> imageUri = new HashMap<String, Uri>();
	/**
	 * Count of photos placed so far; position1+1 forms the key for the next URI, so the first
	 * photo is stored as "carTest1".
	 */
	private int position1 = 0;
	/**
	 * Output URI of a pending camera capture, set when the camera is launched and read back in
	 * chooseCamara, since that capture writes to this file.
	 */
	private Uri file;
	
	private Map<String, Bitmap> pickedPicture = new HashMap<String, Bitmap>();
	private Map<String, byte[]> bImageList = new HashMap<String, byte[]>();
	private String imgUrl;
	private TextView mBack, mCommit;
	private String path;
	private ProgressDialog dialog2;
	private List<String> imgUrls;
	private JSONObject jsonObject;
	private CarTestSub carTestSub;
	private ResponseBean.ResponseHead responseBean;
	private List<SendImgUrl> ImgList;
	private SendImgUrl sendImgUrl;
	private AlertDialog alertDialog,dialog;
	private TextView mTitle;
	private RelativeLayout mTitlebar;
	private ImageView mPublish;
	private String tradId;
	private int tag;
	private int p;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sub_testcar);
		initView();
		final Intent intent = getIntent();
		if (intent != null) {
			// Both extras default to 10000 when absent and are only passed back unchanged in the
			// success result.
			tag=intent.getIntExtra("tag", 10000);
			p=intent.getIntExtra("p", 10000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Stops the Volley dispatchers this activity created in initView.
			requestQueue.stop();
		}
	}
	

	/**
	 * The order matters: views are bound before setupViews adds rows into mLayout_container,
	 * DisplayManager is initialized before setupViews calls getInstance().dipToPixel, and
	 * mImageButtonList exists before it is filled.
	 */
	public void initView() {
		bindViews();
		httpUtils = new HttpUtils();
		mImageButtonList = new ArrayList<ImageButton>();
		DisplayManager.initialize(this);
		imgUrls = new ArrayList<String>();
		requestQueue = Volley.newRequestQueue(this);
		gson = new Gson();
		carId = getIntent().getIntExtra("carid", 0);
		tradId=getIntent().getStringExtra("tradId");
		sp=getSharedPreferences("elteRen", MODE_PRIVATE);
		userid=sp.getInt("userId", 0);
		setupViews();
		setListner();
	}
	private void bindViews() {
		mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("验车报告");
		mBack = (TextView) findViewById(R.id.back);
		
		mCommit = (TextView) findViewById(R.id.commit);
		mCommit.setVisibility(View.VISIBLE);
		
		mPublish = (ImageView) findViewById(R.id.publish);
		mSub_testcar_et = (EditText) findViewById(R.id.sub_testcar_et);
		mLayout_container = (ViewGroup) findViewById(R.id.layout_container);
		
	}
	/**
	 * The progress dialog stays up until MyGetImage or the Volley listeners dismiss it; the rest
	 * of the submission happens in MyGetImage.getImage.
	 */
	public void initData() {
		dialog2 = new ProgressDialog(this);
		dialog2.setMessage("正在提交...");
		dialog2.setIndeterminate(true);
		dialog2.setCancelable(true);
		dialog2.show();
		//上传图片
		CommonUtils.publishImage(this, imageUri, gson, httpUtils,new MyGetImage());
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept: a 200x100 bitmap scaled to
	 * 100x100 gets factors 0.5 and 1.0.
	 */
	private Bitmap scaleImg(Bitmap bitMap, int w, int h) {
		Bitmap bitmapOrg = bitMap;

		// 获取这个图片的宽和高
		int width = bitmapOrg.getWidth();

		int height = bitmapOrg.getHeight();

		// 定义预转换成的图片的宽度和高度

		int newWidth = w;

		int newHeight = h;

		// 计算缩放率，新尺寸除原始尺寸

		float scaleWidth = (float) newWidth / width;

		float scaleHeight = (float) newHeight / height;

		// 创建操作图片用的matrix对象

		Matrix matrix = new Matrix();

		// 缩放图片动作

		matrix.postScale(scaleWidth, scaleHeight);

		// 创建新的图片

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);

		return resizedBitmap;

	}

	/**
	 * PNG is lossless, so the quality argument of 100 has no effect on the output.
	 */
	private byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	/**
	 * 拍照获取图片
	 */
	
	private void chooseCamara(int requestCode, Intent data) {
		// A null file means no capture is pending, for example when this result arrives without
		// the camera having been launched from the picker.
		if (this.file == null) {
			return;
		}
		// The URI is stored before decoding, so a failed decode leaves the key set; position1 does
		// not advance, so the next pick overwrites that same key.
		imageUri.put("carTest"+(this.position1+1), this.file);
		String path = UriUtils.getImageAbsolutePath(this, this.file);
		if(ImageUtils.decodeBitmap(path)==null){
			return;
		}
		Bitmap bitMap = BitmapFactory.decodeByteArray(
		ImageUtils.decodeBitmap(path), 0, ImageUtils.decodeBitmap(path).length);
		if (bitMap != null ) {
			ImageButton imageButton = mImageButtonList.get(mCurrent);
			imageButton.setImageBitmap(bitMap);
			imageButton.setScaleType(ScaleType.FIT_CENTER);
			imageButton.setEnabled(false);
			// When the last of the 102 slots is filled, no slot is enabled afterwards, so no more
			// photos can be picked.
			if (mCurrent < mImageButtonList.size() - 1) {
				mCurrent++;
				ImageButton imageButton2 = mImageButtonList.get(mCurrent);
				imageButton2.setImageResource(R.drawable.pic_box);
				imageButton2.setScaleType(ScaleType.FIT_CENTER);
				imageButton2.setEnabled(true);
			}
			this.position1++;
			// Cleared only after a successful placement, so the same capture URI is not reused by
			// a later result.
			this.file = null;
		}
	}

	private void chooseAlbum(int requestCode, Intent data) {
		// Returns when no intent came back, as happens when the gallery is left without choosing
		// an image.
		if (data == null) {
			return;
		}
		Uri originalUri = data.getData();
		// Same key scheme as the camera path; the gallery URI itself is stored, not a copy.
		imageUri.put("carTest"+(this.position1+1), originalUri);
		String path = UriUtils.getImageAbsolutePath(this,originalUri);
		if(ImageUtils.decodeBitmap(path)==null){
			return;
		}
		Bitmap bitMap = BitmapFactory.decodeByteArray(
				ImageUtils.decodeBitmap(path), 0, ImageUtils.decodeBitmap(path).length);
		if (bitMap != null) {
			ImageButton imageButton = mImageButtonList.get(mCurrent);
			imageButton.setImageBitmap(bitMap);
			imageButton.setScaleType(ScaleType.FIT_CENTER);
			imageButton.setEnabled(false);
			if (mCurrent < mImageButtonList.size() - 1) {
				mCurrent++;
				ImageButton imageButton2 = mImageButtonList.get(mCurrent);
				imageButton2.setImageResource(R.drawable.pic_box);
				imageButton2.setScaleType(ScaleType.FIT_CENTER);
				imageButton2.setEnabled(true);
			}
			this.position1++;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match those used in initSelectPhoto: 1 for the gallery, 12 for the
		// camera. resultCode is not examined here.
		switch (requestCode) {
		case 1:
			chooseAlbum(requestCode, data);
			break;
		case 12:
			chooseCamara(requestCode, data);
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void initSelectPhoto() {
		final Dialog dlg = new Dialog(this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.camera,
				null);
		// A minimum width larger than any screen makes the sheet stretch to the full window width.
		layout.setMinimumWidth(10000);
		TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);
		TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);

		pop_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		takephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A random suffix gives each capture its own file in the external storage root;
				// the URI is kept in file because chooseCamara reads the photo from there.
				file = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp_image"
						+ Math.random() + ".jpg"));
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
				startActivityForResult(intent, 12);
				dlg.dismiss();
			}
		});

		photozoom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
				dlg.dismiss();
			}
		});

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
	 * Builds 34 rows of 3 buttons, 102 slots in all, each row 100dp high. Every button opens the
	 * picker when clicked, but all start disabled except slot mCurrent (0), which shows the
	 * pic_box placeholder.
	 */
	private void setupViews() {
		// 34行，每行3个图片按钮，只有当前一个可点击
		for (int i = 0; i < 34; i++) {
			ViewGroup.LayoutParams layoutParams;
			LinearLayout.LayoutParams params;
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundResource(R.drawable.row_selector);
			for (int j = 0; j < 3; j++) {
				imageButton = new ImageButton(this);
				imageButton.setBackgroundResource(R.drawable.row_selector);
				imageButton.setTag(TAG);
				imageButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						initSelectPhoto();
					}
				});
				imageButton.setEnabled(false);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				linearLayout.addView(imageButton, params);
				mImageButtonList.add(imageButton);
			}
			DisplayManager manager = DisplayManager.getInstance();
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, manager.dipToPixel(100.0f));
			mLayout_container.addView(linearLayout, layoutParams);
		}
		ImageButton imageButton = mImageButtonList.get(mCurrent);
		imageButton.setImageResource(R.drawable.pic_box);
		imageButton.setScaleType(ScaleType.FIT_CENTER);
		imageButton.setEnabled(true);

	}
	
	public void showToast() {
		View view = getLayoutInflater().inflate(R.layout.activity_show_toast,
				null);
		TextView messageTv = (TextView) view.findViewById(R.id.over_tv);
		messageTv.setText("已提交成功");
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		imageView.setBackgroundResource(R.drawable.right1);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Asks the user to confirm leaving; confirming finishes without saving, and cancelling only
	 * closes the dialog.
	 */
	public void showDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The custom layout is set after show(), once the dialog window exists, so the buttons are
		// looked up from the window.
		window.setContentView(R.layout.activity_alertdialog);
		TextView mTv = (TextView) window.findViewById(R.id.yiwen_tv);
		mTv.setText("您是否确定退出当前编辑？");
		Button sureBT = (Button) window.findViewById(R.id.ok_bu);
		sureBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button cacelBT = (Button) window.findViewById(R.id.calcel_bu);
		cacelBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}


	public void setListner() {
		mBack.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			showDialog();
			break;
		case R.id.commit:
			// Disabled so that repeated taps cannot start a second upload; each failure path in
			// MyGetImage sets it clickable again.
			mCommit.setClickable(false);
			initData();
			break;
		default:
			break;
		}
	}
	//拿到图片的URL之后的操作
		class MyGetImage implements CommonUtils.GetImage{
			@Override
			public void getImage(List<SendImageReturn> images) {
				mCommit.setClickable(false);
				ImgList=new ArrayList<SendImgUrl>();
				if(null!=images&&images.size()>0){
					// The progress dialog is closed before the record post starts, so the request
					// runs without it on screen.
					if(dialog2.isShowing()){
						dialog2.dismiss();
					}
					for (int i = 0; i < images.size(); i++) {
						sendImgUrl = new SendImgUrl(images.get(i).ImgWaterUrl);
						ImgList.add(sendImgUrl);
					}
					carTestSub = new CarTestSub(carId,
							mSub_testcar_et.getText().toString(), ""+ userid, tradId, ImgList);
					String infoString = gson.toJson(carTestSub);
					String jsonData = NetRequestUtils.getRequestBaseData(infoString, CarTestSubActivity.this);

					// If the wrapped data does not parse, jsonObject keeps whatever value it held
					// before, null on the first attempt.
					try {
						jsonObject = new JSONObject(jsonData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,"http://api.carservice.example:81/Api/ResultRecord/AddResultRecord/", jsonObject, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							if(dialog2.isShowing()){
								dialog2.dismiss();
							}
							NetRequestUtils.getResponseData(response.toString());
							responseBean = NetRequestUtils
									.getResponseHead(response.toString());
							// Only Result true counts as success. It shows the custom toast and
							// returns code 20 with the caller's tag and p before finishing; any
							// other outcome re-enables commit.
							if (responseBean.Result==true) {
								
								showToast();
								Intent i=new Intent();
								i.putExtra("tag", tag);
								i.putExtra("p", p);
								setResult(20, i);
								finish();
							}else{
								Toast.makeText(CarTestSubActivity.this, "提交失败，请检查您的编辑哦！", Toast.LENGTH_SHORT).show();
								mCommit.setClickable(true);
							}
						}
						
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							if(dialog2.isShowing()){
								dialog2.dismiss();
							}
							// A network or server error re-enables commit without any message, so
							// the user can retry.
							mCommit.setClickable(true);
						}
					});
					requestQueue.add(objectRequest);
				}else{
					if(dialog2.isShowing()){
						dialog2.dismiss();
					}
					Toast.makeText(CarTestSubActivity.this, "提交失败~~", Toast.LENGTH_SHORT).show();
					mCommit.setClickable(true);
				}
			}
		}	
}
