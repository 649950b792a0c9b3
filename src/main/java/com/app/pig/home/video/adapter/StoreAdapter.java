/*
 * Draws merchant rows for StoreFragment from ViewData that is already formatted, loading the image
 * with rounded corners through GlideUtil and setting the four texts exactly as given.
 */
package com.app.pig.home.video.adapter;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StoreAdapter extends BaseQuickAdapter<StoreAdapter.ViewData, BaseViewHolder> {

  public StoreAdapter() {
    super(R.layout.item_rcv_video_sotre);
  }

  @Override
  protected void convert(BaseViewHolder helper, ViewData item) {
    GlideUtil.getInstance().showRoundedImage(mContext, helper
        .getView(R.id.iv_merchant_url), item.url, ImageUtil.getRoundedImageVal());
    helper.setText(R.id.tv_merchant_name, item.name);
    helper.setText(R.id.tv_shop_rebate, item.rebate);
    helper.setText(R.id.tv_shop_address, item.address);
    helper.setText(R.id.tv_shop_distance, item.distance);
  }

  public static class ViewData {
    /**
     * Merchant id that StoreFragment passes to BusinessActivity when the row is clicked.
     */
    public int id;
    /**
     * Typed Object because it holds whatever ValueUtil.splitImgUrls returns and goes unchanged to
     * the image loader.
     */
    public Object url;
    public String name;
    public String address;
    public String rebate;
    public String distance;
  }
}
