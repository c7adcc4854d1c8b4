/*
 * Lists favorited shops and lets the user remove one by tapping its favorite icon, which posts a
 * removal request to the server. setDate binds the avatar and name and stores the shop in the
 * icon's tag; the click handler reads it back and passes it to cancle. cancle builds a JSON body
 * and sends it with the adapter's HttpUtils. Only on a successful result does it drop the shop
 * from the list and refresh, and once the list is empty it posts a "shopNone" event on the
 * EventBus.
 */
package com.elteren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elteren.R;
import com.elteren.bean.AnyEventType;
import com.elteren.bean.BeanCancle;
import com.elteren.bean.BeanCollectionShop;
import com.elteren.bean.ResponseBean;
import com.elteren.utils.ImageLoaderUtils;
import com.elteren.utils.NetRequestUtils;
import com.elteren.utils.SPUtils;
import com.elteren.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;

public class ShopAdapter extends AbsAdapter<BeanCollectionShop> {


    public ShopAdapter(ArrayList<BeanCollectionShop> mList, Context mContext) {
        super(mList, mContext);

    }

    private ImageLoader loader = ImageLoader.getInstance();
    private HttpUtils httpUtils = new HttpUtils();

    @Override
    protected int getViewId() {
        return R.layout.item_shop;
    }

    @Override
    protected void setDate(View convertView, BeanCollectionShop o,
                           ViewHolder viewHolder, int position) {

        CircleImageView mine_header = (CircleImageView) viewHolder.findView(convertView, R.id.mine_header);
        TextView shop_name = (TextView) viewHolder.findView(convertView, R.id.tv_colllection_shop_name);
        ImageView iscollection = (ImageView) viewHolder.findView(convertView, R.id.iv_iscollection);

        ImageLoaderUtils.loadImageWithoutListner(loader, o.Url, mine_header);
        if (!TextUtils.isEmpty(o.Name)) {
            shop_name.setText(o.Name);
        }

        // The shop is re-tagged on every bind, so a recycled row's click acts on the shop that row
        // currently shows rather than one bound earlier.
        iscollection.setTag(o);
        iscollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BeanCollectionShop o = (BeanCollectionShop) v.getTag();
                cancle(o);

            }
        });

    }

    /**
     * Favorite type "2", the shop id and the current user id identify the entry to delete. The
     * Gson JSON is passed through NetRequestUtils.getRequestBaseData, and the result is sent as a
     * raw string body.
     */
    private void cancle(final BeanCollectionShop o) {
        BeanCancle bean = new BeanCancle();
        bean.FavoriteFolderType = "2";
        bean.TypePid = o.ShopId;
        bean.UserId = SPUtils.getUserId(mContext) + "";
        String json = new Gson().toJson(bean);
        Log.i("tag", json);
        String reqData = NetRequestUtils.getRequestBaseData(json, mContext);
        RequestParams params = new RequestParams();
        StringEntity entity = null;
        try {
            entity = new StringEntity(reqData);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params.setBodyEntity(entity);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.example:81/Api/FavoriteFolder/RemoveFavoriteFolder/", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A transport failure only shows a short toast asking the user to check
                        // the network; the list is left unchanged.
                        Toast.makeText(mContext, "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        ResponseBean.ResponseHead head = NetRequestUtils
                                .getResponseHead(arg0.result);
                        // A response whose head reports failure leaves the list as it was, so the
                        // row stays visible.
                        if (head.Result) {
                            mList.remove(o);
                            notifyDataSetChanged();
                            // Subscribers learn the list is empty. For example, removing the only
                            // remaining shop sends "shopNone" right after the refresh.
                            if (mList.size() == 0) {
                                EventBus.getDefault().post(
                                        new AnyEventType("shopNone"));
                            }
                        }

                    }
                });


    }

}
