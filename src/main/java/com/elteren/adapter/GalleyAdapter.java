/*
 * Binds ShouYe entries to a RecyclerView, each item from the acitivity_index_galleryitem layout
 * with its image loaded from ADImgUrl and ADName as its text. onCreateViewHolder inflates the item
 * and finds its two child views once. onBindViewHolder fills them for a position and, if a
 * listener is registered, wires the item's click to it. setOnItemClickListner must therefore be
 * called before items are bound, since items bound earlier get no click handler.
 */
package com.elteren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.bean.ShouYe;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleyAdapter extends RecyclerView.Adapter<GalleyAdapter.ViewHolder> {
    private LayoutInflater mInlaInflater;
    private List<ShouYe> mDatas;
    private ImageLoader mImagLoader;
    private onItemClickListner mOniClickListner;


    public void setOnItemClickListner(onItemClickListner mOniClickListner) {
        this.mOniClickListner = mOniClickListner;
    }

    public GalleyAdapter(Context context, List<ShouYe> mDatas) {
        mInlaInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        mImagLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the layout's own layout params apply,
        // while RecyclerView does the attaching itself.
        View view = mInlaInflater.inflate(R.layout.acitivity_index_galleryitem, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.mImag = (ImageView) view.findViewById(R.id.galleryitem_iv);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.galleryitem_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ImageLoaderUtils.loadImageWithoutListner(mImagLoader, mDatas.get(position).ADImgUrl, holder.mImag);

        Log.i("tag",mDatas.get(position).ADImgUrl+mDatas.get(position).ADHeight+mDatas.get(position).ADWidth);
        holder.mTxt.setText(mDatas.get(position).ADName);

        if (mOniClickListner != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reports the item's root view and the position captured when this item was
                    // bound.
                    mOniClickListner.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * Holds only the two child views. They are assigned in onCreateViewHolder, not by this
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImag;
        TextView mTxt;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    /**
     * 条目点击事件接口
     */
    public interface onItemClickListner {
        /**
         * 点击事件
         *
         * @param view     点击的view
         * @param position 条目索引
         */
        public void onItemClick(View view, int position);
    }
}
