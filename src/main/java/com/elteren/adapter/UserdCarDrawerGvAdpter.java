package com.elteren.adapter;

/**
 * 品牌抽屉的品牌格子 adapter。UserdCarBrandSelectFragment 只声明了这个类型的字段，从未创建，
 * 所以这里没有成员。
 */
public class UserdCarDrawerGvAdpter {
}
