/*
 * Screen where a user fills in the shipping details for a car transaction order, attaches a photo,
 * confirms, and posts the record to the server. Tapping the image opens a camera-or-album sheet.
 * The chosen picture is previewed and uploaded in the background, and the upload callback stores
 * the returned URL in subImg. The submit button runs initData, which checks the fields one by one
 * and then opens a confirmation dialog whose OK button calls subData. On success the activity
 * returns result code 10 with the main fields and finishes. The two date pickers share time1/time2
 * so that the departure date never falls after the arrival date.
 */
package com.elteren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.elteren.bean.Logistics;
import com.elteren.bean.LogisticsGet;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.SendImageReturn;
import com.elteren.timeselector.TimeSelector;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.RequestHeadUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.UriUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流界面
 */
public class LogisticsActivity extends Activity implements View.OnClickListener {
    /**
     * Views below are looked up once in bindViews and used for the whole life of the activity.
     */
    private RelativeLayout mTitlebar;
    private TextView mTitle;
    private TextView mBack;
    private TextView mCommit;
    private ImageView mPublish;
    /**
     * Volley queue created in initView and stopped in onDestroy, so subData must not run before
     * initView.
     */
    private RequestQueue requestQueue;
    // 时间
    private TimeSelector timeSelector;
    /**
     * Text inputs; the two date fields are filled only through the TimeSelector handlers in
     * onClick.
     */
    private EditText mCompanyname_tv, mYundan_tv, mPublicData_tv, mComeData_tv,
            mDriverName_tv, mDriverNum_tv, mPaiNum_tv, mPublicName_tv;
    private Button mLogitic_bu;
    // 照片
    private ImageView mTestCar_img;
    // 当前如果使用的是拍照提取照片的话需要用到该变量来保存图片的uri
    private Uri file;
    private Map<String, Uri> imageUri = new HashMap<String, Uri>();
    private int position1 = 0;
    private Map<String, Bitmap> pickedPicture = new HashMap<String, Bitmap>();
    private Map<String, byte[]> bImageList = new HashMap<String, byte[]>();
    private SendImageReturn sendImageReturn;
    private List<SendImageReturn> imageReturns;
    private HttpUtils httpUtils;
    private Gson gson;
    private TextView addimg_tv;
    /**
     * Midnight-based millis of the accepted departure (time1) and arrival (time2) dates. A value
     * is only meaningful once the matching publishFirstTime/publishOutTime string is non-empty.
     */
    private long time1, time2;// 用于比较发布时间和最后到达时间的时间
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Accepted departure and arrival strings; an empty value means the other picker has no bound
     * to check against.
     */
    private String publishFirstTime, publishOutTime;
    private String imgUrl, path;
    /**
     * Values copied out of the inputs by initData and reused by subData and its success callback.
     * subImg holds the uploaded photo URL and is null until the latest upload reports back.
     */
    private String transNum, Companyname, YunDan, faHuoTimeString,
            yuJiDaoDaString, driverName, phoneNum, paiNum, pubilcName,subImg;
    private JSONObject jsonObject;
    private Logistics logistics;
    private LogisticsGet logisticsGet;
    /**
     * userid is read from SPUtils in initView and sent with every submission.
     */
    private int userid,logisticsId;
    private ResponseBean.ResponseHead responseBean;
    /**
     * Confirmation dialog created in showDialog and closed from the subData callbacks.
     */
    private AlertDialog alertDialog;
    private AlertDialog dialog;
    private int tag,page;
    /**
     * Marks the newest upload callback so that results from earlier uploads are ignored.
     */
    private MyGetImage currentUpload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, otherwise the window refuses the
        // feature request.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logistics);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity is gone.
        requestQueue.stop();
    }

    // 绑定控件
    public void initView() {
        // bindViews must come first because setListner attaches listeners to the views it finds.
        bindViews();
        requestQueue = Volley.newRequestQueue(LogisticsActivity.this);
        gson = new Gson();
        httpUtils = new HttpUtils();
        //获取用户ID
        userid = SPUtils.getUserId(this);
        setListner();
    }

    private void bindViews() {
        mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("填写物流信息");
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

    // 空值验证
    public void initData() {
        //获取车交易订单
        Intent intent=getIntent();
        // The order number and page are reread on every submit attempt. If the caller passed no
        // "p", page defaults to 10000 and is echoed back in the result.
        transNum=intent.getStringExtra("transNum");
        tag=intent.getIntExtra("tag",5);
        page=intent.getIntExtra("p",10000);


        // 物流公司名称
        Companyname = mCompanyname_tv.getText().toString();
        // Each check stops at the first empty field in a fixed order and shows its own toast. Only
        // when every field passes does the flow reach the photo check and the dialog.
        if (Companyname == null || Companyname.equals("")) {
            mLogitic_bu.setEnabled(true);
            Toast.makeText(LogisticsActivity.this, "物流公司名称没有填写", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 运单号
            YunDan = mYundan_tv.getText().toString();

            if (YunDan == null || YunDan.equals("")) {
                mLogitic_bu.setEnabled(true);
                Toast.makeText(LogisticsActivity.this, "运单号没有填写",
                        Toast.LENGTH_SHORT).show();
            } else {
                // 发货时间
                faHuoTimeString = mPublicData_tv.getText().toString();

                if (faHuoTimeString == null || faHuoTimeString.equals("")) {
                    mLogitic_bu.setEnabled(true);
                    Toast.makeText(LogisticsActivity.this, "发货时间没有填写",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 预计到达时间
                    yuJiDaoDaString = mComeData_tv.getText().toString();

                    if (yuJiDaoDaString == null || yuJiDaoDaString.equals("")) {
                        mLogitic_bu.setEnabled(true);
                        Toast.makeText(LogisticsActivity.this, "预计到达时间没有填写",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 司机名字
                        driverName = mDriverName_tv.getText().toString();

                        if (driverName == null || driverName.equals("")) {
                            mLogitic_bu.setEnabled(true);
                            Toast.makeText(LogisticsActivity.this, "司机名称没有填写",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 司机电话
                            phoneNum = mDriverNum_tv.getText().toString();

                            if (phoneNum == null || phoneNum.equals("")) {
                                mLogitic_bu.setEnabled(true);
                                Toast.makeText(LogisticsActivity.this,
                                        "司机电话没有填写", Toast.LENGTH_SHORT).show();
                            } else {

                                //判断手机号码
                                if (!RequestHeadUtils.isMobileNumber(phoneNum)) {
                                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                                }else {
                                    // 板车车牌号
                                    paiNum = mPaiNum_tv.getText().toString();

                                    if (paiNum == null || paiNum.equals("")) {
                                        mLogitic_bu.setEnabled(true);
                                        Toast.makeText(LogisticsActivity.this,
                                                "板车车牌号没有填写", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // 发布方
                                        pubilcName = mPublicName_tv.getText().toString();

                                        if (pubilcName == null || pubilcName.equals("")) {
                                            mLogitic_bu.setEnabled(true);
                                            Toast.makeText(LogisticsActivity.this,
                                                    "发布方没有填写", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // subImg is null when no photo was picked and while an
                                            // upload is still running, since upHeadImage clears it
                                            // before starting. It also stays null if the upload
                                            // returns no images, so submitting too early lands
                                            // here.
                                            if (subImg == null) {
                                                mLogitic_bu.setEnabled(true);
                                                Toast.makeText(LogisticsActivity.this,
                                                        "没有上传物流照片", Toast.LENGTH_SHORT).show();
                                            } else {
                                                //弹出对话框
                                                showDialog();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    //提交数据
    public void subData() {

        // Builds the payload from the values initData captured, so subData relies on initData
        // having run first in the same attempt.
        logistics=new Logistics(logisticsId,transNum,Companyname,YunDan,faHuoTimeString,yuJiDaoDaString,driverName
                ,phoneNum,paiNum,null,subImg,pubilcName,null,false,userid);
        String json=gson.toJson(logistics);
        // The Gson JSON is wrapped by NetRequestUtils into the common request envelope and then
        // parsed back into a JSONObject, because Volley's JsonObjectRequest needs one as the body.
        String jsonData=NetRequestUtils.getRequestBaseData(json,this);
        try {
            jsonObject=new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //提交数据
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST,
                "http://api.example:81/Api/CarTransactionLogistics/AddCar_Transaction_Logistics/",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                // The envelope is stripped by getResponseData before Gson maps the payload. A
                // Result of 1 means the server accepted the record.
                String resultData=NetRequestUtils.getResponseData(arg0.toString());
                logisticsGet=gson.fromJson(resultData,LogisticsGet.class);
                if(logisticsGet.Result==1){
                    alertDialog.cancel();
                    showToast();
                    //回显数据
                    Intent data=new Intent();
                    data.putExtra("p",page);
                    data.putExtra("tag",3);
                    data.putExtra("Companyname",Companyname);
                    data.putExtra("YunDan",YunDan);
                    data.putExtra("faHuoTimeString",faHuoTimeString);
                    data.putExtra("yuJiDaoDaString",yuJiDaoDaString);
                    setResult(10,data);
                    finish();
                }else {
                    alertDialog.cancel();
                    Toast.makeText(LogisticsActivity.this, "请检查您填写的信息", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network failures also close the dialog, so a retry goes through initData and
                // showDialog again.
                alertDialog.cancel();
                Toast.makeText(LogisticsActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(objectRequest);
    }

    /**
     * Starts an upload of a single image under the key "logisticsImg". A new MyGetImage instance
     * is made for each call and stored in currentUpload.
     */
    public void upHeadImage(Uri uri) {

        Map<String, Uri> uriList = new HashMap<String, Uri>();
        uriList.put("logisticsImg", uri);
        // Clearing subImg first means the form cannot be submitted with the URL of a previously
        // chosen picture while the new one is uploading.
        subImg = null;
        currentUpload = new MyGetImage();
        CommonUtils.publishImage(this, uriList, gson, httpUtils, currentUpload);

    }

    class MyGetImage implements CommonUtils.GetImage {
        @Override
        public void getImage(List<SendImageReturn> images) {
            // The identity check drops callbacks from superseded uploads. For example, if the user
            // picks photo A and then photo B, and A's upload finishes after B's, only B's URL is
            // kept. Only the first returned image is used.
            if (this == currentUpload && images != null && images.size() > 0) {
                subImg = images.get(0).ImgUrl;
            }
        }
    }

    // 缩放图片
    private Bitmap scaleImg(Bitmap bitMap, int w, int h) {
        Bitmap BitmapOrg = bitMap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);
        return resizedBitmap;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output.
     */
    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    // 相机拍摄照片完成后回调
    private void chooseCamara(int requestCode, Intent data) {
        if (file != null) {
            String path = UriUtils.getImageAbsolutePath(LogisticsActivity.this, file);
            // The upload starts before the preview is decoded, so it runs even if the preview
            // cannot be built.
            upHeadImage(file);
            if (ImageUtils.decodeBitmap(path) != null) {
                // The bitmap is scaled to the current size of mTestCar_img, so the preview depends
                // on the view already being laid out.
                Bitmap bitMap = BitmapFactory.decodeByteArray(ImageUtils.decodeBitmap(path), 0,
                        ImageUtils.decodeBitmap(path).length);
                if (bitMap != null) {
                    Bitmap map = CommonUtils.scaleImg(bitMap, mTestCar_img.getWidth(), mTestCar_img.getHeight());
                    mTestCar_img.setImageBitmap(map);
                    // file is cleared only after a preview was shown. If decoding fails, it keeps
                    // the old Uri until the next camera launch replaces it.
                    file = null;
                }
            }
        }
    }

    // 相册选择完成后回调
    private void chooseAlbum(int requestCode, Intent data) {
        // data carries the picked content Uri. The upload uses that Uri directly, while the
        // preview needs a file path from UriUtils.
        if (data != null) {
            Uri originalUri = data.getData(); // 获得图片的uri
            upHeadImage(originalUri);
            String path = UriUtils.getImageAbsolutePath(LogisticsActivity.this, originalUri);
            byte[] bytes = ImageUtils.decodeBitmap(path);
            Bitmap bitMap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
            if (bitMap != null) {
                Bitmap map = CommonUtils.scaleImg(bitMap, mTestCar_img.getWidth(), mTestCar_img.getHeight());
                mTestCar_img.setImageBitmap(map);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, so subImg and the preview keep their previous
        // state.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 1 is the album request and code 12 the camera request, matching the
            // startActivityForResult calls in initSelectPhoto.
            case 1:
                chooseAlbum(requestCode, data);
                break;
            case 12:
                chooseCamara(requestCode, data);
                break;
            default:
                break;
        }
    }

    // 初始化对话框
    private void initSelectPhoto() {

        final Dialog dlg = new Dialog(LogisticsActivity.this, R.style.ActionSheet);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.camera,
                null);
        // The oversized minimum width makes the sheet stretch across the full width the dialog
        // window allows.
        layout.setMinimumWidth(10000);

        TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);
        TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
        TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照
                file = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image"
                        + Math.random() + ".jpg"));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                startActivityForResult(intent, 12);
                dlg.dismiss();
            }
        });
        photozoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 从相册取照片
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                dlg.dismiss();
            }
        });
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Gravity BOTTOM anchors the sheet to the bottom of the screen, and the attributes are
        // applied before the content is set and the dialog shown.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }
    // 弹出toast

    public void showToast() {
        View toastRoot = LogisticsActivity.this.getLayoutInflater().inflate(
                R.layout.activity_show_toast, null);
        TextView over_tv = (TextView) toastRoot.findViewById(R.id.over_tv);
        over_tv.setText("已提交成功");
        ImageView imageView = (ImageView) toastRoot.findViewById(R.id.imageView1);
        imageView.setBackgroundResource(R.drawable.right1);
        // A Toast built with a custom view, centered on screen, confirming a successful
        // submission.
        Toast toast = new Toast(LogisticsActivity.this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    public void showDialog() {
        // The dialog is shown first and its window content is replaced afterwards. This swaps the
        // default AlertDialog body for the custom layout.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.activity_alertdialog);
        TextView yiwen_tv = (TextView) window.findViewById(R.id.yiwen_tv);
        yiwen_tv.setText("  是否确定物流信息已经填写完整？\n 同时订单将流转至下一阶段");
        Button ok = (Button) window.findViewById(R.id.ok_bu);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling OK blocks a second submission while the request is pending. Each
                // showDialog call builds a new dialog with a fresh, enabled button.
                v.setEnabled(false);
                subData();
            }
        });
        Button cacel = (Button) window.findViewById(R.id.calcel_bu);
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    // 设置点击监听
    public void setListner() {
        // Only these five views react to taps. The date fields open pickers instead of taking
        // typed input.
        mPublicData_tv.setOnClickListener(this);
        mComeData_tv.setOnClickListener(this);
        mTestCar_img.setOnClickListener(this);
        mLogitic_bu.setOnClickListener(this);
        mBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publicData_tv:

                timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // 进行时间大小比较
                        try {
                            // sdf reads only a leading yyyy-MM-dd, so any time part in the picked
                            // string is ignored and same-day picks compare as equal. For example,
                            // departure 2020-03-05 against an accepted arrival of 2020-03-04 gives
                            // l1 > time2 and is rejected.
                            long l1 = sdf.parse(time).getTime();
                            if (TextUtils.isEmpty(publishOutTime) != true) {
                                if (l1 > time2) {
                                    Toast.makeText(getApplicationContext(),
                                            "发货日期要早于预计达到日期", Toast.LENGTH_SHORT).show();
                                } else {
                                    publishFirstTime = time;
                                    time1 = l1;
                                    mPublicData_tv.setText(time);
                                }
                            } else {
                                // With no arrival date chosen yet, any departure date is accepted.
                                publishFirstTime = time;
                                time1 = l1;
                                mPublicData_tv.setText(time);
                            }
                        } catch (ParseException e) {
                            // A string that does not parse leaves the field and bounds unchanged.
                            e.printStackTrace();
                        }
                    }
                }, "1990-01-01", "2099-12-31");
                timeSelector.setScrollUnit(TimeSelector.SCROLLTYPE.HOUR,
                        TimeSelector.SCROLLTYPE.MINUTE);
                timeSelector.show();
                break;
            case R.id.comeData_tv:
                timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // publishOutTime and time2 are updated only when the date is accepted, so a
                        // rejected arrival date does not become the bound for the next departure
                        // pick. The same holds for publishFirstTime and time1 above.
                        try {
                            long l2 = sdf.parse(time).getTime();
                            if (TextUtils.isEmpty(publishFirstTime) != true) {
                                // Equal dates pass, so a departure and arrival on the same day are
                                // allowed.
                                if (l2 < time1) {
                                    Toast.makeText(getApplicationContext(),
                                            "预计到达日期要晚于发货日期", Toast.LENGTH_SHORT).show();
                                } else {
                                    publishOutTime = time;
                                    time2 = l2;
                                    mComeData_tv.setText(time);
                                }
                            } else {
                                publishOutTime = time;
                                time2 = l2;
                                mComeData_tv.setText(time);
                            }

                        } catch (Exception e) {
                        }
                    }
                }, "1990-01-01", "2099-12-31");
                timeSelector.setScrollUnit(TimeSelector.SCROLLTYPE.HOUR,
                        TimeSelector.SCROLLTYPE.MINUTE);
                timeSelector.show();
                break;
            // 车辆图片
            case R.id.testCar_img:
                // Opens the camera/album sheet; the result comes back through onActivityResult.
                initSelectPhoto();
                break;
            // 返回
            case R.id.back:
                finish();
                break;
            case R.id.logitic_bu:
               // Validation, then the dialog, then submission; nothing is sent directly from this
               // tap.
               initData();
                break;

        }
    }
}
