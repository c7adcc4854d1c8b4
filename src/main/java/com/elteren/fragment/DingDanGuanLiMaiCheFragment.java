/*
 * Shows a paged list of purchase trades, fetched from one of three endpoints chosen by the tag
 * stored in the arguments. getData advances pageIndex, builds the request from shared preferences,
 * URL-encodes it into finalPath through setPath, and runs BaiCheAsyncTask. On page 1 the result
 * creates the adapter; later pages are appended to totlaList and refresh it. Scrolling to the
 * bottom asks for the next page until a page comes back empty. Item taps and adapter callbacks
 * open other screens for a result, and onActivityResult changes the State of the affected row by
 * position and redraws the list.
 */
package com.elteren.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elteren.CarTestSubActivity;
import com.elteren.DingDanXiangQingActivity;
import com.elteren.PayActivity;
import com.elteren.R;
import com.elteren.StopBuyActivity;
import com.elteren.adapter.DingDanGuanLiFrgLVAdapter;
import com.elteren.bean.DingDanGuanLiBean;
import com.elteren.bean.ResponseBean;
import com.elteren.bean.Transaction_TradeViewModel;
import com.elteren.utils.BaiCheAsyncTask;
import com.elteren.utils.JsonUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理界面
 */
public class DingDanGuanLiMaiCheFragment extends Fragment {

    private ListView lv;
    private SharedPreferences sp;
    private Gson gson;
    // 请求参数
    private DingDanGuanLiBean model;
    private List<Transaction_TradeViewModel> list;
    private int pageSize = 10; // 每页大小
    /**
     * Holds the last page requested; getData increments it before sending, so the first request
     * asks for page 1.
     */
    private int pageIndex = 0;// 第几页
    private String finalPath;

    private DingDanGuanLiFrgLVAdapter adapter;
    /**
     * True while the last row is on screen; set in onScroll and read when scrolling stops.
     */
    private boolean isDivPage = false;

    private int tag;// 区分订单管理的类型
    // 存放所有数据集合
    private List<Transaction_TradeViewModel> totlaList;
    /**
     * Remembers the row the stop screen was opened for, because that result is matched by request
     * code and does not read the "p" extra.
     */
    private int positionParent;


    /**
     * Needed so the framework can re-create the fragment; the tag then comes back from the saved
     * arguments.
     */
    public DingDanGuanLiMaiCheFragment() {
    }

    /**
     * Stores the tag in the arguments rather than a field so it survives re-creation.
     */
    public DingDanGuanLiMaiCheFragment(int t) {
        Bundle args = new Bundle();
        args.putInt("tag", t);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must hold the tag, so the fragment has to be first created through the int
        // constructor.
        tag = getArguments().getInt("tag");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dingdanguanli, null);
        // 初始化view
        initView(view);
        // Resetting to 0 makes the first getData ask for page 1; initView has just made a new
        // totlaList, so pages do not pile up when the view is re-created.
        pageIndex = 0;
        getData();

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only after scrolling stops at the bottom, and never once
                // isEmpty is set by an empty page.
                if (isDivPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isEmpty) {
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, 5 + 6 == 11 when rows 5 to 10 of 11 are visible, so the list is at
                // its end.
                isDivPage = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
        // 设置item点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), DingDanXiangQingActivity.class);
                int tId = totlaList.get(position).TradeID;
                intent.putExtra("tId", tId);
                intent.putExtra("p", position);

                // Tag 0 maps to detail type 2 and any other tag to type 1, the same mapping used
                // for the adapter's mode.
                if (tag == 0) {
                    intent.putExtra("tag", 2);

                } else {
                    intent.putExtra("tag", 1);
                }

                // Results from this screen are told apart by their result code in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        return view;
    }

    private int userId;
    private int eId;


    private void initView(View view) {
        totlaList = new ArrayList<Transaction_TradeViewModel>();
        lv = (ListView) view.findViewById(R.id.lv_frg_dingdanguanli);
        sp = getActivity().getSharedPreferences("elteRen", Context.MODE_PRIVATE);
        gson = new Gson();
        // These ids are passed to the adapter and the pay screen, while the request body reads its
        // ids straight from the preferences keys.
        userId = SPUtils.getUserId(getActivity());
        eId = SPUtils.getEnterPriseId(getActivity());
    }

