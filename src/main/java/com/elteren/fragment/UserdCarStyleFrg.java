/*
 * Lets the user pick a car style (model) for a given series inside the right drawer and reports
 * the choice to other screens. The constructor takes the drawer, the series and the brand name;
 * onCreateView binds views, then initView creates a Volley queue, fetches the series' models with
 * a GET and lists them. BaseApplication.buxianId picks the mode: 4 means no "unlimited style"
 * header and taps post "publicchooseBrand", anything else adds the header and taps post
 * "chooseBrand". Each pick writes BaseApplication.initcarStyle and closes the drawer, while Back
 * swaps the page for the series list of brandName. The queue is stopped when the view is
 * destroyed.
 */
package com.elteren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.R;
import com.elteren.adapter.UserdCarStyleAdpter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.CarStyle;
import com.elteren.bean.CarStyleGet;
import com.elteren.tools.CommonLog;
import com.elteren.tools.LogFactory;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class UserdCarStyleFrg extends Fragment implements View.OnClickListener {

    private TextView mTitle;//标题
    private TextView mBuxianRl;// 不限 标题
    private TextView mBack;//后退
    private TextView mCommit;//设置
    private ListView mCarStyle_select_lv;
    private ImageView mPublish;
    private DrawerLayout mDrawerLayout;
    private View view;

    private RequestQueue requestQueue;
    private RelativeLayout mTitlebar;

    private String totalurl;
    private HttpUtils httpUtils;
    private CarStyle carStyle;
    private Gson gson;
    private List<CarStyleGet> carStyles;

    private UserdCarStyleFrg userdCarStyleFrg;
    private BaseApplication baseApplication;
    private LinearLayout buxianll;
	private CommonLog mlog=LogFactory.createLog();//log  

    private String series;
    private String brandName;

    /**
     * series selects which models are requested; brandName is only used to rebuild the series page
     * on Back.
     */
    public UserdCarStyleFrg(DrawerLayout mDrawerLayout,String series,String brandName) {
    	this.mDrawerLayout=mDrawerLayout;
    	this.series = series;
        this.brandName = brandName;
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_userdcar_styleselect, null);
		ViewUtils.inject(view, getActivity());
		// bindViews must run first: initView uses mTitlebar, mTitle and mBack, and initData sets
		// the adapter on the list found there.
		bindViews();
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue's dispatchers once the view is gone, so requests still waiting in it are
		// not run against a torn-down view.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
     * 绑定各个控件
     */
    private void bindViews() {
        baseApplication = BaseApplication.getInstance();
        mTitle = (TextView) view.findViewById(R.id.title);
        mTitlebar = (RelativeLayout)view.findViewById(R.id.titlebar);
        mBack = (TextView) view.findViewById(R.id.back);
        mCommit = (TextView) view.findViewById(R.id.commit);
        mPublish = (ImageView) view.findViewById(R.id.publish);
        mCarStyle_select_lv = (ListView) view.findViewById(R.id.carStyle_select_lv);

        // Value 4 turns into 6, the no-header mode checked by the item listener; any other value
        // resets to 0 and adds the "不限款式" header at row 0.
        if (baseApplication.buxianId == 4) {
            baseApplication.buxianId = 6;
        } else {
            baseApplication.buxianId = 0;
            LinearLayout  headview=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.frg_brand_headview, null);
            mBuxianRl = (TextView)headview.findViewById(R.id.buxianBrand);
            mBuxianRl.setText("不限款式");
            buxianll=(LinearLayout)headview.findViewById(R.id.buxianll);
            
            mCarStyle_select_lv.addHeaderView(headview);
            mBuxianRl.setOnClickListener(this);
        }
    }

    /**
     * 初始化数据
     */
    public void initView() {
        // Created before initData, which adds its request to this queue.
        requestQueue= Volley.newRequestQueue(getActivity());
        mTitlebar.setBackgroundResource(R.color.white);
        mTitle.setText("选择款式");
        mTitle.setVisibility(View.VISIBLE);
        mBack.setText("");

        initData();
        setListner();
    }

    public void initData() {
        httpUtils = new HttpUtils();
        gson=new Gson();
        // The series is wrapped in a CarStyle, serialized, passed through getRequestBaseData, then
        // URL-encoded into the "jsonInfo" query parameter because this GET sends no body. UTF-8 is
        // always supported in Java.
        carStyle = new CarStyle(series);
        String json= gson.toJson(carStyle);
        String jsonData=  NetRequestUtils.getRequestBaseData(json,getActivity());
        if(IsNetWork.isNetConnet(getActivity())){
        	try {
        		totalurl = "http://api.example:81/Api/CarBrands/GetModels" + "?" + "jsonInfo" + "="	+ URLEncoder.encode(jsonData, "utf-8");
        	} catch (UnsupportedEncodingException e) {
        		e.printStackTrace();
        	}
        	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
        			totalurl, null, new Response.Listener<JSONObject>() {
        		@Override
        		public void onResponse(JSONObject response) {
        			mlog.e("二手车车系 请求成功");
        			// The JSONObject is turned back to a string so getResponseData can unwrap it
        			// before Gson parses the List<CarStyleGet>.
        			String requestData=NetRequestUtils.getResponseData(response.toString());
        			Type type=new TypeToken<List<CarStyleGet>>(){}.getType();
        			carStyles = gson.fromJson(requestData, type);
        			mCarStyle_select_lv.setAdapter(new UserdCarStyleAdpter(carStyles,getActivity()));
        		}
        	}, new Response.ErrorListener() {
        		@Override
        		public void onErrorResponse(VolleyError error) {
        			mlog.e("二手车请失败");
        		}
        	});

        	requestQueue.add(jsonObjectRequest);
        }else {
			Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
    }



    public void setListner() {
        mBack.setOnClickListener(this);
        mCarStyle_select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In mode 6 there is no header, so position indexes carStyles directly; afterwards
                // buxianId returns to 0. Otherwise row 0 is the header and rows shift by one, e.g.
                // position 3 reads carStyles.get(2).
                if (baseApplication.buxianId == 6) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    baseApplication.initcarStyle = carStyles.get(position).ModelName;
                    baseApplication.buxianId = 0;
                    //发送事件
                    EventBus.getDefault().post(new AnyEventType("publicchooseBrand"));
                } else {
                    if (position == 0) {
                        // A tap on the header row is routed through onClick as if its TextView
                        // were tapped, giving the same "不限款式" handling.
                        onClick(mBuxianRl);
                        return;
                    }
                    baseApplication.initcarStyle = carStyles.get(position - 1).ModelName;
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    
                  //发送事件
                    EventBus.getDefault().post(new AnyEventType("chooseBrand"));
                }
            }
        });
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            	// Back replaces the pages in the same container with a fresh series fragment for
            	// brandName. It also clears any chosen style.
            	getFragmentManager().beginTransaction().replace(R.id.userdCar_right_drawer ,new UserdCarXiSelectFragment(mDrawerLayout,brandName)).commit();
                baseApplication.initcarStyle = null;
                break;
            case R.id.buxianBrand:  //不限款式
                // The "不限款式" text is stored as the style, so listeners of "chooseBrand" receive it
                // like any model name.
                baseApplication.initcarStyle = "不限款式";
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                
              //发送事件
                EventBus.getDefault().post(new AnyEventType("chooseBrand"));
                break;
        }
    }

    public interface CallBack {
        public void getData();
    }
}
