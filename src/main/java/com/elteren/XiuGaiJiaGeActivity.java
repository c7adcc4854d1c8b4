/*
 * Opens a screen with the xiugaijiage layout and no title bar; initView binds nothing, so lv is
 * never set.
 */
package com.elteren;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

public class XiuGaiJiaGeActivity extends Activity {

	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiugaijiage);
		initView();
	}
	
	private void initView(){
	}

}
