/*
 * Shows the final result screen of the car publishing flow, choosing the failure or success layout
 * from the constructor's tag (0 failure, 1 success). The constructor also receives views owned by
 * the host activity (iv, publish_next, baocun, back); they are only forwarded to
 * PublishTools.publish when the user retries. Clicks restart the host activity with the "bendi"
 * extra, open CaoGaoXiangActivity, publish again using PublishActivity's fragment array, or finish
 * the activity. Destroying the fragment also finishes its host activity.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.CaoGaoXiangActivity;
import com.elteren.PublishActivity;
import com.elteren.R;
import com.elteren.application.BaseApplication;
import com.elteren.tools.PublishTools;

/**
 * 发布车辆的第四步，发布的结果
 */
@SuppressLint("ValidFragment")
public class PublishFourFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the host's publish_next view; together with iv, baocun and back it is only passed back
     * into PublishTools.publish on a retry.
     */
    private TextView tv; // 发布提交
    private TextView back; //返回键
    private ImageView iv;
    private TextView tv_ChongXin; // 重新发布
    private TextView tv_ChengGong_FanHui; // 成功后的返回
    private TextView tv_Error_FanHui; // 失败后的返回
    private TextView tv_CaoGao; // 发布失败后的保存草稿
    private TextView tv_JiXuFaBu; // 继续发布
    private TextView tv_Error; // 失败的提示
    private TextView baocun; // 保存草稿
    private TextView tv_ErrorOrSuccess; // 失败或成功的状态
    private ImageView img_ErrorOrSuccess; // 成功或失败的图片
    private View view1; // 底部分隔栏

    private Fragment[] fragments;
    /**
     * 0代表失败
     * 1代表成功
     */
    private int tag;

    /**
     * Takes its state as constructor arguments rather than a Bundle, which is why the
     * ValidFragment lint check is suppressed.
     */
    @SuppressLint("ValidFragment")
    public PublishFourFragment(int tag, ImageView iv, TextView publish_next, TextView baocun, TextView back, String engNum) {
        tv = publish_next;
        this.tag = tag;
        this.iv = iv;
        this.baocun = baocun;
        this.engNum = engNum;
        this.back = back;
    }

    private String engNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_publish_four, null);
        initView(view);
        // Must run after initView, because hideView reads the widget fields that initView fills.
        hideView();
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        tv_ChongXin = (TextView) view.findViewById(R.id.tv_frg_chongxinfabu);
        tv_ChongXin.setOnClickListener(this);
        tv_ChengGong_FanHui = (TextView) view.findViewById(R.id.tv_frg_lijifanhuichenggong_success);
        tv_ChengGong_FanHui.setOnClickListener(this);
        tv_Error_FanHui = (TextView) view.findViewById(R.id.tv_frg_lijifanhui_rerror);
        tv_Error_FanHui.setOnClickListener(this);
        tv_CaoGao = (TextView) view.findViewById(R.id.tv_frg_zaogaoxiang);
        tv_CaoGao.setOnClickListener(this);
        tv_JiXuFaBu = (TextView) view.findViewById(R.id.tv_frg_jixufabu);
        tv_JiXuFaBu.setOnClickListener(this);
        tv_Error = (TextView) view.findViewById(R.id.tv_frg_four_error);
        img_ErrorOrSuccess = (ImageView) view.findViewById(R.id.img_frg_four);
        tv_ErrorOrSuccess = (TextView) view.findViewById(R.id.tv_frg_four_errorOrSuccess);
        view1 = view.findViewById(R.id.v_frg_four);
    }

    @Override
    public void onClick(View v) {
        Intent intents = null;
        switch (v.getId()) {
            case R.id.tv_frg_jixufabu: // 重新打开发布界面，继续发布
                // Reuses the Intent that started the current activity, so the restarted screen
                // gets the same extras plus "bendi" set to true.
                intents = getActivity().getIntent();
                intents.putExtra("bendi", true);
                // finish only schedules teardown, so getActivity still returns the activity and
                // the following startActivity works.
                getActivity().finish();
                getActivity().startActivity(intents);
                break;
            case R.id.tv_frg_zaogaoxiang: // 跳转至草稿箱
                // Opens the draft box and then closes this activity, so going back does not return
                // to the result screen.
                intents = new Intent(getActivity(),
                        CaoGaoXiangActivity.class);
                getActivity().startActivity(intents);
                getActivity().finish();
                break;
            case R.id.tv_frg_chongxinfabu: // 重新上传数据
                // The cast to PublishActivity assumes that is the host; another host would throw
                // ClassCastException.
                BaseApplication application = (BaseApplication) getActivity().getApplication();
                PublishActivity ac = (PublishActivity) getActivity();
                Fragment[] mFragments = ac.getFrgs();
                // Publishes again with the same fragment array and the host's views, the same
                // arguments the earlier publish step used.
                PublishTools.publish(application, getFragmentManager(), getActivity(), mFragments, iv, tv, baocun, back);
                break;
            // The failure and success return buttons behave the same way: both only finish the
            // activity.
            case R.id.tv_frg_lijifanhui_rerror: // 将finish这个Activity
                getActivity().finish();
                break;
            case R.id.tv_frg_lijifanhuichenggong_success: // 成功后返回
                getActivity().finish();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }


    /**
     * 根据发布是否成功选择展示的情况
     */
    private void hideView() {
        // Tag 0 shows the failure widgets, and tag 1 shows the success widgets; any other tag
        // leaves the layout's default visibility and text.
        if (tag == 0) { // 失败
            tv_Error_FanHui.setVisibility(View.VISIBLE);
            tv_CaoGao.setVisibility(View.VISIBLE);
            tv_ChongXin.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            img_ErrorOrSuccess.setImageResource(R.drawable.failed);
            tv_Error.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden buttons' space, so the layout does not
            // shift between the two states.
            tv_ChengGong_FanHui.setVisibility(View.INVISIBLE);
            tv_JiXuFaBu.setVisibility(View.INVISIBLE);
            tv_ErrorOrSuccess.setText("发布失败");
        } else if (tag == 1) { // 成功
            tv_ChengGong_FanHui.setVisibility(View.VISIBLE);
            tv_JiXuFaBu.setVisibility(View.VISIBLE);
            img_ErrorOrSuccess.setImageResource(R.drawable.success);
            tv_Error_FanHui.setVisibility(View.INVISIBLE);
            tv_CaoGao.setVisibility(View.INVISIBLE);
            tv_ChongXin.setVisibility(View.INVISIBLE);
            view1.setVisibility(View.INVISIBLE);
            tv_ErrorOrSuccess.setText("发布成功");
            tv_Error.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Removing or replacing this fragment therefore also closes the host activity; finish is
        // called before super.onDestroy while getActivity is still available.
        getActivity().finish();
        super.onDestroy();
    }
}
