/*
 * Shows twelve photo slots for a goods listing being edited, loads existing images into them, and
 * lets the user replace any slot with a camera shot or a gallery pick. The constructor takes the
 * image record list and a callback, and onCreateView binds the slot views and loads each record
 * whose name matches a slot. A tap stores the slot number in position1 and opens a bottom sheet.
 * The picker's result comes back through onActivityResult, and the matching handler stores the new
 * Uri in BaseApplication.GOODIMAGE, shows the bitmap, flags matching records isNew and returns the
 * list. Between the tap and the result, position1 and file carry the state that the handlers read.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.application.BaseApplication;
import com.elteren.bean.CarSupplyAndDemandSellImgs;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.ImageUtils;
import com.elteren.utils.PicUtils;
import com.elteren.utils.UriUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的-->我的供求信息修改发布-->选择货源--上传图片
 */
@SuppressLint("ValidFragment")
public class EditPublishTwoGood extends Fragment implements View.OnClickListener {

    private BaseApplication application;
    //接口回调接收数据
    private CallBackGoodImag callBackGoodImag;
    //接收数据对象
    private ArrayList<CarSupplyAndDemandSellImgs> imagGets;
    /**
     * The shared ImageLoader singleton, assigned in initView and used by initData, so initView has
     * to run first.
     */
    private ImageLoader loader;
    /**
     * Slot views: photo_image is slot 1 and photo_imageN is slot N+1, which pairs with the key
     * "carPhoto" + (N+1) used when loading, storing and flagging images.
     */
    private ImageView photo_image, photo_image1, photo_image2, photo_image3,
            photo_image4, photo_image5, photo_image6, photo_image7,
            photo_image8, photo_image9, photo_image10, photo_image11;
    /**
     * 1-based number of the last tapped slot, 0 until the first tap. onClick sets it and the
     * result handlers read it to pick both the GOODIMAGE key and the view to update; for example,
     * tapping photo_image3 sets 4, giving the key "carPhoto4".
     */
    private int position1;
    /**
     * Uri of the camera output file, set just before the capture intent starts and read by
     * chooseCamara once the result arrives; it stays null if the camera was never chosen.
     */
    private Uri file;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the isNew flags set later
     * change the caller's records, and that same list goes back through the callback.
     */
    public EditPublishTwoGood(
            ArrayList<CarSupplyAndDemandSellImgs> imagGets, CallBackGoodImag callBackGoodImag) {
        this.position1 = 0;
        this.imagGets = imagGets;
        this.callBackGoodImag = callBackGoodImag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's root.
        View view = inflater.inflate(R.layout.fragment_editpubtwogood, null);
        application = (BaseApplication) getActivity().getApplication();
        // Order matters: initData uses the loader and the slot views that initView assigns.
        initView(view);
        initData();
        return view;
    }

    /**
     * Receives the whole record list after each successful camera or gallery pick, with the
     * records for the replaced slot flagged isNew.
     */
    public interface CallBackGoodImag {
        public void getData(ArrayList<CarSupplyAndDemandSellImgs> imagGets);
    }

    public void initView(View view) {
        loader = ImageLoader.getInstance();
        photo_image = (ImageView) view.findViewById(R.id.photo_image);
        photo_image1 = (ImageView) view.findViewById(R.id.photo_image1);
        photo_image2 = (ImageView) view.findViewById(R.id.photo_image2);
        photo_image3 = (ImageView) view.findViewById(R.id.photo_image3);
        photo_image4 = (ImageView) view.findViewById(R.id.photo_image4);
        photo_image5 = (ImageView) view.findViewById(R.id.photo_image5);
        photo_image6 = (ImageView) view.findViewById(R.id.photo_image6);
        photo_image7 = (ImageView) view.findViewById(R.id.photo_image7);
        photo_image8 = (ImageView) view.findViewById(R.id.photo_image8);
        photo_image9 = (ImageView) view.findViewById(R.id.photo_image9);
        photo_image10 = (ImageView) view.findViewById(R.id.photo_image10);
        photo_image11 = (ImageView) view.findViewById(R.id.photo_image11);
        photo_image.setOnClickListener(this);
        photo_image1.setOnClickListener(this);
        photo_image2.setOnClickListener(this);
        photo_image3.setOnClickListener(this);
        photo_image4.setOnClickListener(this);
        photo_image5.setOnClickListener(this);
        photo_image6.setOnClickListener(this);
        photo_image7.setOnClickListener(this);
        photo_image8.setOnClickListener(this);
        photo_image9.setOnClickListener(this);
        photo_image10.setOnClickListener(this);
        photo_image11.setOnClickListener(this);
    }

