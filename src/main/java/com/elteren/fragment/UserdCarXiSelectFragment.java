/*
 * Lists the car series of one brand inside the right-hand drawer and records the user's pick.
 * onCreateView binds views, styles the title, creates the request queue and runs initData, which
 * sends the brand as JSON in a Volley GET and fills the list from the parsed reply. Tapping a
 * series stacks a style fragment in the same drawer container. The header row closes the drawer
 * and posts an event, and back swaps in the brand list. The pick is shared through
 * BaseApplication.initseries.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elteren.adapter.UserdcarCarxiAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.Carxi;
import com.elteren.bean.CarxiGet;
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

public class UserdCarXiSelectFragment extends Fragment implements View.OnClickListener {

    private View view;

    private ListView mCarxi_select_lv;

    private RequestQueue requestQueue;

    private TextView mBuxianRl;
    private LinearLayout buxianll;
    private HttpUtils httpUtils;
    private BaseApplication baseApplication;
    private String totalurl;
    /**
     * Series list parsed from the last reply; row click listeners index into it by position, so it
     * must stay in step with the adapter's data.
     */
    private List<CarxiGet> carxis;
    private Carxi carxi;
    private Gson gson;
    private CommonLog mlog = LogFactory.createLog();

    //标题
    private TextView mBack;
    private TextView mTitle;
    private TextView mCommit;
    private  ImageView mPublish;
    private RelativeLayout mTitlebar;

    private  DrawerLayout mDrawerLayout;
    private  String brandName;

    public UserdCarXiSelectFragment(DrawerLayout drawerLayout, String strBrand) {
        super();
        this.mDrawerLayout = drawerLayout;
        this.brandName=strBrand;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_userdcar_carxi, null);
        ViewUtils.inject(view, getActivity());
        // Order matters: bindViews finds the title views that initView styles, and initView
        // creates the request queue that initData adds to and onDestroyView stops.
        bindViews();
        initView();
        setLisenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    private void bindViews() {
        baseApplication = BaseApplication.getInstance();

    //标题
        mTitlebar = (RelativeLayout) view.findViewById(R.id.titlebar);
        mTitle = (TextView) view.findViewById(R.id.title);
        mBack = (TextView) view.findViewById(R.id.back);
        mCommit = (TextView)view.findViewById(R.id.commit);
        mPublish = (ImageView) view.findViewById(R.id.publish);

        mCarxi_select_lv = (ListView) view.findViewById(R.id.carxi_select_lv);

        // buxianId works as a one-shot flag in shared application state. When it is 3, the 不限车系
        // header row is skipped and the value moves to 4, so the next creation adds the row again
        // unless something sets it back to 3.
        if (baseApplication.buxianId == 3) {
            baseApplication.buxianId = 4;
        } else {
            LinearLayout headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.frg_brand_headview, null);
            mBuxianRl = (TextView) headView.findViewById(R.id.buxianBrand);
            mBuxianRl.setText("不限车系");
            buxianll = (LinearLayout) headView.findViewById(R.id.buxianll);
            // The header is added here, before the adapter is set in the response callback,
            // because older ListView versions reject addHeaderView after setAdapter.
            mCarxi_select_lv.addHeaderView(headView);
            mBuxianRl.setOnClickListener(this);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void initView() {
        requestQueue = Volley.newRequestQueue(getActivity());
        mTitlebar.setBackgroundResource(R.color.white);
        mTitle.setText("选择车系");
        mTitle.setVisibility(View.VISIBLE);
        mBack.setText("");

        initData();
    }

    public void initData() {
        httpUtils = new HttpUtils();
        gson = new Gson();
        carxi = new Carxi(this.brandName);
        mlog.e(brandName+"传过来的品牌的值");

        // The brand is wrapped in a Carxi object, serialized by Gson and passed through
        // NetRequestUtils before being URL-encoded as the jsonInfo query parameter.
        String json = gson.toJson(carxi);
        String jsonData = NetRequestUtils.getRequestBaseData(json, getActivity());
        // When offline, only a toast is shown and no request is sent, so the list stays empty.
        if (!IsNetWork.isNetConnet(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            totalurl = "http://api.example:81/Api/CarBrands/GetSeries?jsonInfo=" + URLEncoder.encode(jsonData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, totalurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mlog.e("二手车车系 请求成功");
                // NetRequestUtils unwraps the reply and Gson parses the payload as a JSON array of
                // CarxiGet; the anonymous TypeToken subclass keeps the generic List type that
                // erasure would drop from a class literal.
                String requestData = NetRequestUtils.getResponseData(response.toString());
                Type type = new TypeToken<List<CarxiGet>>(){}.getType();
                carxis = gson.fromJson(requestData, type);

                mCarxi_select_lv.setAdapter(new UserdcarCarxiAdapter(carxis, getActivity(), new UserdcarCarxiAdapter.CallBack() {
                    @Override
                    public void getData(TextView tv, final int position) {
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mDrawerLayout.openDrawer(Gravity.RIGHT);
                                // add rather than replace stacks the style fragment over this one
                                // in the drawer container, passing the tapped series and the
                                // brand.
                                getFragmentManager().beginTransaction().add(R.id.userdCar_right_drawer,new UserdCarStyleFrg(mDrawerLayout,carxis.get(position).getSeries(),brandName)).commit();
                        // The current series is taken from the tapped row's displayed text, not
                        // from the series object.
                        baseApplication.initseries = ((TextView)v).getText().toString();

                            }
                        });
                    }
                }));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mlog.e("二手车请失败");
            }
        });
        requestQueue.add(request);
    }

    public void setLisenter() {
        mBack.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back replaces this fragment with brand selection and clears the chosen series,
                // so no stale value carries over.
                getFragmentManager().beginTransaction().replace(R.id.userdCar_right_drawer,new UserdCarBrandSelectFragment(mDrawerLayout)).commit();
                baseApplication.initseries = null;
                break;
            case R.id.buxianBrand:
                   // Picking the header stores the any-series label as the choice, closes the
                   // drawer and announces it with a "selectSeries" EventBus event for subscribers.
                   baseApplication.initseries= "不限车系";
                   mDrawerLayout.closeDrawer(Gravity.RIGHT);
                   EventBus.getDefault().post(new AnyEventType("selectSeries"));
                break;
            default:
                break;
        }
    }
}
