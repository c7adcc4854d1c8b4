/*
 * Shows a grid of ten photo slots for defect pictures and lets the user fill each one from the
 * camera or the gallery, queuing every picture for upload. Slots fill in order: the slot at
 * mCurrent is the enabled empty box, position1 is the index of the next slot to fill, and tapping
 * a filled slot replaces its picture in place. A tap records the slot index in tags and opens a
 * bottom sheet. The result returns through onActivityResult to chooseCamara or chooseAlbum, which
 * store the Uri in application.CARIMAGE, show the rotated bitmap and replace any queued SendImage
 * for that slot. When an engine number is given, saved Uris are read back on a worker thread and
 * passed to handler111, which redraws the slots and moves the fill position past the restored
 * ones.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.application.BaseApplication;
import com.elteren.bean.SendImage;
import com.elteren.tools.KeepData;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.DisplayManager;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.PicUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.SysGlobal;
import com.elteren.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint is silenced because of the one-argument constructor. A fragment recreated by the system
 * goes through the no-argument constructor, so engineNumber is null and no restore runs.
 */
@SuppressLint("ValidFragment")
public class Publlish2CarWeakpoint extends Fragment implements View.OnClickListener {

	private ViewGroup mLayout;
	private List<ImageButton> mImageButtonList;
	private List<String> mPicturePathList;
	/**
	 * Index of the slot currently offered as the next empty box; it never goes past 9.
	 */
	private int mCurrent;
	private int position = 0;
	/**
	 * Counter used while building the grid, so the buttons get the Integer tags 0 to 9 in reading
	 * order.
	 */
	private int tag = 0;
	/**
	 * Index of the slot most recently tapped; it is compared with position1 to decide between an
	 * in-order fill and a replacement.
	 */
	private int tags;
	/**
	 * Output Uri handed to the camera. chooseCamara reads the picture from here rather than from
	 * the result Intent.
	 */
	private Uri file;
	private Map<String, Uri> pictureUriList;
	private static final String TAG = Publlish2CarWeakpoint.class
			.getSimpleName();
	private BaseApplication application;
	/**
	 * Prefix of the saved-file name that recoverData reads; when it is null, nothing is restored.
	 */
	private String engineNumber;
	private HashMap<String, Uri> transStringToMap;
	
	public Publlish2CarWeakpoint() {
		super();
	}
	
