/*
 * Loads one inspection result record, chosen by the "ResultId" Intent extra, and shows its
 * enterprise name, description, date and image grid. initData serializes a CarTestDetails with
 * Gson and wraps it through NetRequestUtils.getRequestBaseData. It then sends the result
 * URL-encoded as the jsonInfo query parameter in a Volley GET on the queue built in initView. The
 * response is unwrapped by NetRequestUtils.getResponseData and passed to getData, which fills the
 * views. The queue is stopped in onDestroy, and with no network only a toast is shown.
 */
package com.elteren;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.adapter.CarTestDetailsAdapter;
import com.elteren.adapter.TestCarDetalsAdapter;
import com.elteren.bean.CarTestDetails;
import com.elteren.bean.CarTestGet;
import com.elteren.bean.CarTestImag;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class CarTestHistoryDetailActivity extends Activity implements View.OnClickListener{
	private ListView mCarHistory_lv;
	private TextView mTitle;
	private TextView mCommit;
	private TextView mBack;
	private RelativeLayout mTitlebar;
	private ImageView mPublish;
	private TextView mTestCar_person_tv,mTime_tv,mData_tv,mDetals_tv;
	private ImageView mCar_iv;
	private GridView imgGrid;
	private CarTestDetails testCar;
	private Gson gson ;
	private CarTestGet carTestGet;
	private List<CarTestImag> carTestImags;
	private  CarTestDetailsAdapter carTestDetailsAdapter;
	private RequestQueue requestQueue;
	private String totalurl;
	
	
	private int CarId = 1;
	private int ResultId;
	private List<CarTestGet> carTestGets;
	private List<CarTestGet> totalCarTestGets;

	public Handler handler = new Handler();

	private int newpageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cartest_history_detals);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only after initView has run; stopping it halts the Volley dispatcher
		// threads once the screen is destroyed.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	public void initView() {
		bindViews();
		gson = new Gson();
		requestQueue = Volley.newRequestQueue(this);
	    // A missing extra gives 0, and the request is still sent with that id.
	    ResultId = getIntent().getIntExtra("ResultId", 0);
		initData(ResultId,1,10);
		setListner();

	}

	private void bindViews() {
		mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("验车详情");
		mBack = (TextView) findViewById(R.id.back);
		mCommit = (TextView) findViewById(R.id.commit);
		mPublish = (ImageView) findViewById(R.id.publish);
		
		mTestCar_person_tv = (TextView) findViewById(R.id.testCar_person_tv);
		mTime_tv = (TextView) findViewById(R.id.time_tv);
		mData_tv = (TextView) findViewById(R.id.data_tv);
		mCar_iv = (ImageView) findViewById(R.id.car_iv);
		mDetals_tv = (TextView) findViewById(R.id.detals_tv);
		imgGrid = (GridView) findViewById(R.id.cartest_gv);
		
	}
	public void getData(String requestData,int newpageIndex) {
		// Gson reads the scalar fields, while fastjson separately parses the ImgList string into
		// CarTestImag objects.
		carTestGet = gson.fromJson(requestData, CarTestGet.class);
		com.alibaba.fastjson.JSONObject object = JSON.parseObject(requestData);
		carTestImags = JSON.parseArray(object.getString("ImgList"), CarTestImag.class);
		// With no images the grid gets no adapter and stays empty.
		if (carTestImags != null && carTestImags.size()!=0) {
			imgGrid.setAdapter(new TestCarDetalsAdapter(this, carTestImags));
		}
		mTestCar_person_tv.setText(carTestGet.getCommentEnterpriseName());
		mDetals_tv.setText(carTestGet.getResultDesc());
		mData_tv.setText(carTestGet.getResultDate());
	}

	public void initData(int ResultId,int pageIndex,int pageSize) {
		newpageIndex = pageIndex;
		 testCar = new CarTestDetails(ResultId);
		String json = gson.toJson(testCar);
		String jsonData = NetRequestUtils.getRequestBaseData(json,this);
    	// The connectivity check comes first, so nothing is queued while offline.
    	if (IsNetWork.isNetConnet(this)) {
    		try {
    			// Encoding lets the JSON's braces and quotes travel as a single query value;
    			// "utf-8" is supported on every Java platform, so the catch below does not run in
    			// practice.
    			totalurl = "http://api.example:81/Api/ResultRecord/GetSingleResultRecord/?jsonInfo="+
                URLEncoder.encode(jsonData, "utf-8");
		    } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		    }
    		JsonObjectRequest request = new JsonObjectRequest(Method.GET, totalurl,
    				null, new Response.Listener<JSONObject>() {

    					@Override
    					public void onResponse(JSONObject arg0) {
    						// Volley delivers this callback on the main thread, so getData can set
    						// views directly.
    						String requestData = NetRequestUtils.getResponseData(arg0.toString());
    						getData(requestData,newpageIndex);
    						
    					}
    				}, new Response.ErrorListener() {

    					@Override
    					public void onErrorResponse(VolleyError arg0) {

    					}
    				});
    		requestQueue.add(request);
    	}else {
    		Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
    	}
	}

	public void setListner() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
