/*
 * Shows a centered single-choice list dialog over a given LVDialogAdapter and reports the picked
 * row's text through SaveData. A click clears every flag in the adapter's selection map, toggles
 * the row's checkbox, marks the row if it ended up checked, reports the text (or an empty string),
 * refreshes the list and closes.
 */
package com.elteren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.LVDialogAdapter;

import java.util.Map;

public class PublishDialog extends AlertDialog.Builder {
	private Context context;
	private LVDialogAdapter adapter;
	private AlertDialog alertDialog;
	private ListView lv;
	private String[] data;
	private SaveData msave;
	private Map<Integer, Boolean> map;

	public PublishDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PublishDialog(Context context, LVDialogAdapter adapter,
			SaveData save, String[] data) {
		this(context);
		msave = save;
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public AlertDialog create() {
		alertDialog = super.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.mydialog);
		window.setGravity(Gravity.CENTER);
		lv = (ListView) window.findViewById(R.id.lv_mydialog);
		// The map is fetched from the adapter here, so getMap returns null until create() has run.
		map = adapter.getIsSelected();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// data here is still the field array; the String declared below shadows it only
				// from its declaration on.
				for (int i = 0; i < data.length; i++) {
					map.put(i, false);
				}
				TextView tv = (TextView) view.findViewById(R.id.tv_item_mydialog);
				String data = "";
				LVDialogAdapter.ViewHolder holder = (LVDialogAdapter.ViewHolder) view.getTag();
				holder.cb.toggle();
				// Clicking a row that was already checked unchecks it, leaves every flag false and
				// reports "".
				if(holder.cb.isChecked()){
					map.put(position, true);
					data = tv.getText().toString();
				}
				msave.saveData(data);
				setDada();
				alertDialog.dismiss();
			}
		});
		return alertDialog;
	}

	private void setDada() {
		adapter.notifyDataSetChanged();
	}

	public Map<Integer, Boolean> getMap() {
		return map;
	}

	public interface SaveData {
		public void saveData(String data);
	}
}
