/*
 * Loads image files from storage paths into Bitmaps, with an optional downsampling decode.
 */
package com.elteren.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class GetImag {
	
	/*
	 * 通过传入的图片路径获取到bitmap格式的图片
	 * 对图片进行一个大小的处理
	 */ 
	@SuppressWarnings("unused")
	private static Bitmap getBitmap(String imagpath) {
		 Bitmap bitmap = null;
		  if (imagpath == null || imagpath.length() == 0) {
			return null;
		  }
		
		  BitmapFactory.Options opts = new BitmapFactory.Options();
		  opts.inJustDecodeBounds = true;
		  bitmap = BitmapFactory.decodeFile(imagpath, opts);
		  opts.inJustDecodeBounds = false;
		  int nw = opts.outWidth;
		  int nh = opts.outHeight;
		  // 采样率加倍，直到像素数低于上限
		  int num = 1;
		  // Trace for a 2000x1500 image (3,000,000 pixels): num goes 1, 2, 4 and stops at 4, since
		  // 3,000,000 / 4 = 750,000 is below 1154181.
		  while ((nw * nh) / num >= 1154181) {
			  num *= 2;
		  }
		  opts.inSampleSize = num;
		  // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		  bitmap = BitmapFactory.decodeFile(imagpath, opts);
		  return bitmap;
	}
	
	 /** 
     * 读取SD卡中文件转换成Bitmap
     */  
  
    public static Bitmap getDiskBitmap(String pathString) {  
        Bitmap bitmap = null;  
        File file = new File(pathString);  
        // A missing file yields null instead of an exception; decodeFile can also return null for
        // data it cannot decode.
        if (file.exists()) {  
            bitmap = BitmapFactory.decodeFile(pathString);  
        }  
  
        return bitmap;  
    } 
}
