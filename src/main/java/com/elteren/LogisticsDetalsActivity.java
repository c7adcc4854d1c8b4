/*
 * Loads and displays the logistics record for one transaction. onCreate builds the views. initView
 * then sets up the Volley queue, Gson and the saved user id before calling initData, which needs
 * all three. initData serializes the user id with the transaction number passed in the intent and
 * sends them as an encoded query parameter in a GET request. On success it parses the reply into a
 * LogisticsDetalsGet, which adpterData copies into the form fields and the photo view; the back
 * button closes the screen and onDestroy stops the queue.
 */
package com.elteren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.bean.LogicticsDetals;
import com.elteren.bean.LogisticsDetalsGet;
import com.elteren.bean.ResponseBean;
import com.elteren.timeselector.TimeSelector;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogisticsDetalsActivity extends Activity implements View.OnClickListener {

    /**
     * Created in initView and stopped in onDestroy; the logistics request is added to this queue.
     */
    private RequestQueue requestQueue;
    private String totalUrl;
    private RelativeLayout mTitlebar;
    private TextView mTitle;
    private TextView mBack;
    private TextView mCommit;
    private ImageView mPublish;
    private EditText mCompanyname_tv;
    private EditText mYundan_tv;
    private EditText mPublicData_tv;
    private EditText mComeData_tv;
    private EditText mDriverName_tv;
    private EditText mDriverNum_tv;
    private EditText mPaiNum_tv;
    private EditText mPublicName_tv;
    private ImageView mTestCar_img;
    private Button mLogitic_bu;
    private TextView addimg_tv;
    private TimeSelector timeSelector;
    private AlertDialog dialog;
    private JSONObject jsonObject;
    private String publishOutTime;
    private ResponseBean.ResponseHead responseBean;
    private String publishFirstTime;
    private Gson gson;
    private String path;
    private SharedPreferences sp;
    private int userdId;
    private int logisticsId;
    private LogicticsDetals logicticsDetals;
    /**
     * Holds the last parsed reply; it is set in the Volley callback just before being handed to
     * adpterData.
     */
    private LogisticsDetalsGet logisticsDetalsGet;
    private Uri file;
    private Map<String, Uri> imageUri = new HashMap<String, Uri>();
    private int position = 0;
    private Map<String, Bitmap> pickedPicture = new HashMap<String, Bitmap>();
    private Map<String, byte[]> bImageList = new HashMap<String, byte[]>();
    private AlertDialog alertDialog;
    private ImageLoader imageLoader;
    /**
     * Read from the "transNum" intent extra; it is null when the caller did not supply one.
     */
    private String transNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView or Android throws; it drops the
        // default title since the layout brings its own title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actiivty_logistics);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatcher threads, so queued requests are not sent
            // after the screen is gone.
            requestQueue.stop();
        }
    }

    public void initView() {
        bindViews();
        //设置volley的请求队列
        requestQueue = Volley.newRequestQueue(this);
        //GSON用来解析数据
        gson = new Gson();
        sp = getSharedPreferences("elteRen", Context.MODE_PRIVATE);
        // Falls back to 0 when no "userId" has been saved, and that 0 is then sent in the request.
        userdId = sp.getInt("userId",0);
        //实例化imageloader
        imageLoader = ImageLoader.getInstance();
        // initData reads gson, userdId and requestQueue, so it has to stay after the assignments
        // above.
        initData();
        // Only the back view gets this listener, so onClick only sees R.id.back from this screen.
        mBack.setOnClickListener(this);
    }

    private void bindViews() {
        mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
        mTitle = (TextView) findViewById(R.id.title);
        // The title means "Logistics details"; the shared title bar layout is relabeled here.
        mTitle.setText("物流详情");
        mBack = (TextView) findViewById(R.id.back);
        mCommit = (TextView) findViewById(R.id.commit);
        mPublish = (ImageView) findViewById(R.id.publish);
        mCompanyname_tv = (EditText) findViewById(R.id.companyname_tv);
        mYundan_tv = (EditText) findViewById(R.id.yundan_tv);
        mPublicData_tv = (EditText) findViewById(R.id.publicData_tv);
        mComeData_tv = (EditText) findViewById(R.id.comeData_tv);
        mDriverName_tv = (EditText) findViewById(R.id.driverName_tv);
        mDriverNum_tv = (EditText) findViewById(R.id.driverNum_tv);
        mPaiNum_tv = (EditText) findViewById(R.id.paiNum_tv);
        mPublicName_tv = (EditText) findViewById(R.id.publicName_tv);
        mTestCar_img = (ImageView) findViewById(R.id.testCar_img);
        mLogitic_bu = (Button) findViewById(R.id.logitic_bu);
        addimg_tv = (TextView) findViewById(R.id.addimg_tv);
    }

    public void adpterData(LogisticsDetalsGet logisticsDetalsGet) {
        // Each server field goes straight into its form field; TextView shows a null value as
        // empty text.
        mCompanyname_tv.setText(logisticsDetalsGet.LogisticsName);
        mYundan_tv.setText(logisticsDetalsGet.WaybillNuber);
        mPublicData_tv.setText(logisticsDetalsGet.StartTimeA);
        mComeData_tv.setText(logisticsDetalsGet.ExpectArriveTimeA);
        mDriverName_tv.setText(logisticsDetalsGet.DriverName);
        mDriverNum_tv.setText(logisticsDetalsGet.DriverPhone);
        mPaiNum_tv.setText(logisticsDetalsGet.LicensePlateNumber);
        mPublicName_tv.setText(logisticsDetalsGet.DepartureParty);
        //加载图片
        ImageLoaderUtils.loadImageWithoutListner(imageLoader, logisticsDetalsGet.WaybillPhotos, mTestCar_img);
    }

    public void initData() {
        transNum = getIntent().getStringExtra("transNum");
        // The request body is the user id plus the transaction number, serialized with Gson and
        // then passed through getRequestBaseData.
        logicticsDetals = new LogicticsDetals(userdId, transNum);
        String json = gson.toJson(logicticsDetals);
        String jsonData = NetRequestUtils.getRequestBaseData(json, this);

        if (IsNetWork.isNetConnet(this) == true) {
            try {
                // URL-encoding the wrapped JSON keeps braces, quotes and spaces from breaking the
                // jsonInfo query parameter.
                totalUrl = "http://api.example:81/Api/CarTransactionLogistics/GetCar_Transaction_LogisticsByTransactionNumber/?jsonInfo="
                        + URLEncoder.encode(jsonData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Volley calls both listeners on the main thread, so the callbacks can update views
            // directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, totalUrl, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The JSONObject is turned back into text and passed through getResponseData
                    // before Gson maps the result onto LogisticsDetalsGet.
                    String requestData = NetRequestUtils.getResponseData(response.toString());
                    logisticsDetalsGet = gson.fromJson(requestData, LogisticsDetalsGet.class);
                    adpterData(logisticsDetalsGet);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The message means "Failed to get logistics details, please try again later";
                    // the form fields are left unfilled.
                    Toast.makeText(LogisticsDetalsActivity.this, "获取物流详情失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue.add(jsonObjectRequest);
        } else {
            // Without a connection no request is made, and the message asks the user to check the
            // network.
            Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
