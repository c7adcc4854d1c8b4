/*
 * Shows one vehicle trade order. On creation it fetches the order detail from the server, fills
 * the views, draws a seven-step progress bar and picks which bottom action buttons to show, based
 * on the caller's tag and the order state. Each bottom button is dispatched by its visible label
 * in addMethod. An action either posts a request and updates the views locally on success, opens a
 * dialog, or starts a child activity whose result is handled in onActivityResult. setResult is
 * called at several points with different codes, and the caller receives whichever was set last
 * before finishing. The model field stays null until the detail request succeeds.
 */
package com.elteren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.bean.GetUserBean;
import com.elteren.bean.TransactionDetailedViewModel;
import com.elteren.bean.XiuGaiJiaGe;
import com.elteren.tools.HttpGetOrPost;
import com.elteren.utils.GetJiaMiUtils;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.Dialog;
import com.elteren.view.MyPopWindow;
import com.elteren.view.XiuGaiJiaGeDialog;
import com.elteren.view.YanCheDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DingDanXiangQingActivity extends Activity implements View.OnClickListener{
	/**
	 * Read from the "tag" extra, where 1000 means none was passed. It selects the button set in
	 * setView (cases 1 to 4) and the branch taken after an inspection result.
	 */
	private int tag;//标记标签
	/**
	 * Read from the "p" extra and echoed back under "p" in every result intent this screen sets.
	 */
	private int position;
	/**
	 * Holds 100 until setView copies the server state. The cancel-success callback switches on it,
	 * so before loading none of its cases match.
	 */
	private int state=100;
	private boolean XQ;//是否在订单详情发起过支付
	private boolean PayState;//是否支付成功过
	private TextView back,title,text1,text2,text3,text4;
	private ImageView img_1,img_2,img_3,img_4,img_5,img_6,img_7;
	private RelativeLayout rl_YiZhifu,rl_QueXiaoYuanYin,rl_cheLiang,rl_yanchexiangqing ,rl_Wuliu,rl_XiuGai;
	private TextView tv_YiZhiView;
	private TextView tv_QuexiaoParent,quXiaoYuanYin;
	private TextView tv_ZhongZhiYaunYin,xiuGaiJIaGeLiShi,maiJiaLiuYan,yancheCishu;
	private TextView tv_time,tv_danhao;
	private LinearLayout ll_Bottom,ll_WuLiuXinXi;
	private ImageView img_Car;
	private TextView seller,buyer,buyAddress,sellAddress,tv_BuyYIJI,tv_SellYiJi;
	//代表物流信息的变量
	private TextView wuliuGongSi,yunDanHao,faHuoShiJian,yuJiDaoDa;
	private TextView carName,baoJia,CarPrice,PlatformFee,AllPrice;
	//用户信息类
	private GetUserBean bean;
	
	private int carid;
	private int LogisticsID;
	/**
	 * Reset to 5 on every bottom-button press. The cancel popup sets it to 4 to 7, and it is sent
	 * with the cancel request.
	 */
	private int CancelType;
	private int userId;
	private int eId;
	private int tId;
	private Gson gson;
	private TransactionDetailedViewModel model;
	private String jiaMiJson;
	/**
	 * Set from the loaded order in setView and refreshed when the inspection history is opened. It
	 * is passed to the bill screen.
	 */
	private String TransactionNumber;
	/**
	 * Used both as the request code and as the expected result code for the inspection screen.
	 */
	private static final int YANCHE = 20;
	private double PlatformFeeRate;
	/**
	 * initView runs before the request so every view exists when the callback fills them. User and
	 * enterprise ids come from SPUtils. A missing extra defaults to 1000, and for tag that value
	 * is treated as "no tag".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dingdanxiangqing);
		initView();
		back=(TextView)findViewById(R.id.back);
		title=(TextView)findViewById(R.id.title);
		title.setText("订单详情");
		back.setOnClickListener(this);
		Intent intent=getIntent();
		userId=SPUtils.getUserId(this);
		eId=SPUtils.getEnterPriseId(this);
		gson = new Gson();
		
		if(intent != null){
			tId=intent.getIntExtra("tId", 1000);
			tag=intent.getIntExtra("tag", 1000);
			position=intent.getIntExtra("p", 1000);
			XQ=intent.getBooleanExtra("XQ", false);//在订单详情发起过支付为true
			PayState=intent.getBooleanExtra("PayState", false);//订单详情如果完成支付为true
			// Both flags go through the non-short-circuit &, which on booleans gives the same
			// truth value as &&.
			if(XQ&PayState){
				setResult(1111, intent);//在订单详情支付且支付成功过 返回反向刷新
			}
		}
		bean = new GetUserBean();
		bean.EnterpriseID = eId;
		bean.TradeID=tId;
		bean.UserID=userId ;
		// The request body carries the enterprise id, trade id and user id. The helper turns it,
		// together with the URL, into the string that sendGet receives.
		String json=gson.toJson(bean);
		String url="http://api.example:81/api/Transaction/GetTransactionInfo/?jsonInfo=";
		jiaMiJson = GetJiaMiUtils.getJiaMiJson(DingDanXiangQingActivity.this,json, url);
		// This runs after the 1111 result above. When a tag was passed, it replaces that result as
		// the pending one, returning the same launch intent with the tag as the code.
		if(tag!=1000){
			setResult(tag, intent);
		}
		// Failure is detected by the literal body "false" rather than by isSuccess. A body that
		// parses to null leaves the screen unfilled without a message.
		HttpGetOrPost.sendGet(DingDanXiangQingActivity.this, jiaMiJson,"加载中...",new HttpGetOrPost.Result() {
			
			@Override
			public void getResult(String result, boolean isSuccess) {
				if(!result.equals("false")){
					model = gson.fromJson(result,TransactionDetailedViewModel.class);
					if(model!=null){
						setView(model);//给view赋值
						// A modification-history count of zero hides both the history link and its
						// row.
						int num=model.Car_Transaction_ModifyPriceHistory;
						if(num == 0 ){
							xiuGaiJIaGeLiShi.setVisibility(View.GONE);
							rl_XiuGai.setVisibility(View.GONE);
						}
					}
				}else{
					Toast.makeText(DingDanXiangQingActivity.this, "请求数据失败~~~~", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Looks up every view and wires the click listeners. The paid row, logistics block,
	 * cancel-reason row, stop-reason text and bottom bar start hidden, so each one appears only
	 * when setView finds matching data.
	 */
	private void initView() {
		text1 = (TextView)findViewById(R.id.tv_ddxxq_num1);
		// Each bottom button gets its own BottomClike. They all behave alike because the action is
		// chosen from the button's current label, not from its id.
		text1.setOnClickListener(new BottomClike());
		text2 = (TextView)findViewById(R.id.tv_ddxxq_num2);
		text3 = (TextView)findViewById(R.id.tv_ddxxq_num3);
		text2.setOnClickListener(new BottomClike());
		text3.setOnClickListener(new BottomClike());
		img_1 = (ImageView)findViewById(R.id.img_dingdanxiangqing_yixiadan);
		img_2 = (ImageView)findViewById(R.id.img_dingdanxiangqing_yiyanche);
		img_3 = (ImageView)findViewById(R.id.img_dingdanxiangqing_yifukuan);
		img_4 = (ImageView)findViewById(R.id.img_dingdanxiangqing_yifache);
		img_5 = (ImageView)findViewById(R.id.img_dingdanxiangqing_yidaohuo);
		img_6 = (ImageView)findViewById(R.id.img_dingdanxiangqing_wancheng);
		img_7 = (ImageView)findViewById(R.id.img_dingdanxiangqing_wanchengss);
		rl_YiZhifu=(RelativeLayout)findViewById(R.id.rl_ddxq_yizhifu);
		rl_YiZhifu.setOnClickListener(this);
		rl_YiZhifu.setVisibility(View.GONE);
		tv_YiZhiView=(TextView)findViewById(R.id.tv_ddxq_yizhifu);
		ll_WuLiuXinXi=(LinearLayout)findViewById(R.id.ll_ddxq_wuliuxinxi);
		tv_QuexiaoParent = (TextView)findViewById(R.id.tts);
		tv_ZhongZhiYaunYin = (TextView)findViewById(R.id.tv_ddxq_yuanyin_xiangxi);
		tv_ZhongZhiYaunYin.setVisibility(View.GONE);
		tv_BuyYIJI = (TextView)findViewById(R.id.textView4);
		tv_SellYiJi = (TextView)findViewById(R.id.textView6);
		tv_SellYiJi.setOnClickListener(this);
		tv_BuyYIJI.setOnClickListener(this);
		tv_time = (TextView)findViewById(R.id.buy_tvtime);
		tv_danhao = (TextView)findViewById(R.id.buy_tvbianhao);
		ll_WuLiuXinXi.setVisibility(View.GONE);
		rl_QueXiaoYuanYin = (RelativeLayout)findViewById(R.id.rl_ddxq_quxiaoyuanyi);
		rl_QueXiaoYuanYin.setVisibility(View.GONE);
		ll_Bottom = (LinearLayout)findViewById(R.id.ll);
		ll_Bottom.setVisibility(View.GONE);
		rl_XiuGai = (RelativeLayout)findViewById(R.id.rl_ddxq_chakanxiugailishi);
		xiuGaiJIaGeLiShi = (TextView)findViewById(R.id.tv_ddxq_xiugaijiagelishi);
		maiJiaLiuYan = (TextView)findViewById(R.id.tv_ddxq_liuyan);
		quXiaoYuanYin = (TextView)findViewById(R.id.tv_ddxq_yuanyin);
		xiuGaiJIaGeLiShi.setOnClickListener(this);
		yancheCishu = (TextView)findViewById(R.id.tv_ddxq_yanchecishu);
		img_Car=(ImageView)findViewById(R.id.carImg_id);
		buyAddress = (TextView)findViewById(R.id.buy_tvid);
		sellAddress = (TextView)findViewById(R.id.buyer_tvid);
		buyer = (TextView)findViewById(R.id.buy_nameid);
		seller = (TextView)findViewById(R.id.buyer_nameid);
		rl_Wuliu = (RelativeLayout)findViewById(R.id.rl_ddxq_wuliuxiangqing);
		wuliuGongSi = (TextView)findViewById(R.id.tv_ddxq_wuliugongsi);
		yunDanHao = (TextView)findViewById(R.id.tv_ddxq_yundanhao);
		faHuoShiJian = (TextView)findViewById(R.id.tv_ddxq_fahuoshijian);
		yuJiDaoDa = (TextView)findViewById(R.id.tv_ddxq_yujidaoda);
		rl_cheLiang = (RelativeLayout)findViewById(R.id.rl_ddxq_cheliangxiangqing);
		rl_cheLiang.setOnClickListener(this);
		carName = (TextView)findViewById(R.id.order_carName);
		baoJia = (TextView)findViewById(R.id.price_tv);
		CarPrice = (TextView)findViewById(R.id.tv_ddxq_cheliangjiage);
		PlatformFee = (TextView)findViewById(R.id.tv_ddxq_pingtai);
		AllPrice = (TextView)findViewById(R.id.tv_ddxq_zongjia);
		rl_yanchexiangqing = (RelativeLayout)findViewById(R.id.rl_ddxq_chakanyanchelishi);
		rl_yanchexiangqing.setOnClickListener(this);
	}
	/**
	 * Copies the loaded order into the views. It stores the state for later callbacks, draws the
	 * progress bar, then decides the bottom buttons from the state and the caller's tag.
	 */
	private void setView(TransactionDetailedViewModel viewModel) {
		String url = viewModel.TransactionDetailed.ThumbnailUrl;
		ImageLoaderUtils.loadImageWithoutListner(ImageLoader.getInstance(), url, img_Car);
		// Kept in the field so the cancel request's callback can mark the step at which the order
		// was cancelled.
		state=viewModel.TransactionDetailed.State;
		setImag(viewModel.TransactionDetailed.State,viewModel.TransactionAnnulmentState);
		String buyAddressText=viewModel.TransactionDetailed.BuyingOnedealerEnterpriseAddress;
		String sellAdd=viewModel.TransactionDetailed.SellingOnedealerEnterpriseAddress;
		String buyName=viewModel.TransactionDetailed.BuyEnterpriseName;
		String sellName=viewModel.TransactionDetailed.SellEnterpriseName;
		String liuyans=viewModel.TransactionDetailed.LeaveMessage;
		String danhao=viewModel.TransactionDetailed.TransactionNumber;
		TransactionNumber=danhao;
		
		
		String time=viewModel.TransactionDetailed.GenerateTime;
		double yiZhiFu=viewModel.TransactionDetailed.PayPrice;
		// A non-zero paid amount reveals the paid row. For example, 12.5 is shown as "¥：12.5元".
		if(yiZhiFu!=0.0){
			//如果支付的价格不等于0说明支付成功过
			rl_YiZhifu.setVisibility(View.VISIBLE);
			tv_YiZhiView.setText("¥："+yiZhiFu+"元");
		}
		tv_time.setText(time);
		tv_danhao.setText(danhao);
		// The buyer message is written only when it is non-blank; otherwise the layout's own text
		// stays.
		if(liuyans!=null&&liuyans.trim().length() != 0){
			maiJiaLiuYan.setText(liuyans);
		}
		buyAddress.setText(buyAddressText);
		sellAddress.setText(sellAdd);
		buyer.setText(buyName);
		buyer.setOnClickListener(this);
		seller.setText(sellName);
		seller.setOnClickListener(this);
		carName.setText(viewModel.TransactionDetailed.ModelStyleName);
		// The car price gets 万 appended, and the same string goes to both the quote and price
		// views. For example, 8.5 becomes "8.5万".
		String price = viewModel.TransactionDetailed.CarPrice+"万";
		baoJia.setText(price);
		CarPrice.setText(price);
		String pingtai="¥ "+viewModel.TransactionDetailed.PlatformFee+"元";
		String all="¥ "+viewModel.TransactionDetailed.AllPrice+"元";
		PlatformFeeRate=viewModel.TransactionDetailed.PlatformFee;
		PlatformFee.setText(pingtai);
		AllPrice.setText(all);

		int liShi=viewModel.Car_Transaction_ResultHistory;
		// With no inspection history, the row is collapsed by setting its layout height to 0
		// instead of changing its visibility.
		if(liShi == 0){
			rl_yanchexiangqing.getLayoutParams().height=0;
		}else {
			yancheCishu.setText(liShi+"");
		}
		
		// The logistics click listener is attached only here, when logistics data exists. This
		// lets the logistics branch in onClick read model.Car_Transaction_Logistics directly.
		if(viewModel.Car_Transaction_Logistics != null){
			rl_Wuliu.setOnClickListener(this);
			wuliuGongSi.setText(viewModel.Car_Transaction_Logistics.LogisticsName);
			yunDanHao.setText(viewModel.Car_Transaction_Logistics.WaybillNuber);
			faHuoShiJian.setText(viewModel.Car_Transaction_Logistics.StartTime);
			yuJiDaoDa.setText(viewModel.Car_Transaction_Logistics.ExpectArriveTime);
			ll_WuLiuXinXi.setVisibility(View.VISIBLE);
		}else {ll_WuLiuXinXi.setVisibility(View.GONE);}
		if(viewModel.Car_Transaction_CancelTrade != null){
			// Cancel types above 3 are labelled as a cancellation, and 3 or below as a stop. For
			// example, 5 shows "取消原因：" and 2 shows "中止原因".
			if(viewModel.Car_Transaction_CancelTrade.CancelType>3){
				tv_QuexiaoParent.setText("取消原因：");
			}else {
				tv_QuexiaoParent.setText("中止原因");
			}
			rl_QueXiaoYuanYin.setVisibility(View.VISIBLE);
			String sss = viewModel.Car_Transaction_CancelTrade.CancelTypeMessage;
			quXiaoYuanYin.setVisibility(View.VISIBLE);
			quXiaoYuanYin.setText(sss);
			// The detailed reason text appears only when the server supplies a reason.
			if(viewModel.Car_Transaction_CancelTrade.CancelReason!=null){
				tv_ZhongZhiYaunYin.setVisibility(View.VISIBLE);
				tv_ZhongZhiYaunYin.setText(viewModel.Car_Transaction_CancelTrade.CancelReason);
			}
		}
		
		// This local shadows the field, and both hold the same server state.
		int state = viewModel.TransactionDetailed.State;
		//如果订单状态是7或者7+则隐藏底部按钮
		if(state>=7){
			ll_Bottom.setVisibility(View.GONE);
		}else{
			ll_Bottom.setVisibility(View.VISIBLE);
			// The tag selects the button set and the state selects the labels. For tags 1 and 2, a
			// state not listed leaves the bar visible with the layout's labels. Tags 3 and 4 hide
			// it through their default case, and a tag outside 1 to 4, such as 1000, keeps the bar
			// as laid out. For example, tag 2 with state 2 shows "付款" and "取消订单". These labels
			// must match the strings addMethod compares, or the button does nothing.
			switch (tag) {
			case 1:
				switch (state) {
				case 1:
					ll_Bottom.setVisibility(View.GONE);
					break;
				case 2:
					 ll_Bottom.setVisibility(View.GONE);
					break;
				case 3:
					ll_Bottom.setVisibility(View.GONE);
					break;
				case 4:
					text3.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);
					text1.setText("确认车辆到货");
					break;
				case 5:
					text3.setText("修改价格");
					text2.setText("验车");
					text1.setText("中止交易");
					break;
				case 6:
					text3.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);
					text1.setText("已交付车辆");
					break;
			}
				break;
			case 2:
				switch (state) {
				case 1:
					text2.setVisibility(View.GONE);
					text3.setVisibility(View.GONE);
					text1.setText("取消订单");
					break;
				case 2:
					text3.setVisibility(View.GONE);
					text2.setText("付款");
					text1.setText("取消订单");
					break;
				case 3:
					ll_Bottom.setVisibility(View.GONE);
					break;
				case 4:
					ll_Bottom.setVisibility(View.GONE);
					break;
				case 5:
					text2.setVisibility(View.GONE);
					text3.setVisibility(View.GONE);
					text1.setText("付款");
					break;
				case 6:
					ll_Bottom.setVisibility(View.GONE);
					break;
			}
				break;
			case 3:
				switch (state) {
				case 1:
					text3.setVisibility(View.GONE);
					text2.setText("验车");
					text1.setText("达成交易");
					break;
				case 3:
					text3.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);
					text1.setText("填写物流信息");
					break;
				default:
					ll_Bottom.setVisibility(View.GONE);
					break;
				}
				break;
			case 4:
				switch (state) {
				case 1:
					text3.setVisibility(View.GONE);
					text2.setText("修改价格");
					text1.setText("取消订单");
					break;
				default:
					ll_Bottom.setVisibility(View.GONE);
					break;
				}
				break;
			}
		}
	}
	/**
	 * Marks every step before the current state with state_01 and the current step with state_02.
	 * For example, state 4 gives img_1 to img_3 state_01 and img_4 state_02. States 8 and 9 hand
	 * off to setZhongZhiImg using the annulment state, and any other value leaves the images as
	 * laid out.
	 */
	private void setImag(int state,int zhongzhi) {
		switch (state) {
		case 1:
			img_1.setImageResource(R.drawable.state_02);
			break;
		case 2:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_02);
			break;
		case 3:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_02);
			break;
		case 4:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_02);
			break;
		case 5:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_01);
			img_5.setImageResource(R.drawable.state_02);
			break;
		case 6:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_01);
			img_5.setImageResource(R.drawable.state_01);
			img_6.setImageResource(R.drawable.state_02);
			break;
		case 7:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_01);
			img_5.setImageResource(R.drawable.state_01);
			img_6.setImageResource(R.drawable.state_01);
			img_7.setImageResource(R.drawable.state_02);
			break;
		case 8:
			setZhongZhiImg(zhongzhi);
			break;
		case 9:
			setZhongZhiImg(zhongzhi);
			break;
		}
	}
	
	/**
	 * Uses the same pattern as setImag, but the step where the trade stopped gets state_05. For
	 * example, 3 gives img_1 and img_2 state_01 and img_3 state_05, while values outside 1 to 7
	 * change nothing.
	 */
	private void setZhongZhiImg(int zhongzhi){
		switch (zhongzhi) {
		case 1:
			img_1.setImageResource(R.drawable.state_05);
			break;
		case 2:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_05);
			break;
		case 3:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_05);
			break;
		case 4:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_05);
			break;
		case 5:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_01);
			img_5.setImageResource(R.drawable.state_05);
			break;
		case 6:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_01);
			img_5.setImageResource(R.drawable.state_01);
			img_6.setImageResource(R.drawable.state_05);
			break;
		case 7:
			img_1.setImageResource(R.drawable.state_01);
			img_2.setImageResource(R.drawable.state_01);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_01);
			img_5.setImageResource(R.drawable.state_01);
			img_6.setImageResource(R.drawable.state_01);
			img_7.setImageResource(R.drawable.state_05);
			break;
		}
	}
	/**
	 * Handles taps on the header, the party names and the detail rows by view id. The bottom
	 * buttons use BottomClike instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView4://买家一级企业
			if(model == null) break;
			int buyerDealerId=model.TransactionDetailed.BuyingBID;
			// The user id arrives as a string and is parsed with Integer.parseInt. A non-numeric
			// value throws NumberFormatException.
			int BuserBidi=Integer.parseInt(model.TransactionDetailed.BuyingBUserID);
			startDiangPu(buyerDealerId, BuserBidi);
			break;
		case R.id.textView6://卖家一级企业
			if(model == null) break;
			int sellerDealerId=model.TransactionDetailed.SellingBID;
			int SuserBidi=Integer.parseInt(model.TransactionDetailed.SellingBUserID);
			startDiangPu(sellerDealerId, SuserBidi);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.buy_nameid://买家间接
			// The buyer and seller name listeners are attached only in setView, so model is
			// already set whenever this branch or the seller branch runs.
			int buyerEnterpriseId=model.TransactionDetailed.BuyingID;
			int BuserIdi=Integer.parseInt(model.TransactionDetailed.BuyingUserID);
			startDiangPu(buyerEnterpriseId, BuserIdi);
			break;
		case R.id.buyer_nameid://卖家间接
			int sellerEnterpriseId=model.TransactionDetailed.SellingID;
			int SuserIdi=Integer.parseInt(model.TransactionDetailed.SellingUserID);
			startDiangPu(sellerEnterpriseId, SuserIdi);
			break;
		case R.id.rl_ddxq_wuliuxiangqing:
			Intent intent1=new Intent(this,LogisticsDetalsActivity.class);
			// Sends the logistics id and the transaction number stored on the logistics record.
			intent1.putExtra("logisticsid", model.Car_Transaction_Logistics.LogisticsID);
			intent1.putExtra("transNum", model.Car_Transaction_Logistics.TransactionNumber);
			startActivity(intent1);
			break;
		case R.id.rl_ddxq_cheliangxiangqing:
			if(model == null) break;
			// Opens the car page with the car id, a fixed tag of 1 and the selling enterprise id.
			Intent cheLiangXiangQing = new Intent(this, UserdCarWeb.class);
			int carId=model.TransactionDetailed.CarId;
			int eid=model.TransactionDetailed.SellingID;
			cheLiangXiangQing.putExtra("id", carId);
			cheLiangXiangQing.putExtra("tag", 1);
			cheLiangXiangQing.putExtra("enterPrise", eid);
			startActivity(cheLiangXiangQing);
			break;
			
		case R.id.rl_ddxq_yizhifu:
			// Reachable only once setView has shown this row for a non-zero paid amount, and by
			// then TransactionNumber holds the loaded order number.
			Intent intent2=new Intent(this,MyBillActivity.class);
			intent2.putExtra("userId", userId);
			intent2.putExtra("tNum", TransactionNumber);
			intent2.putExtra("tag", 2);
			startActivity(intent2);
			break;
		case R.id.tv_ddxq_xiugaijiagelishi:
			if(model != null){
				Intent intent = new Intent(this, XiuGaiJiaGeLiShiActivity.class);
				String num = model.TransactionDetailed.TransactionNumber;
				intent.putExtra("TransactionNumber", num);
				startActivity(intent);
			}
			break;
		case R.id.rl_ddxq_chakanyanchelishi:
			if(model == null) break;
			Intent intent=new Intent(this,TestCarHistoryActivity.class);
			// Refreshes the field from the model before passing it on, so it matches the loaded
			// order.
			TransactionNumber = model.TransactionDetailed.TransactionNumber;
			intent.putExtra("TransactionNumber",TransactionNumber);
			startActivity(intent);
			break;
		}
		
	}
	/**
	 * Opens the shop screen for the given enterprise, passing the user id along with it.
	 */
	private void startDiangPu(int id,int userId) {
		Intent intent =new Intent(this, ShopActivity.class);
		intent.putExtra("enterpId",id );
		intent.putExtra("userID",userId);
		startActivity(intent);
	}
	/**
	 * Each request code is honoured only when the result code equals it: 10 for logistics entry,
	 * YANCHE for inspection, and 13 for stopping the trade. Any other pair is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After logistics are entered, step 3 is drawn as done and step 4 as current. The caller
		// then gets code 110 with tag 3.
		if(requestCode == 10&&resultCode == 10){//物流信息填写的结果
			ll_Bottom.setVisibility(View.GONE);
			img_3.setImageResource(R.drawable.state_01);
			img_4.setImageResource(R.drawable.state_02);
			// Without returned data, the progress and buttons still update, but the logistics
			// block stays as it was.
			if(data != null){
				String Companyname = data.getStringExtra("Companyname");
				String YunDan = data.getStringExtra("YunDan");
				String faHuoTimeString = data.getStringExtra("faHuoTimeString");
				String yuJiDaoDaString = data.getStringExtra("yuJiDaoDaString");
				ll_WuLiuXinXi.setVisibility(View.VISIBLE);
				wuliuGongSi.setText(Companyname);
				yunDanHao.setText(YunDan);
				faHuoShiJian.setText(faHuoTimeString);
				yuJiDaoDa.setText(yuJiDaoDaString);
			}
			Intent intent = new Intent();
			intent.putExtra("tag", 3);
			intent.putExtra("p", position);
			setResult(110, intent);
		}else if(requestCode == YANCHE&&resultCode == YANCHE){//验车返回的结果
			// For tag 1, a finished inspection leaves only the delivered button and moves the
			// current step to 6. For tag 3, it hides the bar and moves the current step to 2.
			if(tag == 1){ //验车后只剩已交付车辆按钮
				text3.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text1.setText("已交付车辆");
				img_5.setImageResource(R.drawable.state_01);
				img_6.setImageResource(R.drawable.state_02);
			}else if(tag == 3){ //验车后代表交易达成
				ll_Bottom.setVisibility(View.GONE);
				img_1.setImageResource(R.drawable.state_01);
				img_2.setImageResource(R.drawable.state_02);
			}
		}else if(requestCode==13&&resultCode==13){//中止交易返回结果
			ll_Bottom.setVisibility(View.GONE);
			img_5.setImageResource(R.drawable.state_05);
			String yuanYin=data.getStringExtra("data");
			String sellOrBuy=data.getStringExtra("sellOrBuy");
			// A blank reason skips the whole reason block, though the bar is still hidden and step
			// 5 is still marked stopped.
			if(yuanYin.trim().length() != 0){
				rl_QueXiaoYuanYin.setVisibility(View.VISIBLE);
				tv_QuexiaoParent.setText("中止订单原因:");
				quXiaoYuanYin.setVisibility(View.VISIBLE);
				// The short reason text receives the "sellOrBuy" value, while the detail line
				// below receives the typed reason.
				quXiaoYuanYin.setText(sellOrBuy);
				if(sellOrBuy != null){
					tv_ZhongZhiYaunYin.setVisibility(View.VISIBLE);
					tv_ZhongZhiYaunYin.setText(yuanYin);
				}
			}
		}
	}
	/**
	 * Reads the tapped button's trimmed label and hands it to addMethod, so relabelling a button
	 * in setView also changes what it does.
	 */
	private class BottomClike implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			TextView tt = (TextView)v;
			String text = tt.getText().toString().trim(); 
			addMethod(text);
		}
	}
	/**
	 * Maps a bottom-button label to its action. Labels that match no branch do nothing.
	 */
	private void addMethod(String text) {
		// Starts at 5 to match the option that is preselected in the reason row below, so
		// confirming without choosing sends 5.
		CancelType=5;
		if(text.equals("取消订单")){
			MyPopWindow pop = new MyPopWindow();
			ArrayList<String> data = new ArrayList<String>();
			data.add("其他原因");
			data.add("价格太贵，没有谈妥");
			data.add("车辆已出售");
			data.add("同城交易");
			
			rl_QueXiaoYuanYin.setVisibility(View.VISIBLE);
			quXiaoYuanYin.setText("价格太贵，没有谈妥");
			// The popup shows the four reasons. Choosing one updates the reason row and
			// CancelType, confirming posts the cancellation, and cancelling hides the row again.
			pop.showWindow(this, data, new MyPopWindow.InitView() { 
				@Override
				public void setTitleText(TextView title) {
					title.setText("取消订单原因");
				}
				@Override
				public void setSelectText(TextView select) {
					select.setText("确认");
				}
				//这里是选择取消订单原因确认的返回值
				@Override
				public void setOnSelectListener(String text) {
					rl_QueXiaoYuanYin.setVisibility(View.VISIBLE);
					quXiaoYuanYin.setText(text);
					// Maps the chosen reason to the type sent: "其他原因" to 4, "价格太贵，没有谈妥" to 5,
					// "车辆已出售" to 6 and "同城交易" to 7. All four are above 3, so setView would label
					// them as a cancellation.
					if(text.equals("其他原因")){
						CancelType=4;
					}else if(text.equals("价格太贵，没有谈妥")){
						CancelType=5;
					}else if(text.equals("车辆已出售")){
						CancelType=6;
					}else if(text.equals("同城交易")){
						CancelType=7;
					}
				}
				//这里是点击确认后的逻辑处理
				@Override
				public void setOnConfirmListener() {
					// The body is built by string concatenation with single-quoted values, so
					// every field, including the numbers, is sent quoted.
					String json="{'TradeID':'"+tId+"','UserID':'"+userId+"','EnterpriseID':'"+eId+"','CancelType':'"+CancelType+"'}";
					String jJson=NetRequestUtils.getRequestBaseData(json, DingDanXiangQingActivity.this);
					HttpGetOrPost.sendPost(DingDanXiangQingActivity.this, jJson, "http://api.example:81/api/Transaction/CancelTransaction/","正在处理...", new HttpGetOrPost.Result() {
						@Override
						public void getResult(String result, boolean isSuccess) {
							if(isSuccess){
								ll_Bottom.setVisibility(View.GONE);
								// Marks the step matching the stored state as stopped. For
								// example, state 2 turns img_2 into state_05. States outside 1 to
								// 5, including the initial 100, change no image.
								switch (state) {
								case 1:
									img_1.setImageResource(R.drawable.state_05);
									break;
								case 2:
									img_2.setImageResource(R.drawable.state_05);
									break;
								case 3:
									img_3.setImageResource(R.drawable.state_05);
									break;
								case 4:
									img_4.setImageResource(R.drawable.state_05);
									break;
								case 5:
									img_5.setImageResource(R.drawable.state_05);
									break;
								}
							}else {
								// On failure the reason row that was shown earlier is hidden
								// again.
								rl_QueXiaoYuanYin.setVisibility(View.GONE);
								Toast.makeText(DingDanXiangQingActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				@Override
				public void setOnCancleListener() {
					rl_QueXiaoYuanYin.setVisibility(View.GONE);
				}
				@Override
				public void setCancleText(TextView cancle) {
					cancle.setText("取消");
				}
			});
		}else if(text.equals("付款")){
			// Opens payment with the trade id, tag 2 and XQ set to true, then closes this screen
			// so it does not stay behind the payment flow.
			Intent intents=new Intent(this,PayActivity.class);
			intents.putExtra("userId", userId);
			intents.putExtra("tradId", tId); 
			intents.putExtra("tag", 2);
			intents.putExtra("XQ",true);
			startActivity(intents);
			finish();
		}else if(text.equals("确认车辆到货")){
			// After confirmation, it posts that the buyer received the car. On success the buttons
			// switch to the state-5 set for tag 1, the current step moves to 5, and the caller
			// gets code 4444 with the position.
			Dialog dialog = new Dialog(this, "是否确认车辆已到货？\n同时订单将流转到下一阶段", new Dialog.setOnClickListener() {
				
				@Override
				public void setQueRenListener() {
					String json="{'TradeID':'"+tId+"','UserID':'"+userId+"','EnterpriseID':'"+eId+"'}";
					String jJson = NetRequestUtils.getRequestBaseData(json, DingDanXiangQingActivity.this);
					HttpGetOrPost.sendPost(DingDanXiangQingActivity.this, jJson, "http://api.example:81/api/Transaction/BuyerReceived/","正在处理...", new HttpGetOrPost.Result() {
						@Override
						public void getResult(String result, boolean isSuccess) {
							if(isSuccess){
								text3.setText("修改价格");
								text3.setVisibility(View.VISIBLE);
								text2.setText("验车");
								text2.setVisibility(View.VISIBLE);
								text1.setText("中止交易");
								img_4.setImageResource(R.drawable.state_01);
								img_5.setImageResource(R.drawable.state_02);
								Intent intent = new Intent();
								intent.putExtra("p", position);
								setResult(4444, intent);
							}else {
								Toast.makeText(DingDanXiangQingActivity.this, "确认车辆到货失败...", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				@Override
				public void setQuXiaoListener() {
				}
			});
			dialog.create().show();
		}else if(text.equals("修改价格")){
			// Does nothing until the order has loaded. The dialog receives the price, total and
			// fee views plus the history row and link so it can update them itself. On success the
			// caller gets code 2020 with the new total and quote.
			if(model != null){
				String num1= model.TransactionDetailed.TransactionNumber;
				double price = model.TransactionDetailed.CarPrice;
				// This local shadows the field tId and is used only as the RelationId of the
				// modification record.
				int tId = model.TransactionDetailed.TradeID;
				double lilv=model.TransactionDetailed.PlatformFeeRate;
				XiuGaiJiaGe xiu = new XiuGaiJiaGe();
				xiu.RelationId = tId;
				xiu.TransactionNumber = num1;
				int name = SPUtils.getUserId(this);
				// The modifier is the current user id read again from SPUtils.
				xiu.ModifyPeopleID = name;
				XiuGaiJiaGeDialog dialog = new XiuGaiJiaGeDialog(this, price, CarPrice, AllPrice, PlatformFee, xiu,lilv,rl_XiuGai,xiuGaiJIaGeLiShi,new XiuGaiJiaGeDialog.setSuccess() {
					@Override
					public void setSuccess(double allPrice,String baojia) {
						Intent data = new Intent();
						data.putExtra("p", position);
						data.putExtra("price", allPrice);
						data.putExtra("baojia", baojia);
						setResult(2020, data);
					}
				},baoJia);
				dialog.create().show();
			}
		}else if(text.equals("验车")){
			// Starts the inspection screen for a result under YANCHE, which onActivityResult
			// handles according to the tag.
			carid=model.TransactionDetailed.CarId;
			String tradId=model.TransactionDetailed.TransactionNumber;
			Intent intent1=new Intent(this,CarTestSubActivity.class);
			intent1.putExtra("carid", carid);
			intent1.putExtra("tradId", tradId);
			startActivityForResult(intent1, YANCHE);
		}else if(text.equals("中止交易")){
			// Starts the stop screen for a result under code 13, which onActivityResult handles.
			Intent intent1 = new Intent(this,StopBuyActivity.class);
			intent1.putExtra("tradeId", tId);
			startActivityForResult(intent1, 13);
		}else if(text.equals("已交付车辆")){
			// After confirmation, it posts that the car was delivered. On success the bar is
			// hidden, step 7 becomes current, and the caller gets code 110 with tag 3.
			Dialog dialog = new Dialog(this, "已交付车辆？", new Dialog.setOnClickListener() {
				@Override
				public void setQueRenListener() {
					String json="{'TradeID':'"+tId+"','UserID':'"+userId+"','EnterpriseID':'"+eId+"'}";
					String jJson = NetRequestUtils.getRequestBaseData(json, DingDanXiangQingActivity.this);
					HttpGetOrPost.sendPost(DingDanXiangQingActivity.this, jJson, "http://api.example:81/api/Transaction/BuyerFinished/","正在处理...", new HttpGetOrPost.Result() {
						@Override
						public void getResult(String result, boolean isSuccess) {
							if(isSuccess){
								ll_Bottom.setVisibility(View.GONE);
								img_6.setImageResource(R.drawable.state_01);
								img_7.setImageResource(R.drawable.state_02);
								Intent intent = new Intent();
								intent.putExtra("tag", 3);
								intent.putExtra("p", position);
								setResult(110, intent);
							}else {
								Toast.makeText(DingDanXiangQingActivity.this, "已交付车辆失败...", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				@Override
				public void setQuXiaoListener() {
				}
			});
			dialog.create().show();
		}else if(text.equals("达成交易")){
			// After confirmation, it posts that the seller has verified the deal. On success the
			// bar is hidden, step 2 becomes current, and the caller gets code 20 with tag 3.
			YanCheDialog dialog = new YanCheDialog(this, "是否确认买卖双方已达成交易？\n请确认已填写验车信息，且双方已达成交易", new YanCheDialog.setOnClickListener() {
				@Override
				public void setQueRenListener() {
					String json="{'TradeID':'"+tId+"','UserID':'"+userId+"','EnterpriseID':'"+eId+"'}";
					String jJson = NetRequestUtils.getRequestBaseData(json, DingDanXiangQingActivity.this);
					HttpGetOrPost.sendPost(DingDanXiangQingActivity.this, jJson, "http://api.example:81/api/Transaction/SellerVerified/","正在处理...", new HttpGetOrPost.Result() {
						@Override
						public void getResult(String result, boolean isSuccess) {
							if(isSuccess){
								ll_Bottom.setVisibility(View.GONE);
								img_1.setImageResource(R.drawable.state_01);
								img_2.setImageResource(R.drawable.state_02);
								Intent intent = new Intent();
								intent.putExtra("tag", 3);
								intent.putExtra("p", position);
								setResult(20, intent);
							}else {
								Toast.makeText(DingDanXiangQingActivity.this, "达成交易失败...", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				@Override
				public void setQuXiaoListener() {
				}
			});
			dialog.create().show();
		}else if(text.equals("填写物流信息")){
			// Starts logistics entry for a result under code 10, passing the loaded order number.
			Intent intent1 = new Intent(this,LogisticsActivity.class);
			intent1.putExtra("transNum", model.TransactionDetailed.TransactionNumber);
			startActivityForResult(intent1, 10);
		}
	}
	
}
