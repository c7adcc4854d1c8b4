/*
 * Turns an image Uri into a readable local file path. A file: Uri gives its path directly.
 * Document-provider Uris are first mapped to a path or to a Uri that can be queried, and then the
 * _data column is read. When that yields no existing file, the content is copied into the app
 * cache and the copy's path is returned.
 */
package com.elteren.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由图片的Uri（file、content、文档选择器）得到本地文件的绝对路径
 */
public class UriUtils {

	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] args = null;
		Uri query = uri;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume is mapped, e.g. primary:DCIM/a.jpg → <external
				// storage>/DCIM/a.jpg. Other volumes fall through to querying the original Uri.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// A numeric document id becomes a row Uri in the public downloads table; a
					// non-numeric id keeps the original Uri.
					query = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
				} catch (NumberFormatException e) {
					query = uri;
				}
			} else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
				// An id such as type:42 queries the images table for _id 42; the part before the
				// colon is not checked.
				query = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				selection = MediaStore.Images.Media._ID + "=?";
				args = new String[] { split[1] };
			}
		}
		String path = queryData(context, query, selection, args);
		// The cache copy is always made from the original uri, not from the rewritten query Uri.
		return path != null && new File(path).exists() ? path : copyToCache(context, uri);
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
			// No cursor, or a cursor with no rows, gives null, the same as a failed query.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			// 没有_data列（新系统或第三方提供者），改为复制到缓存
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** 把Uri的内容复制到缓存目录，返回该文件路径 */
	private static String copyToCache(Context context, Uri uri) {
		// The name comes from the hash of the Uri string, so the same Uri reuses and overwrites
		// one cache file.
		File file = new File(context.getCacheDir(), "uri_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// A provider that cannot supply a stream gives null, and no file is created.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			CommonUtils.closeQuietly(out);
			CommonUtils.closeQuietly(in);
		}
	}
}
