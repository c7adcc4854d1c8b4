/*
 * Lists a user's sold cars page by page in a pull-to-refresh list, loaded from a JSON web service.
 * onCreateView reads the user and enterprise ids, and initView asks for page 1 with 10 items.
 * initData serialises a CarManager with Gson, wraps it with NetRequestUtils, URL-encodes it into a
 * GET query and queues it on Volley. getDefalutData parses the reply with fastjson and either
 * replaces or extends totalSecondCarDefaults. It then sets the pull listeners, which call initData
 * again, and newpageIndex is shared by pull-up, the request and the error path.
 */
package com.elteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.R;
import com.elteren.UserdCarWeb;
import com.elteren.adapter.CarOverManagerAdapter;
import com.elteren.bean.CarManager;
import com.elteren.bean.SeconCarDefault;
import com.elteren.tools.CommonLog;
import com.elteren.tools.ListUtils;
import com.elteren.tools.LogFactory;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class CarManagerOverSaleFrg extends Fragment{
    private View view;
    private ListView mCarmana_oversale_lv;
    private Gson gson;
    private RequestQueue requestQueue;
    private String totalurl;
    //上下拉刷新
    private PullToRefreshListView pullToRefreshListView;
    private CommonLog mlog = LogFactory.createLog();
    private ImageView mSub_iv;
    private TextView mSub_tv;
    private Button mSub_bu;
    private CarManager carManager;
    /**
     * The list parsed from the most recent response's "Data" array.
     */
    private List<SeconCarDefault> secondCarDefaults;
    //当前加载的页码
    private int newpageIndex = 1;
    private Handler handler = new Handler();
    /**
     * Backs the adapter: the page-1 list becomes this list itself, and later pages are appended to
     * it.
     */
    private List<SeconCarDefault> totalSecondCarDefaults;
    private CarOverManagerAdapter carOverManagerAdapter;
    private int userdId;
    private int enterPriseId;
    private RelativeLayout activity_noresult_rl;
    
    /**
     * The framework needs a public no-argument constructor to rebuild the fragment; the ids then
     * come from the saved arguments.
     */
    public CarManagerOverSaleFrg() {
    }

    /**
     * The ids go into the arguments, so they survive when the system creates the fragment again.
     */
    public CarManagerOverSaleFrg(int userdId, int enterPriseId) {
        Bundle args = new Bundle();
        args.putInt("userId", userdId);
        args.putInt("enterPriseId", enterPriseId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The keys must match the ones the two-argument constructor writes, since the ids are read
        // only here.
        this.userdId = getArguments().getInt("userId");
        this.enterPriseId = getArguments().getInt("enterPriseId");
        view = inflater.inflate(R.layout.activity_carmana_overcar, null);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue this view's initView created, so it does not keep dispatching after the
        // view is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
    /**
     * 初始化控件
     */
    public void initView() {
        bindView();
        gson = new Gson();
        mCarmana_oversale_lv=pullToRefreshListView.getRefreshableView();
        // A new queue is made each time the view is built and is stopped again in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());
        mlog.e("传过来的数据1111"+userdId+","+enterPriseId);
        initData(userdId,enterPriseId,1,10,true,"默认排序");
    }
    /**
     * 绑定布局控件
     */
    public void bindView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.carmana_overcar_lv);
        mSub_iv=(ImageView)view.findViewById(R.id.sub_iv);
        mSub_tv = (TextView)view.findViewById(R.id.sub_tv);
        mSub_tv.setText("您还没有已出售的车辆哦~");
        mSub_bu = (Button) view.findViewById(R.id.sub_bu1);
        mSub_bu.setVisibility(View.GONE);
        activity_noresult_rl = (RelativeLayout) view.findViewById(R.id.activity_noresult_rl);
    }

    /**
     * @param userId               用户编号
     * @param enterpriseId         企业编号
     * @param pageIndex            要获取的页
     * @param pageSize             每页最大数
     * @param isPaging             是否分页
     * @param orderByString        排序字段
     * 初始化数据
     */
    public void initData(int userId,int enterpriseId,int pageIndex,int pageSize,boolean isPaging,String orderByString){
        // The response callback is handed this request's page, to decide whether the result
        // replaces the list (page 1) or extends it.
        this.newpageIndex = pageIndex;
        // Applied again on every request; it only sets the pull mode and labels.
        setScroll(pullToRefreshListView);
        carManager=new CarManager(userId,enterpriseId,newpageIndex,pageSize,isPaging,orderByString);
        String json = gson.toJson(carManager);
        // The request body travels as a single query value: the Gson JSON is wrapped and then
        // URL-encoded as UTF-8.
        String jsonData= NetRequestUtils.getRequestBaseData(json,getActivity());
        if (IsNetWork.isNetConnet(getActivity())){
            //正经请求数据
            try {
                totalurl= "http://api.example:81/Api/Car/GetPageCarSupplyAndDemandSellInfoModelsB/?jsonInfo="+URLEncoder.encode(jsonData,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Volley delivers both callbacks on the main thread, and pageIndex is the page this
            // call asked for, not the shared newpageIndex.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, totalurl, null, new Response.Listener<JSONObject>() {
                //请求成功后，根据返回的数据更新界面。
                @Override
                public void onResponse(JSONObject response) {
                    mlog.e("二手车个人中心已售车辆请成功");
                    // The raw reply is unwrapped by NetRequestUtils before fastjson reads it.
                    String requestData = NetRequestUtils.getResponseData(response.toString());
                    mlog.e(requestData);
                    getDefalutData(requestData,pageIndex);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mlog.e("二手车请失败");
                    // A failed page is asked for again on the next pull-up.
                    if (newpageIndex > 1) {
                        newpageIndex--;
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            requestQueue.add(request);
        }else{
            Toast.makeText(getActivity(),"请检查您的网络",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 刷新数据
     */
    public void getDefalutData(String result,int pageIndex) {
        //解析二手车数据
        com.alibaba.fastjson.JSONObject jo = JSON.parseObject(result);
        // Parses the "Data" array. Page 1 replaces the running list and later pages append to it.
        // The no-result panel is shown when page 1's response does not parse or holds no car.
        if (jo != null){
            secondCarDefaults= JSON.parseArray(jo.getString("Data"), SeconCarDefault.class);
        }else {
            if (pageIndex == 1) {
                mCarmana_oversale_lv.setVisibility(View.GONE);
                activity_noresult_rl.setVisibility(View.VISIBLE);
            }
        }
        // Example: page 1 returns 10 cars, so the list becomes those 10 and a new adapter is set;
        // page 2 then returns 4, giving 14 and a plain notify.
        if (secondCarDefaults != null && secondCarDefaults.size() != 0) {
            mCarmana_oversale_lv.setVisibility(View.VISIBLE);
            activity_noresult_rl.setVisibility(View.GONE);
            if (pageIndex == 1) {
                totalSecondCarDefaults = secondCarDefaults;
            } else {
                //把刷新的数据添加到集合
                totalSecondCarDefaults.addAll(secondCarDefaults);
            }
            mlog.e(totalSecondCarDefaults.size() + "在线销售的车辆大小");
        /*适配器*/
            if (pageIndex == 1) {
                carOverManagerAdapter = new CarOverManagerAdapter(totalSecondCarDefaults,getActivity());
                mCarmana_oversale_lv.setAdapter(carOverManagerAdapter);
            } else {
                carOverManagerAdapter.notifyDataSetChanged();
            }
        }
    // An empty page 1 shows the no-result panel, while an empty later page only toasts that the
    // end has been reached.
    if (pageIndex == 1 && ListUtils.getSize(secondCarDefaults) == 0) {
        mCarmana_oversale_lv.setVisibility(View.GONE);
        activity_noresult_rl.setVisibility(View.VISIBLE);
    }
    if(pageIndex > 1 && ListUtils.getSize(secondCarDefaults) == 0){
        Toast.makeText(getActivity(),"刷新到底部",Toast.LENGTH_SHORT).show();
       }
    // The listeners are set after each response, so pull gestures work only once a reply has
    // arrived.
    setListener(totalSecondCarDefaults);
    }
    /**
     * 上下拉刷新
     *
     * @param pullToRefreshScrollView
     */
    public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
        // BOTH enables pull-down from the top and pull-up at the bottom; (false, true) labels the
        // footer and (true, false) the header.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
        // 显示上拉刷新
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        // 显示下拉刷新
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }
    /**
     * 刷新
     *
     * @param seconCarDefaults
     */
    public void setListener(final List<SeconCarDefault> seconCarDefaults) {
        // OnRefreshListener2 gives separate callbacks for pull-down and pull-up.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //当下拉时第一步
                Log.i("tag", "下拉加载");
                //重新加载第一面数据
                initData(userdId, enterPriseId, 1, 10, true, "默认排序");
                // The posted block runs after this callback returns; it ends the refresh and sets
                // the header label from whatever list is loaded at that moment.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (carOverManagerAdapter != null) {
                            carOverManagerAdapter.notifyDataSetChanged();
                        }
                           /*刷新完毕,名称,刷新后，给对应的刷新视图的，加载最新时间*/
                        pullToRefreshListView.onRefreshComplete();
                        pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("刷新完毕");
                        if (totalSecondCarDefaults == null || totalSecondCarDefaults.size() == 0) {
                            pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最新数据");
                        }
                    }
                });
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //当上拉时执行第一步
                Log.i("tag", "上拉加载");
                //使其每次加载数据
                newpageIndex++;
                initData(userdId, enterPriseId, newpageIndex, 10, true, "默认排序");
                // The refresh indicator is closed straight after queuing, without waiting for the
                // reply.
                pullToRefreshListView.onRefreshComplete();
                pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("刷新完毕");
            }
        });
        //条目监听
        mCarmana_oversale_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // transetag and chatType are fixed values; every other extra is copied from the
                // tapped car.
                Intent intent = new Intent(getActivity(), UserdCarWeb.class);
                intent.putExtra("transetag", 4);
                intent.putExtra("id", totalSecondCarDefaults.get(position - 1).getID());
                intent.putExtra("userid", totalSecondCarDefaults.get(position - 1).getUserId());
                intent.putExtra("phone", totalSecondCarDefaults.get(position - 1).getPhone());
                mlog.e("第几个收藏啦" + (position - 1) + "," + totalSecondCarDefaults.get(position - 1).WhetherCollection);
                intent.putExtra("colleaction", totalSecondCarDefaults.get(position - 1).WhetherCollection);
                intent.putExtra("enterPrise", totalSecondCarDefaults.get(position - 1).getEnterpriseId());
                intent.putExtra("userName", totalSecondCarDefaults.get(position - 1).getLoginName());
                intent.putExtra("nickName", totalSecondCarDefaults.get(position - 1).getNickName());
                intent.putExtra("chatType", 1);
                intent.putExtra("position", position - 1);
                startActivity(intent);
            }
        });
    }
}
