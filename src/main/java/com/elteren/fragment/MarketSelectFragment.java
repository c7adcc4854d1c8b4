/*
 * Lists markets in a drawer page and reports the choice to its host. Tapping a row sends a Message
 * with what 1 and the chosen CompanyMarketResponse to the host's Handler, then closes the right
 * drawer. The back button swaps this page in right_drawer for a CityFragment built from the same
 * drawer and Handler.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.MarketListAdapter;
import com.elteren.bean.CompanyMarketResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@SuppressLint({"RtlHardcoded", "InflateParams"}) public class MarketSelectFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.back) private TextView back;
	@ViewInject(R.id.title) private TextView title;
	@ViewInject(R.id.market_list) private ListView market_list;
	private DrawerLayout drawer_layout;
	private List<CompanyMarketResponse> markets;
	private Handler handler;
	// The list, drawer and Handler come only from this constructor, and the click handlers need
	// all three.
	public MarketSelectFragment(List<CompanyMarketResponse> market,DrawerLayout dr,Handler handler ) {
		this.drawer_layout=dr;
		this.markets=market;
		this.handler=handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market, null);
		ViewUtils.inject(this,view);
		initView();
		setListener();
		MarketListAdapter adapter = new MarketListAdapter(getActivity(), markets);
		market_list.setAdapter(adapter);
		return view;
	}
	private void setListener() {
		back.setOnClickListener(this);
		market_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg=new Message();
				msg.what=1;
				// position indexes markets directly, which works because the adapter is built from
				// the same list.
				msg.obj=markets.get(position);
				handler.sendMessage(msg);
				// The drawer closes after the message is queued, so the host handles the choice
				// later on the Handler's thread.
				drawer_layout.closeDrawer(Gravity.RIGHT);
			}
		});
	}
	private void initView() {
		back.setText("");
		title.setText("选择市场");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			// remove(this) runs in the same transaction as the replace, so both take effect
			// together on commit.
			getActivity().getSupportFragmentManager().beginTransaction()
			.replace(R.id.right_drawer, new CityFragment(drawer_layout,handler)).remove(this).commit();
			markets=null;
			break;
		}
	}
}