    private void getData() {
        pageIndex = pageIndex + 1;
        model = new DingDanGuanLiBean();
        model.UserID = sp.getInt("userId", 0);
        model.EnterpriseID = sp.getInt("enterpriseId", 0);
        model.EnterpriseType = sp.getInt("enterpriseType", 0);
        model.PageSize = pageSize;
        model.PageIndex = pageIndex;
        String json = gson.toJson(model);
        String jJson = NetRequestUtils.getRequestBaseData(json, getActivity());
        // Shown for every page load and dismissed first thing in the result callback.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
        HttpUtils httpUtils = new HttpUtils(10000);
        String bianma = "";
        try {
            // Encoded because it is appended to the URL as the jsonInfo query value.
            bianma = URLEncoder.encode(jJson, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Depends on tag already being read; a tag outside 0 to 2 leaves finalPath as it was.
        setPath(bianma);

        // 发送网络请求
        BaiCheAsyncTask asyncTask = new BaiCheAsyncTask(new BaiCheAsyncTask.Result() {
            @Override
            public void getResult(String result) {
                //隐藏进度条
                dialog.dismiss();
                if (result != null) {
                    ResponseBean.ResponseHead head = NetRequestUtils.getResponseHead(result);
                    if (head.Result) {
                        String res = NetRequestUtils.getResponseData(result);
                        // 解析数据
                        list = JsonUtils.getTransaction_TradeViewModelList(res);
                        if (list != null && list.size() != 0) {
                            isEmpty = false;
                            // New rows are appended to the list that the adapter already holds.
                            totlaList.addAll(list);
                            // Page 1 builds the adapter and attaches it; later pages only refresh
                            // it, since page 2 can be asked for only after page 1 has filled the
                            // list.
                            if (pageIndex == 1) {
                                // 判断在我的界面
                                if (tag == 0) {
                                    // Mode 2; of these callbacks only the pay callback does any
                                    // work.
                                    adapter = new DingDanGuanLiFrgLVAdapter(getActivity(), totlaList, 2, eId, userId, new DingDanGuanLiFrgLVAdapter.setWuLiuZhuangTai() {
                                        @Override
                                        public void setList(int p) {
                                        }

                                        @Override
                                        public void setListForYanChe(int p) {

                                        }

                                        @Override
                                        public void setListForPay(int p) {

                                            // Opens payment for the trade at row p, then finishes
                                            // the host activity.
                                            Intent intents = new Intent(getActivity(), PayActivity.class);
                                            intents.putExtra("userId", userId);
                                            int tid = totlaList.get(p).TradeID;
                                            intents.putExtra("tradId", tid);
                                            intents.putExtra("tag", 1);
                                            startActivity(intents);
                                            getActivity().finish();
                                        }


                                        @Override
                                        public void setZhongZhi(int p, int tId) {

                                        }
                                    });
                                } else {
                                    // Mode 1; the inspection and stop callbacks open their screens
                                    // for a result.
                                    adapter = new DingDanGuanLiFrgLVAdapter(getActivity(), totlaList, 1, eId, userId, new DingDanGuanLiFrgLVAdapter.setWuLiuZhuangTai() {
                                        @Override
                                        public void setList(int p) {

                                        }

                                        @Override
                                        public void setListForYanChe(int p) {
                                            // 跳转到验车界面
                                            Intent intents = new Intent(getActivity(), CarTestSubActivity.class);
                                            intents.putExtra("carid", totlaList.get(p).CarId);
                                            intents.putExtra("tradId", totlaList.get(p).TransactionNumber);
                                            intents.putExtra("tag", 1);
                                            intents.putExtra("p", p);
                                            // Its result comes back with result code 20 and tag 1,
                                            // which marks row p.
                                            startActivityForResult(intents, 20);
                                        }

                                        @Override
                                        public void setListForPay(int p) {

                                        }

                                        @Override
                                        public void setZhongZhi(int p, int tId) {
                                            // 跳转到中止界面
                                            Intent intent = new Intent(getActivity(), StopBuyActivity.class);
                                            intent.putExtra("tradeId", tId);
                                            positionParent = p;
                                            // Request code 113 sends the result to the branch that
                                            // uses positionParent.
                                            startActivityForResult(intent, 113);
                                        }
                                    });
                                }

                                lv.setAdapter(adapter);
                            } else {
                                adapter.setList(totlaList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // 数据为空判断
                            isEmpty = true;
                        }
                    } else {
                        // 请求出现问题判断
                        // A failed page is asked for again on the next scroll.
                        pageIndex--;
                        NetRequestUtils.judgeResponseCode(head.StatusCode, getActivity());
                    }
                } else {
                    // A null result also rolls back the page number, so the same page is asked for
                    // again.
                    pageIndex--;
                }
            }
        });
        asyncTask.execute(finalPath);
    }

    private boolean isEmpty = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {

            // Both fall back to 10000 when the extra is missing.
            int tag = data.getIntExtra("tag", 10000);
            int p = data.getIntExtra("p", 10000);

            // Checked in order: result code 20 first, then request code 113, then the other result
            // codes. A stop-screen result reaches the 113 branch unless its result code is 20.
            if (resultCode == 20) {

                if (tag == 1) {

                    totlaList.get(p).State = 6;

                    adapter.setList(totlaList);

                    adapter.notifyDataSetChanged();
                }

            } else if (requestCode == 113) {

                // Uses the row saved when the stop screen was opened instead of p.
                totlaList.get(positionParent).State = 8;

                adapter.setList(totlaList);

                adapter.notifyDataSetChanged();

            } else if (resultCode == 1111) {

                totlaList.get(p).State = 3;

                adapter.setList(totlaList);

                adapter.notifyDataSetChanged();

            } else if (resultCode == 110) {

                totlaList.get(p).State = 7;

                adapter.setList(totlaList);

                adapter.notifyDataSetChanged();

            } else if (resultCode == 4444) {

                totlaList.get(p).State = 5;

                adapter.setList(totlaList);

                adapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Builds the GET URL for the current tag, carrying the encoded request as the jsonInfo query
     * value.
     */
    public void setPath(String bianma) {
        switch (tag) {
            case 0:

                // 我的
                finalPath = "http://api.example:81/api/Transaction/GetMyBuyTransactionInfo/?jsonInfo=" + bianma;
                break;
            case 1:

                // 待处理
                finalPath = "http://api.example:81/api/Transaction/GetMyAgentBuyTransactionInfoForUntreated/?jsonInfo=" + bianma;
                break;
            case 2:

                finalPath = "http://api.example:81/api/Transaction/GetMyAgentBuyTransactionInfo/?jsonInfo=" + bianma;
                break;

            default:
                break;
        }

    }


}
