/*
 * Shows a car's detail page in a WebView and surrounds it with actions: favoriting, chat, dialing,
 * booking, viewing orders and opening the shop. onCreate binds views, copies the launching
 * Intent's extras into fields, builds the page address from BaseApplication.publicUrl, posts a
 * browsing record through Volley and loads the page. Favorite state lives in the tag flag. A
 * successful favorite request posts message 0 to the handler, which flips tag and sets the result
 * Intent read by the caller with RESULTCODE. EventBus events keep tag and the star icon in step;
 * registration in initView is paired with unregistration in onDestroy. Most actions read the
 * logged-in userId from the "elteRen" preferences and open LoginActivity when it is 0.
 */
package com.elteren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AddBrowsingRequest;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.Colleaction;
import com.elteren.bean.PublicUrl;
import com.elteren.bean.ResponseBean;
import com.elteren.chat.activity.ChatActivity;
import com.elteren.tools.JavaScriptinterface;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.UrlConstant;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车详情界面
 */
public class UserdCarWeb extends Activity implements View.OnClickListener {
    private ImageView mBack;

    private WebView myWebView;

    private TextView mOrderMasg;

    private RelativeLayout mCall_bu; // 收藏按钮

    private ImageView mShoucang_iv; // 收藏

    private RelativeLayout mChat; // 聊天

    private RelativeLayout mCall; // 直接通话

    private Button mBuy_bu; // 立即预约

    private LinearLayout mOrdersucess_ll; //预约后显示的

    private TextView mOrdersucess_tv; //预约后显示的

    private Button mSee_bu; //查看预约

    private RelativeLayout userdweb_rl;

    private Button seeShop_bu;
    // 是否点击购买跳此页面（点击即为1）
    private int orderTag;

    // 判断是否为点击新车跳转进入
    private int newcarTag;

    /**
     * Page address built in initView. It stays null when BaseApplication.publicUrl is null, and
     * isCarInfoHost compares its host to decide which links stay inside the WebView.
     */
    private String CarInfoURL;
    private BaseApplication baseApplication;
    private PublicUrl newPublicUrl;

    private Colleaction colleaction;
    private Gson gson;
    private JSONObject jsonObject = null;

    // 为4时表示是自己发布的车
    private int transetag;

    private RequestQueue requestQueue;
    private ResponseBean.ResponseHead responseBean;

    private SharedPreferences sp;
    private int logId = 0;
    private String userName = null;

    /**
     * Favorite state handed in by the caller; it sets the starting icon and tag and is forwarded
     * unchanged to OrderActivity.
     */
    private boolean colleactionOk;

    private String nickName;
    /**
     * Publisher of the car, from the "userid" extra; compared with the logged-in id to block chat,
     * dialing and booking on one's own car.
     */
    private int userId;

    private int enterPriseId;

    /**
     * Result code sent with setResult so the caller can read the "colleact" and "position" extras.
     */
    public static final int RESULTCODE = 77;
    /**
     * Value of the "transetag" extra that marks a car published by the current user.
     */
    public static final int TRANSETAG = 4;

    private String phoneNum;
    private String logName;

    private int id; // 二手车id
    /**
     * Copy of id taken at creation, sent as "carid" to OrderActivity.
     */
    private int idss;
    private int position; // 集合中位置

    private int jumpTag; // 判断点击全部二手车 或者 二手车新车

    /**
     * True means the car is not favorited, so the next tap adds it; false means the next tap
     * removes it. It is set false at start when colleactionOk is true, flipped by handler message
     * 0, and set directly by onEventMainThread.
     */
    boolean tag = true;

    ProgressDialog dialog; // 网页访问刷新dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userdcar_web);
        ViewUtils.inject(this);

        // Order matters: bindViews finds the views and reads the tag extras, initView then uses
        // seeShop_bu, mShoucang_iv and myWebView, and setyListner attaches listeners to views that
        // now exist.
        bindViews();
        initView();
        setyListner();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        baseApplication = (BaseApplication) getApplication();
        // Each time the activity returns to the foreground, BaseApplication.ORDERID is checked
        // again, so the booking banner can appear after another screen set it.
        getOrderData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here prevents a leaked dialog window when the activity is destroyed while the
        // page is still loading.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Pairs with the register call in initView; without it EventBus keeps a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // stop halts the queue's dispatchers, so queued browsing or favorite requests stop
            // being processed once the screen is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void bindViews() {
        seeShop_bu = (Button) findViewById(R.id.seeShop_bu);
        mBack = (ImageView) findViewById(R.id.back);
        myWebView = (WebView) findViewById(R.id.userdcar_web);
        mCall_bu = (RelativeLayout) findViewById(R.id.call_bu);
        mShoucang_iv = (ImageView) findViewById(R.id.shoucang_iv);
        mChat = (RelativeLayout) findViewById(R.id.chat);
        mCall = (RelativeLayout) findViewById(R.id.call);
        mBuy_bu = (Button) findViewById(R.id.buy_bu);
        mOrdersucess_ll = (LinearLayout) findViewById(R.id.ordersucess_ll);
        mOrdersucess_tv = (TextView) findViewById(R.id.ordersucess_tv);
        mOrderMasg = (TextView) findViewById(R.id.orderMasg);
        mSee_bu = (Button) findViewById(R.id.see_bu);

