/*
 * A ListView adapter that renders trade orders and drives the actions on each order. Each row
 * shows the order's time, number and model. It also shows a colored status label taken from State,
 * the car price in 万, the total in 元 and a thumbnail. A bottom bar holds up to three buttons,
 * chosen by the pair (tag, State). Button clicks are routed by their visible text into addMethod.
 * That method either posts to the transaction API and on success updates the row's State locally,
 * or hands the row position to the host's setWuLiuZhuangTai callback. The two contact labels open
 * ShopActivity with counterparty ids picked by tag.
 */
package com.elteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.R;
import com.elteren.ShopActivity;
import com.elteren.bean.QuXiaoDingDan;
import com.elteren.bean.Transaction_TradeViewModel;
import com.elteren.bean.XiuGaiJiaGe;
import com.elteren.tools.HttpGetOrPost;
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
import java.util.List;

public class DingDanGuanLiFrgLVAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<Transaction_TradeViewModel> list;
	/**
	 * Shared field, not a local: getView reassigns it for every row before calling setZhuangTai,
	 * which writes through it, so setZhuangTai is only meaningful inside a getView call.
	 */
	private ViewHolder holder;
	/**
	 * Role selector in the range 1 to 4. Values 1 and 2 put "查看卖家" on the first contact label;
	 * values 1 and 3 show the second contact label. It also picks the button table in setBootom.
	 */
	private int tag;
	/**
	 * eId and userId are sent in the JSON bodies built in addMethod, while onClick reads its ids
	 * from SPUtils instead.
	 */
	private int eId;
	private int userId;
    /**
     * Host callback for actions this adapter does not perform itself: payment, inspection,
     * termination and logistics entry.
     */
    private setWuLiuZhuangTai setWuLiuZhuangTai;
	public DingDanGuanLiFrgLVAdapter(Context context,
			List<Transaction_TradeViewModel> list,int tag,int eId,int userId,setWuLiuZhuangTai setWuLiuZhuangTai) {
		super();
		this.context = context;
		this.list = list;
		this.tag = tag;
		this.eId = eId;
		this.userId = userId;
		this.setWuLiuZhuangTai = setWuLiuZhuangTai;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * Reset to 5 at the start of every addMethod call and changed by the cancel-reason popup; its
     * value is read only when the popup is confirmed.
     */
    private int CancelType;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the cached ViewHolder from the view's tag, so every field below must
		// be rebound for the current position.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_dingdanguanli, null);
			holder.time = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_time);
			holder.danhao = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_danhao);
			holder.zhuangtai = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_zhuangtai);
			holder.kuanshi = (TextView) convertView.findViewById(R.id.tv_parent_kuanshi);
			holder.baojia = (TextView) convertView.findViewById(R.id.tv_parent_price);
			holder.maijia = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_maijia);
			holder.maijiaNum2 = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_maijianum2);
			
			holder.jiage = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_mome);
			holder.jiaoyi = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_dingdanzhuangtai);
			holder.img = (ImageView) convertView.findViewById(R.id.img_parent_car);
			
			holder.text1 = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_dingdanzhuangtai);
			holder.text2 = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_dingdanzhuangtai2);
			holder.text3 = (TextView) convertView.findViewById(R.id.tv_item_dingdanguanli_dingdanzhuangtai3);
			holder.rl_Bootom = (RelativeLayout) convertView.findViewById(R.id.rl_Bootom);
			convertView.setTag(holder);
			
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(list.get(position).GenerateTime);
		holder.danhao.setText(list.get(position).TransactionNumber);
		int state = list.get(position).State;
		setZhuangTai(state);
		String type = list.get(position).ModelStyleName;
		holder.kuanshi.setText(type);
		// CarPrice is shown with a 万 suffix, e.g. 12.5 becomes "12.5万", while AllPrice below gets
		// 元.
		String price = list.get(position).CarPrice +"万";
		holder.baojia.setText(price);
		// The position is stored as the view tag so the shared click listeners can find the row;
		// it is rewritten on every bind because a recycled view still carries its old position.
		holder.maijia.setTag(position);
		holder.maijiaNum2.setTag(position);
		if (tag==1||tag==2) {
			holder.maijia.setText("查看卖家");
			holder.maijiaNum2.setText("查看买家");
		}else {
			holder.maijia.setText("查看买家");
			holder.maijiaNum2.setText("查看卖家");
		}
		
		holder.maijia.setOnClickListener(new MyClike());
		// The second contact label and its listener exist only for tag 1 or 3; for tag 2 or 4 it
		// is GONE, so MyClike never sees it there.
		if (tag==1||tag==3) {
			holder.maijiaNum2.setVisibility(View.VISIBLE);
			holder.maijiaNum2.setOnClickListener(new MyClike());
		}else {
			holder.maijiaNum2.setVisibility(View.GONE);
			
		}
		String allPrice = list.get(position).AllPrice+"元";
		holder.jiage.setText(allPrice);
		String url = list.get(position).ThumbnailUrl;
		ImageLoaderUtils.loadImageWithoutListner(ImageLoader.getInstance(), url, holder.img);
		
		holder.jiaoyi.setTag(position);
		holder.jiaoyi.setOnClickListener(this);
		holder.text1.setTag(position);
		holder.text2.setTag(position);
		holder.text3.setTag(position);
		// Each button gets a fresh BottomClike that reads the row from the tag, so the dispatch
		// depends on the button text set by setBootom just after.
		holder.text1.setOnClickListener(new BottomClike());
		holder.text2.setOnClickListener(new BottomClike());
		holder.text3.setOnClickListener(new BottomClike());
		//底部菜单的显示
		setBootom(state, holder.rl_Bootom, holder.text1, holder.text2, holder.text3);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated view.
	 */
	public static class ViewHolder{
		TextView time;
		TextView danhao;
		TextView zhuangtai;
		TextView kuanshi;
		TextView baojia;
		TextView maijia;
		TextView maijiaNum2;
		
		TextView jiage;
		TextView jiaoyi;
		ImageView img;
		TextView text1;
		TextView text2;
		TextView text3;
		RelativeLayout rl_Bootom;
	}
	/**
	 * The parameter is the order State, not the adapter's tag field, which it shadows. States 1–6
	 * get the blue color and 7–9 the red one. Any other value leaves the text and color from
	 * whatever row this view last showed.
	 */
	private void setZhuangTai(int tag) {
		switch (tag) {
		case 1:
			//已下单
			holder.zhuangtai.setText("已下单");
			holder.zhuangtai.setTextColor(0xff45bbed);
			break;
		case 2:
			//已验车
			holder.zhuangtai.setText("已验车");
			holder.zhuangtai.setTextColor(0xff45bbed);
			break;
		case 3:
			//已付款
			holder.zhuangtai.setText("已付款");
			holder.zhuangtai.setTextColor(0xff45bbed);
			break;
		case 4:
			//已发车
			holder.zhuangtai.setText("已发车");
			holder.zhuangtai.setTextColor(0xff45bbed);
			break;
		case 5:
			//已到货
			holder.zhuangtai.setText("已到货");
			holder.zhuangtai.setTextColor(0xff45bbed);
			break;
		case 6:
			//已确认
			holder.zhuangtai.setText("已确认");
			holder.zhuangtai.setTextColor(0xff45bbed);
			break;
		case 7:
			//交易完成
			holder.zhuangtai.setText("交易完成");
			holder.zhuangtai.setTextColor(0xfff43531);
			break;
		case 8:
			//交易终止
			holder.zhuangtai.setText("交易终止");
			holder.zhuangtai.setTextColor(0xfff43531);
			break;
		case 9:
			//已取消
			holder.zhuangtai.setText("已取消");
			holder.zhuangtai.setTextColor(0xfff43531);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Routes by the button's trimmed text, so every label set in setBootom must match a string
	 * compared in addMethod exactly.
	 */
	private class BottomClike implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			int p = (int) view.getTag();
			TextView tt = (TextView) view;
			String text = tt.getText().toString().trim();
			int tId = list.get(p).TradeID;
			addMethod(text,tId,p);
		}
		
	}
	/**
	 * Opens ShopActivity for the counterparty of the clicked row, choosing the view by id.
	 */
	private class MyClike implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			int p = (int) view.getTag();
			Intent intent = new Intent(context,ShopActivity.class);
			switch (view.getId()) {
			case R.id.tv_item_dingdanguanli_maijia:
				int enterpriseId;
				String userIdText;
				// When the user id string is null the extra falls back to 1000. A non-numeric
				// string makes Integer.parseInt throw NumberFormatException.
				int userIDi = 1000;
				if (tag==1||tag==2) {
					enterpriseId = list.get(p).SellingID;
					userIdText = list.get(p).SellingUserID;
				}else {
					enterpriseId = list.get(p).BuyingID;
					userIdText = list.get(p).BuyingUserID;
				}
				if (userIdText!=null) {
					userIDi = Integer.parseInt(userIdText);
				}
				
				intent.putExtra("enterpId", enterpriseId);
				intent.putExtra("userID", userIDi);
				context.startActivity(intent);
				break;
			// Only tags 1 and 3 assign ids here, matching the only tags for which this label is
			// visible.
			case R.id.tv_item_dingdanguanli_maijianum2:
				int shopEnterpriseId = 1000;
				String shopUserIdText = "";
				int shopUserId = 1000;
				if (tag==1) {
					shopEnterpriseId = list.get(p).BuyingID;
					shopUserIdText = list.get(p).BuyingUserID;
				}else if (tag==3) {
					shopEnterpriseId = list.get(p).SellingID;
					shopUserIdText = list.get(p).SellingUserID;
				}
				if (shopUserIdText!=null) {
					shopUserId = Integer.parseInt(shopUserIdText);
				}
				intent.putExtra("enterpId", shopEnterpriseId);
				intent.putExtra("userID", shopUserId);
				context.startActivity(intent);
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * Builds a QuXiaoDingDan from the row's TradeID and the ids stored in SPUtils. It serializes
	 * it with Gson, wraps it through getRequestBaseData and posts it to CancelTransaction.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//取消订单
		case R.id.tv_item_dingdanguanli_dingdanzhuangtai:
			int position = (int) v.getTag();
			QuXiaoDingDan quxiao = new QuXiaoDingDan();
			quxiao.TradeID = list.get(position).TradeID;
			quxiao.EnterpriseID = SPUtils.getEnterPriseId(context);
			quxiao.UserID =  SPUtils.getUserId(context);
			Gson gson = new Gson();
			String data = gson.toJson(quxiao);
			String jsonString = NetRequestUtils.getRequestBaseData(data,context);
			HttpGetOrPost.sendPost(context, jsonString,
					"http://ap2.tradehost.example:81/api/Transaction/CancelTransaction/", "正在提交", new HttpGetOrPost.Result() {
				@Override
				public void getResult(String response, boolean success) {
					if (response.equals("false")) {
						Toast.makeText(context, "取消订单成功~", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context, "取消订单失败~", Toast.LENGTH_SHORT).show();
					}
				}
			});
		break;
		}
	}
	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setList(List<Transaction_TradeViewModel> totalList) {
		this.list = totalList;
	}
	/**
	 * States 7 and above always hide the bar. Otherwise all three buttons are first made visible
	 * again, because a recycled row may have hidden some, and then the (tag, State) table hides or
	 * relabels them. For example, tag 2 with State 2 gives text1 "取消订单", text2 "付款" and hides
	 * text3.
	 */
	private void setBootom(int state,RelativeLayout ll_Bottom,TextView t1,TextView t2,TextView t3) {
		if (state>=7) {
			ll_Bottom.setVisibility(View.GONE);
		}else {
			ll_Bottom.setVisibility(View.VISIBLE);
			setBottomVisibility(t1,t2,t3);
			switch (tag) {
			case 1:
				switch (state) {
				case 1:
					//已下单
					ll_Bottom.setVisibility(View.GONE);
					
					break;
				case 2:
					//已验车
					ll_Bottom.setVisibility(View.GONE);
					break;
				case 3:
					//已付款
					ll_Bottom.setVisibility(View.GONE);
					break;
				case 4:
					//已发车
					t3.setVisibility(View.GONE);
					t2.setVisibility(View.GONE);
					t1.setText("确认车辆到货");
					break;
				case 5:
					//已到货
					t3.setText("修改价格");
					t2.setText("验车");
					t1.setText("中止交易");
					break;
				case 6:
					//已确认
					t3.setVisibility(View.GONE);
					t2.setVisibility(View.GONE);
					t1.setText("已交付车辆");
					break;
					
				}
				
				break;
			case 2:
				switch (state) {
				case 1:
					//已下单
					t2.setVisibility(View.GONE);
					t3.setVisibility(View.GONE);
					t1.setText("取消订单");
					break;
				case 2:
					//已验车
					t3.setVisibility(View.GONE);
					t2.setText("付款");
					t1.setText("取消订单");
					break;
				case 3:
					//已付款
					
					ll_Bottom.setVisibility(View.GONE);
					break;
				case 4:
					//已发车
					ll_Bottom.setVisibility(View.GONE);
					break;
				case 5:
					//已到货
					t2.setVisibility(View.GONE);
					t3.setVisibility(View.GONE);
					t1.setText("付款");
					break;
				case 6:
					//已确认
					ll_Bottom.setVisibility(View.GONE);
					break;
					
				}
				break;
			// For tags 3 and 4 any state without its own case falls to default and hides the bar.
			// For example, tag 3 with State 2 shows nothing.
			case 3:
				switch (state) {
				case 1:
					//已下单
					t3.setVisibility(View.GONE);
					t2.setText("验车");
					t1.setText("达成交易");
					
					
					break;
				case 3:
					//已付款
					t3.setVisibility(View.GONE);
					t2.setVisibility(View.GONE);
					t1.setText("填写物流信息");
					break;

				default:
					ll_Bottom.setVisibility(View.GONE);
					break;
				}
				break;
			case 4:
				switch (state) {
				case 1:
					//已下单
					t3.setVisibility(View.GONE);
					t2.setText("修改价格");
					t1.setText("取消订单");
					break;

				default:
					ll_Bottom.setVisibility(View.GONE);
					break;
				}
				break;

			}
		}
	}

	private void setBottomVisibility(TextView t1,TextView t2,TextView t3) {
		t2.setVisibility(View.VISIBLE);
		t3.setVisibility(View.VISIBLE);
		t1.setVisibility(View.VISIBLE);
	}
	/**
	 * Dispatches on the button label. CancelType is reset to 5 first, so confirming the cancel
	 * popup without picking a reason sends 5.
	 */
	private void addMethod(String text,final int tId,final int p) {
		CancelType = 5;
		
		if (text.equals("取消订单")) {
			//弹出pop
			MyPopWindow pop = new MyPopWindow();
			// The four reasons map in order to CancelType 4, 5, 6 and 7 in setOnSelectListener
			// below.
			ArrayList<String> data = new ArrayList<String>();
			data.add("其他原因");
			data.add("价格太贵，没有谈妥");
			data.add("车辆已出售");
			data.add("同城交易");
			pop.showWindow(context, data, new MyPopWindow.InitView() {
				
				@Override
				public void setTitleText(TextView tv_titile) {
					tv_titile.setText("取消订单原因");
				}
				
				@Override
				public void setSelectText(TextView tv_select) {
					tv_select.setText("确认");
				}
				
				@Override
				public void setOnSelectListener(String content) {
					if (content.equals("其他原因")) {
						CancelType = 4;
					}else if (content.equals("价格太贵，没有谈妥")) {
						CancelType = 5;
					}else if (content.equals("车辆已出售")) {
						CancelType = 6;
					}else if (content.equals("同城交易")) {
						CancelType = 7;
					}
				}
				
				@Override
				public void setOnConfirmListener() {
					// The body is built by string concatenation with single quotes, every value
					// quoted as a string. It uses the constructor's userId and eId rather than
					// SPUtils.
					String json = "{'TradeID':'"+tId+"','UserID':'"+userId+"','EnterpriseID':'"+eId+"','CancelType':'"+CancelType+"'}";
					 String jJson = NetRequestUtils.getRequestBaseData(json, context);
					HttpGetOrPost.sendPost(context, jJson,
							"http://ap2.tradehost.example:81/api/Transaction/CancelTransaction/",
							"正在处理...", new HttpGetOrPost.Result() {
						@Override
						public void getResult(String response, boolean success) {
							if (!success) {
								Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
							}else {
							// The row is marked State 9 locally without refetching. setZhuangTai
							// then shows "已取消" and setBootom hides the bar, since 9 ≥ 7.
							list.get(p).State = 9;
							notifyDataSetChanged();
							}
						}
					});
				}
				
				@Override
				public void setOnCancleListener() {
					
				}
				
				@Override
				public void setCancleText(TextView tv_cancle) {
					tv_cancle.setText("取消");
				}
			});
			
		}else if (text.equals("付款")) {
			//付款
			setWuLiuZhuangTai.setListForPay(p);
		}else if (text.equals("确认车辆到货")) {
			//确认车辆到货
			new Dialog(context, "是否确认车辆已到货？\n同时订单将流转到下一阶段",
					new Dialog.setOnClickListener() {
						@Override
						public void setQuXiaoListener() {

						}
						
						@Override
						public void setQueRenListener() {
							String json= "{'TradeID':'"+tId+"','UserID':'"+userId+"','EnterpriseID':'"+eId+"'}";
							 String jJson = NetRequestUtils.getRequestBaseData(json, context);
							HttpGetOrPost.sendPost(context, jJson,
									"http://ap2.tradehost.example:81/api/Transaction/BuyerReceived/",
									"正在处理...", new HttpGetOrPost.Result() {
								@Override
								public void getResult(String response, boolean success) {
									if (success) {
										// State 5 moves the row on. For tag 1 the bar then shows
										// "中止交易", "验车" and "修改价格"; for tag 2 it shows only "付款".
										list.get(p).State = 5;
										notifyDataSetChanged();
									}else {
										Toast.makeText(context, "确认车辆到货失败...", Toast.LENGTH_SHORT).show();
									}
								}
							});
							
						}
					}).create().show();
		}else if (text.equals("修改价格")) {
			//修改价格
			String num1 = list.get(p).TransactionNumber;
			// The current car price and PlatformFeeRate go to XiuGaiJiaGeDialog. Its callback
			// writes the new car and total prices back into the row and redraws.
			final double price = list.get(p).CarPrice;
			int tsId = list.get(p).TradeID;
			final double lilv = list.get(p).PlatformFeeRate;
			final XiuGaiJiaGe xiu = new XiuGaiJiaGe();
			xiu.RelationId = tsId;
			xiu.TransactionNumber = num1;
			int name = SPUtils.getUserId(context);
			xiu.ModifyPeopleID = name;
			 new XiuGaiJiaGeDialog(context, price,
					xiu,lilv,new XiuGaiJiaGeDialog.getPrice() {
				@Override
				public void getPrice(double p_car, double p_all) {
					list.get(p).CarPrice = p_car;
					list.get(p).AllPrice = p_all;
					notifyDataSetChanged();
				}
			}).create().show();
			
		}else if (text.equals("验车")) {
			//验车
			setWuLiuZhuangTai.setListForYanChe(p);
		}else if (text.equals("中止交易")) {
			//中止交易
			setWuLiuZhuangTai.setZhongZhi(p,tId);
		}else if (text.equals("已交付车辆")) {
			//已交付车辆
			new Dialog(context, "已交付车辆？",
					new Dialog.setOnClickListener() {
						@Override
						public void setQuXiaoListener() {

						}
						
						@Override
						public void setQueRenListener() {
							String json= "{'TradeID':'"+tId+"','UserID':'"+userId+"','EnterpriseID':'"+eId+"'}";
							 String jJson = NetRequestUtils.getRequestBaseData(json, context);
							HttpGetOrPost.sendPost(context, jJson,
									"http://ap2.tradehost.example:81/api/Transaction/BuyerFinished/",
									"正在处理...", new HttpGetOrPost.Result() {
								@Override
								public void getResult(String response, boolean success) {
									if (success) {
										// State 7 turns the status label red as "交易完成" and hides
										// the bottom bar.
										list.get(p).State = 7;
										notifyDataSetChanged();
									}else {
										Toast.makeText(context, "已交付车辆失败...", Toast.LENGTH_SHORT).show();
									}
								}
							});
							
						}
					}).create().show();
		}else if (text.equals("达成交易")) {
			//达成交易
			new YanCheDialog(context, "是否确认买卖双方已达成交易？\n请确认已填写验车信息，且双方已达成交易",
					new YanCheDialog.setOnClickListener() {
						@Override
						public void setQuXiaoListener() {
						}
						@Override
						public void setQueRenListener() {
							String json = "{'TradeID':'"+tId+"','UserID':'"+userId+"','EnterpriseID':'"+eId+"'}";
							 String jJson = NetRequestUtils.getRequestBaseData(json, context);
							HttpGetOrPost.sendPost(context, jJson, "http://ap2.tradehost.example:81/api/Transaction/SellerVerified/", "正在处理...",
									new HttpGetOrPost.Result() {
								@Override
								public void getResult(String response, boolean success) {
									if (success) {
									// State 2 shows "付款" and "取消订单" for tag 2. For tag 3 it falls
									// to the default case and hides the bar.
									list.get(p).State = 2;
									notifyDataSetChanged();
									}else {
										Toast.makeText(context, "达成交易失败...", Toast.LENGTH_SHORT).show();
									}
								}
							});
							
							
						}
					}).create().show();
		}else if (text.equals("填写物流信息")) {
			//填写物流信息
			setWuLiuZhuangTai.setList(p);
		}
		
	
	}

	/**
	 * Implemented by the host. Each method receives the row position, and setZhongZhi also
	 * receives the TradeID.
	 */
	public interface setWuLiuZhuangTai{
		public void setList(int position);
		public void setListForPay(int position);
		public void setListForYanChe(int position);
		public void setZhongZhi(int position,int tradeId);
	}
	
}
