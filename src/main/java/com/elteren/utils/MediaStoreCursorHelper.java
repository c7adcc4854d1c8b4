/*
 * Reads images from the device media store through a ContentResolver: the photos of one album, an
 * album summary built in memory, and a downsampled bitmap for one image. Every query uses the same
 * four-column projection, so positions 0–3 (_id, data, bucket id, bucket name) are fixed and read
 * by index. getLocalImgThumbnail looks up a file path and hands it to decodeSampled.
 */
package com.elteren.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 查询系统媒体库中的图片：相册（按bucket分组）、某个相册的照片、缩略图
 */
public class MediaStoreCursorHelper {
	public static final Uri MEDIA_STORE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	/**
	 * Column order matters, because openAlbumsCursor and getLocalImgThumbnail read these columns
	 * by position.
	 */
	private static final String[] PHOTO_PROJECTION = { MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
	private static final String ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";
	private static final int THUMBNAIL_SIZE = 200;

	// 某个相册中的照片，最新的在前
	public static Cursor openUsersPhotosCursor(Context context, Uri uri, String bucketId) {
		return context.getContentResolver().query(uri, PHOTO_PROJECTION,
				MediaStore.Images.Media.BUCKET_ID + "=?", new String[] { bucketId }, ORDER);
	}

	/**
	 * 相册列表：每个相册一行，列为_id（最新一张照片）、bucket_id、bucket_display_name、count(0)
	 */
	public static Cursor openAlbumsCursor(Context context) {
		MatrixCursor albums = new MatrixCursor(new String[] { "_id", "bucket_id",
				"bucket_display_name", "count(0)" });
		Cursor c = context.getContentResolver().query(MEDIA_STORE_CONTENT_URI, PHOTO_PROJECTION,
				null, null, ORDER);
		// A null query result yields an empty four-column cursor rather than null.
		if (c == null) {
			return albums;
		}
		// Insertion order is kept and rows arrive newest first, so each bucket's first row
		// supplies its newest photo's _id, and albums end up sorted by their newest photo.
		// Example: rows A, B, A → A (count 2), B (count 1).
		Map<String, Object[]> buckets = new LinkedHashMap<String, Object[]>();
		while (c.moveToNext()) {
			String bucketId = c.getString(2);
			Object[] row = buckets.get(bucketId);
			if (row == null) {
				buckets.put(bucketId, new Object[] { c.getLong(0), bucketId, c.getString(3), 1 });
			} else {
				// The count is stored boxed and incremented in place in the array that the map
				// already holds.
				row[3] = (Integer) row[3] + 1;
			}
		}
		c.close();
		for (Object[] row : buckets.values()) {
			albums.addRow(row);
		}
		return albums;
	}

	// 取图片的缩略图
	public static Bitmap getLocalImgThumbnail(ContentResolver resolver, long imageId) {
		Cursor c = resolver.query(MEDIA_STORE_CONTENT_URI, PHOTO_PROJECTION,
				MediaStore.Images.Media._ID + "=?", new String[] { String.valueOf(imageId) }, null);
		if (c == null) {
			return null;
		}
		// No matching row, or a row with a null path, gives null instead of a bitmap.
		String path = c.moveToFirst() ? c.getString(1) : null;
		c.close();
		return path == null ? null : decodeSampled(path, THUMBNAIL_SIZE);
	}

	// 按目标尺寸采样解码本地图片，避免大图占用过多内存
	public static Bitmap decodeSampled(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into options; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both halved sides stay at least size, so neither decoded side
		// drops below size. Example: 4000×3000 at 200 goes to 2, 4, then 8 (500×375); 16 would
		// give 250×187, so it stops at 8.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