        userdweb_rl = (RelativeLayout) findViewById(R.id.userdweb_rl);

        orderTag = getIntent().getIntExtra("tag", 0);
        newcarTag = getIntent().getIntExtra("newcar", 0);

        // An extra "tag" or "newcar" of 1 hides the action bar. INVISIBLE keeps its space in the
        // layout, unlike GONE.
        if (orderTag == 1 || newcarTag == 1) {
            userdweb_rl.setVisibility(View.INVISIBLE);
        } else {
            userdweb_rl.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "ResourceAsColor"})
    public void initView() {
        dialog = new ProgressDialog(UserdCarWeb.this);
        EventBus.getDefault().register(this); // 订阅

        baseApplication = (BaseApplication) getApplication();
        // Static URL set held by the application; it may be null, so it is checked before building
        // CarInfoURL.
        newPublicUrl = BaseApplication.publicUrl;

        Intent intent = getIntent();
        transetag = getIntent().getIntExtra("transetag", 0);
        id = intent.getIntExtra("id", 0);
        jumpTag = intent.getIntExtra("jumpTag", 0);
        // jumpTag 5 greys out the shop button. The same value also disables the shop action in
        // onClick, lets initData post favorite events, and makes onEventMainThread ignore them.
        if (jumpTag == 5) {
            seeShop_bu.setBackgroundResource(R.color.view_color);
        }

        idss = id;
        userId = intent.getIntExtra("userid", 0);
        phoneNum = intent.getStringExtra("phone");
        // Appending "" turns a missing extra into the text "null" rather than a null reference.
        logName = intent.getStringExtra("userName") + "";
        nickName = intent.getStringExtra("nickName");
        colleactionOk = intent.getBooleanExtra("colleaction", false);
        position = intent.getIntExtra("position", 0);
        enterPriseId = intent.getIntExtra("enterPrise", 0); // 传递返回的企业id

        // 网络请求队列
        requestQueue = Volley.newRequestQueue(UserdCarWeb.this);
        if (newPublicUrl != null) {
            if (newcarTag == 1) {
                // MessageFormat fills the {0} slot of the template. Passing a String avoids number
                // grouping: an Integer 12345 would be written "12,345", while String.valueOf gives
                // "12345".
                CarInfoURL = MessageFormat.format(newPublicUrl.NewCarUrl, String.valueOf(id));
            } else {
                CarInfoURL = MessageFormat.format(newPublicUrl.CarInfoURL, String.valueOf(id));
            }
        }
        // A browsing record is sent only for cars that are not new. The userId is read from
        // preferences and may be 0 when nobody is logged in. The response is ignored and no error
        // listener is set, so failures are silent. A JSONException while wrapping the body skips
        // the request.
        if (newcarTag != 1) try { // 记录浏览历史
            AddBrowsingRequest browse = new AddBrowsingRequest();
            browse.UserId = getSharedPreferences("elteRen", MODE_PRIVATE).getInt("userId", 0);
            browse.CarId = id;
            requestQueue.add(new JsonObjectRequest(Request.Method.POST, UrlConstant.BROWSING_STRING, new JSONObject(NetRequestUtils.getRequestBaseData(new Gson().toJson(browse), this)), new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {}
            }, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Matches the icon and tag to the favorite state handed in, so the first tap removes
        // rather than adds.
        if (colleactionOk) {
            mShoucang_iv.setImageResource(R.drawable.icon_collection_clicked);
            tag = false;
        }

        WebSettings sws = myWebView.getSettings();
        sws.setSupportZoom(true);

        // 25 percent initial scale together with a wide viewport shows the whole page zoomed out;
        // zoom controls let the user enlarge it.
        myWebView.setInitialScale(25);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // The same car and seller data is exposed to page scripts under two names, "Android" and
        // "Info", each with its own JavaScriptinterface instance.
        myWebView.addJavascriptInterface(new JavaScriptinterface(this, enterPriseId, userId, id, logName, nickName, phoneNum), "Android");
        myWebView.addJavascriptInterface(new JavaScriptinterface(this, enterPriseId, userId, id, logName, nickName, phoneNum), "Info");
        myWebView.setWebViewClient(new myWebViewClient());
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                dialog.setMessage("正在加载中.....");
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                dialog.show();
                if (progress == 100) {
                    dialog.dismiss();
                }
            }
        });
        myWebView.loadUrl(CarInfoURL);
    }

    /**
     * 重写onKeyDown 响应back键就是后退事件 内部的网页也可以后退 而不直接将Activity关闭
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back first steps through the WebView history; only when there is none does the activity
        // handle the key.
        if ((keyCoder == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCoder, event);

    }

    /**
     * 用户收藏，取消收藏
     *
     * @param flag
     */
    public void initData(int flag, int id, int userid, String url) {
        // Builds a Colleaction from flag, id and user, wraps its JSON with
        // NetRequestUtils.getRequestBaseData and POSTs it. Callers always pass flag 1; the url
        // alone chooses adding or removing.
        gson = new Gson();
        colleaction = new Colleaction(flag, id, userid);
        String json = gson.toJson(colleaction);
        String jsonData = NetRequestUtils.getRequestBaseData(json, UserdCarWeb.this);
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The response is delivered on the main thread.
                        // handler.sendEmptyMessage(0) only queues the flip of tag, so both tests
                        // below see the old value and only one branch runs. Example: tag true
                        // means an add succeeded; the star turns filled, then the handler sets tag
                        // false.
                        responseBean = NetRequestUtils.getResponseHead(response.toString());
                        if (responseBean.Result) {
                            int transCarId = getIntent().getIntExtra("id", 0);
                            if (tag) {
                                //EventBus订阅
                                if (jumpTag == 5) {
                                    // Events are posted only from a jumpTag 5 screen. Other
                                    // instances of this activity update through onEventMainThread,
                                    // while this one ignores its own event.
                                    EventBus.getDefault().post(new AnyEventType(transCarId, true, "userdcarcolleaction"));
                                }
                                handler.sendEmptyMessage(0);
                                mShoucang_iv.setImageResource(R.drawable.icon_collection_clicked);
                                Toast.makeText(UserdCarWeb.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            }

                            if (!tag) {
                                //EventBus订阅
                                if (jumpTag == 5) {
                                    EventBus.getDefault().post(new AnyEventType(transCarId, false, "userdcaruncolleaction"));
                                }
                                handler.sendEmptyMessage(0);
                                mShoucang_iv.setImageResource(R.drawable.icon_star_blue);
                                Toast.makeText(UserdCarWeb.this, "取消收藏", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached only when the server answers with Result false. Transport
                            // errors go to the empty error listener and show nothing.
                            Toast.makeText(UserdCarWeb.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(objectRequest);
    }

    /**
     * 显示预约成功提示
     */
    public void getOrderData() {
        // An ORDERID of 4 shows the booking banner and sets backid to 1, so Back then opens
        // UsedCarActivity. Both the banner text and the see button only hide the banner.
        if (baseApplication.ORDERID == 4) {
            mOrdersucess_ll.setVisibility(View.VISIBLE);
            baseApplication.backid = 1;
            mOrdersucess_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrdersucess_ll.setVisibility(View.GONE);
                }
            });
            mSee_bu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOrdersucess_ll.setVisibility(View.GONE);
                }
            });
        }
        // Reset on every call, so the banner appears once for each time ORDERID is set to 4.
        baseApplication.ORDERID = 0; // 回收cardid
    }

    /**
     * 设置监听
     */
    public void setyListner() {
        mCall_bu.setOnClickListener(this);
        mChat.setOnClickListener(this);
        mCall.setOnClickListener(this);
        mBuy_bu.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mOrderMasg.setOnClickListener(this);
        seeShop_bu.setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // With backid 1, UsedCarActivity is started before finishing. backid is reset to 0
                // on both paths.
                if (baseApplication.backid == 1) {
                    Intent intent = new Intent(UserdCarWeb.this, UsedCarActivity.class);
                    startActivity(intent);
                    finish();
                    baseApplication.backid = 0;
                } else {
                    finish();
                    baseApplication.backid = 0;
                }
                break;
            case R.id.call_bu:
                // Login is read from preferences on each tap, because the user may log in through
                // LoginActivity after this screen opened.
                sp = getSharedPreferences("elteRen", MODE_PRIVATE);
                logId = sp.getInt("userId", 0);
                userName = logId + "";
                if (logId == 0) {
                    Intent intent1 = new Intent(UserdCarWeb.this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    // EventBu订阅我的页面所有刷新
                    EventBus.getDefault().post(new AnyEventType("secondCarFrash"));
                    if (tag) {
                        // tag picks the endpoint: true adds the favorite, false removes it.
                        initData(1, id, logId, "http://api.example:81/Api/FavoriteFolder/AddFavoriteFolder/");
                    } else if (!tag) {
                        initData(1, id, logId, "http://api.example:81/Api/FavoriteFolder/RemoveFavoriteFolder/");
                    }
                }
                break;
            case R.id.chat:
                // 判断是不是自己的爱车，不能点聊天
                if (transetag == TRANSETAG) {
                    Toast.makeText(UserdCarWeb.this, "这是您发布的爱车，不能进行此操作！", Toast.LENGTH_SHORT).show();
                } else {
                    sp = getSharedPreferences("elteRen", MODE_PRIVATE);
                    logId = sp.getInt("userId", 0);
                    String pass = sp.getString("EasemobPassword", null);
                    userName = logId + "";
                    if (logId == 0) {
                        Intent intent1 = new Intent(UserdCarWeb.this, LoginActivity.class);
                        startActivity(intent1);
                    } else {
                        // If the chat SDK is not logged in yet, regist logs in and handler message
                        // 1 opens the chat afterwards. Otherwise the chat opens at once, with the
                        // seller's userId as the chat user name.
                        if (!baseApplication.isLog) {
                            regist(userName, pass);
                        } else {
                            if (logId == userId) {
                                Toast.makeText(UserdCarWeb.this, "这是您发布的爱车，不能进行此操作！", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent2 = new Intent(UserdCarWeb.this, ChatActivity.class);
                                intent2.putExtra("userName", userId + "");
                                intent2.putExtra("nickName", nickName);
                                intent2.putExtra("chatType", 1);
                                startActivity(intent2);
                            }
                        }

                    }
                }
                break;
            case R.id.call:
                // 判断是不是自己的爱车，不能点打电话
                if (transetag == TRANSETAG) {
                    Toast.makeText(UserdCarWeb.this, "这是您发布的爱车，不能进行此操作！", Toast.LENGTH_SHORT).show();
                } else {
                    sp = getSharedPreferences("elteRen", MODE_PRIVATE);
                    logId = sp.getInt("userId", 0);
                    userName = logId + "";
                    if (logId == 0) {
                        Intent intent1 = new Intent(UserdCarWeb.this, LoginActivity.class);
                        startActivity(intent1);
                    } else {
                        if (logId == userId) {
                            Toast.makeText(UserdCarWeb.this, "这是您发布的爱车，不能进行此操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            // ACTION_DIAL only opens the dialer with the number filled in, without
                            // placing the call. A null phoneNum yields "tel:null".
                            String callNum = "tel:" + phoneNum;
                            Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse(callNum));
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent1);
                        }
                    }
                }
                break;
            case R.id.buy_bu:
                if (transetag == TRANSETAG) {
                    Toast.makeText(UserdCarWeb.this, "这是您发布的爱车，不能进行此操作！", Toast.LENGTH_SHORT).show();
                } else {
                    sp = getSharedPreferences("elteRen", MODE_PRIVATE);
                    logId = sp.getInt("userId", 0);
                    userName = logId + "";
                    if (logId == 0) {
                        Intent intent1 = new Intent(UserdCarWeb.this, LoginActivity.class);
                        startActivity(intent1);
                    } else {
                        // 判断是不是自己的爱车，不能预约
                        if (logId == userId) {
                            Toast.makeText(UserdCarWeb.this, "这是您发布的爱车，不能进行此操作！", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent1 = new Intent(UserdCarWeb.this, OrderActivity.class);
                            intent1.putExtra("userid", userId);
                            intent1.putExtra("phone", phoneNum);
                            intent1.putExtra("colleaction", colleactionOk);
                            intent1.putExtra("enterPrise", enterPriseId);
                            intent1.putExtra("userName", logName);
                            intent1.putExtra("nickName", nickName);
                            intent1.putExtra("chatType", 1);
                            // OrderActivity receives the list position minus one.
                            intent1.putExtra("position", position - 1);
                            intent1.putExtra("carid", idss);
                            startActivity(intent1);
                        }
                    }

                }
                break;
            case R.id.orderMasg:
                // 跳转至订单管理界面
                Intent intents = new Intent(UserdCarWeb.this, DingDanGuanLiActivity.class);
                startActivity(intents);
                break;
            case R.id.seeShop_bu:
                // Car and seller ids are read again from the launching Intent. When jumpTag is 5
                // the tap does nothing.
                int carId = getIntent().getIntExtra("id", 0);
                int transUserId = getIntent().getIntExtra("userid", 0);
                if (jumpTag != 5) {
                    Intent intent2 = new Intent(UserdCarWeb.this, ShopActivityNew.class);
                    intent2.putExtra("id", carId);
                    intent2.putExtra("userid", transUserId);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 聊天登录 异步
     *
     * @param uname
     * @param upwd
     */
    public void regist(String uname, String upwd) {
        // Login runs asynchronously and its callbacks arrive off the main thread, so UI work and
        // the isLog update are posted with runOnUiThread.
        EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {// 回调
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Groups and conversations are loaded before isLog is set true, so later
                        // chat taps go straight to ChatActivity.
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        baseApplication.isLog = true;

                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendEmptyMessage(1);
                    }

                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(UserdCarWeb.this, "聊天登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any message other than 1, which is the favorite result, flips tag; message 1, from
            // chat login, leaves it alone. The result is set for every message with colleact =
            // !tag. Example: after a successful add, tag turns false, so colleact is true.
            if (msg.what != 1) {
                if (tag) {
                    tag = false;
                } else {
                    tag = true;
                }
            }
            Intent intent = new Intent(UserdCarWeb.this, UsedCarActivity.class);
            intent.putExtra("colleact", !tag);
            intent.putExtra("position", position);
            setResult(RESULTCODE, intent);
            switch (msg.what) {
                case 1:
                    // On the chat-login path the own-car check is repeated. The chat peer is then
                    // logName, the launching Intent's "userName" extra.
                    if (logId == userId) {
                        Toast.makeText(UserdCarWeb.this, "这是您发布的爱车，不能进行此操作！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent2 = new Intent(UserdCarWeb.this, ChatActivity.class);
                    intent2.putExtra("userName", logName);
                    intent2.putExtra("nickName", nickName);
                    intent2.putExtra("chatType", 1);
                    startActivity(intent2);
                    break;

                default:
                    break;
            }
        }
    };

    /*
     * 用了进行EventBus页面刷新
     */
    public void onEventMainThread(AnyEventType type) {
        // EventBus calls onEventMainThread on the main thread. Events are handled only when
        // jumpTag is not 5, and they match the messages posted from a jumpTag 5 screen. tag and
        // the result are set directly rather than toggled.
        String msg = type.getMess();
        if (jumpTag != 5) {
            if (msg.equals("userdcaruncolleaction")) {
                boolean isco = type.isIsco();
                if (!isco) {
                    mShoucang_iv.setImageResource(R.drawable.icon_star_blue);
                    tag = true;
                    Intent intent = new Intent(UserdCarWeb.this, UsedCarActivity.class);
                    intent.putExtra("colleact", isco);
                    intent.putExtra("position", position);
                    setResult(RESULTCODE, intent);
                }
            } else if (msg.equals("userdcarcolleaction")) {
                boolean isco = type.isIsco();
                if (isco) {
                    mShoucang_iv.setImageResource(R.drawable.icon_collection_clicked);
                    tag = false;
                    Intent intent = new Intent(UserdCarWeb.this, UsedCarActivity.class);
                    intent.putExtra("colleact", isco);
                    intent.putExtra("position", position);
                    setResult(RESULTCODE, intent);
                }
            }
        }
    }

    /**
     * WebViewClient就是要辅助WebView去处理各种通知、请求事件的，比如： onLoadResource load某一资源
     * onPageStart page开始加载 onPageFinish page加载结束 onReceivedError 无法正常加载page
     * shouldOverrideUrlLoading 对即将load的url进行处理
     * shouldOverrideKeyEvent当有键盘事件来到的时候WebView要做的事情 onFormResubmission
     * 默认不重新提交的
     */
    class myWebViewClient extends WebViewClient {
        /**
         * Links containing ConfigList or ImageList open NewCarPictureActivity, links on the same
         * host load inside the WebView, and every other link goes to an external viewer. Returning
         * true means the WebView never loads a link on its own. An ActivityNotFoundException,
         * thrown when no app handles the link, is caught.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("ConfigList") || url.contains("ImageList")) {
                Intent intent = new Intent(UserdCarWeb.this, NewCarPictureActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            } else if (isCarInfoHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    }

    private boolean isCarInfoHost(String url) {
        // While CarInfoURL is null, no link counts as same-host, so it leaves the WebView.
        if (CarInfoURL == null || url == null) {
            return false;
        }
        String host = Uri.parse(CarInfoURL).getHost();
        // Host names are compared without regard to case. A link with no host, such as "tel:123",
        // gives a null host, and equalsIgnoreCase(null) returns false.
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }
}
