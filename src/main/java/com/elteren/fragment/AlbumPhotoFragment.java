/*
 * Shows the photos of one media-store bucket in a grid and leaves the selection to the hosting
 * activity. The bucket id goes from newInstance into the arguments and is read back in onCreate.
 * onAttach keeps the host as ISelect when it is a LocalAlbumActivity. setUpViews builds the
 * adapter from the host's type and selection, onViewCreated gives it a cursor for the bucket, and
 * onDestroyView closes that cursor through the adapter.
 */
package com.elteren.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elteren.LocalAlbumActivity;
import com.elteren.R;
import com.elteren.chat.adapter.LocalAlbumAdapter;
import com.elteren.utils.MediaStoreCursorHelper;

import java.util.ArrayList;

public class AlbumPhotoFragment extends Fragment implements View.OnClickListener {

	/**
	 * Bucket to list, read from the arguments in onCreate; it filters the cursor opened in
	 * onViewCreated.
	 */
	private String buckId;
	private GridView albumPhotoGridView;
	private LocalAlbumAdapter adapter;

	private Cursor cursor;

	private Button selecCancelBtn, selectDoneBtn;

	private TextView tv;

	/**
	 * The id is stored under the same "bucketId" key that onCreate reads, so the fragment can be
	 * rebuilt from its arguments alone.
	 */
	public static AlbumPhotoFragment newInstance(String buckId) {
		AlbumPhotoFragment fragment = new AlbumPhotoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("bucketId", buckId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Null unless the attaching activity is a LocalAlbumActivity; setUpViews checks for null, but
	 * onClick and notifyToRefresh call it directly.
	 */
	private ISelect iSelect;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof LocalAlbumActivity) {
			iSelect = (ISelect) activity;
		}
	}

	/**
	 * Callbacks the host implements: cancel and done come from the two buttons, and getType and
	 * getSelect seed the adapter.
	 */
	public interface ISelect {
		void selectCancel();

		void selectDone();

		int getType();

		ArrayList<String> getSelect();
		
		void changed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buckId = getArguments().getString("bucketId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_album_photo, container,
				false);
		setUpViews(view);
		return view;
	}

	/**
	 * Runs from onCreateView, so the adapter exists before onViewCreated hands it a cursor.
	 */
	private void setUpViews(View view) {
		selectDoneBtn = (Button) view.findViewById(R.id.select_done);
		selecCancelBtn = (Button) view.findViewById(R.id.select_cancel);
		selectDoneBtn.setOnClickListener(this);
		selecCancelBtn.setOnClickListener(this);
		tv = (TextView) view.findViewById(R.id.select_tip);
		tv.setText("最多可上传" + LocalAlbumActivity.CHOOSE_MAX_NUM + "张图片");

		albumPhotoGridView = (GridView) view.findViewById(R.id.album_photos);
		adapter = new LocalAlbumAdapter(getActivity());
		
		// With no host callbacks the grid keeps the adapter's own defaults for type and selection.
		if (null != iSelect) {
			adapter.setType(iSelect.getType());
			adapter.setSelectList(iSelect.getSelect());
			adapter.setSelectImgListener(new LocalAlbumAdapter.ISelectImgListener() {
				
				@Override
				public void changed() {
				}
			});
		}
		albumPhotoGridView.setAdapter(adapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Opened only once the view exists; the adapter takes ownership and closes it in
		// onDestroyView.
		cursor = MediaStoreCursorHelper.openUsersPhotosCursor(getActivity(),
				MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI, buckId);
		adapter.setCursor(cursor);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter.closeCursor();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_cancel:
			iSelect.selectCancel();
			break;
		case R.id.select_done:
			iSelect.selectDone();
			break;
		default:
			break;
		}
	}

	/**
	 * 通知刷新，并更新SelectList
	 */
	public void notifyToRefresh() {
		// Needs the adapter from setUpViews, so this works only after onCreateView has run; it
		// fetches the host's current list again before redrawing.
		adapter.setSelectList(iSelect.getSelect());
		adapter.notifyDataSetChanged();
	}
}
