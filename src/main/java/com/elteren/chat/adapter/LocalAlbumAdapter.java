/*
 * Shows the rows of a media cursor as local photos, each with a select mark, and keeps the chosen
 * file paths in a list the caller supplies. The caller wires it up with setCursor, setSelectList
 * and setType. For each row, getView reads the cursor's data column and compares that path with
 * the list. A click on the mark then edits the list, tells an optional ISelectImgListener and
 * redraws. In single-choice mode a click replaces the list's contents; otherwise it toggles the
 * path, up to LocalAlbumActivity.CHOOSE_MAX_NUM.
 */
package com.elteren.chat.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.elteren.LocalAlbumActivity;
import com.elteren.R;
import com.elteren.view.LocalAlbumImageView;

import java.util.ArrayList;

public class LocalAlbumAdapter extends BaseAdapter{

	
	private Activity activity;
	/**
	 * Shared by getCount, getItemId and getView; the last two move its position before each read,
	 * and after closeCursor getCount reports 0.
	 */
	private Cursor cursor;
	private ISelectImgListener selectImgListener;
	
	/**
	 * The adapter edits this list in place, so the caller sees selections directly; it must be set
	 * before getView runs with an open cursor.
	 */
	private ArrayList<String> selectList;
	private int type;
	/**
	 * Only ever set to 2, so the limit toast appears at most once per adapter.
	 */
	private int id=0;//0为选择数量未超标,2为数量已达上限后不再提示
	
	public LocalAlbumAdapter(Activity activity){
		activity.getLayoutInflater();
		this.activity=activity;
	}
	
	
	@Override
	public int getCount() {
		if(cursor != null && !cursor.isClosed()){
			return cursor.getCount();
		}
		return 0;
	}
	


	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		if(cursor != null && !cursor.isClosed()){
			cursor.moveToPosition(position);
			// Column 0 of the cursor's projection serves as the row id.
			return cursor.getInt(0);
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_local_album, null);
			holder =new ViewHolder();
			holder.userPhoto = (LocalAlbumImageView)convertView.findViewById(R.id.user_photo_iv);
			holder.uploadSelectIv = (ImageView)convertView.findViewById(R.id.select_sign);
			convertView.setTag(holder);
		 }else
			 holder = (ViewHolder) convertView.getTag();
		if(cursor != null && !cursor.isClosed()){
			cursor.moveToPosition(position);
			 
	        cursor.getInt(0);
	        final String uri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			holder.userPhoto.setLocalImageUri("file:///" + uri);
			
			if(selectList.indexOf(uri) == -1){
				holder.uploadSelectIv.setImageResource(R.drawable.album_photo_select_normal);
			}else{
				holder.uploadSelectIv.setImageResource(R.drawable.album_photo_select_choose);
			}
			
			holder.uploadSelectIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(type==LocalAlbumActivity.TYPE_CHOOSE_ONE){
						Toast.makeText(activity, "点击了",Toast.LENGTH_SHORT).show();
						selectList.clear();
						selectList.add(uri);
					}else{
						
						//数量已达上限且尚未提示过
						if(selectList.size() == LocalAlbumActivity.CHOOSE_MAX_NUM && id ==0 && selectList.indexOf(uri) == -1){
								Toast.makeText(activity, "图片不得超过"+LocalAlbumActivity.CHOOSE_MAX_NUM+"张", Toast.LENGTH_LONG).show();
						}
							// A selected path is removed even at the cap, and an unselected one is
							// added only below it. With a cap of 9 and nine selected, tapping a
							// tenth shows the toast (first time only), adds nothing and sets id to
							// 2.
							if (selectList.indexOf(uri) != -1)
							{
								selectList.remove(selectList.indexOf(uri));
							}
							else{
								if(selectList.size() == LocalAlbumActivity.CHOOSE_MAX_NUM){
									id=2;
								}else{
									selectList.add(uri);
								}
							}
					}
					// The listener runs after the list has changed, so it reads the new selection;
					// notifyDataSetChanged then redraws every select mark.
					if(selectImgListener != null){
						selectImgListener.changed();
					}
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	
	class ViewHolder{
		LocalAlbumImageView userPhoto;
		ImageView uploadSelectIv;
	}
	
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
		this.notifyDataSetChanged();
	}
	
	
	public void setSelectImgListener(ISelectImgListener selectImgListener) {
		this.selectImgListener = selectImgListener;
	}


	public void closeCursor(){
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
	}
	
	public static interface ISelectImgListener{
		public void changed();
	}


	public void setType(int type) {
		this.type = type;
	}


	public void setSelectList(ArrayList<String> selectList) {
		this.selectList = selectList;
	}
	
	
}
