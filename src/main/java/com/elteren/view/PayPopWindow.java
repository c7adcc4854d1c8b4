/*
 * Shows a bottom-aligned numeric keypad dialog for a six-digit payment password. Each digit key
 * appends its label to an in-memory list, the delete key removes the last entry, and setView
 * copies the list into the six boxes after every change. When the sixth digit arrives the digits
 * are joined and passed, with the dialog and the remaining-tries TextView, to
 * setOnCompleteListener, which decides whether to dismiss or update. The close icon only
 * dismisses.
 */
package com.elteren.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.timeselector.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 支付时输入密码的Dialog
 *
 */
public class PayPopWindow {
	private android.app.Dialog seletorDialog;
	private LinearLayout ll_Delete;
	private ImageView img_Finish;
	private TextView tv_Psd1;
	private TextView tv_Psd2;
	private TextView tv_Psd3;
	private TextView tv_Psd4;
	private TextView tv_Psd5;
	private TextView tv_Psd6;
	private TextView tv_CiShu;
	private TextView num0;
	private TextView tv_EndNum;
	private TextView num1;
	private TextView num2;
	private TextView num3;
	private TextView num4;
	private TextView num5;
	private TextView num6;
	private TextView num7;
	private TextView num8;
	private TextView num9;
	/**
	 * Entered digits in order; holds zero to six entries and is recreated on every showWindow.
	 */
	private List<String> list;
	private String cardNum;
	/**
	 * Receives the completed password; replaced by setOnRemoveCardListener.
	 */
	public setOnCompleteListener setOnCompleteListener;

	public PayPopWindow(String cardNum,
			setOnCompleteListener setOnRemoveCardListener) {
		this.cardNum = cardNum;
		setOnCompleteListener = setOnRemoveCardListener;
	}

	public void showWindow(Context context) {
		seletorDialog = new android.app.Dialog(context, R.style.time_dialog);
		// 设置外面不可以点击，如果可以的话，点击后Dialog消失
		seletorDialog.setCancelable(false);
		// 去除标题栏
		seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		seletorDialog.setContentView(R.layout.dialog_pay);

		Window window = seletorDialog.getWindow();
		// 设置位置
		window.setGravity(Gravity.BOTTOM);
		// 设置属性
		WindowManager.LayoutParams lp = window.getAttributes();
		int width = ScreenUtil.getInstance(context).getScreenWidth();
		lp.width = width;
		window.setAttributes(lp);
		// Views are looked up after setContentView, since findViewById searches the layout set
		// there.
		initView();

		seletorDialog.show();
	}

