/*
 * Lets the user edit an existing car listing in two steps and then submit it. onCreate reads the
 * listing from the "car" extra and builds the step-one and step-two fragments in one container. On
 * step one, the next button posts "pubfirst", and a "pubfirsttrue" event switches to step two. On
 * step two, with no picked images in BaseApplication.GOODIMAGE, it submits directly. Otherwise it
 * encodes and uploads the images, merges the returned records into model, and then reaches
 * getSubData through handler. model, uploadedImags, the static BaseApplication maps and
 * EditPublishOneFra.basicInfo are shared across these steps.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanPublish;
import com.elteren.bean.CarSupplyAndDemandSellImgs;
import com.elteren.bean.CarSupplyAndDemandSellInfoAllModel;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImage;
import com.elteren.bean.SendImageReturn;
import com.elteren.fragment.EditPublishOneFra;
import com.elteren.fragment.EditPublishTwoFra;
import com.elteren.fragment.UserdCarBrandSelectFragment;
import com.elteren.utils.CommonUtils;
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

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 编辑车源
 */
public class EditPublishCarActivity extends FragmentActivity implements
		View.OnClickListener {
	

	private TextView back;
	private TextView title;
	private TextView publish_next;
	private ImageView publish_step;
	
	
	private DrawerLayout publish_drawlayout;
	private FrameLayout drawer;
	private FragmentManager mFragmentManager;
	private Fragment[] mFragments;
	private EditPublishOneFra oneFra;
	private EditPublishTwoFra twoFra;
	
	/**
	 * onClick and the event handler compare stepOfPublish against these two values to decide what
	 * the back and next buttons do.
	 */
	private int STEP_ONE = 1;
	private int STEP_TWO = 2 ;
	
	private int stepOfPublish = STEP_ONE;
	
	private BeanPublish publish;
	
	private int position1 = 0;
	private ProgressDialog dialog;
	//上一次上传返回的图片
	private ArrayList<CarSupplyAndDemandSellImgs> uploadedImags = new ArrayList<CarSupplyAndDemandSellImgs>();
	/**
	 * Used only for image uploads; seubmitData sets its cache expiry to 0 before each send.
	 */
	private HttpUtils httpUtils  = new HttpUtils();
	
	/**
	 * Set to the same map object as BaseApplication.GOODIMAGE on step two, and read only for its
	 * size.
	 */
	private HashMap<String,Uri> imageUri;
	private List<SendImage> sendImage = new ArrayList<SendImage>();
	/**
	 * The body of the final submission: the image list gathered here plus the basic info that
	 * getSubData sets just before sending.
	 */
	CarSupplyAndDemandSellInfoAllModel model;
	//要上传的图片
	private HashMap<String,Uri> allImage;

	private BaseApplication application;

	private Gson gson;
	
	private BaseApplication baseApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps and the drawer's pages hold lists, callbacks and the DrawerLayout, which a
		// restore can't give back, so the saved fragments are dropped and initView builds them again.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_publish_drawerlayout);
		initView();
	}

	private void initView() {
		// Registration lets onEventMainThread receive AnyEventType posts; it is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
		model = new CarSupplyAndDemandSellInfoAllModel();
		model.CarSupplyAndDemandSellImgsA = new ArrayList<CarSupplyAndDemandSellImgs>();
		// photos picked in an earlier edit must not go out with this car
		BaseApplication.GOODIMAGE.clear();
		baseApplication = BaseApplication.getInstance();
		application = BaseApplication.getInstance();
		gson = new Gson();
		
		// Without a "car" extra, no button gets a listener and no fragment is added, so the screen
		// does nothing.
		publish = (BeanPublish) getIntent().getSerializableExtra("car");
		if(publish !=null){
			mFragmentManager = getSupportFragmentManager();
			publish_next = (TextView) findViewById(R.id.publish_next);
			publish_next.setOnClickListener(this);
			back = (TextView) findViewById(R.id.back);
			back.setOnClickListener(this);
			
			publish_step = (ImageView)findViewById(R.id.publish_step); 
			publish_drawlayout = (DrawerLayout) findViewById(R.id.publish_drawlayout);
			
			publish_step.setImageResource(R.drawable.process_pic04);
			title = (TextView) findViewById(R.id.title);
			title.setText("车辆信息");
			
			drawer = (FrameLayout) findViewById(R.id.userdCar_right_drawer);
			//回显数据
			oneFra = new EditPublishOneFra(publish.carDefault,new MyBrandClick());
			// Existing images go into the model first. Images reported later by the step-two
			// callback are added to the model too.
			model.CarSupplyAndDemandSellImgsA.addAll(publish.imagGets);
			twoFra = new EditPublishTwoFra(publish.imagGets, new EditPublishTwoFra.CallBackTotalImag() {
				@Override
				public void getData(ArrayList<CarSupplyAndDemandSellImgs> imagGets) {
					EditPublishCarActivity.this.model.CarSupplyAndDemandSellImgsA.addAll(imagGets);
				}
			});
			
			// Both steps are added once and then only shown or hidden, so the step-one fragment
			// stays in the manager while step two is visible.
			mFragments = new Fragment[] { oneFra, twoFra};
			mFragmentManager.beginTransaction()
					.add(R.id.publish_sort, mFragments[0])
					.add(R.id.publish_sort, mFragments[1]).show(oneFra)
					.hide(mFragments[1]).commit();
		}
		
	}


	//取消订阅
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://上一步按钮
			if(stepOfPublish==STEP_ONE){
				finish();
			}else if(stepOfPublish==STEP_TWO){
				stepOfPublish = STEP_ONE;
				mFragmentManager.beginTransaction().show(mFragments[0]).hide(mFragments[1]).commit();
				publish_step.setImageResource(R.drawable.process_pic04);
				back.setText("返回");
				publish_next.setText("下一步");
			}
			break;
		case R.id.publish_next://下一步按钮
			if(stepOfPublish==STEP_ONE){
				// Step one does not switch pages itself: it posts "pubfirst" and moves on only
				// when "pubfirsttrue" arrives in onEventMainThread.
				EventBus.getDefault().post(new AnyEventType("pubfirst"));
			}else if(stepOfPublish==STEP_TWO){
				//得到图片的map
				imageUri = BaseApplication.GOODIMAGE;
				if(imageUri.size()==0){
					//直接发布
					getSubData();
				}else{//有好车图片
					//将图片转化成base64
					getImageUrl();
				}
			}
			break;
		default:
			break;
		}
	}
	
	//监听
	public void onEventMainThread(AnyEventType type){
		// Any other message is ignored here.
		if(type.getMess().equals("pubfirsttrue")){
			mFragmentManager.beginTransaction().show(mFragments[1]).hide(mFragments[0]).commit();
			publish_step.setImageResource(R.drawable.process_pic05);
			back.setText("上一步");
			stepOfPublish = STEP_TWO;
			publish_next.setText("完成");
		}
	}
	//将bitmap 转成 base64
	private void getImageUrl() {
		if(BaseApplication.GOODIMAGE!=null&&BaseApplication.GOODIMAGE.size()!=0){
			allImage = BaseApplication.GOODIMAGE;
			if(BaseApplication.CARWEAKIMAGE!=null){
				Map<String, Uri> weakMap = BaseApplication.GOODIMAGE;
				allImage.putAll(weakMap);
			}
			sendImage.clear();
			if(allImage.size()>0){
				Set<Entry<String, Uri>> entrySet = allImage.entrySet();
				for (Entry<String, Uri> entity : entrySet) {
					Uri uri = entity.getValue();
					String ss = entity.getKey();
					String path = UriUtils.getImageAbsolutePath(this,uri);
					int degree = PicUtils.readPictureDegree(path);
					Bitmap bitMap = ImageUtils.decodeSampledBitmapFromResource(path);
					if(bitMap!=null){
						Bitmap map = PicUtils.rotateBitmapByDegree(bitMap, degree);
						byte[] byteImage = CommonUtils.bitmap2Bytes(map);
						SendImage image = new SendImage();
						// Every '+' in the Base64 text is sent as its percent-escape %2B.
						image.Imge = Base64.encodeToString(byteImage, Base64.DEFAULT).replace("+", "%2B");
						image.FileName = ss;
						image.UserID = SPUtils.getUserId(this);
						// UserName carries the same user id as UserID, as a string.
						image.UserName = String.valueOf(SPUtils.getUserId(this));
						image.FileSuffixName = ".jpg";
						sendImage.add(image);
					}
				}
				seubmitData();
			}
			
		}
	}
	//上传图片
	public void seubmitData() {
		RequestParams params = new RequestParams();
		HttpEntity entity1 = null;
		try {
			String jsonStr = gson.toJson(sendImage);
			entity1 = new StringEntity(jsonStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setBodyEntity(entity1);
		// An expiry of 0 keeps a repeated upload from being answered from the HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://img.usedcars.example:81/ElteRen.Webs.Files/Api/UploadPic/UploadPic",
				params, new RequestCallBack<String>() {
					private List<SendImageReturn> imageReturn;

					@Override
					public void onStart() {
						super.onStart();
						dialog = new ProgressDialog(EditPublishCarActivity.this);
						dialog.setMessage("正在处理图片...");
						dialog.show();
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// On failure, model and uploadedImags are left as they were, so a later
						// tap on the button uploads again from scratch.
						publish_next.setClickable(true);
						Toast.makeText(getApplicationContext(), "网络不佳，请检查网络",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						String result = responseInfo.result;
						Type type = new TypeToken<List<SendImageReturn>>() {
						}.getType();
						imageReturn = EditPublishCarActivity.this.gson.fromJson(result, type);
						// Records added by an earlier upload on this screen are removed before the
						// new ones are added, so retrying does not duplicate them. removeAll
						// matches by equals, and the objects removed are the same ones added last
						// time.
						if (imageReturn != null) {
							EditPublishCarActivity.this.model.CarSupplyAndDemandSellImgsA
									.removeAll(EditPublishCarActivity.this.uploadedImags);
							EditPublishCarActivity.this.uploadedImags.clear();
							for (int j = 0; j < imageReturn.size(); j++) {
								CarSupplyAndDemandSellImgs images = new CarSupplyAndDemandSellImgs();
								SendImageReturn returnImage = imageReturn.get(j);
								// The record named "carPhoto1" also yields a "Thumbnail" record
								// with the thumbnail URL. That record goes into
								// BaseApplication.BIGMODEL, not into this model. Both branches
								// store the watermarked URL in the record added here.
								if (returnImage != null
										&& returnImage.ImgName.replace(".jpg", "")
												.equals("carPhoto1")) {
									CarSupplyAndDemandSellImgs image = new CarSupplyAndDemandSellImgs();
									image.ImgName = "Thumbnail";
									image.ImgDesc = returnImage.ImgDesc;
									image.ImgUrl = returnImage.ImgThumbnailUrl;
									image.UserID = returnImage.UserID;
									image.UserName = returnImage.UserName;
									BaseApplication.BIGMODEL.CarSupplyAndDemandSellImgsA
											.add(image);

									// The ".jpg" suffix is dropped, so "carPhoto1.jpg" is stored
									// as "carPhoto1".
									images.ImgName = returnImage.ImgName.replace(".jpg",
											"");
									images.ImgDesc = returnImage.ImgDesc;
									images.ImgUrl = returnImage.ImgWaterUrl;
									images.UserID = returnImage.UserID;
									images.UserName = returnImage.UserName;
								} else {
									images.ImgName = returnImage.ImgName.replace(".jpg",
											"");
									images.ImgDesc = returnImage.ImgDesc;
									images.ImgUrl = returnImage.ImgWaterUrl;
									images.UserID = returnImage.UserID;
									images.UserName = returnImage.UserName;
								}
								EditPublishCarActivity.this.uploadedImags.add(images);
							}
							EditPublishCarActivity.this.model.CarSupplyAndDemandSellImgsA
									.addAll(EditPublishCarActivity.this.uploadedImags);
							Message msg = new Message();
							msg.what = 1;
							// Submission continues in getSubData through handler message 1.
							handler.sendEmptyMessage(1);

						}
					}
				});
	}

	/**
	 * Message 1 runs getSubData on the thread this handler was created on, the activity's main
	 * thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				getSubData();
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("RtlHardcoded")
	class MyBrandClick implements EditPublishOneFra.BrandClick{
		@Override
		public void onBrandClick() {
			// Each tap opens the right drawer and puts a new brand-select fragment into the drawer
			// container.
			publish_drawlayout.openDrawer(Gravity.RIGHT);
			baseApplication.buxianId = 2;
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.userdCar_right_drawer,
							new UserdCarBrandSelectFragment(publish_drawlayout)).commit();
			// A new listener replaces the previous one on each tap. Only onDrawerOpened acts: it
			// resets position1 to 0.
			publish_drawlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
				
				@Override
				public void onDrawerStateChanged(int arg0) {
				}
				
				@Override
				public void onDrawerSlide(View arg0, float arg1) {
				}
				
				@Override
				public void onDrawerOpened(View arg0) {
					position1 = 0;
				}
				
				@Override
				public void onDrawerClosed(View arg0) {
				}
			});
		}
		
		@Override
		public void onInfoComplete() {
			// This switches to step two directly. Like the event path, it sets the step image, but
			// it labels the button "发布".
			publish_step.setImageResource(R.drawable.process_pic05);
			back.setText("上一步");
			stepOfPublish = STEP_TWO;
			publish_next.setText("发布");
			mFragmentManager.beginTransaction().show(mFragments[1]).hide(mFragments[0]).commit();
		}

		@Override
		public void sendHandler(Handler handler) {
			
		}
		
	}
	/**
	 * Shows a cancelable progress dialog and posts the model, wrapped by
	 * NetRequestUtils.getRequestBaseData. Success requires the response head's Result to be true
	 * and the response data to contain "true"; the screen then closes and posts "publicEvent". If
	 * the head is true but the data lacks "true", the dialog closes with no message.
	 */
	public void getSubData(){
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("发布中...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		// A local client, separate from the field used for image uploads.
		HttpUtils httpUtils = new HttpUtils();
		
		// The ID of the car being edited is copied into the static basic info that the step-one
		// fragment filled, so the submitted record carries it.
		EditPublishOneFra.basicInfo.ID = publish.carDefault.ID;
		model.CarSupplyAndDemandSellInfoModelA = EditPublishOneFra.basicInfo;
		String data = gson.toJson(model);
		gson.toJson(model);
		String requestData = NetRequestUtils.getRequestBaseData(data,this);
		 HttpEntity entity = null;  
	        try {  
	            entity = new StringEntity(requestData);  
	        } catch (UnsupportedEncodingException e) {  
	            e.printStackTrace();  
	        }  
	        final RequestParams parmas = new RequestParams();  
	        parmas.setBodyEntity(entity);  

	        httpUtils.send(HttpRequest.HttpMethod.POST,  
	                "http://ap2.usedcars.example:81/Api/Car/AddCarSupplyAndDemandSellInfoAllModel",  
	                parmas, new RequestCallBack<String>() {  
	                    @Override  
	                    public void onFailure(HttpException exception, String message) {  
	                    	dialog.dismiss();
	                    	Toast.makeText(EditPublishCarActivity.this, "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
	                    }  

	                    @Override  
	                    public void onSuccess(ResponseInfo<String> responseInfo) {  
	                    	dialog.dismiss();
	                    	String result = responseInfo.result;
	                    	//拿到协议头
	                    	ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(result);
	                    	int i = head.StatusCode;
	                    	// When the head reports failure, the dialog is dismissed and the user
	                    	// is told that the submission failed.
	                    	if(!head.Result){
	                    		Toast.makeText(EditPublishCarActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
	                    	}else{
	                    		String responseData = NetRequestUtils.getResponseData(result);
	                    		//提交成功
	                    		if(responseData.contains("true")){
	                    			Toast.makeText(EditPublishCarActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
	                    			EditPublishCarActivity.this.finish();
	                    			// The event is posted after finish() and still reaches this
	                    			// activity's handler, because unregistering waits until
	                    			// onDestroy; that handler ignores "publicEvent".
	                    			EventBus.getDefault().post(new AnyEventType("publicEvent"));
	                    		}
	                    	}
	                    }  

	                });  
	}
}
