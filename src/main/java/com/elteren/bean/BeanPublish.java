package com.elteren.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 
 * 点击发布按钮服务器响应成功后对图片信息和车牌信息的Bean
 * 
 *
 */
public class BeanPublish implements Serializable{
	//默认的车源信息
	public SeconCarDefault carDefault;
	//图片的链接
	public ArrayList<CarSupplyAndDemandSellImgs> imagGets;
	
}