	private void initView() {
		// A fresh list means reopening the dialog starts with empty boxes.
		list = new ArrayList<String>();
		// 删除按钮
		ll_Delete = (LinearLayout) seletorDialog
				.findViewById(R.id.ll_dialog_pay_del);

		// 密码框
		tv_Psd1 = (TextView) seletorDialog
				.findViewById(R.id.tv_dialog_pay_num1);
		tv_Psd2 = (TextView) seletorDialog
				.findViewById(R.id.tv_dialog_pay_num2);
		tv_Psd3 = (TextView) seletorDialog
				.findViewById(R.id.tv_dialog_pay_num3);
		tv_Psd4 = (TextView) seletorDialog
				.findViewById(R.id.tv_dialog_pay_num4);
		tv_Psd5 = (TextView) seletorDialog
				.findViewById(R.id.tv_dialog_pay_num5);
		tv_Psd6 = (TextView) seletorDialog
				.findViewById(R.id.tv_dialog_pay_num6);
		// 剩余次数
		tv_CiShu = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_cishu);

		
		// 数字按钮
		num0 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num00);
		// 显示银行卡尾号文本
		tv_EndNum = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_endnum);
		// 如果银行卡尾号不为空，则设置文本
		if (cardNum != null) {
			// With a null card number the layout's own text is left in place.
			tv_EndNum.setText("解绑尾号为" + cardNum + "的银行卡");
		}

		// 监听0
		num0.setOnClickListener(new MyClike());
		
		// 数字按钮
		num1 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num01);
		num2 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num02);
		num3 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num03);
		num4 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num04);
		num5 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num05);
		num6 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num06);
		num7 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num07);
		num8 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num08);
		num9 = (TextView) seletorDialog.findViewById(R.id.tv_dialog_pay_num09);
		// 关闭按钮
		img_Finish = (ImageView) seletorDialog
				.findViewById(R.id.img_dialog_pay_cancle);
		// Closing here does not call the completion listener.
		img_Finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seletorDialog.dismiss();
			}
		});

		// 监听
		num1.setOnClickListener(new MyClike());
		num2.setOnClickListener(new MyClike());
		num3.setOnClickListener(new MyClike());
		num4.setOnClickListener(new MyClike());
		num5.setOnClickListener(new MyClike());
		num6.setOnClickListener(new MyClike());
		num7.setOnClickListener(new MyClike());
		num8.setOnClickListener(new MyClike());
		num9.setOnClickListener(new MyClike());

		// 监听删除按钮
		ll_Delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting with nothing entered does nothing; otherwise the last digit goes and
				// the boxes are redrawn.
				int size = list.size();
				if (size != 0) {
					list.remove(size - 1);
					setView();
				}
			}
		});
	}

	/**
	 * 根据已输入的数字刷新密码框
	 */
	private void setView() {
		// Box k shows entry k-1 for each entered digit and the rest are blanked; for example three
		// entries "1","2","3" fill boxes one to three and clear four to six.
		switch (list.size()) {
		case 0:
			tv_Psd1.setText("");
			tv_Psd2.setText("");
			tv_Psd3.setText("");
			tv_Psd4.setText("");
			tv_Psd5.setText("");
			tv_Psd6.setText("");
			break;
		case 1:
			tv_Psd1.setText(list.get(0));
			tv_Psd2.setText("");
			tv_Psd3.setText("");
			tv_Psd4.setText("");
			tv_Psd5.setText("");
			tv_Psd6.setText("");
			break;
		case 2:
			tv_Psd1.setText(list.get(0));
			tv_Psd2.setText(list.get(1));
			tv_Psd3.setText("");
			tv_Psd4.setText("");
			tv_Psd5.setText("");
			tv_Psd6.setText("");
			break;
		case 3:
			tv_Psd1.setText(list.get(0));
			tv_Psd2.setText(list.get(1));
			tv_Psd3.setText(list.get(2));
			tv_Psd4.setText("");
			tv_Psd5.setText("");
			tv_Psd6.setText("");
			break;
		case 4:
			tv_Psd1.setText(list.get(0));
			tv_Psd2.setText(list.get(1));
			tv_Psd3.setText(list.get(2));
			tv_Psd4.setText(list.get(3));
			tv_Psd5.setText("");
			tv_Psd6.setText("");
			break;
		case 5:
			tv_Psd1.setText(list.get(0));
			tv_Psd2.setText(list.get(1));
			tv_Psd3.setText(list.get(2));
			tv_Psd4.setText(list.get(3));
			tv_Psd5.setText(list.get(4));
			tv_Psd6.setText("");
			break;
		case 6:
			tv_Psd1.setText(list.get(0));
			tv_Psd2.setText(list.get(1));
			tv_Psd3.setText(list.get(2));
			tv_Psd4.setText(list.get(3));
			tv_Psd5.setText(list.get(4));
			tv_Psd6.setText(list.get(5));
			break;

		// Sizes above six cannot occur because digit taps stop adding at six.
		default:
			break;
		}
	}

	/**
	 * Swaps the completion listener set in the constructor; later sixth-digit taps use the new
	 * one.
	 */
	public void setOnRemoveCardListener(
			setOnCompleteListener setOnRemoveCardListener) {
		this.setOnCompleteListener = setOnRemoveCardListener;
	}

	public interface setOnCompleteListener {
		/**
		 * Gets the six joined digits, the open dialog and the remaining-tries TextView, so the
		 * implementer can dismiss or show a new count.
		 */
		public void setOnCompleteListener(String psd, android.app.Dialog dialog,
				TextView tv_CiShu);
	}

	/**
	 * 数字点击监听事件
	 * 
	 */
	private class MyClike implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			String num = "";
			int size = list.size();
			// Taps past six digits add nothing, and the listener is only called on the tap that
			// adds the sixth digit.
			if (size < 6) {
				TextView tt = (TextView) v;
				// The digit taken is the tapped key's trimmed text, so the label on each key is
				// what ends up in the password.
				num = tt.getText().toString().trim();
				list.add(num);
				setView();
			}
			// size was read before the add, so this is true only on the tap that takes the list
			// from five to six; for example keys 1,2,3,4,5,6 give psd "123456".
			if (size < 6 && list.size() == 6) {
				String psd = "";
				for (String s : list) {
					psd += s;
				}
				// The dialog stays open here; closing it is left to the listener.
				setOnCompleteListener.setOnCompleteListener(psd, seletorDialog, tv_CiShu);
			}
		}
	}
}
