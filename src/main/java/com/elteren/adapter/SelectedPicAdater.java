/*
 * Shows a grid of selected picture paths plus an optional trailing "add" cell, and hands add and
 * delete taps to a host callback. getCount and getItem treat the index equal to the list size as
 * the add cell, and getView uses the same test to choose between a picture cell and the add cell.
 * The list, edit mode, visible limit and callback are all set by the host. setMax must be called
 * with a positive limit before any cell's image shows.
 */
package com.elteren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elteren.R;
import com.elteren.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SelectedPicAdater extends AbsAdapter<String> {

    private LayoutInflater inflater;
    /**
     * Controls only the delete badge on picture cells, and type -2 hides the badge whatever this
     * is set to.
     */
    private boolean isEditMode = true;
    /**
     * Cells at a position equal to or above this value hide their image, so with the default 0
     * every image is hidden.
     */
    private int MaxNumber = 0;
    private ImageLoader loader = ImageLoader.getInstance();
    private int postTopicType = 0;//=-1，加号使用另一张图片；=-2，没有加号

    public SelectedPicAdater(Context context, ArrayList<String> mList, int postTopicType) {
        super(mList, context);
        this.inflater = LayoutInflater.from(context);
        this.postTopicType = postTopicType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void setDate(View convertView, String o, AbsAdapter.ViewHolder viewHolder, int position) {

    }

    @Override
    protected int getViewId() {
        return 0;
    }

    /**
     * The extra count is the add cell. For example, three paths give 4 cells with type 0 or -1 but
     * only 3 with type -2.
     */
    @Override
    public int getCount() {

        if (mList == null) {
            return 0;
        } else {
            if (postTopicType == -2) {
                return mList.size();
            }
            return mList.size() + 1;
        }
    }

    @Override
    public String getItem(int position) {
        if (mList == null) {
            return null;
        } else {
            // The slot just past the last path stands for the add button, so callers get the
            // marker string "add" instead of an out-of-range read.
            if (position == mList.size()) {
                return "add";
            } else {
                return mList.get(position);
            }
        }
    }

    /**
     * A null list is ignored, so the previous data stays; otherwise the given list is kept by
     * reference and the grid is refreshed.
     */
    public void setData(ArrayList<String> data) {
        if (data != null) {
            this.mList = data;
            notifyDataSetChanged();
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_topic_selected_image, parent, false);
            holder = new ViewHolder();
            holder.square_image_iv = (ImageView) convertView.findViewById(R.id.square_image_iv);
            holder.del = (ImageView) convertView.findViewById(R.id.del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position != mList.size()) { // 不是添加按钮
            final String filePath = mList.get(position);
            if (isEditMode) {
                holder.del.setVisibility(View.VISIBLE);
            } else {
                holder.del.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(filePath) && filePath.startsWith("http://")) {
                ImageLoaderUtils.loadImageWithoutListner(loader, filePath, holder.square_image_iv);

            } else {
                ImageLoaderUtils.loadImageWithoutListner(loader, "file://" + filePath, holder.square_image_iv);
            }


            // The listener captures this bind's position and path. The list is cut by index first,
            // then the host is told which path went, and the refresh re-binds every cell with its
            // new position.
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mList.remove(position);
                    if (iSelectedPicOperate != null) {
                        iSelectedPicOperate.del(filePath);
                    }
                    notifyDataSetChanged();
                }
            });
            if (postTopicType == -2) {
                holder.del.setVisibility(View.GONE);
            }


        } else {
            holder.del.setVisibility(View.GONE);
            // Type -1 draws the add cell with a different icon from the default.
            if (postTopicType == -1) {
                loader.displayImage("drawable://" + R.drawable.icon_add_photo1, holder.square_image_iv);
            } else {
                loader.displayImage("drawable://" + R.drawable.btn_add_pic_selector, holder.square_image_iv);
            }

        }
        // The image tap only acts on the add cell, where it calls addNewPic on the host; on
        // picture cells the listener does nothing.
        if (position < MaxNumber) {
            holder.square_image_iv.setVisibility(View.VISIBLE);
            holder.square_image_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (position == mList.size()) { // 添加新相片
                        iSelectedPicOperate.addNewPic();
                    }

                }
            });
        } else {
            holder.square_image_iv.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    private class ViewHolder {
        private ImageView square_image_iv;
        private ImageView del;
    }

    public void setMax(int maxNumber) {
        this.MaxNumber = maxNumber;
    }

    private ISelectedPicOperate iSelectedPicOperate;

    public void setiSelectedPicOperate(ISelectedPicOperate iSelectedPicOperate) {
        this.iSelectedPicOperate = iSelectedPicOperate;
    }

    /**
     * Implemented by the host: addNewPic fires from the add cell, and del receives the path
     * already removed from the list.
     */
    public interface ISelectedPicOperate {
        void addNewPic();

        void del(String filePath);

    }
}