    /**
     * For each record, strips ".jpeg" from ImgName and compares the result exactly with
     * "carPhoto1" to "carPhoto12"; a match loads ImgUrl into that slot's view. For example,
     * "carPhoto10.jpeg" becomes "carPhoto10" and loads into photo_image9. Because equals is exact,
     * "carPhoto1" never matches "carPhoto10". Records with other names are skipped, and an empty
     * list leaves every slot as laid out.
     */
    private void initData() {
        for (int i = 0; i < imagGets.size(); i++) {
            if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto1")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto2")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image1);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto3")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image2);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto4")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image3);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto5")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image4);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto6")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image5);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto7")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image6);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto8")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image7);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto9")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image8);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto10")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image9);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto11")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image10);
            } else if (imagGets.get(i).ImgName.replace(".jpeg", "")
                    .equals("carPhoto12")) {
                ImageLoaderUtils.loadImageWithoutListner(loader,
                        imagGets.get(i).ImgUrl, photo_image11);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each slot id maps to a slot number one higher than its view's suffix, and the photo
        // sheet opens afterwards; an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.photo_image:
                position1 = 1;
                initSelectPhoto();
                break;
            case R.id.photo_image1:
                position1 = 2;
                initSelectPhoto();
                break;
            case R.id.photo_image2:
                position1 = 3;
                initSelectPhoto();
                break;
            case R.id.photo_image3:
                position1 = 4;
                initSelectPhoto();
                break;
            case R.id.photo_image4:
                position1 = 5;
                initSelectPhoto();
                break;
            case R.id.photo_image5:
                position1 = 6;
                initSelectPhoto();
                break;
            case R.id.photo_image6:
                position1 = 7;
                initSelectPhoto();
                break;
            case R.id.photo_image7:
                position1 = 8;
                initSelectPhoto();
                break;
            case R.id.photo_image8:
                position1 = 9;
                initSelectPhoto();
                break;
            case R.id.photo_image9:
                position1 = 10;
                initSelectPhoto();
                break;
            case R.id.photo_image10:
                position1 = 11;
                initSelectPhoto();
                break;
            case R.id.photo_image11:
                position1 = 12;
                initSelectPhoto();
                break;
        }
    }

    /**
     * 拍照或者从相册选择照片
     */
    @SuppressLint("InflateParams")
    private void initSelectPhoto() {
        // Bottom sheet offering camera, gallery or cancel; each button dismisses it after its
        // action.
        final Dialog dlg = new Dialog(getActivity(), R.style.ActionSheet);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.camera, null);
        // A minimum width far above any screen width makes the sheet layout ask for the full width
        // its window allows.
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
                // 跳转到系统照相机
                file = Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(), "temp_image"
                        + Math.random() + ".jpg"));
                // The file name assigned above includes Math.random(), so each capture gets a new
                // name in the external storage root; the Uri is stored in the field before the
                // camera starts so chooseCamara can find the file afterwards.
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                // Request code 12 sends the result to chooseCamara through onActivityResult.
                startActivityForResult(intent, 12);
                dlg.dismiss();
            }
        });
        photozoom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 选择图片
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Request code 1 sends the result to chooseAlbum through onActivityResult.
                startActivityForResult(intent, 1);
                dlg.dismiss();
            }
        });
        // Sets the window position and bottom gravity and applies them through
        // onWindowAttributesChanged before the content is set and the sheet is shown, so it sits
        // at the bottom of the screen.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Tapping outside the sheet dismisses it without starting a picker.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker is ignored, so the slot, GOODIMAGE, the list and the
        // callback all stay untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Only codes 1 and 12 are handled; any other request code that reaches this fragment
            // falls through.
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
     * 照相完成
     *
     * @param requestCode
     * @param data
     */
    private void chooseCamara(int requestCode, Intent data) {
        // A null file means no capture was started since the fragment was created, so nothing
        // changes.
        if (null != file) {
            // The Uri is stored before decoding, so if decoding fails and the method returns
            // below, GOODIMAGE already holds the new Uri while the view and the list are left
            // unchanged.
            BaseApplication.GOODIMAGE.put("carPhoto" + position1, file);
            String path = UriUtils.getImageAbsolutePath(getActivity(), file);
            // Reads the photo's stored rotation in degrees; it is applied to the decoded bitmap
            // before display.
            int id = PicUtils.readPictureDegree(path);
            Bitmap maps;
            // Probes with a full decode first; if that returns null, the method stops before
            // sampling or touching any view.
            if (ImageUtils.decodeBitmap(path) != null) {
                maps = ImageUtils.decodeSampledBitmapFromResource(path);
            } else {
                return;
            }
            Bitmap bitMap = PicUtils.rotateBitmapByDegree(maps, id);
            // A null rotation result leaves the view, the flags and the callback all untouched.
            if (bitMap != null) {
                // Chooses the view from position1; a value outside 1 to 12 updates no view, but
                // the flagging loop below still runs.
                if (position1 == 1) {
                    photo_image.setImageBitmap(bitMap);
                } else if (position1 == 2) {
                    photo_image1.setImageBitmap(bitMap);
                } else if (position1 == 3) {
                    photo_image2.setImageBitmap(bitMap);
                } else if (position1 == 4) {
                    photo_image3.setImageBitmap(bitMap);
                } else if (position1 == 5) {
                    photo_image4.setImageBitmap(bitMap);
                } else if (position1 == 6) {
                    photo_image5.setImageBitmap(bitMap);
                } else if (position1 == 7) {
                    photo_image6.setImageBitmap(bitMap);
                } else if (position1 == 8) {
                    photo_image7.setImageBitmap(bitMap);
                } else if (position1 == 9) {
                    photo_image8.setImageBitmap(bitMap);
                } else if (position1 == 10) {
                    photo_image9.setImageBitmap(bitMap);
                } else if (position1 == 11) {
                    photo_image10.setImageBitmap(bitMap);
                } else if (position1 == 12) {
                    photo_image11.setImageBitmap(bitMap);
                }
                // Every entry whose name, without ".jpeg", equals the slot key is flagged, so duplicates are all
                // flagged; if none matches, the list is passed back unchanged.
                for (int i = 0; i < imagGets.size(); i++) {
                    if (imagGets.get(i).ImgName.replace(".jpeg", "").equals("carPhoto" + position1)) {
                        imagGets.get(i).isNew = true;
                    }
                }
                // Hands the same list instance back to the owner, isNew flags included.
                callBackGoodImag.getData(imagGets);
            }
        }
    }

    /**
     * 从相册选择照片
     *
     * @param requestCode
     * @param data
     */
    private void chooseAlbum(int requestCode, Intent data) {
        // Without result data there is no Uri, so it returns before GOODIMAGE is written.
        if (null == data){
            return;
        }
        // The picked content Uri is stored under the slot key; later steps resolve it to a file
        // path for decoding.
        Uri originalUri = data.getData();
        BaseApplication.GOODIMAGE.put("carPhoto" + position1, originalUri);
        String path = UriUtils.getImageAbsolutePath(getActivity(), originalUri);
        PicUtils.readPictureDegree(path);
        // Unlike the camera path, there is no null check or rotation here, so the slot view, the
        // isNew flags and the callback are updated whatever the decode returns.
        Bitmap bitMap = ImageUtils.decodeSampledBitmapFromResource(path);
        if (position1 == 1) {
            photo_image.setImageBitmap(bitMap);
        } else if (position1 == 2) {
            photo_image1.setImageBitmap(bitMap);
        } else if (position1 == 3) {
            photo_image2.setImageBitmap(bitMap);
        } else if (position1 == 4) {
            photo_image3.setImageBitmap(bitMap);
        } else if (position1 == 5) {
            photo_image4.setImageBitmap(bitMap);
        } else if (position1 == 6) {
            photo_image5.setImageBitmap(bitMap);
        } else if (position1 == 7) {
            photo_image6.setImageBitmap(bitMap);
        } else if (position1 == 8) {
            photo_image7.setImageBitmap(bitMap);
        } else if (position1 == 9) {
            photo_image8.setImageBitmap(bitMap);
        } else if (position1 == 10) {
            photo_image9.setImageBitmap(bitMap);
        } else if (position1 == 11) {
            photo_image10.setImageBitmap(bitMap);
        } else if (position1 == 12) {
            photo_image11.setImageBitmap(bitMap);
        }
        // Uses the same matching rule as the camera path: every record whose name, minus ".jpeg",
        // equals the slot key is flagged new.
        for (int i = 0; i < imagGets.size(); i++) {
            if (imagGets.get(i).ImgName.replace(".jpeg", "").equals("carPhoto" + position1)) {
                imagGets.get(i).isNew = true;
            }
        }
        // Returns the same list instance to the owner after each gallery pick, even if no record
        // matched the slot.
        callBackGoodImag.getData(imagGets);
    }
}
