/*
 * Shows a list of picture slots. Each slot is bound from a ViewData: its isShow flag decides
 * whether the delete button appears, and its url is handed to GlideUtil to load. Taps go through
 * an optional ICallBack. Deleting removes the row from the adapter first and then notifies.
 * Tapping the image asks either to view that picture or to add a new one.
 */
package com.app.pig.home.me.tenants.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<PictureAdapter.ViewData, BaseViewHolder> {

    private ICallBack mICallBack;

    public PictureAdapter(List<ViewData> data) {
        super(R.layout.item_rcv_add_pictures, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        // setGone shows the delete button when isShow is true and hides it as GONE otherwise. The
        // image click handler below relies on exactly this visibility.
        helper.setGone(R.id.iv_del, item.isShow);
        AppCompatImageView ivDel = helper.getView(R.id.iv_del);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it stays correct after
                // earlier rows have been removed.
                remove(helper.getAdapterPosition());
                if (mICallBack == null)
                    return;
                mICallBack.onDelPicture(PictureAdapter.this);
            }
        });
        AppCompatImageView ivGoodsUrl = helper.getView(R.id.iv_goods_url);
        ivGoodsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICallBack == null)
                    return;
                // A visible delete button means the slot holds a picture; otherwise it is the "add" slot
                if (ivDel.getVisibility() == View.VISIBLE)
                    mICallBack.onCheckPicture(PictureAdapter.this, helper.getAdapterPosition());
                else
                    mICallBack.onAddPicture(PictureAdapter.this);
            }
        });
        GlideUtil.getInstance().showImage(mContext, ivGoodsUrl, item.url);
    }

    /**
     * Returns the adapter so the call can be chained. Passing null turns all callbacks off, since
     * each click handler checks for null first.
     */
    public BaseQuickAdapter setICallBack(ICallBack mICallBack) {
        this.mICallBack = mICallBack;
        return this;
    }

    public interface ICallBack {
        void onAddPicture(PictureAdapter adapter);

        void onDelPicture(PictureAdapter adapter);

        void onCheckPicture(PictureAdapter adapter, int position);
    }

    /**
     * url is typed Object and passed straight to GlideUtil. TenantsManager casts it to String
     * before uploading.
     */
    public static class ViewData implements Serializable {
        public boolean isShow;
        public Object url;

        public ViewData() {
        }

        public ViewData(boolean isShow, Object url) {
            this.isShow = isShow;
            this.url = url;
        }
    }

}
