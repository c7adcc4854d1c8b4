/*
 * Shows a read-only enterprise profile from the CompanyBean given to the constructor. onCreateView
 * inflates the layout and binds the @ViewInject fields with ViewUtils.inject. initView then copies
 * the bean's text fields into the views and loads three document images by URL. Clicking an image
 * opens InfoPagerActivity with all three URLs and the clicked index.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.InfoPagerActivity;
import com.elteren.R;
import com.elteren.bean.CompanyBean;
import com.elteren.bean.UserInfoDetail;
import com.elteren.utils.ImageLoaderUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressWarnings("unused") @SuppressLint("ValidFragment") public class EnterpriseInfoFragment extends Fragment implements
View.OnClickListener
{

	/**
	 * 
	 * 企业信息界面
	 */
	@ViewInject(R.id.organizationCode) private TextView organizationCode;
	@ViewInject(R.id.taxRegistrationCode) private TextView taxRegistrationCode;
	@ViewInject(R.id.identifyCode) private TextView identifyCode;
	@ViewInject(R.id.register_id_front) private ImageView register_id_front;
	@ViewInject(R.id.register_id_back) private ImageView register_id_back;
	@ViewInject(R.id.register_id_with) private ImageView register_id_with;
	@ViewInject(R.id.account_number) private TextView account_number;
	@ViewInject(R.id.businessLicenseNum) private TextView businessLicenseNum;
	@ViewInject(R.id.officeAddress) private TextView officeAddress;
	@ViewInject(R.id.phoneNumber) private TextView phoneNumber;
	@ViewInject(R.id.market) private TextView market;
	@ViewInject(R.id.name) private TextView name;
	@ViewInject(R.id.businessLicenseLabel) private TextView businessLicenseLabel;
	@ViewInject(R.id.taxRegistrationLabel) private TextView taxRegistrationLabel;
	@ViewInject(R.id.organizationLabel) private TextView organizationLabel;
	private SharedPreferences sp;
	private Gson gson;
	private String userInfo;
	private HttpUtils httpUtils;
	private UserInfoDetail userInfoDetail;
	/**
	 * Holds the three image URLs in view order: front, back, with. Their indexes 0 to 2 are the
	 * "id" extras sent in onClick.
	 */
	private ArrayList<String> list=new ArrayList<String>();
	private CompanyBean enterpriseInfo;
	private ImageLoader loader;

	/**
	 * The bean is held in a field rather than a Bundle, so it exists only on this instance.
	 */
	@SuppressLint("ValidFragment") public EnterpriseInfoFragment(
			final CompanyBean enterpriseInfo)
	{
		this.enterpriseInfo = enterpriseInfo;
		loader=ImageLoader.getInstance();
		
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.enterprise_fragment, null);
		// Injection must come before initView; until then the annotated view fields are still
		// null.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	private void initView()
	{
		account_number.setText(enterpriseInfo.EnterpriseName);
		officeAddress.setText(enterpriseInfo.Address);
		final String time = enterpriseInfo.CreateDate;
		// Keeps only the text before the first "T" of CreateDate, so a date-T-time value shows
		// just its date part. A value without "T" makes indexOf return -1, and subSequence then
		// throws.
		name.setText(time.subSequence(0, time.indexOf("T")));
		phoneNumber.setText(enterpriseInfo.RegisterAddress);
		// 布局与企业认证页共用，标签按这里填入的内容改写
		businessLicenseLabel.setText("营业执照号");
		taxRegistrationLabel.setText("组织机构代码");
		organizationLabel.setText("税务登记号");
		businessLicenseNum.setText(enterpriseInfo.BusinesslicenseCode);
		organizationCode.setText(enterpriseInfo.OUCode);
		taxRegistrationCode.setText(enterpriseInfo.CertificateCode);
		identifyCode.setText(enterpriseInfo.LegalPerson);
		market.setText(enterpriseInfo.MarketName);
		ImageLoaderUtils.loadImageWithoutListner(loader, enterpriseInfo.OUUrl, register_id_front);
		ImageLoaderUtils.loadImageWithoutListner(loader, enterpriseInfo.CertificateUrl, register_id_back);
		ImageLoaderUtils.loadImageWithoutListner(loader, enterpriseInfo.BusinessLicenseUrl, register_id_with);
		// Clearing first keeps the list at exactly three entries when the view is created again
		// and initView reruns.
		list.clear();
		list.add(enterpriseInfo.OUUrl);
		list.add(enterpriseInfo.CertificateUrl);
		list.add(enterpriseInfo.BusinessLicenseUrl);
		register_id_front.setOnClickListener(this);
		register_id_back.setOnClickListener(this);
		register_id_with.setOnClickListener(this);
	}

	/**
	 * Each image id maps to the index of its URL in list. The activity therefore receives the
	 * whole list plus the position to show.
	 */
	@Override
	public void onClick(final View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.register_id_front:
				Intent intent=new Intent(getActivity(), InfoPagerActivity.class);
				intent.putExtra("id", 0);
				// The ArrayList goes through the Serializable overload of putExtra under the key
				// "list".
				intent.putExtra("list", list);
				startActivity(intent);
				break;
			case R.id.register_id_back:
				intent=new Intent(getActivity(), InfoPagerActivity.class);
				intent.putExtra("id", 1);
				intent.putExtra("list", list);
				startActivity(intent);
				break;
			case R.id.register_id_with:
				intent=new Intent(getActivity(), InfoPagerActivity.class);
				intent.putExtra("id", 2);
				intent.putExtra("list", list);
				startActivity(intent);
				break;
		}
	}

}
