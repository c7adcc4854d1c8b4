/*
 * Feeds a list of image folders from a cursor into rows that show the folder name, its image count
 * and a thumbnail of one image. The caller supplies the cursor through setCursor, which refreshes
 * the list, and every read first checks that the cursor is open. Each row keeps its views and the
 * id of the image it is bound to in a holder. The thumbnail loads on a background task that
 * applies its bitmap only if the row is still bound to that id.
 */
package com.elteren.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.utils.AsyncTaskExecutor;
import com.elteren.utils.MediaStoreCursorHelper;
import com.elteren.view.LocalAlbumImageView;

public class AlbumListAdapter extends BaseAdapter {
	
	private Context context;
	
	private Cursor cursor;
	
	public AlbumListAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or closed cursor counts as zero rows, so the list stays empty until setCursor
		// supplies an open one.
		if (cursor == null || cursor.isClosed()) {
			return 0;
		}else {
			return cursor.getCount();
		}
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Reads column 0 as the id, and stays 0 when there is no open cursor.
		long imageId=0;
		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToPosition(position);
			imageId=cursor.getInt(0);
		}
		return imageId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false);
			viewHolder=new ViewHolder();
			viewHolder.albumName =(TextView)convertView.findViewById(R.id.album_name);
			viewHolder.albumImage =(LocalAlbumImageView)convertView.findViewById(R.id.album_image);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToPosition(position);
			cursor.getString(cursor
					.getColumnIndex("bucket_id"));
			int count = cursor.getInt(cursor
					.getColumnIndex("count(0)"));
			String temp = cursor.getString(cursor
					.getColumnIndex("bucket_display_name"));
			// For example, a folder named Camera with a count(0) value of 12 shows as Camera(12).
			String displayName = temp + "(" + count + ")";
			final int _idColumn = cursor.getColumnIndex("_id");
			// 在主线程读取Id，后台执行时游标位置可能已被其他条目移动
			final long imageId = cursor.getLong(_idColumn);
			final ViewHolder finalViewHolder = viewHolder;
			// The id is stored in the holder before the load starts, so onPostExecute can drop a
			// bitmap that arrives after this recycled row was rebound to another image.
			viewHolder.imageId = imageId;
			AsyncTaskExecutor.executeConcurrently(new AsyncTask<Void, Bitmap, Bitmap>()
			{

				@Override
				protected Bitmap doInBackground(Void... params)
				{
					// 获取专辑封面缩略图
					return
                            MediaStoreCursorHelper.getLocalImgThumbnail(context.getContentResolver(),
								imageId);
				}

				@Override
				protected void onPostExecute(Bitmap result)
				{
					super.onPostExecute(result);
					// 如果获取到缩略图，为ImageView设置该缩略图
					if (result != null && finalViewHolder.imageId == imageId)
					{
						finalViewHolder.albumImage.setImageBitmap(result);
					}
				}
			}, new Void[0]);
			viewHolder.albumName.setText(displayName);
		}
		return convertView;
	}
	
	public Cursor getCursor() {
		return cursor;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
		notifyDataSetChanged();
	}



	// ListView单项条目的View
	class ViewHolder {
		
		public TextView albumName;//文件夹名称
		public LocalAlbumImageView albumImage;//文件夹第一个图片显示视图
		public long imageId;//当前绑定的图片Id
	}
	
}
