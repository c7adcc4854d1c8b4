/*
 * Shows the device photo albums from a MediaStore cursor. Tapping an album replaces this fragment
 * in fragment_container with that album's photo fragment, keyed by bucket_id. It depends on its
 * host in three ways: the activity must implement AlbumPhotoFragment.ISelect for the cancel
 * button, the cursor is loaded only after the view exists, and the cursor is closed when the view
 * is destroyed.
 */
package com.elteren.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elteren.LocalAlbumActivity;
import com.elteren.R;
import com.elteren.adapter.AlbumListAdapter;
import com.elteren.utils.MediaStoreCursorHelper;

/**
 * 本地相册列表，点击一个相册后换成该相册的照片页（AlbumPhotoFragment）
 */
public class AlbumListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView albumListView;
	private AlbumListAdapter adapter;

	public static AlbumListFragment newInstance() {
		return new AlbumListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_album_list, container, false);
		view.findViewById(R.id.album_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AlbumPhotoFragment.ISelect) getActivity()).selectCancel();
			}
		});
		albumListView = (ListView) view.findViewById(R.id.album_list);
		adapter = new AlbumListAdapter(getActivity());
		albumListView.setAdapter(adapter);
		albumListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter.setCursor(MediaStoreCursorHelper.openAlbumsCursor(getActivity()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = adapter.getCursor();
		// List positions equal cursor positions, so moving the cursor to the tapped position reads
		// that album's bucket_id.
		cursor.moveToPosition(position);
		String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
		// The replace is committed without addToBackStack, so Back does not return to this list
		// through the fragment manager.
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, AlbumPhotoFragment.newInstance(bucketId),
						LocalAlbumActivity.FRAGMENT_ALBUMPHOTO_TAG)
				.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
	}
}
