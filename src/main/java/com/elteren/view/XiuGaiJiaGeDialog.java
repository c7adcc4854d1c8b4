/*
 * Shows a dialog for entering a lowered car price in units of ten thousand yuan, posts the new
 * price to the server and reports the result to the screen that opened it. One constructor takes
 * the caller's text views and writes the new price, platform fee and total into them; another
 * takes a getPrice callback that receives the price and total instead. create shows the dialog,
 * swaps in the price layout, wires the buttons and opens the keyboard. The confirm button in
 * onClick checks the input against the original price before the request is sent.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.R;
import com.elteren.adapter.DingDanGuanLiFrgLVAdapter;
import com.elteren.bean.Transaction_TradeViewModel;
import com.elteren.bean.XiuGaiJiaGe;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;

import java.util.List;

public class XiuGaiJiaGeDialog extends AlertDialog.Builder implements View.OnClickListener {

    private AlertDialog alertDialog;
    private Context context;
    private ImageView delte;
    private EditText ed_price;
    private TextView queding;
    private TextView quxiao;

    private Gson gson;
    private DingDanGuanLiFrgLVAdapter adapter;
    private List<Transaction_TradeViewModel> list;
    private int position;

    private XiuGaiJiaGe xiu;
    private TextView carPrice;
    private TextView zongJia;
    private double price;
    private double lilv;
    private TextView platform;
    private RelativeLayout xiuGaiLiShi;
    private TextView xiuGaiJIaGeLiShi;
    private setSuccess setSuccess;
    private TextView baojias;
    private getPrice getPrice;


    public XiuGaiJiaGeDialog(Context context,double price, TextView carPrice, TextView zongJia, TextView platform, XiuGaiJiaGe xiu, double lilv, RelativeLayout xiuGaiLiShi, TextView xiuGaiJIaGeLiShi, setSuccess setSuccess,TextView baojias) {

        // Chaining to the one-argument constructor sets context for toasts and the keyboard; the
        // views passed here select the view-updating branch after a successful post.
        this(context);
        this.context = context;
        this.carPrice = carPrice;
        this.zongJia = zongJia;
        this.xiu = xiu;
        this.price = price;
        this.lilv = lilv;
        this.platform = platform;
        this.xiuGaiLiShi = xiuGaiLiShi;
        this.xiuGaiJIaGeLiShi = xiuGaiJIaGeLiShi;
        this.setSuccess = setSuccess;
        this.baojias=baojias;
    }

    /**
     * Without carPrice this dialog takes the getPrice branch after a successful post, so getPrice
     * must be non-null here.
     */
    public XiuGaiJiaGeDialog(Context context, double price,XiuGaiJiaGe xiu, double lilv, getPrice getPrice){
        this(context);
        this.xiu=xiu;
        this.price=price;
        this.lilv=lilv;
        this.getPrice=getPrice;
    }

    public XiuGaiJiaGeDialog(Context context) {

        super(context);
        this.context = context;

    }

    @Override
    public AlertDialog create() {
        alertDialog = super.create();
        // Giving the AlertDialog an EditText view before showing it makes the window accept the
        // soft keyboard, which the custom layout set below needs.
        alertDialog.setView(new EditText(context));
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        // 设置布局
        window.setContentView(R.layout.dialog_xiugaijiage);
        window.setGravity(Gravity.CENTER);


        initView(window);

        // A 200 ms delay makes focus and the keyboard request happen after the window is up, on
        // the UI thread that owns the views.
        ed_price.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        },200);

        return alertDialog;

    }


    /**
     * 根据Id进行查找布局文件中的组件
     *
     * @param window
     */
    private void initView(Window window) {
        // These views exist only after create has set the layout, so initView and showKeyboard
        // depend on create having run.
        ed_price = (EditText) window.findViewById(R.id.et_d_xgjg_price);
        delte = (ImageView) window.findViewById(R.id.img_d_xgjg);
        queding = (TextView) window.findViewById(R.id.tv_d_xgjg_queding);
        quxiao = (TextView) window.findViewById(R.id.tv_d_xgjg_quxiao);

        quxiao.setOnClickListener(this);
        queding.setOnClickListener(this);
        delte.setOnClickListener(this);

        gson=new Gson();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_d_xgjg:
                // The clear icon empties the field without closing the dialog.
                ed_price.setText("");
                break;
            case R.id.tv_d_xgjg_quxiao:
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                break;
            case R.id.tv_d_xgjg_queding:
                final String nowPrice = ed_price.getText().toString();

                //报价
                if (nowPrice!=null&&!"".equals(nowPrice.trim())){
                    // The field is in units of ten thousand yuan. For example, 12.5 gives priceYuan =
                    // 125000, and with lilv 0.01 the platform fee is 1250 and the total 126250.
                    final double priceYuan;
                    try {
                        priceYuan = Double.parseDouble(nowPrice) * 10000;
                    } catch (NumberFormatException e) {
                        // A lone "." passes the decimal input but is no price.
                        Toast.makeText(context,"请填写价格！",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    final double platformFee =priceYuan * lilv;
                    final double all = platformFee+ priceYuan;
                    if (nowPrice==null||nowPrice.trim().length()==0){
                        Toast.makeText(context,"请填写价格！",Toast.LENGTH_SHORT).show();
                    }else {
                        //判断价格是否高于原价
                        double now = Double.parseDouble(nowPrice);
                        // price is compared in the same ten-thousand units as the input: with
                        // price 15, entering 16 is refused, while 12.5 is sent.
                        if (now>price){
                            Toast.makeText(context,"修改价格不得高于原价格！",Toast.LENGTH_SHORT).show();
                        }else {

                            final double p = Double.parseDouble(nowPrice);
                            // Only CarPrice on the given XiuGaiJiaGe is changed before it is
                            // serialized, wrapped by NetRequestUtils and posted.
                            xiu.CarPrice= p;
                            String json =gson.toJson(xiu);
                            String jsonString = NetRequestUtils.getRequestBaseData(json, context);
                            HttpGetOrPost.sendPost(context,jsonString,"http://api.example:81/Api/PriceList/AddModifyPriceList/","正在提交...",new HttpGetOrPost.Result() {
                                @Override
                                public void getResult(String result, boolean isSuccess) {
                                    if (isSuccess){
                                        // A non-null carPrice means the view-taking constructor
                                        // was used, so the other views from that constructor are
                                        // written too.
                                        if (carPrice!=null){
                                            carPrice.setText(nowPrice+"万");
                                            zongJia.setText(all+"元");
                                            platform.setText(platformFee+"元");
                                            xiuGaiLiShi.setVisibility(View.VISIBLE);
                                            xiuGaiJIaGeLiShi.setVisibility(View.VISIBLE);
                                            baojias.setText(nowPrice+"万");
                                        }else {
                                            double priceWan = priceYuan / 10000;
                                            // priceWan gives back the entered value, 12.5 in the
                                            // example above, together with the total in yuan.
                                            getPrice.getPrice(priceWan,all);
                                        }
                                        Toast.makeText(context,"修改价格成功！",Toast.LENGTH_SHORT).show();
                                        // setSuccess receives the total in yuan and the price text
                                        // as typed.
                                        if (setSuccess!=null){
                                            setSuccess.setSuccess(all,nowPrice);

                                        }
                                    }

                                }
                            });
                        }
                        // The dialog closes both after a rejected price and right after the post
                        // is sent, without waiting for its result.
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                }else {
                    // An empty or blank field keeps the dialog open.
                    Toast.makeText(context,"价格不能为空~~~",Toast.LENGTH_SHORT).show();
                }

                break;

        }



    }

    public void showKeyboard(){
        //只是让输入框获取焦点，但是键盘还未弹出。

        if (ed_price != null) {
            ed_price.setFocusable(true);

            ed_price.setFocusableInTouchMode(true);
            ed_price.requestFocus();

            //采取自动弹出键盘的方法
            InputMethodManager inputManager =
                    (InputMethodManager) ed_price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Flags of 0 request the keyboard as an explicit show, neither implicit nor forced.
            inputManager.showSoftInput(ed_price, 0);
        }
    }

    public interface setSuccess{
        public void setSuccess(double paltforms,String nowPrice);

    }

    public interface getPrice{
        public void getPrice(double price,double how);
    }

}
