/*
 * Loads the user's payment records from the transaction API one page at a time and shows them in a
 * pull-to-refresh list. Tapping a row opens the detail screen for that row. initView picks the
 * request parameters, and initData serializes them, wraps them through NetRequestUtils,
 * URL-encodes them into a GET URL and queues a Volley request. getDefalutData parses the reply and
 * then calls setListener, so the pull gestures and row clicks only work after the first response
 * arrives. Pull-down reloads page 1, and pull-up asks for newpageIndex + 1.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.elteren.adapter.MyBillAdapter;
import com.elteren.bean.CarManager;
import com.elteren.bean.MyBill;
import com.elteren.bean.MyBillGet;
import com.elteren.bean.MyBillHisTory;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list of the user's bills. The "tag" extra picks the source. With 1, the user and
 * enterprise ids come from the intent. With 2, it lists the payments of one transaction number.
 * Any other value reads the ids saved in the "elteRen" preferences.
 */
public class MyBillActivity extends Activity {
    private TextView mTitle;
    private Gson gson;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mMybill_lv;
    /**
     * Holds the page last requested. The response handler uses the page the request was built
     * with, not this field.
     */
    private int newpageIndex = 1;
    private TextView mBack;
    private TextView mCommit;
    private RequestQueue requestQueue;
    private MyBillAdapter myBillAdapter;
    private List<MyBillGet> totalmyBillGets;
    private List<MyBillGet> myBillGets;
    private MyBill myBill;
    private Handler handler;
    private String totalurl;
    private View view;
    private ImageView mSub_iv;
    private TextView mSub_tv;
    private Button mSub_bu;
    private LinearLayout mybill_ll;
    private RelativeLayout mTitlebar;
    private RelativeLayout activity_noresult_rl;
    private CarManager carManager;
    private SharedPreferences sp;
    private int userdId;
    private int enterPriseId;
    private int tag;//跳转方式
    private String TransactionNumber;

    private MyBillHisTory billHisTory;

    /**
     * The Handler is created when the framework builds the activity on the main thread, so
     * runnables posted to it run on the UI thread.
     */
    public MyBillActivity() {
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去title
        setContentView(R.layout.activity_mybill);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen goes away, so requests still waiting in
        // the queue are not sent afterwards.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public void initView() {
        bindView();
        gson = new Gson();
        sp = getSharedPreferences("elteRen", MODE_PRIVATE);

        // A missing extra gives 0, which falls through to the preferences branch.
        tag = getIntent().getIntExtra("tag", 0);
        if (tag==1){
            //获取userid,enterpriseid
            userdId=getIntent().getIntExtra("userId",0);
            enterPriseId=getIntent().getIntExtra("enterPriseId",0);
        }else if (tag==2){
            // In this branch the default user id is 1000, not 0, and enterPriseId stays 0; only
            // billHisTory is sent for this tag, so it carries the user id and transaction number.
            userdId = getIntent().getIntExtra("userId", 1000);
            TransactionNumber = getIntent().getStringExtra("tNum");
            mTitle.setText("付款记录");
            billHisTory = new MyBillHisTory();
            billHisTory.UserID = userdId;
            billHisTory.TransactionNumber = TransactionNumber;
        }else {
            userdId = sp.getInt("userId", 0);
            enterPriseId = sp.getInt("enterpriseId", 0);
        }

        // The inner ListView is the one that gets the adapter and the item-click listener; the
        // wrapper only handles the pull gestures.
        mMybill_lv = pullToRefreshListView.getRefreshableView();
        requestQueue = Volley.newRequestQueue(MyBillActivity.this);

        // The first load always asks for page 1 with 10 rows.
        initData(userdId, enterPriseId, 1, 10);
    }

    public void bindView() {
        mybill_ll = (LinearLayout) findViewById(R.id.mybill_ll);
        mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("我的账单");

        mBack = (TextView) findViewById(R.id.back);
        mCommit = (TextView) findViewById(R.id.commit);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mybill_lv);

