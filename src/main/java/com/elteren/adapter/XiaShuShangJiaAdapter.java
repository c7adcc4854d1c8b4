/*
 * Binds subordinate merchant rows: an avatar loaded through the shared ImageLoader, plus name,
 * legal person, market and address text.
 */
package com.elteren.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.XiaShuShangJiaBean;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 下属商家列表的适配器：头像、商家名称、法人、所在市场和地址。
 */
public class XiaShuShangJiaAdapter extends AbsAdapter<XiaShuShangJiaBean> {

	private ImageLoader loader;

	public XiaShuShangJiaAdapter(List<XiaShuShangJiaBean> list, Context context) {
		super(list, context);
		// getInstance returns the process-wide loader, which BaseApplication initialises in its
		// onCreate.
		loader = ImageLoader.getInstance();
	}

	@Override
	protected int getViewId() {
		return R.layout.item_xiashu_shangjia;
	}

	@Override
	protected void setDate(View view, XiaShuShangJiaBean bean, ViewHolder holder, int position) {
		// A null LegalPerson becomes an empty string, so the label reads 法人： rather than 法人：null.
		// The other fields go to setText unchanged.
		ImageLoaderUtils.loadImageWithoutListner(loader, bean.FeaturesUrl,
				(ImageView) holder.findView(view, R.id.iv_item_xiashu_head));
		((TextView) holder.findView(view, R.id.tv_item_xiashu_name)).setText(bean.EnterpriseName);
		((TextView) holder.findView(view, R.id.tv_item_xiashu_person))
				.setText("法人：" + (bean.LegalPerson == null ? "" : bean.LegalPerson));
		((TextView) holder.findView(view, R.id.tv_item_xiashu_market)).setText(bean.MarketName);
		((TextView) holder.findView(view, R.id.tv_item_xiashu_address)).setText(bean.Address);
	}
}
