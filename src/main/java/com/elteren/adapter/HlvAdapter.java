/*
 * Shows pictures (CRM_SupplyAndDemand_Content_PicturesModel) in the supply_image_item layout
 * through the AbsAdapter base. getViewId supplies the layout and setDate fills each item. Each
 * image is displayed from its ImgLink with xUtils BitmapUtils. A tap opens PagerActivity with the
 * whole picture list and the tapped position as extras.
 */
package com.elteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elteren.PagerActivity;
import com.elteren.R;
import com.elteren.bean.CRM_SupplyAndDemand_Content_PicturesModel;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HlvAdapter extends AbsAdapter<CRM_SupplyAndDemand_Content_PicturesModel> {

    private Context context;
    private BitmapUtils utils;
    private ArrayList<CRM_SupplyAndDemand_Content_PicturesModel> mList;
    private ImageLoader loader;

    public HlvAdapter(ArrayList<CRM_SupplyAndDemand_Content_PicturesModel> mList, Context mContext) {
        super(mList, mContext);
        this.context = mContext;
        this.mList = mList;
        utils = new BitmapUtils(mContext);
        loader = ImageLoader.getInstance();
    }


    @Override
    protected int getViewId() {
        return R.layout.supply_image_item;
    }

    @Override
    protected void setDate(View view, final CRM_SupplyAndDemand_Content_PicturesModel item, AbsAdapter.ViewHolder viewHolder,
                           final int position) {
        // The click handler is replaced on every bind, so a reused view always opens the pager at
        // the position it currently shows.
        ImageView imageView = (ImageView) viewHolder.findView(view, R.id.image_gv);
          utils.display(imageView, item.ImgLink);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PagerActivity.class);
                intent.putExtra("mList", mList);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

    }


}
