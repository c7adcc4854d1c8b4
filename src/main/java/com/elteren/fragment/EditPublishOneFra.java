/*
 * Reuses the first publishing step to edit an existing car, with tag 0 so no draft is restored.
 * The car's defaults are copied into info through a JSON round trip, which matches fields by name.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;

import com.elteren.bean.CarSupplyAndDemandSellInfoModel;
import com.elteren.bean.SeconCarDefault;
import com.google.gson.Gson;

/**
 * 编辑车源第一步：与发布第一步相同的基本信息表单，预先填入所编辑车辆的信息。
 * 填写结果就是basicInfo，由EditPublishCarActivity提交。
 */
@SuppressLint("ValidFragment")
public class EditPublishOneFra extends PublishFirst {
	public static CarSupplyAndDemandSellInfoModel basicInfo;

	public EditPublishOneFra(SeconCarDefault carDefault, BrandClick brandClick) {
		super(brandClick, 0);
		Gson gson = new Gson();
		info = gson.fromJson(gson.toJson(carDefault), CarSupplyAndDemandSellInfoModel.class);
		// Same object as info, so later readForm results show up in basicInfo too.
		basicInfo = info;
	}
}
