/*
 * Shows one payment record passed in as the serializable "mybill" extra. It fills text views with
 * the record's payment number, transaction number, amount, payment type, description and
 * completion time, and the back button closes the screen.
 */
package com.elteren;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elteren.bean.MyBillGet;

public class MyBillDetalsActivity extends Activity implements View.OnClickListener {
    private TextView mTitle;
    private TextView mBack;
    private TextView mCommit;
    private MyBillGet myBillGet;

    private TextView mTrad_num;
    private TextView mDingdan_num;
    private TextView mTradtype_tv;
    private TextView mTraddetals_tv;
    private TextView mTradata_tv;
    private RelativeLayout mTitlebar;
    private TextView trad_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去title
        setContentView(R.layout.activity_mybilldetals);
        initView();

    }

    private void bindViews() {
        mTitlebar = (RelativeLayout) findViewById(R.id.titlebar);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("账单详情");
        mBack = (TextView) findViewById(R.id.back);
        mTrad_num = (TextView) findViewById(R.id.trad_num);
        mDingdan_num = (TextView) findViewById(R.id.dingdan_num);
        mTradtype_tv = (TextView) findViewById(R.id.tradtype_tv);
        mTraddetals_tv = (TextView) findViewById(R.id.traddetals_tv);
        mTradata_tv = (TextView) findViewById(R.id.tradata_tv);
        trad_money = (TextView) findViewById(R.id.trad_money);
    }

    public void initView() {
        bindViews();

        // If the extra is missing, the views keep the text from the layout and only the back
        // button is wired up.
        myBillGet = (MyBillGet) getIntent().getSerializableExtra("mybill");
        if (myBillGet!=null){
            Log.i("lyy","账单大小"+myBillGet.CardNumber);
            initData(myBillGet);
        }

        mBack.setOnClickListener(this);
    }

    public void initData(MyBillGet myBillGet) {

        mTrad_num.setText(myBillGet.PaymentNumber);
        mDingdan_num.setText(myBillGet.TransactionNumber);
        // The price is joined to the yuan sign as it is, with no number formatting.
        trad_money.setText("￥" + myBillGet.PaymentPrice);
        // Only payment type 1 gets a label; any other value leaves the layout's default text in
        // place.
        if (myBillGet.PaymentType == 1) {
            mTradtype_tv.setText("线上支付");
        }
        mTraddetals_tv.setText(myBillGet.PaymentDetailed);
        mTradata_tv.setText(myBillGet.CompleteDataTime);


    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener, so back is the only id handled here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
