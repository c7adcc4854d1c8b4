/*
 * Holds three int counters, each 0 until a value is assigned.
 */
package com.elteren.bean;

public class YiJiShouYe {
    public int UnUntreatedTradeNum;// 未处理订单数
    public int TwodealerEnterpriseForNum;// 新报商家数
    public int RegisterApplyForNum;// 新报资质数
}
