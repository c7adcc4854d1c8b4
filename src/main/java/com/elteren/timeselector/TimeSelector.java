/*
 * Shows a bottom-anchored, full-width dialog with five PickerView columns for year, month, day,
 * hour and minute, bounded by a start and an end time. The chosen values live in vals. Each
 * column's listener stores the picked number and calls refresh, which clamps every column to the
 * range its higher columns allow and rebuilds the lists. Confirm formats vals for the
 * ResultHandler. Hour and minute stay hidden unless setScrollUnit names them.
 */
package com.elteren.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elteren.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择对话框：年、月、日（可加时、分）滚动选择，范围在起止时间之间，
 * 点“完成”以 "yyyy-MM-dd HH:mm" 回调 ResultHandler
 */
public class TimeSelector {

	public interface ResultHandler {
		void handle(String time);
	}

	/** 除年月日外可滚动选择的单位 */
	public enum SCROLLTYPE {
		HOUR, MINUTE
	}

	private static final int[] PICKERS = { R.id.time_year, R.id.time_month, R.id.time_day, R.id.time_hour,
			R.id.time_minute };
	/**
	 * Zeros stand for year, month and day, which setScrollUnit never looks up; only indices 3 and
	 * 4 are used.
	 */
	private static final int[] LABELS = { 0, 0, 0, R.id.time_hour_label, R.id.time_minute_label };

	private final ResultHandler handler;
	private final Dialog dialog;
	private final PickerView[] pickers = new PickerView[5];
	/** 年、月(1-12)、日、时、分 */
	private final int[] startV;
	private final int[] endV;
	/**
	 * Current selection in the same field order as startV and endV.
	 */
	private final int[] vals;

	/** startDate、endDate 为 "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm"；只有日期的结束时间算到当天23:59 */
	public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		handler = resultHandler;
		startV = parse(startDate, 0, 0);
		endV = parse(endDate, 23, 59);
		Calendar now = Calendar.getInstance();
		vals = new int[] { now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) };
		// Starts from the current time and clamps it into the range by comparing the five fields
		// in order, most significant first.
		if (compare(vals, startV) < 0) {
			System.arraycopy(startV, 0, vals, 0, 5);
		} else if (compare(vals, endV) > 0) {
			System.arraycopy(endV, 0, vals, 0, 5);
		}
		dialog = new Dialog(context, R.style.time_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.account_time_selector);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ScreenUtil.getInstance(context).getScreenWidth();
		window.setAttributes(lp);
		for (int i = 0; i < 5; i++) {
			final int index = i;
			pickers[i] = (PickerView) dialog.findViewById(PICKERS[i]);
			pickers[i].setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					// Items are zero-padded numbers such as "07", which parseInt reads as 7.
					vals[index] = Integer.parseInt(text);
					refresh();
				}
			});
		}
		// Called with no arguments, this hides the hour and minute columns and their labels.
		setScrollUnit();
		dialog.findViewById(R.id.time_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.time_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.handle(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", vals[0], vals[1], vals[2],
						vals[3], vals[4]));
				dialog.dismiss();
			}
		});
		refresh();
	}

	/** 设置年月日之外可选择的单位（时、分）；未设置的单位不显示 */
	public void setScrollUnit(SCROLLTYPE... types) {
		for (int i = 3; i < 5; i++) {
			boolean on = false;
			for (SCROLLTYPE t : types) {
				// HOUR, ordinal 0, maps to column 3, and MINUTE, ordinal 1, maps to column 4.
				on |= t.ordinal() == i - 3;
			}
			pickers[i].setVisibility(on ? View.VISIBLE : View.GONE);
			dialog.findViewById(LABELS[i]).setVisibility(on ? View.VISIBLE : View.GONE);
		}
	}

	public void show() {
		dialog.show();
	}

	/** 按已选的高位单位重算各列的可选范围并刷新列表 */
	private void refresh() {
		// atStart stays true only while every higher column equals the start value, so a column is
		// bounded by startV only on that boundary, and likewise for atEnd. Otherwise the bound is
		// 1 for month and day, 0 for hour and minute, or naturalMax. Example: start 2020-03-15
		// with year 2021 picked gives months 1 to 12.
		boolean atStart = true, atEnd = true;
		for (int i = 0; i < 5; i++) {
			int min = atStart ? startV[i] : (i == 1 || i == 2 ? 1 : 0);
			int max = atEnd ? endV[i] : naturalMax(i);
			vals[i] = Math.max(min, Math.min(max, vals[i]));
			List<String> data = new ArrayList<String>();
			for (int v = min; v <= max; v++) {
				data.add(String.format(Locale.US, i == 0 ? "%04d" : "%02d", v));
			}
			pickers[i].setData(data);
			// setSelected expects a list position, so the value is shifted by the list's first
			// value.
			pickers[i].setSelected(vals[i] - min);
			atStart &= vals[i] == startV[i];
			atEnd &= vals[i] == endV[i];
		}
	}

	private int naturalMax(int i) {
		if (i == 2) {
			Calendar c = Calendar.getInstance();
			c.clear();
			// Uses the year and month already clamped earlier in this refresh pass, so 2024-02
			// gives 29.
			c.set(vals[0], vals[1] - 1, 1);
			return c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		return new int[] { 9999, 12, 31, 23, 59 }[i];
	}

	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < 5; i++) {
			if (a[i] != b[i]) {
				return a[i] < b[i] ? -1 : 1;
			}
		}
		return 0;
	}

	private static int[] parse(String date, int hour, int minute) {
		// Splits on runs of '-', ':' or spaces. "2020-03-15" yields three parts, so the given hour
		// and minute fill in. Null or fewer than three numbers throws.
		String[] p = date.trim().split("[-: ]+");
		return new int[] { Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]),
				p.length > 3 ? Integer.parseInt(p[3]) : hour, p.length > 4 ? Integer.parseInt(p[4]) : minute };
	}
}
