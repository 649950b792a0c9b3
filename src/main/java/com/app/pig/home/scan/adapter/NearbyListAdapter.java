/*
 * Binds nearby store records to item_rcv_scan_shop rows: a rounded facade image, name, VIP rebate
 * text, address, opening hours, rentable and returnable counts and distance. Taps on the
 * navigation area go to the adapter's child-click listener.
 */
package com.app.pig.home.scan.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.app.library.glide.GlideUtil;
import com.app.library.utils.ImageUtil;
import com.app.other.mall_other.mall_adapter.bean.NearbyList;
import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NearbyListAdapter extends BaseQuickAdapter<NearbyList.RecordsBean, BaseViewHolder> {
  private Context context;

  public NearbyListAdapter(Context context) {
    super(R.layout.item_rcv_scan_shop);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, NearbyList.RecordsBean item) {
    ImageView imageView = helper.getView(R.id.iv_store_url);
    GlideUtil.getInstance().showRoundedImage(context, imageView, ValueUtil.splitImgUrls(item.facadeImg), ImageUtil.getRoundedImageVal());
    helper.setText(R.id.tv_name, item.name);
    helper.setText(R.id.tv_shop_rebate, ValueUtil.getVipRatioDescribe(item.vipRatio));
    helper.setText(R.id.tv_address, item.addressDetail);
    // The hours join start and end with a dash, so 10:00 and 22:00 give 营业时间：10:00-22:00.
    helper.setText(R.id.tv_time, "营业时间：" + item.openStartTime + "-" + item.openEndTime);
    // fromHtml renders the font tag, so only the count takes the highlight colour; for example, 4
    // gives 可租借4位 with the 4 coloured.
    helper.setText(R.id.tv_borrow_count, Html.fromHtml("可租借<font color='#F66F4B'>" + item.renTableNum + "</font>位"));
    helper.setText(R.id.tv_return_count, Html.fromHtml("可归还<font color='#F66F4B'>" + item.leasedNum + "</font>位"));
    helper.setText(R.id.tv_store_distance, item.distance + "km");
    helper.addOnClickListener(R.id.fl_nav);
  }

}
