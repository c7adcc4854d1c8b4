/*
 * Runs the used-car search screen. Typed text filters a suggestion list through the adapter.
 * Hot-search keywords fetched from the server are laid out as wrapping rows of clickable tags.
 * Picking a suggestion or a tag, or submitting from the keyboard, closes this screen and opens
 * UsedCarActivity with the term in the "search" extra. Submitted terms are kept newest-first as
 * one comma-joined string in SharedPreferences, and a confirmation dialog can wipe them. The
 * keyword request waits for the first window focus, so the tag container already has a measured
 * width when getTags splits it into rows.
 */
package com.elteren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.adapter.UserdCarSearchAutoAdapter;
import com.elteren.bean.KeyWord;
import com.elteren.bean.KeyWordGet;
import com.elteren.bean.SearchAutoData;
import com.elteren.utils.IsNetWork;
import com.elteren.utils.NetRequestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnClickListener for the cancel text and the delete-history icon, both routed
 * through onClick below.
 */
public class SearchActivity extends FragmentActivity implements
		View.OnClickListener {
	private UserdCarSearchAutoAdapter mAutoAdpter;
	private TextView mSearch_cancle_tv;
	private EditText mEuserdcar_search_et;
	private ListView mUserdcar_search_lv;
	private LinearLayout mUserdcar_search_ll;
	private TextView mEditextTv;
	private ImageView mDelete_id;
	/**
	 * Read from the launching intent's "id" extra, which is 0 when absent; the cancel text closes
	 * the screen only when it is 1 or 2.
	 */
	private int id;
	/**
	 * Used both as the SharedPreferences file name and as the key of the comma-joined history
	 * string inside that file.
	 */
	public static final String SEARCH_HISTORY = "search_history";
	private SharedPreferences sp;
	private LinearLayout hostory_rl;
	/**
	 * Cleared on the first window focus, so the hot-keyword request runs at most once per activity
	 * instance.
	 */
	private boolean isFristTime = true;
   
	// 设置每个item控件之间的外边距
	final int itemMargins = 20;
	// 设置每行的控件之间外边距
	final int lineMargins = 30;

	private static final int SEARCHID = 1;

	/**
	 * Holds the tag rows built by getTags; its measured width minus padding is the width each row
	 * may fill.
	 */
	private ViewGroup container = null;
	private List<String> tagsArray = new ArrayList<String>();
	private SharedPreferences.Editor editor = null;
	private List<KeyWordGet> keyWordGets;
	private Gson gson;
	private KeyWord keyWord;
	private HttpUtils httpUtils;
	/**
	 * Filled from the server response in the same order as the parsed list, then handed to
	 * getTags.
	 */
	private String[] tags;
	private TextView textView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitivity_userdcar_search);
		ViewUtils.inject(this);
		initView();
		// initView must run before this line, because it is what assigns mDelete_id and the other
		// views the following setup calls use.
		mDelete_id.setOnClickListener(this);
		initAutoData();
		initListner();
		closeInputMethod();
	}

	public void initView() {
		sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
		hostory_rl = (LinearLayout) findViewById(R.id.hostory_rl);
		id = getIntent().getIntExtra("id", 0);
		mSearch_cancle_tv = (TextView) findViewById(R.id.search_cancle_tv);
		mEuserdcar_search_et = (EditText) findViewById(R.id.userdcar_search_et);

		// Focus is dropped from the search field on start; closeInputMethod then hides the
		// keyboard if one is showing.
		mEuserdcar_search_et.clearFocus();
		mUserdcar_search_lv = (ListView) findViewById(R.id.userdcar_search_lv);
		container = (ViewGroup) this.findViewById(R.id.userdcar_search_ll);
		mDelete_id = (ImageView) findViewById(R.id.delete_id1);
		mAutoAdpter = new UserdCarSearchAutoAdapter(this, -1, hostory_rl);
		
	
	}

	public void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument reports whether the input method is active for any view; a
		// hide request is sent only then, using the search field's window token.
		boolean isOpen = imm.isActive();

		// 隐藏输入法
		if (isOpen) {
			imm.hideSoftInputFromWindow(mEuserdcar_search_et.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 关键词请求数据
	 */
	public void initWeb() {
		keyWordGets = new ArrayList<KeyWordGet>();
		httpUtils = new HttpUtils();
		gson = new Gson();
		keyWord = new KeyWord(1, 10);
		String json = gson.toJson(keyWord);
		// The serialized KeyWord object is wrapped by NetRequestUtils and sent as the single
		// "jsonInfo" parameter.
		String jsonData = NetRequestUtils.getRequestBaseData(json, this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("jsonInfo", jsonData);
		// With no connection only a toast is shown; isFristTime is already false, so the keywords
		// are not requested again while this instance lives.
		if (IsNetWork.isNetConnet(this)) {
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://api.carmarket.example:81/Api/HotSearch/GetHotSearchList", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// The body is unwrapped by NetRequestUtils and parsed through a
							// TypeToken, since Gson needs the full generic type to build a List of
							// KeyWordGet.
							String requestData = NetRequestUtils
									.getResponseData(arg0.result);
							Type type = new TypeToken<List<KeyWordGet>>() {
							}.getType();
							keyWordGets = gson.fromJson(
									requestData, type);
							int size = keyWordGets.size();
							tags = new String[size];
							for (int i = 0; i < size; i++) {
								tags[i] = keyWordGets.get(i).KeyWord;
							}
													getTags(tags);
						}
					});
		}else {
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// By the first focus the layout has been measured, so getMeasuredWidth in getTags returns
		// the real container width rather than 0.
		if (hasFocus && isFristTime) {
			isFristTime = false;
			initWeb();
		}
	}

	// 获取Tag标签
	public void getTags(final String[] tags) {

		// 获取子控件显示的最大宽度
		int maxWidth = container.getMeasuredWidth()
				- container.getPaddingRight() - container.getPaddingLeft();
		// 当前行剩余的可用宽度
		int nextLineRemaining = maxWidth;
       
		// 获取系统默认填充器
		LayoutInflater lif = getLayoutInflater();

		// 创建每一个文字时候的画笔
		Paint p = new Paint();

		// 获取第一个文字视图
		textView = (TextView) lif.inflate(
				R.layout.activity_userdcar_search_llfolowitem, null);

		// 设置默认视图的文字大小
		textView.setTextSize(12);

		// 设置默认的文字左右填充的总长度
		int padding = (int) (textView.getCompoundPaddingLeft() + textView
				.getCompoundPaddingRight());

		// 定义Tag标签的布局方式
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 设置每个tag标签之间的左上右下边距
		params.setMargins(0, 0, itemMargins, 0);

		// 获取文字的字体大小
		p.setTextSize(textView.getTextSize());

		// 创建一个行LinearLayout,并在此LinearLayout中增加Tag标签
		LinearLayout rowLayout = new LinearLayout(this);
		// The first row is added before any tag is placed and has no top margin, so an empty tags
		// array still leaves one empty row in the container.
		rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		// 设置行LinearLayout子标签的对齐方式为水平排列
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(rowLayout);
		// Every row after the first uses these params, which put lineMargins of space above it.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, lineMargins, 0, 0);
		// Example: maxWidth 300 and tags 100 px wide. The first tag fits (300 > 100), leaving 180.
		// The second fits (180 > 100), leaving 60. The third does not fit (60 < 100), so a new row
		// starts and the remaining width goes back to 300 and then drops to 180.
		for (int i = 0; i < tags.length; i++) {

			String text = tags[i];

			// 获取文字的宽度，并加上默认文字的左右填充长度，然后就可知道控件应该显示的宽度
			float textSize = p.measureText(text) + padding;

			// 判断每行可用显示宽度是否大于控件显示宽度 ，如果大于就直接增加为行的子控件，否则重新创建一行LinearLayout来容纳
			if (nextLineRemaining > textSize) {

				// All tags share the same params object, which carries the right margin of
				// itemMargins.
				addItemView(lif, rowLayout, params, text);

			} else {

				// Before a new row starts, the full row's last tag has its right margin removed.
				resetTextViewMarginsRight(rowLayout);

				// 创建另外一行的LinearLayout
				rowLayout = new LinearLayout(this);
				rowLayout.setLayoutParams(rowParams);

				// 设置行LinearLayout子标签的对齐方式为水平排列
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);

				addItemView(lif, rowLayout, params, text);

				// The new row is attached only after its first tag is in it.
				container.addView(rowLayout);

				// The width is reset to the full row; the subtraction below then charges the new
				// row for the tag just placed.
				nextLineRemaining = maxWidth;
			}

			// (int)(x + 0.5f) rounds to the nearest pixel: 300 - 97.6 = 202.4 becomes 202, and
			// minus itemMargins 20 gives 182. The gap after each tag is reserved even if it turns
			// out to be the last one in its row.
			nextLineRemaining = (int) (nextLineRemaining - textSize + 0.5f)
					- itemMargins;
		}

		// The final row never reaches the else branch, so its last tag is trimmed here.
		resetTextViewMarginsRight(rowLayout);

	}

	private void resetTextViewMarginsRight(ViewGroup viewGroup) {
		// For an empty group the index is -1, and ViewGroup.getChildAt returns null for an index
		// out of range, which the check below handles.
		TextView tempTextView = (TextView) viewGroup.getChildAt(viewGroup
				.getChildCount() - 1);
		// 行内没有标签时无需处理
		if (tempTextView == null) {
			return;
		}
		// New params without margins replace the old ones instead of changing them, because every
		// tag shares one params object and editing it would strip the margin from all tags.
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tempTextView.setLayoutParams(tempParams);
	}

	private void addItemView(LayoutInflater lif, ViewGroup viewGroup,
			ViewGroup.LayoutParams params, final String text) {
		// Each tag is inflated fresh with no parent; its layout params come from the addView call
		// below.
		TextView tagView = (TextView) lif.inflate(
				R.layout.activity_userdcar_search_llfolowitem, null);
		
		tagView.setText(text);
		viewGroup.addView(tagView, params);
		tagView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// finish() only schedules the close, so the startActivity after it still launches
				// the results screen.
				finish();
				Intent i = new Intent(SearchActivity.this,
						UsedCarActivity.class);
				i.putExtra("search", text);
				startActivity(i);
			}
		});
	}

	public void initAutoData() {
		mUserdcar_search_lv.setAdapter(mAutoAdpter);
		mUserdcar_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked suggestion's content becomes the search term; it is not written to
				// history here.
				SearchAutoData sData = mAutoAdpter
						.getItem(position);
				finish();
				Intent i = new Intent(SearchActivity.this,
						UsedCarActivity.class);
				i.putExtra("search", sData.getContent());
				startActivity(i);
			}
		});
	}

	public void initListner() {
		mSearch_cancle_tv.setOnClickListener(this);
		mEuserdcar_search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each edit hands the whole current text to the adapter's performFiltering.
				mAutoAdpter.performFiltering(s);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEuserdcar_search_et
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The event is null when the action comes from the soft keyboard, hence
						// the null check before the Enter key-down test.
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
										&& event.getAction() == KeyEvent.ACTION_DOWN)) {
							// saveSearchHistory commits first, so anything read from the
							// preferences afterwards already includes the new term.
							saveSearchHistory();
							mAutoAdpter.initSearchHistory();
							finish();
							Intent i = new Intent(SearchActivity.this,
									UsedCarActivity.class);
							// The untrimmed text is passed on, while history stores the trimmed
							// form.
							i.putExtra("search", mEuserdcar_search_et.getText()
									.toString());
							startActivity(i);
							return true;
						}
						// Returning false leaves every other editor action to default handling.
						return false;
					}
				});
	}

	private void saveSearchHistory() {
		// Input that is only whitespace trims to empty and is not stored.
		String text = mEuserdcar_search_et.getText().toString().trim();
		if (text.length() >= 1) {
			// 以","为分隔符，把历史查询记录放在一个String里面
			// 这里sp是SharedPreferences对象
			String longhistory = sp.getString(SEARCH_HISTORY, "");
			// Example: stored "a,b," and text "b". split drops the trailing empty piece and gives
			// [a, b]; b is removed and put in front, and the result saved is "b,a,".
			String[] tmpHistory = longhistory.split(",");
			ArrayList<String> history = new ArrayList<String>(
					Arrays.asList(tmpHistory));

			if (history.size() > 0) {
				for (int i = 0; i < history.size(); i++) {
					if (text.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, text);
			}
			if (history.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					sb.append(history.get(i) + ",");
				}
				// commit() writes synchronously before the caller goes on.
				sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
			} else {
				sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cancle_tv:
			
			// Any other id value leaves the screen open.
			if (id == 1) {
				finish();
			}
			if (id == 2) {
				finish();
			}

			break;
		case R.id.delete_id1:
			Log.i("dev", "点击删除搜索了");
			// Only opens the confirmation dialog; nothing is deleted until its OK button runs
			// cleanHistory.
			showAlertDialog();
		default:
			break;
		}
	}

	public void cleanHistory() {
		editor = sp.edit();
		// clear() removes every entry in the search_history preferences file, not just the history
		// key.
		editor.clear().commit();
		mAutoAdpter.notifyDataSetChanged();
		// The whole history block is hidden rather than shown empty.
		hostory_rl.setVisibility(View.GONE);
	}

	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(SearchActivity.this).create();
		alertDialog.show();
		Window wd = alertDialog.getWindow();
		// The custom layout is set on the dialog's window after show(), and the buttons are then
		// looked up in that window.
		wd.setContentView(R.layout.activity_alertdialog);
		TextView yiwen_tv =(TextView) wd.findViewById(R.id.yiwen_tv);
		yiwen_tv.setText("确定清空搜索的历史记录");
		Button ok = (Button) wd.findViewById(R.id.ok_bu);
		
		ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				cleanHistory();
				// cancel() closes the dialog once the history has been cleared.
				alertDialog.cancel();
			}
		});
		Button cacel = (Button) wd.findViewById(R.id.calcel_bu);
		cacel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				alertDialog.cancel();
			}
		});
	}
}
