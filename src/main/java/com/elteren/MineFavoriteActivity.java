/*
 * Shows the user's favorites as two swipeable pages: page 0 is a second-hand car fragment and page
 * 1 is a supply fragment. Two tab headers mark the active page with text colour and an underline.
 * Swiping and tapping a header both update that styling and the field id, so id tracks the visible
 * page. The clear button in the title bar does not delete anything itself. It posts an
 * AnyEventType on the default EventBus, carrying id as text.
 */
package com.elteren;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elteren.adapter.DingDanGuanLiVpAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.fragment.SecondHandCarCollectFragment;
import com.elteren.fragment.SupplyCollectFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 */
public class MineFavoriteActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager vp;
    private TextView tv_womai;
    private TextView tv_maiche;
    private View v_womai;
    private View v_maiche;
    private List<Fragment> list;
    private DingDanGuanLiVpAdapter adapter;
    private TextView back;
    private TextView title;
    private TextView commit;
    /**
     * Index of the selected page, 0 or 1; it is sent as "0" or "1" when clear is tapped.
     */
    private int id = 0;
    private BaseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_favorite);
        // initView runs first so vp exists before the adapter and page listener are attached
        // below.
        initView();

        list = new ArrayList<Fragment>();
        SecondHandCarCollectFragment frag=new SecondHandCarCollectFragment();
        SupplyCollectFragment frag1=new SupplyCollectFragment();
        // List order sets page order: index 0 holds the car favorites and index 1 the supply
        // favorites, matching the tab handling below.
        list.add(frag);
        list.add(frag1);
        adapter = new DingDanGuanLiVpAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 0xff45bbed highlights the active tab and 0xff323232 dims the other; the adapter
                // only has positions 0 and 1.
                if (position == 0) {
                    id = 0;
                    tv_maiche.setTextColor(0xff323232);
                    v_maiche.setVisibility(View.INVISIBLE);
                    tv_womai.setTextColor(0xff45bbed);
                    v_womai.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    id = 1;
                    tv_maiche.setTextColor(0xff45bbed);
                    v_maiche.setVisibility(View.VISIBLE);
                    tv_womai.setTextColor(0xff323232);
                    v_womai.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        commit = (TextView) findViewById(R.id.commit);
        commit.setVisibility(View.VISIBLE);
        // The label means "Clear"; the title bar's commit view is made visible and reused as the
        // clear button.
        commit.setText("清空");
        commit.setOnClickListener(this);
        vp = (ViewPager) findViewById(R.id.vp_dingdanguanli_vp);
        tv_womai = (TextView) findViewById(R.id.tv_dingdanguanli_mymai);
        tv_womai.setOnClickListener(this);
        tv_maiche = (TextView) findViewById(R.id.tv_dingdanguanli_maiche);
        v_womai = findViewById(R.id.v_dingdanguanli_mymai);
        v_maiche = findViewById(R.id.v_dingdanguanli_maiche);
        // The second tab starts dimmed with its underline hidden, so page 0 looks selected,
        // matching the initial id of 0.
        tv_maiche.setTextColor(Color.parseColor("#323232"));
        v_maiche.setVisibility(View.INVISIBLE);
        tv_maiche.setOnClickListener(this);
        tv_womai.setOnClickListener(this);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的收藏");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.commit:
                // id + "" turns 0 into "0" and 1 into "1"; each subscriber to AnyEventType
                // receives that text.
                EventBus.getDefault().post(new AnyEventType(id+""));
                break;
            case R.id.tv_dingdanguanli_mymai:
                tv_maiche.setTextColor(0xff323232);
                v_maiche.setVisibility(View.INVISIBLE);
                tv_womai.setTextColor(0xff45bbed);
                v_womai.setVisibility(View.VISIBLE);
                // setCurrentItem fires onPageSelected when the page actually changes, which
                // repeats this styling; setting id here also covers a tap on the tab already
                // shown.
                vp.setCurrentItem(0);
                id = 0;
                break;
            case R.id.tv_dingdanguanli_maiche:
                tv_maiche.setTextColor(0xff45bbed);
                v_maiche.setVisibility(View.VISIBLE);
                tv_womai.setTextColor(0xff323232);
                v_womai.setVisibility(View.INVISIBLE);
                vp.setCurrentItem(1);
                id = 1;
                break;
        }
    }
}
