/*
 * Keeps a list of picture paths shown in a horizontal list through a SelectedPicAdater that holds
 * the same list, and lets the user add pictures from the camera or from the album screen up to a
 * limit. The limit is kept both in MaxNum and in the static LocalAlbumActivity.CHOOSE_MAX_NUM, and
 * the add check reads the static one. The hosting activity must pass its onActivityResult calls to
 * onResult so album picks and camera captures reach the list. The collected files are later packed
 * into xUtils RequestParams for upload.
 */
package com.elteren.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.elteren.LocalAlbumActivity;
import com.elteren.adapter.SelectedPicAdater;
import com.elteren.utils.CapturePicUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

public class UpImageView implements SelectedPicAdater.ISelectedPicOperate {

	private Activity mActivity = null;
	private HorizontalListView mListView = null;
	private final int DEFAULT = 2;
	private int MaxNum = DEFAULT;
	private SelectedPicAdater adater = null;
	public static final int REQUEST_PIC = 129;
	private CapturePicUtils capturePicUtils = null;
	private boolean isEdit = true;
	private int type = 0;
	public final static int TYPE_NEW = 1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private ArrayList<String> selectList = new ArrayList<String>();

	public UpImageView(Activity activity, HorizontalListView listView) {
		mActivity = activity;
		mListView = listView;
		// The adapter gets selectList itself, so every change to the list here is followed by
		// notifyDataSetChanged to redraw it.
		adater = new SelectedPicAdater(activity, selectList, TYPE_NEW);
		adater.setiSelectedPicOperate(this);
		adater.setMax(MaxNum);
		mListView.setAdapter(adater);
		// CHOOSE_MAX_NUM is static, so the last constructor or setMax call of any instance sets
		// the limit that doAddPic checks.
		LocalAlbumActivity.CHOOSE_MAX_NUM = MaxNum;
	}

	public UpImageView(Activity activity, HorizontalListView listView, int num) {
		mActivity = activity;
		mListView = listView;
		adater = new SelectedPicAdater(activity, selectList, TYPE_NEW);
		adater.setiSelectedPicOperate(this);
		mListView.setAdapter(adater);
		MaxNum = num;
		adater.setMax(MaxNum);
		LocalAlbumActivity.CHOOSE_MAX_NUM = num;
	}

	private CallBack back=null;
	public void setCallBack(CallBack back){
		this.back=back;
	}

	public void setMax(int max){
		MaxNum=max;
		LocalAlbumActivity.CHOOSE_MAX_NUM = MaxNum;
		adater.setMax(MaxNum);
	}

	@Override
	public void del(String path) {

	}

	@Override
	public void addNewPic() {
		doAddPic();
	}

	private void doAddPic() {
		// With the default limit of 2, a third add is refused with a toast and no sheet is shown.
		if (selectList.size() >= LocalAlbumActivity.CHOOSE_MAX_NUM) {
			Toast.makeText(mActivity, "图片不得超过" + LocalAlbumActivity.CHOOSE_MAX_NUM + "张", Toast.LENGTH_LONG).show();
			return;
		}
		if (back!=null){
			back.getType(type);
		}
		new ActionSheetDialog(mActivity).builder().setTitle("选择照片")
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {

						if (capturePicUtils == null)
							capturePicUtils = new CapturePicUtils(mActivity, false);

						// The captured path arrives only after onResult forwards the camera result
						// to capturePicUtils, and it is appended to the current list.
						capturePicUtils.startCapture(new CapturePicUtils.ICaptureInfo() {
							@Override
							public void onCaptured(String path) {

								Log.i("tag", path);

								selectList.add(path);
								adater.notifyDataSetChanged();
							}
						});
					}
				}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The album is given the current list so it can return the whole
						// selection, which onResult then puts in place of the list.
						mActivity.startActivityForResult(
								LocalAlbumActivity.newIntent(mActivity, LocalAlbumActivity.TYPE_CHOOSE_FEW, selectList),

								REQUEST_PIC);

					}
				}).show();

	}

	public void onResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PIC) {
			if (data != null) {
				selectList.clear();
				selectList.addAll(data.getStringArrayListExtra("selectList"));
				adater.notifyDataSetChanged();
			}
		} else if (requestCode == CapturePicUtils.REQUEST_IMAGE_CAPTURE) {
			if (capturePicUtils != null)
				capturePicUtils.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Returns the live list, so changes made by the caller show in the adapter at its next
	 * refresh.
	 */
	public ArrayList<String> getFileList() {
		return selectList;
	}

	public void clear(){
		selectList.clear();

		adater.notifyDataSetChanged();
	}

	public RequestParams UpLoadImage(RequestParams params, String... IMG) {
		if (params == null) {
			params = new RequestParams();
		}
		// IMG must hold at least as many names as there are paths; name i goes with path i, and
		// paths whose file is missing are skipped.
		for (int i = 0; i < selectList.size(); i++) {
			File file = new File(selectList.get(i));
			if (file.exists()) {
				params.addBodyParameter(IMG[i], file);
			}
		}
		return params;
	}

	public RequestParams UpLoadAllImage(RequestParams params, String IMG) {
		if (params == null) {
			params = new RequestParams();
		}
		for (int i = 0; i < selectList.size(); i++) {
			Log.i("info", selectList.get(i));
			File file = new File(selectList.get(i));
			if (file.exists()) {
				// Names are numbered from the list position, so gaps stay: with files present at
				// positions 0 and 2 and IMG "img", the parts are img1 and img3.
				params.addBodyParameter(IMG + (i + 1), file);
			}
		}
		return params;
	}
	//添加网络图片
	public void addNetArray(String[] data){
		if (data!=null){
			for (int i=0;i<data.length;i++){
				String url="http://api.example:81/"+  data[i];
				// Server paths are appended after any local ones and prefixed with a fixed base
				// address; the adapter then leaves edit mode.
				selectList.add(url);
			}
			adater.setEditMode(false);
			adater.notifyDataSetChanged();
		}
	}
	public void setMode(boolean flag){
		adater.setEditMode(flag);
		adater.notifyDataSetChanged();
	}


	public void setEnable(boolean flag){
		isEdit=flag;
	}
	public interface CallBack{
		void getType(int type);
	}

}
