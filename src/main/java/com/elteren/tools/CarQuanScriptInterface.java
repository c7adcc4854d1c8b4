/*
 * Exposes one method to page JavaScript that opens ShouYeWeb with the URL given at construction.
 */
package com.elteren.tools;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.elteren.ShouYeWeb;
import com.elteren.fragment.CarQuanFrg;

/*
 * JavaScript与Java交互的类
 */
public class CarQuanScriptInterface {
	
	private Context mcontext;
	private String url;	
	private CarQuanFrg carQuanFrg;
	
	public CarQuanScriptInterface(Context c, String url) {
		mcontext = c;
		this.url = url;
	}
	
	/*
	 * 与JS交互时用到的方法，在JS里直接调用的
	 */
	@JavascriptInterface
    public void showCarQuan()
    {  
		// The page is launched through the stored context, with the fixed title 详细信息 under the
		// "name" extra.
		Intent intent = new Intent();
		intent.setClass(mcontext, ShouYeWeb.class);
		intent.putExtra("url", url);
		intent.putExtra("name", "详细信息");
		mcontext.startActivity(intent);
    }
}