	public Publlish2CarWeakpoint(String engineNumber) {
		this.engineNumber = engineNumber;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.carphoto_weakpoint, null);
		DisplayManager.initialize(getActivity()); // 设置显示属性管理
		mLayout = (ViewGroup) view.findViewById(R.id.layout_container); // 图片的容器
		mImageButtonList = new ArrayList<ImageButton>();
		mPicturePathList = new ArrayList<String>();
		// Counters are reset so a recreated view starts again at slot 0 and builds tags 0 to 9.
		mCurrent = 0;
		positionXiu = 0;
		tag = 0;
		setupViews(view);// 初始化视图
		application = (BaseApplication) getActivity().getApplication();
		if (BaseApplication.CARWEAKIMAGE == null) {
			pictureUriList = new HashMap<String, Uri>();
		} else {
			pictureUriList = BaseApplication.CARWEAKIMAGE;
		}
		// Must run after setupViews, because the restore messages index into mImageButtonList,
		// which is filled there.
		recoverData();
		return view;
	}

	/**
	 * 恢复数据
	 */
	private void recoverData() {
		if (engineNumber != null) {
			// File reading and bitmap decoding happen off the main thread; every view change is
			// posted to handler111.
			Thread recoverTh = new Thread(new Runnable() {
				
				@Override
				public void run() {
					String recoverData = KeepData.readFromFile(getActivity(),
							engineNumber + "sendimage");
					// A missing or blank saved file means there is nothing to restore.
					if (recoverData != null && !recoverData.trim().equals("")) {
						transStringToMap = CommonUtils.transStringToMap(recoverData);
						// The restored map replaces application.CARIMAGE, which later picks add to
						// under the same key names.
						application.CARIMAGE = transStringToMap;
						if (transStringToMap != null && transStringToMap.size() != 0) {
							for (Map.Entry<String, Uri> entry : transStringToMap
									.entrySet()) {
								String key = entry.getKey();
								Uri originalUri = entry.getValue();
								String path = UriUtils.getImageAbsolutePath(
										getActivity(), originalUri);
								Bitmap bitMap = null;
								if (path != null) {
									try {
										// decodeBitmap yields the image bytes, which are then
										// decoded into the Bitmap shown in the slot.
										bitMap = BitmapFactory.decodeByteArray(
												ImageUtils.decodeBitmap(path), 0,
												ImageUtils.decodeBitmap(path).length);
										if (key.contains("defectivePicture")) {
											positionXiu++;
											// Keys are numbered from 1, so defectivePicture3
											// leaves "3" and gives slot index 2.
											String positionStr = key.replace("defectivePicture", "");
											int position = Integer.parseInt(positionStr) - 1;
											Message msg = new Message();
											msg.what = 8;
											msg.arg1 =  position;
											msg.obj = bitMap;
											handler111.sendMessage(msg);
										} 
										
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							}
							// Sent after all entries. arg1 is the count of restored defect
							// pictures and becomes the next slot to fill; for example, three
							// restored pictures make slot 3 the next empty box.
							Message ms = new Message();
							ms.what = 9;
							ms.arg1 = positionXiu;
							handler111.sendMessage(ms);
						}
					}
				}
			});
			SysGlobal.execute(recoverTh);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler111 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				int p = msg.arg1;
				mCurrent = p;
				// position1 is kept equal to mCurrent, so the next pick on that slot takes the
				// in-order branch.
				position1 = mCurrent;
				Log.i("tag", p+"....p");
				// With all ten slots restored, p is 10 and no slot is enabled as the next one.
				if (p < mImageButtonList.size()) {
					ImageButton nextImageButton = mImageButtonList
							.get(p);
					nextImageButton
							.setImageResource(R.drawable.pic_box);
					nextImageButton
							.setScaleType(ImageView.ScaleType.FIT_XY);
					nextImageButton.setEnabled(true);
				}
				break;
			case 8:
				int position = msg.arg1;
				Bitmap bitMap = (Bitmap) msg.obj;
				ImageButton nImageButton = mImageButtonList
						.get(position);
				nImageButton.setImageBitmap(bitMap);
				nImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
				nImageButton.setEnabled(true);
				break;
			}
		}
	};
	
	/**
	 * Count of restored defectivePicture entries; it is built on the worker thread and reset in
	 * onCreateView.
	 */
	int positionXiu = 0;
	/**
	 * 初始化视图
	 */
	private void setupViews(View view) {
		// Five rows of two equal-weight buttons give ten slots. Each slot stays disabled until it
		// becomes the next slot or receives a picture.
		for (int i = 0; i < 5; i++) {
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setBackgroundResource(R.drawable.row_selector);
			for (int j = 0; j < 2; j++) {
				ImageButton imageButton = new ImageButton(getActivity());
				imageButton.setBackgroundResource(R.drawable.row_selector);
				
				Log.i("tag", tag + "");
				
				imageButton.setTag(tag);
				tag++;
				
				// 点击拍照
				imageButton.setOnClickListener(this);
				imageButton.setEnabled(false);
				// 设置按钮的宽高
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
						1.0f);
				linearLayout.addView(imageButton, layoutParams);

				mImageButtonList.add(imageButton);
			}
			// Each row is 100 dp high, converted to pixels by DisplayManager.
			DisplayManager displayManager = DisplayManager.getInstance();
			
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					displayManager.dipToPixel(100.0f));
			mLayout.addView(linearLayout, layoutParams); // 添加视图
		}
		// Only slot mCurrent, which is 0 here, starts enabled and shows the empty box.
		ImageButton currentImageButton = mImageButtonList
				.get(mCurrent);
		currentImageButton.setImageResource(R.drawable.pic_box);
		currentImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// 拍照按钮被激活
		currentImageButton.setEnabled(true);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Tags are Integers set in setupViews or Strings set after a pick, so both pass through
		// toString before parsing.
		if (v.getTag() != null) {
			Log.i("tag", v.getTag().toString());
			tags = Integer.parseInt(v.getTag().toString());
			initSelectPhoto();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentActivity activity = getActivity();
		// Only successful results are handled; a cancelled pick leaves every slot and counter
		// unchanged.
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
			// These request codes match the ones passed to startActivityForResult in
			// initSelectPhoto.
			case 12: // Camara
				chooseCamara(requestCode, data);
				break;
			case 1: // Album
				chooseAlbum(requestCode, data);
				break;
			}
		}
	}

	private void chooseCamara(int requestCode, Intent data) {
		// file is null unless the camera button set it, and it is cleared again after an in-order
		// fill.
		if (file != null) {
			
			// When the tapped slot is the next one to fill, the picture goes in order; otherwise
			// it replaces the tapped slot. For example, with position1 = 3, tags = 3 stores key
			// defectivePicture4, while tags = 1 stores defectivePicture2.
			if (tags == position1) {
				// CARIMAGE keys and SendImage.FileName both use the 1-based number.
				application.CARIMAGE.put("defectivePicture" + (position1 + 1), file);
			} else {
				application.CARIMAGE.put("defectivePicture" + (tags + 1), file);
			}
			String path = UriUtils.getImageAbsolutePath(getActivity(), file);
			// 这里处理Camara拍完照之后，取出的Uri，然后处理图片路径
			int id = PicUtils.readPictureDegree(path);
			Bitmap bitMap;
			// A path that yields no image bytes leaves the slot and the upload queue untouched,
			// although the Uri has already been stored in CARIMAGE.
			if (ImageUtils.decodeBitmap(path) != null) {
				bitMap = ImageUtils.decodeSampledBitmapFromResource(path);
				Bitmap b = PicUtils.rotateBitmapByDegree(bitMap, id);
				if (b != null) {
					if (tags == position1) {
						ImageButton imageButton = mImageButtonList
								.get(mCurrent);
						imageButton.setImageBitmap(b);
						
						// The tag becomes a String index, which onClick still parses through
						// toString.
						imageButton.setTag((position1) + "");
						imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
						// 激活按钮
						imageButton.setEnabled(true);
						
						byte[] byteImage = CommonUtils.bitmap2Bytes(b);
						SendImage sendImage = new SendImage();
						// After Base64 encoding, '+' is escaped as %2B so it cannot be read as a
						// space if the text is form-encoded.
						sendImage.Imge = Base64.encodeToString(byteImage,
								Base64.DEFAULT).replace("+", "%2B");
						sendImage.FileName = "defectivePicture"
								+ (position1 + 1);
						sendImage.UserID = SPUtils.getUserId(getActivity());
						sendImage.UserName = String.valueOf(SPUtils
								.getUserId(getActivity()));
						sendImage.FileSuffixName = ".jpg";
						// Drops any queued upload with the same name, so a retaken picture
						// replaces the old one instead of adding a second.
						removeQueuedUpload("defectivePicture" + (position1 + 1));
						application.sendImage.add(sendImage);
						// 选择下一个
						if (mCurrent < mImageButtonList.size() - 1) {
							mCurrent++;
							ImageButton nextImageButton = mImageButtonList
									.get(mCurrent);
							nextImageButton
									.setImageResource(R.drawable.pic_box);
							nextImageButton
									.setScaleType(ImageView.ScaleType.FIT_XY);
							nextImageButton.setEnabled(true);
						}
						
						// position1 advances on every in-order fill. After slot 9 it reaches 10,
						// no tag can equal it, and every later pick takes the replacement branch.
						position1 ++;
						file = null;
					} else {
						// Replacement path: the tapped slot gets the new picture, and neither
						// mCurrent nor position1 moves.
						ImageButton imageButton = mImageButtonList
								.get(tags);
						imageButton.setImageBitmap(b);
						
						imageButton.setTag((tags) + "");
						imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
						// 激活按钮
						imageButton.setEnabled(true);
						
						byte[] byteImage = CommonUtils.bitmap2Bytes(b);
						SendImage sendImage = new SendImage();
						sendImage.Imge = Base64.encodeToString(byteImage,
								Base64.DEFAULT).replace("+", "%2B");
						sendImage.FileName = "defectivePicture" + (tags + 1);
						sendImage.UserID = SPUtils.getUserId(getActivity());
						sendImage.UserName = String.valueOf(SPUtils
								.getUserId(getActivity()));
						sendImage.FileSuffixName = ".jpg";
						removeQueuedUpload("defectivePicture" + (tags + 1));
						application.sendImage.add(sendImage);
					}
				}
			}
		}
	}

	/**
	 * Removes entries of the shared application.sendImage queue whose FileName equals the slot
	 * name, for example defectivePicture4.
	 */
	public void removeQueuedUpload(String fileName) {
		for (int i = 0; i < application.sendImage.size(); i++) {
			if (application.sendImage.get(i).FileName.equals(fileName)) {
				application.sendImage.remove(i);
			}
		}
	}

	/**
	 * Moves together with mCurrent, except that after the last slot it reaches 10 while mCurrent
	 * stays at 9.
	 */
	private int position1 = 0; // 下一个待添加图片的position

	private void chooseAlbum(int requestCode, Intent data) {
		// A null result Intent means no image came back, so nothing is stored.
		if (data != null) {
			Uri originalUri = data.getData(); // 获得图片的uri
			
			// Same key rule as chooseCamara; here the gallery's content Uri is what gets stored.
			if (tags == position1) {
				application.CARIMAGE.put("defectivePicture" + (position1 + 1), originalUri);
			} else {
				application.CARIMAGE.put("defectivePicture" + (tags + 1), originalUri);
			}
			
			String path = UriUtils.getImageAbsolutePath(getActivity(),
					originalUri);

			// 这里为了把图片转成Base64
			Bitmap bitMap;
			// 图片矫正

			int id = PicUtils.readPictureDegree(path);
			// 通过前面的Uri(String路径)让图片生成合乎规格的图片,这里生成的图片已经是规定大小的了
			bitMap = ImageUtils.decodeSampledBitmapFromResource(path);
			Bitmap b = PicUtils.rotateBitmapByDegree(bitMap, id);
			// 让生成的图片矫正
			if (b != null) {
				Log.i("tag", "tags " + tags);
				Log.i("tag", "position1  " + position1);
				// Same two branches as chooseCamara, with no camera file to clear.
				if (tags == position1) {
					Log.i("tag", "22222222");
					ImageButton imageButton = mImageButtonList
							.get(mCurrent);
					imageButton.setImageBitmap(b);
					imageButton.setTag((position1) + "");
					imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
					// 激活按钮
					imageButton.setEnabled(true);
					
					byte[] byteImage = CommonUtils.bitmap2Bytes(b);
					SendImage sendImage = new SendImage();
					sendImage.Imge = Base64.encodeToString(byteImage,
							Base64.DEFAULT).replace("+", "%2B");
					sendImage.FileName = "defectivePicture" + (position1 + 1);
					sendImage.UserID = SPUtils.getUserId(getActivity());
					sendImage.UserName = String.valueOf(SPUtils
							.getUserId(getActivity()));
					sendImage.FileSuffixName = ".jpg";
					removeQueuedUpload("defectivePicture" + (position1 + 1));
					application.sendImage.add(sendImage);
					// 选择下一个
					if (mCurrent < mImageButtonList.size() - 1) {
						mCurrent++;
						ImageButton nextImageButton = mImageButtonList
								.get(mCurrent);
						nextImageButton
								.setImageResource(R.drawable.pic_box);
						nextImageButton.setScaleType(ImageView.ScaleType.FIT_XY);
						nextImageButton.setEnabled(true);
					}
					
					position1 ++;
				} else {
					Log.i("tag", "22222222");
					ImageButton imageButton = mImageButtonList.get(tags);
					imageButton.setImageBitmap(b);
					imageButton.setTag(tags + "");
					imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
					// 激活按钮
					imageButton.setEnabled(true);
					
					byte[] byteImage = CommonUtils.bitmap2Bytes(b);
					SendImage sendImage = new SendImage();
					sendImage.Imge = Base64.encodeToString(byteImage,
							Base64.DEFAULT).replace("+", "%2B");
					sendImage.FileName = "defectivePicture" + (tags + 1);
					sendImage.UserID = SPUtils.getUserId(getActivity());
					sendImage.UserName = String.valueOf(SPUtils
							.getUserId(getActivity()));
					sendImage.FileSuffixName = ".jpg";
					removeQueuedUpload("defectivePicture" + (tags + 1));
					application.sendImage.add(sendImage);
				}
			}
		}
	}

	/**
	 * 选择照片
	 */
	@SuppressLint("InflateParams")
	private void initSelectPhoto() {
		final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet); // 先实例化Dialog
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.camera, null); // 初始化视图
		// A minimum width far beyond any screen makes the sheet take the full width the dialog
		// allows.
		layout.setMinimumWidth(10000);

		TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);
		TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);

		pop_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// 调用相机
		takephoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The random number in the file name gives each capture its own file. The Uri is
				// kept in file because the camera writes to it and the result Intent need not
				// carry it.
				file = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp_image"
						+ Math.random() + ".jpg"));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
				intent.putExtra(MediaStore.EXTRA_OUTPUT, file);   
				startActivityForResult(intent, 12);  
				dlg.dismiss();
			}
		});

		// 调用图库
		photozoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
				dlg.dismiss();
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		// Gravity.BOTTOM places the sheet along the bottom of the screen, and a touch outside it
		// cancels the sheet.
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * Callback that receives a Handler for an upload step.
	 */
	public interface CarWeakUpload {
		public void onUpload(Handler mHandler);
	}
}
