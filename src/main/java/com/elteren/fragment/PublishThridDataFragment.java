/*
 * Shows one section of car-evaluation options as an expandable list: s_Data_P holds the parent
 * labels and l_Data_C their child labels, and PublishPeiZhiWaiGuanAdapter renders both. Tapping a
 * child toggles its checkbox and records the state in the adapter's selection map under a key
 * built from the group and child positions. The same tap tells EvaluateDataUtils to add or remove
 * that (tag, group, child text) entry, and then stores the map in BaseApplication.RECOVERMAP under
 * this fragment's tag. Group taps toggle the group checkbox and record it in the adapter's group
 * map. setAdapterMap restores earlier selections by building the adapter before onCreateView,
 * which reuses any existing adapter.
 */
package com.elteren.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.PublishPeiZhiWaiGuanAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.utils.EvaluateDataUtils;

import java.util.List;
import java.util.Map;

/**
 * 发布车辆评估的第三部分的数据列表，有父节点和子节点，适配器为PublishPeiZhiWaiGuanAdapter
 */
public class PublishThridDataFragment extends Fragment {

    /**
     * DATA 存储基础数据
     * s_Data存储父节点，l_Data存储子节点
     */
    private String[] s_Data_P;
    /**
     * One String[] of child labels per parent, in the same order as s_Data_P.
     */
    private List<String[]> l_Data_C;
    // 评估数据的工具
    private EvaluateDataUtils evaluateUtils;
    /**
     * Created either by setAdapterMap or lazily in onCreateView, and kept across view recreation
     * so that selections survive.
     */
    private PublishPeiZhiWaiGuanAdapter adapter;
    /**
     * 代表是第几个fragment，用于保存和恢复选择的数据
     */
    private int tag;
    private ExpandableListView elv;

    private BaseApplication application;

    /**
     * @param s_Data_P       配置外观的基础数据，父节点
     * @param l_Data_C       配置外观的基础数据，子节点
     * @param tag            第几个fragment
     * @param evaluateUtils
     */
    public PublishThridDataFragment(String[] s_Data_P, List<String[]> l_Data_C,
                                    int tag, EvaluateDataUtils evaluateUtils) {
        this.s_Data_P = s_Data_P;
        this.l_Data_C = l_Data_C;
        this.tag = tag;
        this.evaluateUtils = evaluateUtils;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_thrid_data,
                null);
        application = (BaseApplication) getActivity().getApplication();

        // 初始化listview
        elv = (ExpandableListView) view.findViewById(R.id.elv_fg_publish_data);
        // 设置tag，表示是第几个listview
        elv.setTag(tag);
        // 如果没有adapter新建一个，得到选择的数据
        if (adapter == null) {
            // Created only when setAdapterMap has not already supplied an adapter with restored
            // selections.
            adapter = new PublishPeiZhiWaiGuanAdapter(
                    getActivity(), s_Data_P, l_Data_C);
        }
        elv.setAdapter(adapter);
        // Group clicks write into the map returned by getIsGroupSelected.
        map_Group = adapter.getIsGroupSelected();
        // 设置子节点的点击事件
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent,
                                        View v, int groupPosition, int childPosition, long id) {
                // Fetched again on every click, so it follows the current adapter.
                map = adapter.getIsSelected();
                CheckBox box = (CheckBox) v
                        .findViewById(R.id.cb_item_publish_car_elv_c);
                TextView tv = (TextView) v
                        .findViewById(R.id.tv_item_publish_car_elv_c);
                String groupData = s_Data_P[groupPosition];
                String data = tv.getText().toString();
                // When the row has no child checkbox, the tap changes nothing and nothing is
                // recorded.
                if (box != null) {
                    box.setChecked(!box.isChecked());
                    // The key joins the decimal positions as text: group 3, child 0 gives "30",
                    // which becomes 30; group 0, child 5 gives "05", which becomes 5.
                    String ss = groupPosition + "" + childPosition;
                    int in = Integer.parseInt(ss);
                    if (box.isChecked()) {
                        map.put(in, true);
                        // 评估选择的内容
                        evaluateUtils.addFragData(tag, groupData, data);
                    } else {
                        map.put(in, false);
                        // 评估删除的内容
                        evaluateUtils.removeFragData(tag, groupData, data);
                    }
                    adapter.notifyDataSetChanged();
                    // Passes the same map object to RECOVERMAP, so later clicks keep changing the
                    // stored map.
                    setFrgMap(map);
                }
                // Returning false does not mark the click as handled, so the list's default
                // child-click handling still runs.
                return false;
            }
        });
        // 设置父节点的点击事件
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                CheckBox box = (CheckBox) v.findViewById(R.id.cb_item_publish_car_elv_p);
                box.toggle();
                if (box.isChecked()) {
                    map_Group.put(groupPosition, true);
                } else {
                    map_Group.put(groupPosition, false);
                }
                adapter.notifyDataSetChanged();
                // Returning false lets ExpandableListView still expand or collapse the tapped
                // group.
                return false;
            }
        });
        return view;
    }

    private Map<Integer, Boolean> map, map_Group;

    /**
     * 设置上次保存的内容
     *
     * @param context
     * @param map
     */
    public void setAdapterMap(Context context, Map<Integer, Boolean> map) {
        // Does not call elv.setAdapter, so the restored selections appear only when onCreateView
        // later attaches this adapter.
        adapter = new PublishPeiZhiWaiGuanAdapter(context, s_Data_P, l_Data_C);
        adapter.setIsSelsected(map);
        adapter.notifyDataSetChanged();
    }

    /**
     * Tags 1–6 and 11, 22, …, 66 each have their own RECOVERMAP slot; for example, tag 22 writes
     * map_Frg22. Any other tag stores nothing.
     */
    private void setFrgMap(Map<Integer, Boolean> map) {
        if (tag == 1) {
            BaseApplication.RECOVERMAP.map_Frg1 = map;
        } else if (tag == 2) {
            BaseApplication.RECOVERMAP.map_Frg2 = map;
        } else if (tag == 3) {
            BaseApplication.RECOVERMAP.map_Frg3 = map;
        } else if (tag == 4) {
            BaseApplication.RECOVERMAP.map_Frg4 = map;
        } else if (tag == 5) {
            BaseApplication.RECOVERMAP.map_Frg5 = map;
        } else if (tag == 6) {
            BaseApplication.RECOVERMAP.map_Frg6 = map;
        } else if (tag == 11) {
            BaseApplication.RECOVERMAP.map_Frg11 = map;
        } else if (tag == 22) {
            BaseApplication.RECOVERMAP.map_Frg22 = map;
        } else if (tag == 33) {
            BaseApplication.RECOVERMAP.map_Frg33 = map;
        } else if (tag == 44) {
            BaseApplication.RECOVERMAP.map_Frg44 = map;
        } else if (tag == 55) {
            BaseApplication.RECOVERMAP.map_Frg55 = map;
        } else if (tag == 66) {
            BaseApplication.RECOVERMAP.map_Frg66 = map;
        }
    }
}