        mSub_iv = (ImageView) findViewById(R.id.sub_iv);
        mSub_iv.setImageResource(R.drawable.icon_bill);
        mSub_tv = (TextView) findViewById(R.id.sub_tv);
        mSub_tv.setText("您还没有账单记录");
        mSub_bu = (Button) findViewById(R.id.sub_bu1);
        mSub_bu.setVisibility(View.GONE);
        activity_noresult_rl= (RelativeLayout) findViewById(R.id.activity_noresult_rl);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void initData(int userId, int enterpriseId, int pageIndex, int pageSize) {
        newpageIndex = pageIndex;
        // The page is copied into a final local so each callback knows which page its own request
        // was for, even if newpageIndex has moved on since.
        final int requestPage = pageIndex;
        // The pull mode and labels are applied again on every request.
        setScroll(pullToRefreshListView);
        myBill = new MyBill(userId, enterpriseId, pageIndex, pageSize);
        String json;
        // For tag 2 the page fields are written into the shared billHisTory object before it is
        // serialized.
        if (tag==2){
            billHisTory.PageIndex = pageIndex;
            billHisTory.PageSize = pageSize;
            json = gson.toJson(billHisTory);
        }else{
            json = gson.toJson(myBill);
        }
        String jsonData = NetRequestUtils.getRequestBaseData(json, MyBillActivity.this);

        // When offline, no request is sent and newpageIndex keeps the value set above.
        if (IsNetWork.isNetConnet(MyBillActivity.this)) {
            try {
                if (tag==2){
                    totalurl = "http://api.example:81/" + "Api/Transaction/GetTransactionPaymentByTransactionNumber/?" + "jsonInfo=" + URLEncoder.encode(jsonData, "utf-8");
                }else {
                    totalurl = "http://api.example:81/" + "Api/Transaction/GetTransactionPayment/?" + "jsonInfo=" + URLEncoder.encode(jsonData, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, totalurl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    String requestData = NetRequestUtils.getResponseData(response.toString());
                    // The wrapped reply is unwrapped first, and the inner string is expected to be
                    // a JSON array of records.
                    getDefalutData(requestData, requestPage);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed later page moves the counter back, but only if no newer request has
                    // changed it. For example, pull-up raises it to 3, page 3 fails, the counter
                    // returns to 2, and the next pull-up asks for 3 again. Page 1 failures leave
                    // it at 1.
                    if (requestPage > 1 && newpageIndex == requestPage) {
                        newpageIndex--;
                    }
                    Toast.makeText(MyBillActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue.add(request);
        } else {
            Toast.makeText(MyBillActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }


    }

    public void getDefalutData(String result, int pageIndex) {

        // An anonymous TypeToken subclass keeps the List<MyBillGet> element type, which type
        // erasure would otherwise drop, so Gson builds MyBillGet objects.
        Type listType = new TypeToken<List<MyBillGet>>() {
        }.getType();
        myBillGets = gson.fromJson(result, listType);
        if (myBillGets != null && myBillGets.size() != 0) {
            mybill_ll.setVisibility(View.VISIBLE);
            activity_noresult_rl.setVisibility(View.GONE);
            // Page 1 replaces the whole list, and later pages append to it. For example, 10 rows
            // on page 1 plus 4 on page 2 gives 14 rows.
            if (pageIndex == 1) {
                totalmyBillGets = myBillGets;
            } else {
                totalmyBillGets.addAll(myBillGets);
            }

            if (pageIndex == 1) {
                // Only page 1 builds a new adapter, because it swaps in a new list object. Later
                // pages change the same list the adapter already holds, so notifying it is enough.
                myBillAdapter = new MyBillAdapter(MyBillActivity.this, totalmyBillGets, tag);
                mMybill_lv.setAdapter(myBillAdapter);
            } else {
                myBillAdapter.notifyDataSetChanged();
            }
        }

        // An empty first page shows the no-result placeholder. An empty later page only shows a
        // toast and keeps the rows already loaded.
        if (pageIndex == 1 && (myBillGets == null || myBillGets.size() == 0)) {
            mybill_ll.setVisibility(View.GONE);
            activity_noresult_rl.setVisibility(View.VISIBLE);
        }
        if (pageIndex > 1 && (myBillGets == null || myBillGets.size() == 0)) {
            Toast.makeText(MyBillActivity.this, "刷新到底部", Toast.LENGTH_SHORT).show();
        }

        // Listeners are installed again after every response, so they hold the list that is
        // current at that moment.
        setListener(totalmyBillGets);
    }


    public void setScroll(PullToRefreshListView pullToRefreshScrollView) {
        // BOTH turns on pull-down and pull-up. The (false, true) proxy sets the footer labels for
        // pull-up, and (true, false) sets the header labels for pull-down.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * The parameter shadows the field, so the listeners below read the list passed in here, not
     * the field.
     */
    public void setListener(final List<MyBillGet> totalmyBillGets) {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
                //下拉刷新
                Log.i("tag", "下拉加载");
                // Pull-down always restarts from page 1, which also resets newpageIndex.
                initData(userdId, enterPriseId, 1, 10);
                // The posted runnable runs as soon as this callback returns, not when the reply
                // arrives, so the header closes at once. Its label check uses the list held before
                // the reload.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myBillAdapter != null)
                            myBillAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                        pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("刷新完毕");
                        if (totalmyBillGets == null || totalmyBillGets.size() == 0)
                            pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最新数据");

                    }
                });

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉加载

                Log.i("tag", "上拉加载");
                // The page is raised before the request is sent; the error listener in initData
                // lowers it again if that page fails.
                newpageIndex++;
                initData(userdId, enterPriseId, newpageIndex, 10);

                // The footer closes right away, without waiting for the network reply.
                pullToRefreshListView.onRefreshComplete();
                pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("刷新完毕");


            }
        });

        mMybill_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyBillActivity.this, MyBillDetalsActivity.class);
                Bundle bundle = new Bundle();
                // The pull-to-refresh header view takes position 0 of the inner ListView, so list
                // rows start at position 1. The record goes to the detail screen as a Serializable
                // under "mybill".
                bundle.putSerializable("mybill", (Serializable) totalmyBillGets.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

}
