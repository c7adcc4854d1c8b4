/*
 * Lets the user fill a grid of twelve labelled car-photo slots from the camera or the gallery, and
 * queues each picture for upload on the shared application object. Tapping a slot records its
 * position and view holder and opens a bottom action sheet. The returned image is decoded, rotated
 * upright, Base64-encoded into a SendImage and added to application.sendImage, while its Uri goes
 * into application.CARIMAGE under carPhoto plus the 1-based slot number. With an engine number,
 * saved Uris are reloaded on a worker thread and posted through the handler to redraw slots; the
 * host gets that handler at construction.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.PublishUtils;
import com.elteren.R;
import com.elteren.adapter.Publish2CarPhotoAdapter;
import com.elteren.application.BaseApplication;
import com.elteren.bean.SendImage;
import com.elteren.tools.KeepData;
import com.elteren.utils.CommonUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.PicUtils;
import com.elteren.utils.SPUtils;
import com.elteren.utils.SysGlobal;
import com.elteren.utils.UriUtils;
import com.elteren.view.MyGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class Pulish2CarPhoto extends Fragment implements AdapterView.OnItemClickListener {
	private MyGridView grideView;
	private ArrayList<String> photoName;
	private Publish2CarPhotoAdapter carAdapter;
	private Publish2CarPhotoAdapter.ViewHolder holder;
	private BaseApplication application;
	/**
	 * Camera output target, set just before the capture intent starts and read back in
	 * chooseCamara, because the camera writes to this location named by EXTRA_OUTPUT.
	 */
	private Uri file;
	private ProgressDialog dialog;
	/**
	 * Static, so it is shared by every instance of this fragment; it grows by one on each accepted
	 * photo, including a replacement for a slot that already had one.
	 */
	public static int count = 0;
	private CarPhotoUpload upload;
	/**
	 * Written by the recovery worker thread; maps slot keys such as carPhoto3 to saved image Uris.
	 */
	private HashMap<String, Uri> transStringToMap;
	/**
	 * Passing handler here works because field initializers run before the constructor body, so
	 * the host receives a ready handler; with engineNumber left null, recoverData loads nothing.
	 */
	@SuppressLint("ValidFragment")
	public Pulish2CarPhoto(CarPhotoUpload upload){
		upload.onUpload(handler);
		this.upload = upload;
	}
	
	/**
	 * The engine number names the saved file recoverData reads in onCreateView, so earlier slot
	 * images can be refilled.
	 */
	public Pulish2CarPhoto(CarPhotoUpload upload,String engineNumber){
		upload.onUpload(handler);
		this.upload = upload;
		this.engineNumber = engineNumber;
	}
	
	/**
	 * The host receives the handler and sends it message 4 to ask whether all car images are
	 * present. It gets onAllPhotosPresent back when they are.
	 */
	public interface CarPhotoUpload{
		public void onUpload(Handler handler);
		public void onAllPhotosPresent();
	}
	
	/**
	 * Builds a bottom action sheet with cancel, camera and gallery entries; request codes 12 and 1
	 * must match the cases in onActivityResult.
	 */
	@SuppressLint("InflateParams")
	private void initSelectPhoto() {
		final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.camera, null);

		// Width far larger than any screen so the sheet layout stretches to the full dialog width.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		TextView pop_cancel = (TextView) layout.findViewById(R.id.pop_cancel);
		TextView takephoto = (TextView) layout.findViewById(R.id.takephoto);
		TextView photozoom = (TextView) layout.findViewById(R.id.photozoom);
		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		takephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Math.random in the name gives each capture its own file, so a new shot does not
				// overwrite a file that another slot's Uri still points to.
				file = Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(),
						"temp_image" + Math.random() + ".jpg"));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
				startActivityForResult(intent, 12);
				dlg.dismiss();
			}
		});
		photozoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setType("image/*");
				startActivityForResult(intent, 1);
				dlg.dismiss();
			}

		});

		final Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// Large negative offset together with bottom gravity keeps the sheet pinned to the bottom
		// edge.
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.publish2_car_photo, null);
		grideView = (MyGridView) view.findViewById(R.id.car_photo_gridview);
		photoName = new ArrayList<String>();
		// Slot labels in grid order; the label at position p is stored under the key
		// carPhoto(p+1).
		photoName.add("左前45度");
		photoName.add("右后45度");
		photoName.add("发动机舱");
		photoName.add("左翼子板");
		photoName.add("右翼子板");
		photoName.add("仪表");
		photoName.add("方向盘");
		photoName.add("中控台");
		photoName.add("前排座椅");
		photoName.add("后排座椅");
		photoName.add("后备箱");
		photoName.add("汽车名牌");
		application = (BaseApplication) getActivity().getApplication();
		
		// Starts recovery before the adapter is attached; it only acts when an engine number was
		// given.
		recoverData();
		carAdapter = new Publish2CarPhotoAdapter(photoName, getActivity());
		grideView.setAdapter(carAdapter);

		return view;
	}
	
	private String engineNumber;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Whether or not an engine number was given, the host is told only when PublishUtils
			// reports the car image set complete; otherwise nothing is sent back.
			case 4:
				if(engineNumber!=null){
					if(PublishUtils.judgeIsCarImageComplete(application)){
						upload.onAllPhotosPresent();
					}
				}else{
					if(PublishUtils.judgeIsCarImageComplete(application)){
						upload.onAllPhotosPresent();
					}
				}
				
				break;
			// Redraw for a recovered slot: arg1 is the 0-based grid position, obj the decoded
			// bitmap.
			case 8:
				int arg = msg.arg1;
				Bitmap b = (Bitmap) msg.obj;
				View view = grideView.getChildAt(arg);
				// getChildAt gives null when that position has no child view yet, and then the
				// recovered image is not shown.
				if (view == null) {
					break;
				}
				ImageView iv = (ImageView)view.findViewById(R.id.photo_image);
				Bitmap map = CommonUtils.scaleImg(b, iv.getWidth(),
						iv.getHeight());
				iv.setImageBitmap(map);
				carAdapter.notifyDataSetChanged();
				break;
			}
		}
		
	};
	
	private void recoverData() {
		if (engineNumber != null) {
			Thread recoverTh = new Thread(new Runnable() {
				@Override
				public void run() {
					// Reads the state saved for this engine number; a null, empty or blank result
					// leaves CARIMAGE unchanged.
					String recoverData = KeepData.readFromFile(
							getActivity(), engineNumber
									+ "sendimage");
					if (recoverData != null && !recoverData.trim().equals("")) {
						transStringToMap = CommonUtils
								.transStringToMap(recoverData);
						// Replaces the application's slot map with the recovered one, so later
						// picks add to it.
						application.CARIMAGE = transStringToMap;
						if(transStringToMap!=null&&transStringToMap.size()!=0){
							for (Map.Entry<String, Uri> entry : transStringToMap
									.entrySet()) {
								String key = entry.getKey();
								Uri originalUri = entry.getValue();
								String path = UriUtils.getImageAbsolutePath(getActivity(),
										originalUri);
								if (path != null) {
									Bitmap bitMap = BitmapFactory.decodeByteArray(ImageUtils.decodeBitmap(path), 0, 
											ImageUtils.decodeBitmap(path).length);
									if(key.contains("carPhoto")){
										// keys are "carPhoto" followed by a 1-based grid position
										String positionStr = key.substring(8);
										// For example carPhoto3: substring(8) drops the eight
										// letters of carPhoto, leaving 3, which becomes grid
										// position 2.
										int position_result = Integer.parseInt(positionStr)-1;
										Message msg = new Message();
										msg.what = 8;
										msg.arg1 = position_result;
										msg.obj = bitMap;
										// Posted through the handler so the grid view is changed
										// by the handler's thread instead of this worker.
										handler.sendMessage(msg);
									}
									
								}
							}
						}
					}
				}
			});
			SysGlobal.execute(recoverTh);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here because grideView exists only after onCreateView has run.
		grideView.setOnItemClickListener(this);
	}

	private int position1 = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Kept for onActivityResult: the position picks the carPhoto key and the holder's
		// ImageView shows the result, so a second tap before the result returns retargets it.
		position1 = position;
		holder = (Publish2CarPhotoAdapter.ViewHolder) view.getTag();
		initSelectPhoto();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity ac = getActivity();

		// Cancelled or failed picks are ignored, leaving the slot and queued uploads unchanged.
		if (resultCode == ac.RESULT_OK) {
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

	private void chooseCamara(int requestCode, Intent data) {
		// Uses the saved file rather than data, since the capture was told to write there; file is
		// null once a capture has been shown.
		if (file != null) {
			// The Uri is recorded for the slot before decoding, so it stays in CARIMAGE even if
			// the image cannot be read.
			application.CARIMAGE.put("carPhoto" + (position1 + 1), file);
			String path = UriUtils.getImageAbsolutePath(getActivity(),
					file);
			// Rotation angle read for the photo, applied below so the image is upright before it
			// is encoded.
			int id = PicUtils.readPictureDegree(path);
			if (ImageUtils.decodeBitmap(path) != null) {
				Bitmap bitMap = ImageUtils.decodeSampledBitmapFromResource(path);
				Bitmap maps = PicUtils.rotateBitmapByDegree(bitMap, id);
				byte[] byteImage = CommonUtils.bitmap2Bytes(maps);
				SendImage image = new SendImage();
				// '+' becomes %2B so a form-URL decoder restores it instead of reading a space.
				image.Imge = Base64.encodeToString(byteImage, Base64.DEFAULT)
						.replace("+", "%2B");
				image.FileName = "carPhoto" + (position1 + 1);
				image.UserID = SPUtils.getUserId(getActivity());
				image.UserName = String.valueOf(SPUtils.getUserId(getActivity()));
				image.FileSuffixName = ".jpg";
				// Drops an earlier queued image for this slot before adding the new one, so
				// re-picking a slot replaces its upload.
				removeQueuedUpload("carPhoto" + (position1 + 1));
				application.sendImage.add(image);
				count++;
				if (bitMap != null) {
					Bitmap map = CommonUtils.scaleImg(maps, holder.iv.getWidth(),
							holder.iv.getHeight());
					holder.iv.setImageBitmap(map);
					// Cleared so a later result cannot reuse this capture file.
					file = null;
				}
			}
		}
	}

	public void removeQueuedUpload(String fileName) {
		// Matches on FileName, which is carPhoto plus the 1-based slot number.
		for (int i = 0; i < application.sendImage.size(); i++) {
			if (application.sendImage.get(i).FileName.equals(fileName)) {
				application.sendImage.remove(i);
			}
		}
	}

	/**
	 * PNG is lossless, so the quality argument 100 has no effect on the output.
	 */
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private void chooseAlbum(int requestCode, Intent data) {
		if (data != null) {
			// Gallery results carry the chosen image's Uri in data; it is stored for the slot
			// before decoding.
			Uri originalUri = data.getData();
			application.CARIMAGE.put("carPhoto" + (position1 + 1), originalUri);
			String path = UriUtils.getImageAbsolutePath(getActivity(),
					originalUri);
			int id = PicUtils.readPictureDegree(path);
			Bitmap bitMap = ImageUtils.decodeSampledBitmapFromResource(path);
			// When decoding gives null, nothing is queued or shown, though the Uri stays in
			// CARIMAGE.
			if (bitMap != null) {
				Bitmap maps = PicUtils.rotateBitmapByDegree(bitMap, id);
				byte[] byteImage = CommonUtils.bitmap2Bytes(maps);
				SendImage image = new SendImage();
				image.Imge = Base64.encodeToString(byteImage, Base64.DEFAULT)
						.replace("+", "%2B");
				image.FileName = "carPhoto" + (position1 + 1);
				image.UserID = SPUtils.getUserId(getActivity());
				image.UserName = String.valueOf(SPUtils.getUserId(getActivity()));
				image.FileSuffixName = ".jpg";
				removeQueuedUpload("carPhoto" + (position1 + 1));
				application.sendImage.add(image);
				count++;
				if (bitMap != null) {
					Bitmap map = CommonUtils.scaleImg(maps, holder.iv.getWidth(),
							holder.iv.getHeight());
					holder.iv.setImageBitmap(map);
				}
			}
		}
	}
}
