/*
 * Lists report reasons, one row per ViewData, showing only reportName in tv_content; reportId
 * travels with the item but is not displayed.
 */
package com.app.pig.home.video.adapter;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReportTypeAdapter extends BaseQuickAdapter<ReportTypeAdapter.ViewData, BaseViewHolder> {

  public ReportTypeAdapter() {
    super(R.layout.item_rcv_report_type);
  }

  @Override
  protected void convert(BaseViewHolder helper, ViewData item) {
    helper.setText(R.id.tv_content, item.reportName);
  }

  public static class ViewData {
    public String reportId;
    public String reportName;
  }
}
