/*
 * Second publish step: a two-page ViewPager holding the car-photo page (Pulish2CarPhoto) and the
 * weak-point page (Publlish2CarWeakpoint), with two tab labels and underlines kept in sync with
 * the selected page. The constructor hands the private handler to the outer UploadPic, so the
 * outer side can post message 2, which is relayed as message 4 to the photo page's handler2, or
 * message 9, which triggers keepData. The photo page supplies handler2 through
 * MyCarPhotoUpload.onUpload and reports onAllPhotosPresent, which is passed on to
 * uploadPic.onSendFinish. keepData serialises the application's image state and writes it to files
 * on a background thread.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.MyFragmentPagerAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.tools.KeepData;
import com.elteren.utils.CommonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 车辆的信息，包括图片照片和车辆的评估
 */
@SuppressLint("ValidFragment")
public class PublishSecond extends Fragment {
    // 与外部的互相传值接口
    private UploadPic uploadPic;
    // 第二步ViewPager
    private ViewPager mPager;
    /**
     * Index 0 is the photo page and index 1 the weak-point page; these indices match txts, lines
     * and the txListener indices.
     */
    private ArrayList<Fragment> fragmentList;
    // 第二步车辆信息和车辆评估
    private TextView view1, view2;
    /**
     * txts and lines are parallel arrays: entry i is the label and underline for pager page i.
     */
    private TextView[] txts;
    private View leftLine, rightLine;
    private View[] lines;
    // 车辆照片界面传回的Handler
    public Handler handler2;
    // 用来判断是否自动保存
    public int tag;
    // 发动机号
    private String engineNumber;
    /**
     * Set on each keepData call and then read by the saving thread.
     */
    private BaseApplication application;

    // 构造函数
    public PublishSecond(UploadPic up, int tag) {
        // Instance field initializers run before a constructor body, so handler already exists
        // when it is passed out here.
        up.onFinishPic(handler);
        this.uploadPic = up;
        this.tag = tag;
    }

    /**
     * Used when tag is not 0; the engine number is passed to both pages in initViewPager.
     */
    public PublishSecond(UploadPic up, int tag, String engineNumber) {
        up.onFinishPic(handler);
        this.tag = tag;
        this.uploadPic = up;
        this.engineNumber = engineNumber;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_second, container, false);
        initViewPager(view);
        return view;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // handler2 must already have been set by the photo page's onUpload, or this line
                // throws a NullPointerException.
                case 2:// 第二部上传成功，开始上传第三步
                    handler2.sendEmptyMessage(4);
                    break;
                case 9:// 自动保存
                    // Other codes, including the 5 that keepData posts when it finishes, match no
                    // case and are ignored.
                    keepData();
                    break;
            }
        }

        ;
    };
    /**
     * Computed on the calling thread before the saving thread starts, so the thread only writes
     * prepared strings.
     */
    private String mapstr;
    private String ima;

    protected void keepData() {
        // Needs the fragment to be attached, because getActivity is dereferenced directly.
        application = (BaseApplication) getActivity()
                .getApplication();

        mapstr = CommonUtils.transMapToString(application.CARIMAGE);
        Gson gson = new Gson();
        ima = gson.toJson(application.sendImage);
        Thread saveTh = new Thread(new Runnable() {

            @Override
            public void run() {
                // Uses the engine number stored on the application, not this fragment's
                // engineNumber field. For engine number "ABC", the files are "ABCsendimage" (map
                // string) and "ABClist" (image JSON).
                String engineNum = application.engineNumber;
                String fileName = engineNum + "sendimage";
                try {
                    KeepData.saveToSDCard(fileName, mapstr);
                    KeepData.saveToSDCard(engineNum + "list", ima);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent whether or not the saves succeeded.
                handler.sendEmptyMessage(5);
            }
        });
        saveTh.start();
    }

    public void initViewPager(View view) {
        view1 = (TextView) view.findViewById(R.id.tv_publishCar);
        view2 = (TextView) view.findViewById(R.id.tv_guid);
        txts = new TextView[]{view1, view2};
        leftLine = view.findViewById(R.id.leftLine);
        rightLine = view.findViewById(R.id.rightLine);
        lines = new View[]{leftLine, rightLine};
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));

        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();
        Fragment firstFragment = null;
        Fragment secondFragment = null;
        // Tag 0 builds both pages without an engine number; any other tag passes engineNumber to
        // both.
        if (tag == 0) {
            firstFragment = new Pulish2CarPhoto(new MyCarPhotoUpload());
            secondFragment = new Publlish2CarWeakpoint();
        } else {
            firstFragment = new Pulish2CarPhoto(new MyCarPhotoUpload(),
                    engineNumber);
            secondFragment = new Publlish2CarWeakpoint(engineNumber);
        }

        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
                fragmentList));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Colours the selected label and its underline blue, and greys the other label
                // with a transparent underline.
                for (int i = 0; i < txts.length; i++) {
                    TextView tx = txts[i];
                    View line = lines[i];
                    if (i == position) {
                        tx.setTextColor(Color.parseColor("#45bbed"));
                        line.setBackgroundColor(Color.parseColor("#45bbed"));
                    } else {
                        tx.setTextColor(Color.parseColor("#909090"));
                        line.setBackgroundColor(Color.TRANSPARENT);
                    }

                }

            }

        });
    }

    /**
     * Tab click handler for one page index. It recolours the tabs at once, and onPageSelected
     * repeats the same colouring when the page actually changes.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
            for (int j = 0; j < txts.length; j++) {
                TextView tx = txts[j];
                View line = lines[j];
                if (index == j) {
                    tx.setTextColor(Color.parseColor("#45bbed"));
                    line.setBackgroundColor(Color.parseColor("#45bbed"));
                } else {
                    tx.setTextColor(Color.parseColor("#909090"));
                    line.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        }

    }

    /**
     * Implemented by the host: onFinishPic receives this fragment's handler, and onSendFinish is
     * relayed from the photo page.
     */
    public interface UploadPic {
        /**
         * 完成车辆拍照的时候，第一步和第二步传递信息
         *
         * @param hand
         */
        void onFinishPic(Handler hand);

        /**
         * 完成所所有数据的上传时，第二步第一步传递消息
         */
        void onSendFinish();
    }

    /**
     * 车辆照片上传的回调
     */
    class MyCarPhotoUpload implements Pulish2CarPhoto.CarPhotoUpload {

        @Override
        public void onUpload(Handler hand) {
            // Keeps the photo page's handler so that message 2 can be forwarded to it as message
            // 4.
            handler2 = hand;
        }

        @Override
        public void onAllPhotosPresent() {
            uploadPic.onSendFinish();
        }

    }
}
