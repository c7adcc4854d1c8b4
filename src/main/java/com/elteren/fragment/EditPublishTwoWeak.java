/*
 * Shows ten defect-photo slots, five rows of two buttons, prefilled from imagGets and grown one
 * free slot at a time. setupViews builds the buttons, then initData loads each
 * "defectivePicture<n>" URL into its slot and marks the next free one. A click saves the button
 * index in tags and opens a bottom dialog that starts the camera (request 12) or the gallery
 * (request 1). chooseCamara and chooseAlbum then store the Uri in BaseApplication.GOODIMAGE, show
 * the rotated bitmap, flag matching imagGets entries as new and return the list through the
 * callback. position1, mCurrent, tags and file carry state between these calls.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.application.BaseApplication;
import com.elteren.bean.CarSupplyAndDemandSellImgs;
import com.elteren.utils.DisplayManager;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.PicUtils;
import com.elteren.utils.UriUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EditPublishTwoWeak extends Fragment implements
		View.OnClickListener {
	/**
	 * Container found in onCreateView; setupViews adds one horizontal row to it per iteration, so
	 * it must be set before setupViews runs.
	 */
	private ViewGroup mLayout;
	// 记录ImageButton
	private List<ImageButton> mImageButtonList = new ArrayList<ImageButton>();
	// 记录选中图片的绝对路径
	private List<String> mPicturePathList = new ArrayList<String>();
	// 标签
	private int  tag = 0;
	// 当前ImageButton组件索引
	private int mCurrent = 0;
	/**
	 * Number of imagGets entries whose name starts with "defectivePicture", counted in initData.
	 * It is a count, not the highest slot number, and it decides where the placeholder goes.
	 */
	int positionXiu = 0;
	/**
	 * Index of the next free slot. A pick whose tags equals it fills that slot and moves it on,
	 * and any other tags replaces a picture in place. It can reach 10, which matches no button, so
	 * from then on every pick is a replacement.
	 */
	private int position1 = 0;
	/**
	 * Camera output Uri. It is set just before the camera starts and read in chooseCamara, because
	 * the picture's location is not taken from the result Intent.
	 */
	private Uri file;
	/**
	 * Index of the button last clicked, parsed from its view tag. It chooses both the slot and the
	 * "defectivePicture<tags+1>" key for the next result.
	 */
	private int tags;
	private BaseApplication application;
	private ImageLoader loader;
	/**
	 * Picture records given by the creator. Entries are flagged isNew in place, and the same list
	 * is passed back through callBackBadImag.
	 */
	private ArrayList<CarSupplyAndDemandSellImgs> imagGets;
	private CallBackBadImag callBackBadImag;

	
	
	/**
	 * The arguments are kept in fields, not in a Bundle, so they exist only on this instance.
	 */
	@SuppressLint("ValidFragment")
	public EditPublishTwoWeak(
			ArrayList<CarSupplyAndDemandSellImgs> imagGets,
			CallBackBadImag callBackBadImag) {
		this.imagGets = imagGets;
		this.callBackBadImag = callBackBadImag;
	}

	/**
	 * Called after every handled camera or gallery result with the whole imagGets list, including
	 * entries just flagged isNew.
	 */
	public interface CallBackBadImag{
	void	getData(ArrayList<CarSupplyAndDemandSellImgs>	imagGets);
		
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View	view=inflater.inflate(R.layout.carphoto_weakpoint, null);
		mLayout = (ViewGroup)view.findViewById(R.id.layout_container);
	
		// Order matters here. DisplayManager is initialized before setupViews uses its instance
		// for the row height, and setupViews fills mImageButtonList before initData indexes it
		// through getPath.
		DisplayManager.initialize(getActivity());
		loader=ImageLoader.getInstance();
		application=BaseApplication.getInstance();
		setupViews(view);
		initData();
		return view;
	}

	/**
	 * Each name "defectivePicture<n>.jpeg" (n from 1) puts its URL into slot n-1. For example,
	 * "defectivePicture3.jpeg" goes to button 2. A non-numeric n throws NumberFormatException, and
	 * n over 10 is past the 10 buttons.
	 */
	private void initData() {
		for (int i = 0; i < imagGets.size(); i++) {
			if(imagGets.get(i).ImgName.startsWith("defectivePicture")){
				positionXiu ++;//记录有几张照片
				String positionStrs = imagGets.get(i).ImgName.replace("defectivePicture", "").replace(".jpeg","");
				int position = Integer.parseInt(positionStrs);
				// A true flag loads the URL asynchronously into button position-1 without touching
				// mCurrent or position1.
				getPath(position - 1, imagGets.get(i).ImgUrl, true);
			}
		}
		// The count of existing pictures picks the next free slot. With 2 matches, slot 2 gets the
		// placeholder and becomes mCurrent/position1. With 10 matches no placeholder is added.
		if (positionXiu < mImageButtonList.size()) {
			getPath(positionXiu, "", false);
		} else {
			// When every slot is taken, for example with 10 matches, position1 becomes 10. No
			// button tag (0 to 9) equals it, so later picks take the replace branch.
			position1 = positionXiu;
		}
	}

	/**
	 * 根据图片路径加载图片
	 * @param path  显示图片的地址
	 * @param position  图片显示的控件
	 * @param flag  从网络加载还是贴上默认图片
	 */
	private void getPath(int position, String path, boolean flag) {
		// Only the false branch moves the free-slot markers. It sets mCurrent and position1 to the
		// same index, so both result handlers fill that button next.
		if (flag) {
			final ImageButton ib = mImageButtonList.get(position);
			ImageLoaderUtils.loadImageWithoutListner(loader, path, ib);
			ib.setScaleType(ScaleType.FIT_XY);
			ib.setEnabled(true);
		}else{
			mCurrent = position;
			position1 = position;
			final ImageButton ib = mImageButtonList.get(position);
			ib.setImageResource(R.drawable.pic_box);
			ib.setScaleType(ScaleType.FIT_XY);
			ib.setEnabled(true);
		}
	}

	/**
	 * 动态布局组件
	 * 
	 * @param view
	 */
	private void setupViews(View view) {
		// Tags run from 0 to 9 in creation order, the same as each button's index in
		// mImageButtonList, and onClick relies on this to turn a tag into a list index.
		for (int i = 0; i < 5; i++) {
			LinearLayout layoutRow = new LinearLayout(getActivity());
			layoutRow.setBackgroundResource(R.drawable.row_selector);

			// LinearLayout在水平方向每行包含两个ImageButton
			for (int j = 0; j < 2; j++) {
				final ImageButton mImageButton = new ImageButton(getActivity());
				mImageButton.setBackgroundResource(R.drawable.row_selector);
				// The tag is stored as an Integer here but later replaced by a String in the
				// result handlers. onClick parses toString(), which works for both.
				mImageButton.setTag(tag);
				tag++;
				mImageButton.setOnClickListener(this);
				// 当且仅当前一个ImageButton完成选择时才会使当前ImageButton可用
				mImageButton.setEnabled(false);

				// FILL_PARENT width with a weight of 1.0 for both buttons splits each row into two
				// equal halves.
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
						1.0f);
				layoutRow.addView(mImageButton, layoutParam);
				mImageButtonList.add(mImageButton);
			}

			DisplayManager dp = DisplayManager.getInstance();
			// Each row is 100dp tall, converted to pixels through DisplayManager.
			ViewGroup.LayoutParams layoutparame = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, dp.dipToPixel(100.0f));

			mLayout.addView(layoutRow, layoutparame);
		}

		// 当前可用的ImageButton
		final ImageButton mCurrentImageButton = mImageButtonList.get(mCurrent);
		mCurrentImageButton.setImageResource(R.drawable.pic_box);
		mCurrentImageButton.setScaleType(ScaleType.FIT_CENTER);
		mCurrentImageButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// Every button gets a tag in setupViews, so the empty branch only covers views without
		// one.
		if (v.getTag() == null) {

		} else {
			Log.i("tag", v.getTag().toString());
			int position = Integer.parseInt(v.getTag().toString());
			tags = position;
			// tags must be set before the dialog opens. The result arrives later through
			// onActivityResult, and only tags says which slot it belongs to.
			initSelectPhoto();
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final int RESULT_OK = getActivity().RESULT_OK;

		// Cancelled or failed results are dropped. Codes 1 and 12 match the requests started in
		// initSelectPhoto, and any other code is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				chooseAlbum(requestCode, data);
				break;

			case 12:
				chooseCamara(requestCode, data);
				break;
			}
		}
	}
	/**
	 * 处理相机拍照的结果
	 */

	private void chooseCamara(final int requestCode, final Intent data) {
		// The camera writes the picture to the Uri held in file, so data is not read. A null file
		// skips the whole result.
		if (file != null) {
			// Clicking the next free slot (tags == position1) fills it and advances. Any other
			// slot is replaced in place. GOODIMAGE keys are "defectivePicture" plus the 1-based
			// slot number, as the published names, with no extension.
			if(tags==position1){
				// Both branches write the key for the clicked slot; for example, tags 3 gives
				// "defectivePicture4". This overwrites any earlier Uri for that slot.
				BaseApplication.GOODIMAGE.put("defectivePicture"+(position1+1), file);
			}else{
				BaseApplication.GOODIMAGE.put("defectivePicture"+(tags+1), file);
			}

			final String path = UriUtils.getImageAbsolutePath(getActivity(),
					file);
			// The degree returned by PicUtils.readPictureDegree is used to rotate the decoded
			// bitmap below.
			final int id = PicUtils.readPictureDegree(path);
			// If the file cannot be decoded, nothing is shown. The GOODIMAGE entry written above
			// stays, and the isNew loop and callback below still run.
			if (ImageUtils.decodeBitmap(path) != null) {
				final Bitmap bitMap = ImageUtils
						.decodeSampledBitmapFromResource(path);
				final Bitmap b = PicUtils.rotateBitmapByDegree(bitMap, id);
				if (b != null) {
					// In this branch mCurrent equals position1, because getPath set both and they
					// advance together. mCurrent therefore points at the clicked free slot.
					if(tags==position1){
						// 更新ImageButton图片
						final ImageButton mImageButton = mImageButtonList
								.get(mCurrent);
						mImageButton.setImageBitmap(b);
						//将显示地址的position放在TAG里面
						mImageButton.setTag(position1+"");
						// 设置图片缩放方式
						mImageButton.setScaleType(ScaleType.FIT_XY);
						// 当且仅当前一个ImageButton完成选择时才会使当前ImageButton可用
						mImageButton.setEnabled(true);

						// At the last button, index 9, mCurrent stays 9 and no new placeholder
						// appears, while position1 still becomes 10.
						if (mCurrent < mImageButtonList.size() - 1) {
							mCurrent++;
							final ImageButton mNextImageButton = mImageButtonList
									.get(mCurrent);
							mNextImageButton
							.setImageResource(R.drawable.pic_box);
							mNextImageButton.setScaleType(ScaleType.FIT_XY);
							mNextImageButton.setEnabled(true);
						}
						position1++;
						// The Uri is consumed here. On the replace branch it stays set until the
						// next capture overwrites it.
						file=null;						
					}else{
						// 更新ImageButton图片
						final ImageButton mImageButton = mImageButtonList
								.get(tags);
						mImageButton.setImageBitmap(b);
						mImageButton.setTag(tags+"");
						// 设置图片缩放方式
						mImageButton.setScaleType(ScaleType.FIT_XY);
						mImageButton.setEnabled(true);
					}

				}
			}
			//将拍照或选择图片的新路径记录下来
			for (int i = 0; i < imagGets.size(); i++) {
				if(imagGets.get(i).ImgName.replace(".jpeg","").equals("defectivePicture"+(tags+1))){
					imagGets .get(i).isNew = true;
				}
			}
			// The callback receives this same list instance, with the flags just set.
			callBackBadImag.getData(imagGets);
		}
	}

	/**
	 * 处理图片
	 */
	private void chooseAlbum(final int requestCode, final Intent data) {
		Log.i("lyy","点击的位置是哪一个"+tags+position1);
		// A null data Intent skips the result entirely: no map entry, no display change and no
		// callback.
		if (data != null) {
			final Uri originalUri = data.getData(); // 获得图片的uri
			if(tags==position1){
				BaseApplication.GOODIMAGE.put("defectivePicture"+(position1+1), originalUri);
			}else{
				BaseApplication.getInstance();
				BaseApplication.GOODIMAGE.put("defectivePicture"+(tags+1), originalUri);
			}
			
			String path = UriUtils.getImageAbsolutePath(getActivity(), originalUri);
			final int id = PicUtils.readPictureDegree(path);
			final Bitmap bitMap = ImageUtils
					.decodeSampledBitmapFromResource(path);
			final Bitmap b = PicUtils.rotateBitmapByDegree(bitMap, id);
			if (b != null) {
				if(tags==position1){
					final ImageButton mImageButton = mImageButtonList
							.get(mCurrent);
					mImageButton.setImageBitmap(b);
					//将显示地址的position放在TAG里面
					mImageButton.setTag(position1+"");
					// 设置图片缩放方式
					mImageButton.setScaleType(ScaleType.FIT_XY);
					// 当且仅当前一个ImageButton完成选择时才会使当前ImageButton可用
					mImageButton.setEnabled(true);
					mImageButton.setOnClickListener(this);
					if (mCurrent < mImageButtonList.size() - 1) {
						mCurrent++;
						final ImageButton mNextImageButton = mImageButtonList
								.get(mCurrent);
						mNextImageButton
						.setImageResource(R.drawable.pic_box);
						mNextImageButton.setScaleType(ScaleType.FIT_XY);
						mNextImageButton.setEnabled(true);
					}
					position1++;
				}else{
					// 更新ImageButton图片
					final ImageButton mImageButton = mImageButtonList
							.get(tags);
					mImageButton.setImageBitmap(b);
					//将显示地址的position放在TAG里面
					mImageButton.setTag(tags+"");
					// 设置图片缩放方式
					mImageButton.setScaleType(ScaleType.FIT_XY);
					mImageButton.setEnabled(true);
				}
			}
			//将拍照或选择图片的新路径记录下来
			for (int i = 0; i < imagGets.size(); i++) {
				if(imagGets.get(i).ImgName.replace(".jpeg","").equals("defectivePicture"+(tags+1))){
					Log.i("lyy","选择相机的地址"+imagGets.get(i).ImgName+"ss"+tags);
					imagGets .get(i).isNew = true;
				}
			}
		callBackBadImag.getData(imagGets);
		}
	}
	
	/**
	 * 弹出选择框，调用相机或相册
	 */
	@SuppressLint("InflateParams") private void initSelectPhoto() {
		// Builds a bottom sheet with cancel, camera and gallery choices. Each choice dismisses the
		// dialog after starting its activity.
		final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);// 声明dlg
		final LinearLayout layout = (LinearLayout) ((LayoutInflater) getActivity()
				.getSystemService("layout_inflater")).inflate(
						R.layout.camera, null);
		layout.setMinimumWidth(10000);
		// 取消
		final TextView pop_cancel = (TextView) layout
				.findViewById(R.id.pop_cancel);
		// 相机拍照
		final TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		// 相册
		final TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);
		// 取消
		pop_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v) {
				dlg.dismiss();
			}
		});
		// 相机拍照，调用相机（照相）
		takephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// 调用拍照获取图片
				file = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp_image"
								+ Math.random() + ".jpg"));
				final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
				// Request code 12 routes the result to chooseCamara in onActivityResult.
				startActivityForResult(intent, 12);
				dlg.dismiss();
			}
		});
		// 图库
		photozoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
				dlg.dismiss();
			}
		});

		final Window w = dlg.getWindow();
		final WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;// 新位置X坐标
		lp.y = -1000;// 新位置Y坐标
		// Bottom gravity anchors the dialog to the bottom edge of the screen. The attributes are
		// applied before the content is set and the dialog is shown.
		lp.gravity = Gravity.BOTTOM;

		dlg.onWindowAttributesChanged(lp);

		dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		dlg.setContentView(layout);
		dlg.show();// dialog加载该布局文件;
	}

}
