/*
 * Hosts the local photo picker: it starts with the album list fragment in fragment_container and
 * acts as the ISelect host that fragments query for the selection mode and the shared list of
 * chosen entries. newIntent packs the mode and any earlier selection, and onCreate unpacks them,
 * substituting an empty list when none was passed. The picker ends through selectDone, which
 * returns the list with RESULT_OK, or selectCancel, which returns RESULT_CANCELED. The back key
 * while the photo fragment is shown swaps back to the album list instead of leaving.
 */
package com.elteren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elteren.fragment.AlbumListFragment;
import com.elteren.fragment.AlbumPhotoFragment;

import java.util.ArrayList;

public class LocalAlbumActivity extends FragmentActivity implements AlbumPhotoFragment.ISelect
{
	public static final String RESULT_INTENT_PARAM = "selectList";
	public static final int TYPE_CHOOSE_ONE = 1;
	public static final int TYPE_CHOOSE_FEW = 2;
	public static final int TYPE_CHOOSE_THREE = 3;
	public static int CHOOSE_MAX_NUM = 4;
	public static final String FRAGMENT_ALBUMLIST_TAG = "AlbumListFragment";
	public static final String FRAGMENT_ALBUMPHOTO_TAG = "AlbumPhotoFragment";
	private ArrayList<String> selectList;
	private int type;

	public static Intent newIntent(Context mContext, int type, ArrayList<String> selectedList)
	{
		Intent intent = new Intent(mContext, LocalAlbumActivity.class);
		intent.putExtra("type", type);
		intent.putExtra(RESULT_INTENT_PARAM, selectedList);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_album);
		if (getIntent() != null)
		{
			// Defaults to 0 when no "type" extra is set, which matches none of the TYPE_
			// constants.
			type = getIntent().getIntExtra("type", 0);
			selectList = getIntent().getStringArrayListExtra(RESULT_INTENT_PARAM);
			if (selectList == null)
				selectList = new ArrayList<String>();
		}
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, AlbumListFragment.newInstance(), FRAGMENT_ALBUMLIST_TAG).commit();
	}

	@Override
	public void onBackPressed()
	{
		if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_ALBUMPHOTO_TAG) != null)
		{
			//如果选择照片界面并在 则back显示相册列表界面
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_container, AlbumListFragment.newInstance(), FRAGMENT_ALBUMLIST_TAG)
					.commit();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public int getType()
	{
		return type;
	}

	/**
	 * Returns the held list itself, so a fragment that edits it changes what selectDone later
	 * sends back.
	 */
	@Override
	public ArrayList<String> getSelect()
	{
		return selectList;
	}

	@Override
	public void changed()
	{

	}

	/**
	 * The result is keyed by RESULT_INTENT_PARAM, the same key newIntent uses for the incoming
	 * selection, so a caller can pass the result back in unchanged.
	 */
	@Override
	public void selectDone()
	{
		Intent i = new Intent();
		i.putStringArrayListExtra(RESULT_INTENT_PARAM, selectList);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	@Override
	public void selectCancel()
	{
		setResult(Activity.RESULT_CANCELED);
		finish();
	}


	public void pickDone(PickDoneEvent pickDoneEvent)
	{
		// The event's list replaces the held one for every event type, so later getSelect calls
		// and selectDone use it.
		selectList = pickDoneEvent.selectList;
		if (pickDoneEvent.type == PickDoneEvent.TYPE_DONE)
		{
			selectDone();
		}
		else if (pickDoneEvent.type == PickDoneEvent.TYPE_BACK)
		{
			// With TYPE_BACK the picker stays open, and the photo fragment, if shown, is told to
			// refresh so it reflects the new list; any other type value only replaces the list.
			if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_ALBUMPHOTO_TAG) != null)
			{
				AlbumPhotoFragment albumPhotoFragment = (AlbumPhotoFragment) getSupportFragmentManager()
						.findFragmentByTag(FRAGMENT_ALBUMPHOTO_TAG);
				albumPhotoFragment.notifyToRefresh();
			}
		}
	}

	/**
	 * Carries a selection list plus TYPE_BACK or TYPE_DONE into pickDone.
	 */
	public static class PickDoneEvent
	{
		public static final int TYPE_BACK = 1;
		public static final int TYPE_DONE = 2;
		public ArrayList<String> selectList;
		public int type;

		public PickDoneEvent(ArrayList<String> selectList, int type)
		{
			this.selectList = selectList;
			this.type = type;
		}
	}
}
