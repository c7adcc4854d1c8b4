/*
 * Shows a settings screen where a signed-in user can toggle push messages, clear the cache, open
 * the password, suggestion and about screens, phone the contact number, or sign out. onCreate
 * injects the annotated views and hides the sign-out and password rows when no user id is stored.
 * It then starts an asynchronous cache-size lookup, reads the stored push flag and routes every
 * row to onClick. The push toggle and sign-out both turn a bean into JSON with Gson, wrap it with
 * NetRequestUtils.getRequestBaseData and POST it through the shared HttpUtils. Their callbacks
 * change the "elteRen" preferences only when the response head reports success.
 */
package com.elteren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanSwitch;
import com.elteren.bean.BeanUserIds;
import com.elteren.bean.ResponseBean;
import com.elteren.utils.DataCleanManager;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.Dialog;
import com.easemob.EMCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import org.apache.http.entity.StringEntity;

/**
 * Settings screen. Rows that need a login are hidden when no user id is stored, and the push
 * switch image follows the "IsReceivePush" value in the "elteRen" preferences.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.back)
    private TextView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.log_out)
    private Button log_out;
    @ViewInject(R.id.setting_changePwd)
    private RelativeLayout setting_changePwd;//修改密码
    @ViewInject(R.id.setting_cleanCache)
    private RelativeLayout setting_cleanCache;//缓存清理
    @ViewInject(R.id.setting_switch)
    private ImageView setting_switch;//推送开关
    @ViewInject(R.id.setting_connection)
    private RelativeLayout setting_connection;//联系我们
    @ViewInject(R.id.setting_phone)
    private TextView setting_phone;//联系电话
    @ViewInject(R.id.setting_suggestion)
    private RelativeLayout setting_suggestion;//接受建议
    @ViewInject(R.id.setting_about)
    private RelativeLayout setting_about;//关于我们
    @ViewInject(R.id.setting_cacheSize)
    private TextView setting_cacheSize;//缓存大小

    private HttpUtils httpUtils;//联网工具
    private BaseApplication application;
    private ImageLoader loader;
    /**
     * Assigned in initVariable and read by onClick and by both request callbacks, so initVariable
     * must run before any click is handled.
     */
    private SharedPreferences sp;
    /**
     * Holds "true", "false" or "" as read from preferences; onClick toggles only on the first two,
     * so an empty value makes the switch do nothing.
     */
    private String isSendMassage;//是否允许推送
    private String cacheSize;//显示缓存大小
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because the injected ids are looked up in the layout it
        // inflates.
        ViewUtils.inject(SettingActivity.this);
        httpUtils = new HttpUtils();
        application = (BaseApplication) this.getApplication();
        //获取ImageLoader实例对象
        loader = ImageLoader.getInstance();
        // A stored id of 0 means nobody is signed in; only these two rows are hidden, and the push
        // switch makes its own check on click.
        int userId = SPUtils.getUserId(SettingActivity.this);
        if(userId==0){
            log_out.setVisibility(View.GONE);//隐藏退出登录
            setting_changePwd.setVisibility(View.GONE);
        }
        title.setText("设置");
        // The lookup answers later through PkgSizeObserver, so the cache label may still show its
        // layout text when the screen first appears.
        getpkginfo("com.elteren");//获取使用缓存
        //初始化变量
        initVariable();
        //设置监听
        setListener();
    }

    private void initVariable() {
        //获取联系电话
        setting_phone.setText(BaseApplication.publicUrl.Phone);
        //获取是否允许推送
        sp=getSharedPreferences("elteRen",Context.MODE_PRIVATE);
        isSendMassage = sp.getString("IsReceivePush","");
        // Only the exact strings "true" and "false" change the image; an empty or other value
        // leaves the drawable set by the layout.
        if(!TextUtils.isEmpty(isSendMassage)){
            if(isSendMassage.equals("true")){
                setting_switch.setImageResource(R.drawable.switch_on);
            }else if(isSendMassage.equals("false")){
                setting_switch.setImageResource(R.drawable.switch_off);
            }
        }
    }

    private void setListener() {
        //返回
        back.setOnClickListener(this);
        //退出登录
        log_out.setOnClickListener(this);
        //修改密码
        setting_changePwd.setOnClickListener(this);
        //缓存清理
        setting_cleanCache.setOnClickListener(this);
        //推送开关
        setting_switch.setOnClickListener(this);
        //联系我们
        setting_connection.setOnClickListener(this);
        //接受建议
        setting_suggestion.setOnClickListener(this);
        //关于我们
        setting_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case matches a view id given this activity as listener in setListener; unmatched
        // ids fall through and do nothing.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.setting_changePwd:
                //修改密码
                intent = new Intent(SettingActivity.this,UserChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_cleanCache:
                //清理缓存
                Dialog dialog = new Dialog(SettingActivity.this, "你确认要清理缓存吗？", new Dialog.setOnClickListener() {
                    @Override
                    public void setQueRenListener() {
                        //清理缓存
                        ImageLoaderUtils.clear(loader);
                        // Clears the image loader cache first, then the internal cache; the label
                        // is set to "0KB" directly rather than measured again.
                        DataCleanManager.cleanInternalCache(SettingActivity.this);
                        Toast.makeText(SettingActivity.this, "清除缓存完成", Toast.LENGTH_SHORT).show();
                        setting_cacheSize.setText("0KB");
                    }
                    @Override
                    public void setQuXiaoListener() {
                    }
                });
                dialog.create().show();
                break;
            case R.id.setting_switch:
                //推送开关
                int userId = sp.getInt("userId", 0);
                if(userId==0){
                    Toast.makeText(SettingActivity.this, "您尚未登陆，不能关闭推送开关", Toast.LENGTH_SHORT).show();
                }else {
                    // The image and the in-memory flag flip at once, but the stored
                    // "IsReceivePush" value changes only after the server accepts the request in
                    // Switch.
                    if(isSendMassage.equals("true")){
                        isSendMassage = "false";
                        //从允许推送到不允许
                        setting_switch.setImageResource(R.drawable.switch_off);
                        Switch("false");//切换到关闭推送
                    }else if(isSendMassage.equals("false")){
                        //从不允许推送到允许
                        isSendMassage = "true";
                        setting_switch.setImageResource(R.drawable.switch_on);
                        Switch("true");//切换到允许推送
                    }
                }
                break;
            case R.id.setting_connection:
                //联系我们
                                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+BaseApplication.publicUrl.Phone));
                                startActivity(intentPhone);
                break;
            case R.id.setting_suggestion:
                //接受建议
                intent = new Intent(SettingActivity.this,SuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_about:
                //关于我们
                intent=new Intent(SettingActivity.this, SoftworeAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.log_out:
                Exit();
                break;
        }
    }
    /**
     * First signs out of chat, then POSTs the user id to the sign-out endpoint. On success it
     * signals BaseApplication.HANDLER with message 0, wipes the preferences and closes the screen.
     * A failed result code goes to judgeResponseCode. A network failure only shows a toast and
     * leaves the user signed in locally.
     */
    public void Exit() {
        exidChat();

        //-------------------访问注销的接口----------------------
        //1、将数据对象转换为json字符串
        BeanUserIds userId=new BeanUserIds();
        // The numeric id is sent as text, so a stored id of 42 becomes UserID "42".
        userId.UserID=SPUtils.getUserId(getApplicationContext())+"";
        Gson gson=new Gson();
        String jsonInfo=gson.toJson(userId);
        Log.i("tag",jsonInfo);

        //2、调用静态方法获取请求数据字符串
        String requestData= NetRequestUtils.getRequestBaseData(jsonInfo,SettingActivity.this);

        //3、封装到requestParams中
        StringEntity entity=null;
        try {
            entity=new StringEntity(requestData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params=new RequestParams();
        params.setBodyEntity(entity);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.carshop.example:81/api/User/UserLoginOut/",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResponseBean.ResponseHead reposeHead = NetRequestUtils.getResponseHead(responseInfo.result);
                        // Result is the success flag in the response head; only then is local
                        // sign-out state cleared.
                        if(reposeHead.Result){  //服务器查询成功
                            //发送消息
                            BaseApplication.HANDLER.sendEmptyMessage(0);
                            //注销成功
                            SharedPreferences.Editor editor = sp.edit();
                            // clear() removes every key in "elteRen", including userId and
                            // IsReceivePush. commit() writes synchronously before the screen
                            // closes.
                            editor.clear().commit();
                            // Closes only after the preferences are committed, so the next screen
                            // no longer sees a user id.
                            finish();
                        }else{
                            //服务器查询失败
                            NetRequestUtils.judgeResponseCode(reposeHead.StatusCode,SettingActivity.this);
                        }
                    }
                });
    }
    /**
     * 修改推送状态
     */
    private void Switch(String receivePush) {
        //1、将对象转换成json
        BeanSwitch switchs=new BeanSwitch();
        // Id carries the stored user id as text and IsReceivePush the requested state, either
        // "true" or "false" as passed from onClick.
        switchs.Id=SPUtils.getUserId(getApplicationContext())+"";
        switchs.IsReceivePush=receivePush;
        Gson gson=new Gson();
        String jsonInfo=gson.toJson(switchs);
        //2、调用静态方法获取请求数据字符串
        String requestData= NetRequestUtils.getRequestBaseData(jsonInfo,this);
        //3、封装到requestParams中
        RequestParams params=new RequestParams();
        StringEntity entity=null;
        try {
            entity=new StringEntity(requestData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setBodyEntity(entity);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.carshop.example:81/api/User/ModifyUserReceivePush/",
                params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(getApplicationContext(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resposeInfo) {
                String result = resposeInfo.result;
                Log.i("tag",result);
                ResponseBean.ResponseHead responseHead = NetRequestUtils.getResponseHead(result);
                if(responseHead.Result){

                    SharedPreferences.Editor editor=sp.edit();
                    // Stores the same string the request sent, so initVariable shows the matching
                    // image the next time the screen opens.
                    editor.putString("IsReceivePush",receivePush);
                    editor.commit();

                }else{
                    //失败
                    NetRequestUtils.judgeResponseCode(responseHead.StatusCode,SettingActivity.this);

                }
            }
        });
    }
    /**
     * 获取应用的包信息（用于显示缓存大小）
     */
    public void getpkginfo(String pkg) {
        // getPackageSizeInfo is a hidden PackageManager method, so it is found and called by
        // reflection; any exception is swallowed and the cache label keeps its layout text.
        PackageManager pm = getPackageManager();
        try {
            Class pmClass = pm.getClass();
            Method method = pmClass.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(pm, pkg, new PkgSizeObserver());
        } catch (Exception e) {
        }
    }

    /**
     * A failed lookup passes no stats and leaves the label. The result may arrive on a binder
     * thread, so the label is set on the UI thread. pStats.cacheSize is formatted with the
     * platform unit base, so for example 2048 bytes shows as roughly 2 KB.
     */
    class PkgSizeObserver extends IPackageStatsObserver.Stub {
        @Override
        public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) {
            if (pStats == null) return;
            runOnUiThread(new Runnable() {
                public void run() {
                    cacheSize = Formatter.formatFileSize(SettingActivity.this, pStats.cacheSize);//获取缓存大小
                    setting_cacheSize.setText(cacheSize);//显示缓存大小
                }
            });
        }
    }
    /**
     * Adds nothing to the platform teardown; no request or listener is cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //@@@@@@@@@@@@@@@@@@退出聊天的代码@@@@@@@@@@@@@@@@@@@@
    public void exidChat(){
        //清零消息数
        BaseApplication.getInstance().MESSEGNUM = 0;
        //发送消息事件
        EventBus.getDefault().post(new AnyEventType("mes"));
        // The message counter is zeroed and the "mes" event posted before chat logout starts. All
        // three callbacks do nothing, so Exit goes on to the server sign-out without waiting for
        // this result.
        BaseApplication.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
