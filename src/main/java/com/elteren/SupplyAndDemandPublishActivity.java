/*
 * Collects a supply-or-demand post from a form (title, content, a type picked with two toggle
 * buttons and pictures gathered by uv) and publishes it to a server. On the publish button,
 * submitInfo validates the fields and rebuilds the shared bean. With no files, sendText posts the
 * bean at once. Otherwise each picture is rotated by its EXIF orientation, Base64-encoded and
 * uploaded in one batch. The upload reply fills imgReturn, and handler message 1 appends those
 * URLs to bean before posting it. A status code of 100 sets result code 1 and finishes the
 * activity.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.CRM_SupplyAndDemand_ContentModel;
import com.elteren.bean.CRM_SupplyAndDemand_Content_PicturesModel;
import com.elteren.bean.ResponseBean.ResponseHead;
import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.elteren.bean.SupplyAndDemand;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.HorizontalListView;
import com.elteren.view.UpImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SupplyAndDemandPublishActivity extends Activity implements
		OnClickListener {
	private static final String TAG = SupplyAndDemandPublishActivity.class
			.getSimpleName();
	@ViewInject(R.id.supply_title)
	private EditText supply_title;
	@ViewInject(R.id.supply_content)
	private EditText supply_content;
	@ViewInject(R.id.supply_plus)
	private TextView supply_plus;
	@ViewInject(R.id.back1)
	private TextView back1;
	@ViewInject(R.id.publish_gong)
	private TextView publish_gong;
	@ViewInject(R.id.publish_qiu)
	private TextView publish_qiu;
	@ViewInject(R.id.publish_gongQiu)
	private Button publish_gongQiu;
	private ViewGroup mLayout;
	private int mCurrent;
	/**
	 * Which type button is highlighted, together with isGong, so choosing one button greys the
	 * other only when it was lit.
	 */
	private boolean isQiu;
	@ViewInject(R.id.hlv_elteren)
	private HorizontalListView hlv;
	/**
	 * Filled by the upload callback; message 1 is only sent once this is non-null, so handler case
	 * 1 can iterate it directly.
	 */
	List<SendImageReturn> imgReturn;

	private List<SendImage> sendImage = new ArrayList<SendImage>();

	private List<ImageButton> mImageButtonList = new ArrayList<ImageButton>();
	private List<String> mPicturePathList = new ArrayList<String>();
	private Map<String, Uri> pictureUriList = new HashMap<String, Uri>();
	private ArrayList<String> pic_list = new ArrayList<String>();

	private HttpUtils utils;
	private boolean isGong = true;
	/**
	 * Replaced on every submitInfo call, so pictures from an earlier attempt are never carried
	 * into a new post; the handler and sendText serialize it.
	 */
	private SupplyAndDemand bean;
	private HttpUtils http = new HttpUtils();
	private Gson gson = new Gson();
	private int position;
	private UpImageView uv = null;
	/**
	 * 2 means no type chosen yet, which submitInfo rejects; the supply and demand buttons set 0
	 * and 1, copied into bean.Content.Type.
	 */
	private int typeId = 2;
	/**
	 * Created with no looper argument, so it binds to the thread building the activity and runs
	 * these cases there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				// Each returned URL becomes one picture model, appended to bean.Picutres in the
				// order the server listed them.
				for (int i = 0; i < imgReturn.size(); i++) {
					SendImageReturn ret = imgReturn.get(i);
					CRM_SupplyAndDemand_Content_PicturesModel carImag = new CRM_SupplyAndDemand_Content_PicturesModel();
					carImag.ImgLink = ret.ImgUrl;
					bean.Picutres.add(carImag);
				}
				RequestParams params = new RequestParams();
				String requestData = NetRequestUtils.getRequestBaseData(
						gson.toJson(bean), SupplyAndDemandPublishActivity.this);

				StringEntity enti = null;
				try {
					enti = new StringEntity(requestData);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.setBodyEntity(enti);
				utils.send(
						HttpMethod.POST,
						"http://api.example:81/api/SupplyAndDemand/PublishInfromation",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String message) {
								Log.i("yq", "fail");
								Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								ResponseHead head = NetRequestUtils
										.getResponseHead(result);
								// Only status 100 counts as success; any other code leaves the
								// form open and shows nothing.
								if (head.StatusCode == 100) {
									// Pictures are cleared only after the server accepted the
									// post, so a failed publish can be retried with the same
									// files.
									uv.clear();
									Toast.makeText(
											SupplyAndDemandPublishActivity.this,
											"发布成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											getApplicationContext(),
											SupplyAndDemandActivity.class);
									// The caller receives result code 1 with an intent naming
									// SupplyAndDemandActivity before this screen closes.
									setResult(1, intent);
									finish();
								}
							}

						});
				break;
			// Posts bean as it stands, without appending image URLs and without clearing uv.
			case 2:
				RequestParams params1 = new RequestParams();
				String requestData1 = NetRequestUtils.getRequestBaseData(
						gson.toJson(bean), SupplyAndDemandPublishActivity.this);

				StringEntity enti1 = null;
				try {
					new StringEntity(requestData1);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params1.setBodyEntity(enti1);
				utils.send(
						HttpMethod.POST,
						"http://api.example:81/api/SupplyAndDemand/PublishInfromation",
						params1, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String message) {
								Log.i("yq", "fail");
								Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								ResponseHead head = NetRequestUtils
										.getResponseHead(result);
								if (head.StatusCode == 100) {
									Toast.makeText(
											SupplyAndDemandPublishActivity.this,
											"发布成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											getApplicationContext(),
											SupplyAndDemandActivity.class);
									setResult(1, intent);
									finish();
								}
							}

						});
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is inflated before injection so ViewUtils can bind every @ViewInject field;
		// setListener depends on those fields being non-null.
		View view = View.inflate(this,
				R.layout.activity_supply_and_demand_publish, null);
		ViewUtils.inject(this, view);
		setContentView(view);
		utils = new HttpUtils();
		// Sets the cache expiry to 0 for requests sent through utils; the picture upload later
		// raises it to 500 and it stays so for later sends.
		utils.configCurrentHttpCacheExpiry(0);
		uv = new UpImageView(SupplyAndDemandPublishActivity.this, hlv, 5);
		setListener();
	}

	/**
	 * Returns true only when the title has 1 to 18 characters, the content 1 to 200 and a type is
	 * chosen. Lengths count Java chars, so a 19-character title shows a toast, empties the title
	 * field and returns false. Bean is rebuilt even when validation fails.
	 */
	private boolean submitInfo() {
		bean = new SupplyAndDemand();
		bean.Content = new CRM_SupplyAndDemand_ContentModel();
		bean.Picutres = new ArrayList<CRM_SupplyAndDemand_Content_PicturesModel>();

		if (TextUtils.isEmpty(supply_title.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_SHORT).show();

		} else if (supply_title.getText().toString().length() > 18) {
			Toast.makeText(getApplicationContext(), "标题字数不超过18个字", Toast.LENGTH_SHORT).show();
			supply_title.setText("");
		} else if (TextUtils.isEmpty(supply_content.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
		} else if (supply_content.getText().toString().length() > 200) {
			Toast.makeText(getApplicationContext(), "内容字数不超过200个字", Toast.LENGTH_SHORT).show();
			supply_content.setText("");
		} else {
			bean.Content.Content = supply_content.getText().toString();
			bean.Content.Title = supply_title.getText().toString();
			if (typeId == 2) {
				Toast.makeText(getApplicationContext(), "请选择供车信息 or 需求信息", Toast.LENGTH_SHORT)
						.show();
				return false;
			} else if (typeId == 0) {
				bean.Content.Type = 0;
			} else if (typeId == 1) {
				bean.Content.Type = 1;
			}
			// Enterprise and user IDs come from stored preferences rather than the form.
			bean.Content.EnterpriseID = SPUtils.getEnterPriseId(this);
			bean.Content.PublishUserID = SPUtils.getUserId(this);
			return true;
		}
		return false;
	}

	private void setListener() {
		back1.setOnClickListener(this);
		publish_gong.setOnClickListener(this);
		publish_qiu.setOnClickListener(this);
		publish_gongQiu.setOnClickListener(this);
		supply_plus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Resets the form to its starting state: both texts emptied, typeId back to 2, both
		// buttons grey and pictures cleared.
		case R.id.supply_plus:
			supply_title.setText("");
			supply_content.setText("");
			typeId = 2;
			publish_gong.setBackgroundResource(R.drawable.button_grey);
			publish_gong.setTextColor(Color.parseColor("#333333"));
			publish_qiu.setBackgroundResource(R.drawable.button_grey);
			publish_qiu.setTextColor(Color.parseColor("#333333"));
			uv.clear();
			break;
		case R.id.back1:
			finish();
			break;
		// Selecting supply sets typeId 0 and greys the demand button only if it was lit; the
		// demand case mirrors this with typeId 1.
		case R.id.publish_gong:
			typeId = 0;
			isGong = true;
			publish_gong.setBackgroundResource(R.drawable.supply_button_green);
			publish_gong.setTextColor(0xffffffff);
			if (isQiu) {
				isQiu = false;
				publish_qiu.setBackgroundResource(R.drawable.button_grey);
				publish_qiu.setTextColor(Color.parseColor("#333333"));
			}
			break;
		case R.id.publish_qiu:
			typeId = 1;
			isQiu = true;
			publish_qiu.setBackgroundResource(R.drawable.supply_button_red);
			publish_qiu.setTextColor(0xffffffff);
			if (isGong) {
				isGong = false;
				publish_gong.setBackgroundResource(R.drawable.button_grey);
				publish_gong.setTextColor(Color.parseColor("#333333"));
			}
			break;
		case R.id.publish_gongQiu: {
			// Validation failure stops here, so no request is sent for an invalid form.
			if (!submitInfo()) {
				break;
			}
			// With no files the post is text-only and skips the upload and the handler.
			if (uv.getFileList().size() <= 0) {
				sendText();
			} else {
				pic_list = uv.getFileList();
				// Emptied first so a repeated publish does not resend images from the previous
				// attempt.
				sendImage.clear();
				for (int i = 0; i < pic_list.size(); i++) {
					Log.i("tag", i + "......" + pic_list.get(i));
					// 获取本地图片的角度
					int dress = readPictureDegree(pic_list.get(i));
					// 使用BitmapFactory解析本地图片
					Bitmap b = ImageUtils
							.decodeSampledBitmapFromResource(pic_list.get(i));
					// 调用方法，得到旋转后的bitmap
					Bitmap bitmap = rotateBitmapByDegree(b, dress);
					// A picture that cannot be decoded yields null and is skipped, yet FileName
					// still uses the loop index. Three files with the second failing give names
					// "0" and "2".
					if (bitmap != null) {
						Log.i("tag", "非空非空");
						byte[] byteImage = CommonUtils
								.bitmap2Bytes(bitmap);
						SendImage image = new SendImage();
						// Each '+' in the Base64 text becomes the three characters %2B; other
						// characters, and the line breaks that Base64.DEFAULT inserts, are kept.
						image.Imge = Base64.encodeToString(byteImage, Base64.DEFAULT)
								.replace("+", "%2B");
						image.UserID = SPUtils
								.getUserId(SupplyAndDemandPublishActivity.this);
						// UserName carries the user ID turned into a string.
						image.UserName = SPUtils
								.getUserId(SupplyAndDemandPublishActivity.this)
								+ "";
						image.FileName = i + "";
						image.FileSuffixName = ".jpg";
						sendImage.add(image);
					}
				}

				RequestParams params = new RequestParams();
				StringEntity entity = null;
				try {
					// All pictures go in one JSON array body, and unlike the publish requests it
					// is not passed through getRequestBaseData.
					String jsonStr = gson.toJson(sendImage);
					entity = new StringEntity(jsonStr);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				params.setBodyEntity(entity);

				utils.configCurrentHttpCacheExpiry(500);
				utils.send(
						HttpMethod.POST,
						"http://img.example:81/Webs.Files/Api/UploadPic/UploadPic", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String message) {
								Toast.makeText(getApplicationContext(),
										"网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;

								Type type = new TypeToken<List<SendImageReturn>>() {
								}.getType();
								// Gson returns null for an empty or "null" body, in which case no
								// message is sent and nothing is published.
								imgReturn = gson.fromJson(result, type);
								Log.i("tag", (imgReturn == null ? 0 : imgReturn.size()) + "");
								if (imgReturn != null) {
									handler.sendEmptyMessage(1);
								}
							}

						});
			}
			break;
		}
		default:
			break;
		}
	}

	// 按角度旋转图片，旋转失败时返回原图
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// Returns null only for null input; if createBitmap runs out of memory the original is
		// returned. When a new bitmap is made the source is recycled, so callers must not touch bm
		// afterwards. For degree 0 createBitmap may hand back the same object, and then nothing is
		// recycled.
		if (bm == null) {
			return null;
		}
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	// 确定图片旋转的角度
	public static int readPictureDegree(String path) {
		// Only the three plain rotation orientations map to 90, 180 or 270 clockwise degrees; a
		// missing tag, any flipped orientation or an IOException while reading the file gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Posts bean with no picture list filled; success uses the same status code rule as handler
	 * case 1 but shows a different toast and does not clear uv.
	 */
	public void sendText() {
		RequestParams params1 = new RequestParams();
		String requestData1 = NetRequestUtils.getRequestBaseData(
				gson.toJson(bean), SupplyAndDemandPublishActivity.this);

		StringEntity enti1 = null;
		try {
			enti1 = new StringEntity(requestData1);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params1.setBodyEntity(enti1);
		utils.send(HttpMethod.POST,
				"http://api.example:81/api/SupplyAndDemand/PublishInfromation", params1,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						Log.i("yq", "fail");
						Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						ResponseHead head = NetRequestUtils
								.getResponseHead(result);
						if (head.StatusCode == 100) {
							Toast.makeText(SupplyAndDemandPublishActivity.this,
									"文字发布成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getApplicationContext(),
									SupplyAndDemandActivity.class);
							setResult(1, intent);
							finish();
						}
					}

				});
	}

	/**
	 * Opens a blocking connection and decodes the stream; an IOException or an undecodable stream
	 * leaves the result null.
	 */
	private Bitmap returnBitmap(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;

		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result, whatever its request code, is forwarded to uv.onResult.
		uv.onResult(requestCode, resultCode, data);
	}
}
