/*
 * Lets the user pick a used-car brand inside a drawer: fetches the brand list from the server,
 * shows it in a ListView with an alphabet side bar, and on a brand tap opens a series page in the
 * right drawer. onCreateView calls initView, setListener and initData in that order, so views and
 * listeners exist before the asynchronous request fills the adapter. Choices are shared with other
 * screens through BaseApplication: buxianId decides whether an "unlimited brand" header row is
 * added, and initbrand holds the picked brand. Choosing the header posts an EventBus "selectBrand"
 * event and closes the drawer.
 */
package com.elteren.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.R;
import com.elteren.adapter.UserdCarDrawerGvAdpter;
import com.elteren.adapter.UserdCarDrawerLvAdpter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.UserdCarBrand;
import com.elteren.tools.CharacterParser;
import com.elteren.tools.CommonLog;
import com.elteren.tools.LogFactory;
import com.elteren.tools.PinyinComparator;
import com.elteren.tools.SortModel;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.elteren.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class UserdCarBrandSelectFragment extends Fragment implements View.OnClickListener {

    private static final int BRANDID = 3;

    private View view;
    private ListView mListView;
    private TextView mBuxianBrand;
    private DrawerLayout mDrawerLayout;
    

    private SideBar sidebar;
    private TextView showTv;

    /**
     * Null until the brand request succeeds; row taps index into it directly.
     */
    private List<SortModel> sortModels;//排序后的数据集合
    private UserdCarDrawerLvAdpter mUserdCarDrawerLvAdpter;
    private UserdCarDrawerGvAdpter mUserdCarDrawerGvAdpter;
    private HttpUtils httpUtils; //xutilsHttp
    private Gson gson;
    private UserdCarBrand brand;
   
    private BaseApplication baseApplication;
    private LinearLayout buxianll;

    /**
     * The adapter the request callback creates; the side bar handler does nothing while it is
     * null.
     */
    private UserdCarDrawerLvAdpter userdCarDrawerLvAdpter;

    private int selectTag;

	private CommonLog mlog=LogFactory.createLog();//log  
	
	/**
	 * The drawer is kept so taps can open or close its right side and pass it on to the series
	 * page.
	 */
	public UserdCarBrandSelectFragment(DrawerLayout mDrawerLayout) {
		 this.mDrawerLayout=mDrawerLayout;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views here are then found with findViewById on this view, so initView relies on this
		// assignment.
		view = inflater.inflate(R.layout.activity_userdcar_navigation, null);
		ViewUtils.inject(view, getActivity());
		initView();
		setListener();
		initData();
		return view;
	}

	/**
     * 数据初始化
     */
    public void initData() {
        httpUtils = new HttpUtils();
        gson=new Gson();

        // Request body is a UserdCarBrand built with both arguments null, turned to JSON, wrapped
        // by getRequestBaseData and sent as the "jsonInfo" parameter.
        brand = new UserdCarBrand(null, null);
        String json= gson.toJson(brand);
        String jsonData=  NetRequestUtils.getRequestBaseData(json,getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonInfo",jsonData);
        // When offline only a toast is shown; no request is made, sortModels stays null and the
        // adapter is never set.
        if(IsNetWork.isNetConnet(getActivity())){
        	httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:81/Api/CarBrands/GetBrands", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {//请求失败
                    mlog.e("二手车请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> stringResponseInfo) {//请求成功
					mlog.e("二手车品牌 请求成功");
                    // The raw reply is unwrapped by getResponseData and parsed into a
                    // List<SortModel> via TypeToken, since a generic list type cannot be passed as
                    // a plain class.
                    String requestData= NetRequestUtils.getResponseData(stringResponseInfo.result);
                    Type type=new TypeToken<List<SortModel>>(){}.getType();
                    sortModels = gson.fromJson(requestData, type);
                    userdCarDrawerLvAdpter = new UserdCarDrawerLvAdpter(sortModels, getActivity());//自己编写adpter 带头
                    mListView.setAdapter(userdCarDrawerLvAdpter);
                }
            });
        }else {
			Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
    }


    /**
     * 初始化控件
     */
    public void initView() {
    	pinyinComparator=new PinyinComparator();
        baseApplication = BaseApplication.getInstance();
        showTv = (TextView) view.findViewById(R.id.dialog);
        sidebar = (SideBar) view.findViewById(R.id.navigation_sb);
        sidebar.setTextView(showTv);

        mListView = (ListView) view.findViewById(R.id.navigation_lv);
        // Without this call the list only takes focus on a later touch.
        mListView.requestFocusFromTouch();

        // buxianId 2 means this page opens without the "unlimited brand" header; it is then set to
        // 3. Any other value, including 3 next time, adds the header.
        if (baseApplication.buxianId != 2) {
        	LinearLayout  headview=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.frg_brand_headview, null);
            mBuxianBrand = (TextView) headview.findViewById(R.id.buxianBrand);
            buxianll = (LinearLayout)headview.findViewById(R.id.buxianll);
            mListView.addHeaderView(headview);//head 添加 不限品牌
            mBuxianBrand.setOnClickListener(this);
		}else {
			baseApplication.buxianId = 3;
		}
    }

    //侧边 设备监听事件
    public void setListener() {
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            public void onTouchingLetterChanged(String s) {
                if (userdCarDrawerLvAdpter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = userdCarDrawerLvAdpter.getPositionForSection(s.charAt(0));
                Log.i("tag",position+"");
                if(position != -1){
                    mListView.setSelection(position + mListView.getHeaderViewsCount() );
                }
            }
        });
        //ListView的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are skipped here; the header's own TextView handles its taps through
                // onClick.
                if (position < mListView.getHeaderViewsCount()) {
                    return;
                }
            	// add puts a new series fragment on top of whatever is already in
            	// userdCar_right_drawer, and initbrand records the brand name for other screens.
            	mDrawerLayout.openDrawer(Gravity.RIGHT);
                // When a header is present, list row 0 is the header, so row 5
                // maps to sortModels index 4.
                if (mListView.getHeaderViewsCount() > 0) {
                    getFragmentManager().beginTransaction().add(R.id.userdCar_right_drawer ,new UserdCarXiSelectFragment(mDrawerLayout,sortModels.get(position-1).getBrandName())).commit();
                    baseApplication.initbrand = sortModels.get(position-1).getBrandName();
                } else {
                    getFragmentManager().beginTransaction().add(R.id.userdCar_right_drawer ,new UserdCarXiSelectFragment(mDrawerLayout,sortModels.get(position).getBrandName())).commit();
                    baseApplication.initbrand = sortModels.get(position).getBrandName();
                }
            }
        });
    }

  
    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan comparing the upper-cased first letter of each brand's getFristLetter with
        // the char code; e.g. stored "b" becomes 'B' (66) and matches section 66. Returns the
        // first match or -1, and needs sortModels to be loaded.
        for (int i = 0; i < sortModels.size(); i++) {
            String sortStr = sortModels.get(i).getFristLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }



    private int pos;
	private Handler brandHandler;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

    @Override
    public void onClick(View view) {
        // Both cases close the right drawer; only the header choice stores the "不限品牌" text in
        // initbrand and posts "selectBrand" so listeners reload with no brand filter.
        switch (view.getId()) {
            case R.id.back:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.buxianBrand:  //不限品牌 dialog
                baseApplication.initbrand = "不限品牌";
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                //发送事件
                EventBus.getDefault().post(new AnyEventType("selectBrand"));
                break;
        }
    }
}
