/*
 * Shows the signed-in user's account details from a UserInfoDetail handed to the constructor, and
 * sends taps on its fields to screens for editing the phone, signature or password, or for paging
 * through the ID photos. onCreateView inflates the layout, injects the annotated views, hides
 * three rows and their dividers when tag is 1, and then calls initView. initView fills the text
 * fields, starts the three photo loads and records the photo URLs in list. A tap on a photo opens
 * InfoPagerActivity with the whole list and that photo's index. Phone and signature edits come
 * back through onActivityResult under request codes 3 and 2.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.ChangePhoneActivity;
import com.elteren.ChangeSignatureActivity;
import com.elteren.InfoPagerActivity;
import com.elteren.R;
import com.elteren.UserChangePwdActivity;
import com.elteren.bean.UserInfoDetail;
import com.elteren.utils.ImageLoaderUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class UserInfoFragment extends Fragment implements View.OnClickListener {
	// 账号
	@ViewInject(R.id.account_number)
	private TextView account_number;
	// 姓名
	@ViewInject(R.id.name)
	private TextView name;
	// 密码修改
	@ViewInject(R.id.changePwd)
	private TextView changePwd;
	// 电话号码
	@ViewInject(R.id.phoneNumber)
	private TextView phoneNumber;
	// 身份证号
	@ViewInject(R.id.identifyCode)
	private TextView identifyCode;
	// 个性签名
	@ViewInject(R.id.signature)
	private TextView signature;
	// 身份证正面
	@ViewInject(R.id.register_id_front)
	private ImageView register_id_front;
	// 身份证背面
	@ViewInject(R.id.register_id_back)
	private ImageView register_id_back;
	// 手持身份证
	@ViewInject(R.id.register_id_with)
	private ImageView register_id_with;
	/**
	 * Read only by initView, which skips all field filling when it is null. The no-argument
	 * constructor leaves it null, tag at 0 and loader unset.
	 */
	private UserInfoDetail response;
	// 存放准备展示的图片地址
	private ArrayList<String> list = new ArrayList<String>();
	// 获取ImageLoader，加载网络图片
	private ImageLoader loader;
	// 意图
	private Intent intent;
	// 修改后的个性签名
	private String newSignature;
	// 需要隐藏的布局
	private LinearLayout ll1, ll2, ll3;
	// 需要隐藏的分割线布局
	private View v1, v2, v3;
	// 传入的标记，为1时隐藏部分布局
	private int tag;

	public UserInfoFragment() {

	}

	/**
	 * Only this constructor supplies data, so it is the one that gives a filled screen; loader is
	 * the shared ImageLoader singleton.
	 */
	public UserInfoFragment(UserInfoDetail response, int tag) {
		this.response = response;
		loader = ImageLoader.getInstance();
		this.tag = tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_info_fragment, null);
		Log.i("yq", String.valueOf(response));
		// Must run before initView, which dereferences every @ViewInject field and would hit nulls
		// otherwise.
		ViewUtils.inject(this, view);
		// With tag 1, rows ll_user1..3 and dividers v_user1..3 are removed from layout with GONE,
		// so they take no space; any other tag leaves them visible.
		if (tag == 1) { 
			ll1 = (LinearLayout) view.findViewById(R.id.ll_user1);
			ll2 = (LinearLayout) view.findViewById(R.id.ll_user2);
			ll3 = (LinearLayout) view.findViewById(R.id.ll_user3);
			v1 = (View) view.findViewById(R.id.v_user1);
			v2 = (View) view.findViewById(R.id.v_user2);
			v3 = (View) view.findViewById(R.id.v_user3);
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
			v3.setVisibility(View.GONE);

		}
		initView();

		return view;
	}

	private void initView() {
		// 判断从网络获取的bean对象是否为空,不为空则展示在界面
		if (response != null) {
			account_number.setText(response.UserName);
			name.setText(response.Name);
			phoneNumber.setText(response.Phone);
			identifyCode.setText(response.CardId);
			signature.setText(response.Autograph);
			// 从网络加载图片
			ImageLoaderUtils.loadImageWithoutListner(loader,
					response.IDCardUrlOfFront, register_id_front);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					response.IDCardUrlOfBack, register_id_back);
			ImageLoaderUtils.loadImageWithoutListner(loader,
					response.IDCardUrlOfHandToTake, register_id_with);
			// 添加至list容器，方便InfoPagerActivity界面进行获取图片数据进行展示
			list.clear();
			// Order matters: front, back, hand-held sit at indexes 0, 1, 2, matching the "id"
			// extras sent in onClick. Clearing first keeps exactly three entries if the view is
			// rebuilt.
			list.add(response.IDCardUrlOfFront);
			list.add(response.IDCardUrlOfBack);
			list.add(response.IDCardUrlOfHandToTake);

		}
		// Listeners are set even when response is null; a photo tap then sends an empty list with
		// an index into it.
		changePwd.setOnClickListener(this);
		phoneNumber.setOnClickListener(this);
		signature.setOnClickListener(this);
		register_id_front.setOnClickListener(this);
		register_id_back.setOnClickListener(this);
		register_id_with.setOnClickListener(this);

	}

	// 从修改手机号码或个性签名的界面返回，有修改的话更新控件数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes pair with onClick: 2 came from ChangeSignatureActivity, 3 from
		// ChangePhoneActivity. resultCode is not checked, so only a null data Intent leaves the
		// field unchanged.
		switch (requestCode) {
		case 2:
			// 修改签名返回
			if (data != null) {
				// Kept in a field as well as shown.
				newSignature = data.getStringExtra("newSignature");
				signature.setText(newSignature);
			}
			break;
		case 3:
			// 修改手机号码返回
			if (data != null) {
				String newPhoneNumber = data.getStringExtra("newPhoneNumber");
				phoneNumber.setText(newPhoneNumber);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_id_front:
			// Index 0 tells the pager to start on the front photo; back uses 1 and hand-held 2.
			Intent intent = new Intent(getActivity(), InfoPagerActivity.class);
			intent.putExtra("id", 0);
			intent.putExtra("list", list);
			startActivity(intent);
			break;
		case R.id.register_id_back:
			Intent intent2 = new Intent(getActivity(), InfoPagerActivity.class);
			intent2.putExtra("id", 1);
			intent2.putExtra("list", list);
			startActivity(intent2);
			break;
		case R.id.register_id_with:
			Intent intent3 = new Intent(getActivity(), InfoPagerActivity.class);
			intent3.putExtra("id", 2);
			intent3.putExtra("list", list);
			startActivity(intent3);
			break;
		case R.id.phoneNumber:
			Intent intent4 = new Intent(getActivity(),
					ChangePhoneActivity.class);
			// Request code 3 routes the returned "newPhoneNumber" extra to phoneNumber in
			// onActivityResult.
			startActivityForResult(intent4, 3);
			break;
		case R.id.signature:
			Intent intent5 = new Intent(getActivity(),
					ChangeSignatureActivity.class);
			// Request code 2 routes the returned "newSignature" extra to signature.
			this.startActivityForResult(intent5, 2);
			break;
		case R.id.changePwd:
			startActivity(new Intent(getActivity(), UserChangePwdActivity.class));
			break;
		}
	}

}
