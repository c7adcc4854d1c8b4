/*
 * Static helpers for small text files in two places: the app's private files directory and the
 * root of external storage. saveToData, getDataFromData and deleteFile(Context, String) all append
 * "j" to the name, so they must be used together; saveToSd writes the plain name. The
 * engine-number helpers keep a comma-separated list in one private file and rewrite it in full on
 * each change.
 */
package com.elteren.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.elteren.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/*
 * 对本地的数据文件的一系列存储和读取的处理类
 */


@SuppressLint({ "WorldReadableFiles", "SdCardPath" })
public class KeepData {
	
	/*
	 * 将内容写入手机Files目录下的文件
	 */
	public static void saveToSd(Context context, String fileName, String filecontent) throws FileNotFoundException {
		// Writes under getFilesDir using the name as given and replaces any existing content. A
		// failure to open throws FileNotFoundException to the caller; write errors are only
		// printed.
		File file = new File(context.getFilesDir(),fileName);

		FileOutputStream outStream = new FileOutputStream(file);
		try {
			outStream.write(filecontent.getBytes());
			outStream.flush();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 将数据写入SD卡根目录下的文件
	 */
	public static void saveToSDCard(String filename,String filecontent)throws Exception{
		// Every exception propagates to the caller; the file is overwritten, not appended.
		File file = new File(Environment.getExternalStorageDirectory(), filename);
		FileOutputStream outStream = new FileOutputStream(file);
		outStream.write(filecontent.getBytes());
		outStream.close();
	}

	/*
	 * 从SD卡根目录下的文件读取内容
	 */
	public static String readFromFile(Context context, String fileName) {
		String data="";
		File sdCardDir = Environment.getExternalStorageDirectory();
		
		String path=sdCardDir.getAbsolutePath() + "/" + fileName;
		FileInputStream fileIS = null;
		try {
			  fileIS = new FileInputStream(path); 
		      BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS));
		      String readString = new String();
		      // readLine strips line breaks, so lines are joined with no separator: "a\nb" reads
		      // back as "ab". A missing or unreadable file returns the empty string.
		      while((readString = buf.readLine())!= null){

		    	  data+=readString;
		      }
		     fileIS.close();
		}
		catch (FileNotFoundException e) 
		{
			
		      e.printStackTrace();	 
		    }  
		 catch (IOException e)  
	    {  
	     e.printStackTrace();  
	    } finally {
			CommonUtils.closeQuietly(fileIS);
		}
		return data;
	}

	/*
	 * 将数据存入手机Files目录中
	 */
	public static void saveToData(Context context, String fileName, String data) {
		FileOutputStream outputStream = null;
		try {
			// MODE_PRIVATE replaces the file's contents. Bytes use the platform default charset,
			// which getDataFromData matches when decoding.
			outputStream = context.openFileOutput(fileName + "j", Context.MODE_PRIVATE);
			outputStream.write(data.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeQuietly(outputStream);
		}
	}

	
	/*
	 * 从手机Files目录中读取数据
	 */
	public static String getDataFromData(Context context, String fileName) {
		String data = "";
		FileInputStream inPutStream = null;
		try {
			// Reads in 1024-byte chunks. Any failure, including a missing file, leaves the result
			// as the empty string.
			inPutStream = context.openFileInput(fileName + "j");
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inPutStream.read(buffer)) != -1) {
				outSteam.write(buffer, 0, len);
			}
			outSteam.close();
			inPutStream.close();
			data = outSteam.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeQuietly(inPutStream);
		}
		return data;
	}

	
	/*
	 * 保存查询过的发动机号，多个之间以逗号分隔
	 */
	public static void savaEngineNumber (Context context, String engineNum) {
		String en = getDataFromData(context, "enginenumbers");
		// Example: with "A,B" stored, adding "C" saves "A,B,C" and adding "B" saves "A,B". An
		// empty or missing file saves just the new number.
		if (en == null || en.trim().length() == 0) {
			en = engineNum;
		} else {
			// A number already in the list is kept once.
			if (!java.util.Arrays.asList(en.split(",")).contains(engineNum)) {
				en += "," + engineNum;
			}
		}
		saveToData(context, "enginenumbers", en);
	}
	
	/*
	 * 删除SD卡根目录下的文件或目录
	 */
	public static void deleteFile(String fileName) {
		File sdCardDir = Environment.getExternalStorageDirectory();
		String path=sdCardDir.getAbsolutePath() + "/" + fileName;
		// Acts only when external storage is mounted. A directory's children are removed
		// recursively through deleteFile1 before the directory itself, because File.delete removes
		// only empty directories.
		File file = new File(path);
		 if (Environment.getExternalStorageState().equals(
				    Environment.MEDIA_MOUNTED))
		 {
			 if (file.exists()) {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++) {
							deleteFile1(files[i]);
						}
					}
					file.delete();
				}
		 }
		
	}
	
	public static void deleteFile1(File file) {

		 if (Environment.getExternalStorageState().equals(
				    Environment.MEDIA_MOUNTED))
		 {
			 if (file.exists()) {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						File[] files = file.listFiles();
						for (int i = 0; i < files.length; i++) {
							deleteFile1(files[i]);
						}
					}
					file.delete();
				}
		 }
		
	}

	/*
	 * 删除Files目录下保存的数据文件
	 */
	public static void deleteFile(Context context, String fileName) {
		File filep = context.getFilesDir();
		// The "j" suffix matches saveToData, so fileName is the same name passed there.
		File file = new File(filep, fileName + "j");
		if (file.exists()) {
			file.delete();
		}
	}
	
	public static void deleteEngineNum(Context context, String num){
		// A missing file reads as "", which splits into one empty entry and saves an empty list.
		// Every entry equal to num is removed, not just the first.
		String[] ss = getDataFromData(context, "enginenumbers").split(",");
		String sl = "";
		for (String s:ss){
			// Only the entry equal to num is dropped. Kept entries are joined by commas, so
			// "A,B,C" minus "B" becomes "A,C".
			if (!s.equals(num)) {
				sl+=(sl.length() > 0 ? "," : "")+s;
			}
		}
		
		saveToData(context, "enginenumbers", sl);
	}
}
