/*
 * Hosts three tab fragments in one container. Each fragment is added on its first selection and
 * afterwards only hidden and shown, so it keeps its views and state across tab switches. The third
 * fragment is also the OnMainListener, and it receives the application's unread chat count on each
 * resume once its view exists.
 */
package com.elteren;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elteren.application.BaseApplication;
import com.elteren.fragment.CarQuanFrg;
import com.elteren.fragment.MineFrg;
import com.elteren.fragment.ShouyeFrg;

/**
 * 主界面：首页、车圈、我的三个页签，切换时显示一个、隐藏其余
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/** 把未读聊天消息数告诉"我的"页面 */
	public interface OnMainListener {
		void onMainAction(int count);
	}

	private Fragment[] fragments;
	private TextView[] tabs;
	/**
	 * -1 means no tab is shown yet, so the first showTab has nothing to hide.
	 */
	private int current = -1;
	private MineFrg mineFrg;
	private OnMainListener onMainListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null keeps the fragment manager from restoring fragments of an earlier instance,
		// so showTab adds the new fragments created below.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mineFrg = new MineFrg();
		onMainListener = mineFrg;
		fragments = new Fragment[] { new ShouyeFrg(BaseApplication.publicUrl), new CarQuanFrg(), mineFrg };
		tabs = new TextView[] { (TextView) findViewById(R.id.main_tab_shouye),
				(TextView) findViewById(R.id.main_tab_carquan), (TextView) findViewById(R.id.main_tab_mine) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count is pushed only after the fragment has created its view, which happens only
		// once its tab has been shown.
		if (mineFrg.getView() != null) {
			onMainListener.onMainAction(BaseApplication.getInstance().MESSEGNUM);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// Tapping the tab that is already selected does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
		}
		// A fragment is added only the first time. Later it is shown again, so it is never added
		// twice to the container.
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.main_content, fragments[index]);
		}
		transaction.commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? Color.parseColor("#45bbed") : Color.parseColor("#666666"));
		}
		current = index;
	}
}
