/*
 * Adapter for a share-record list: each ViewData supplies the id, name and date strings that
 * convert writes into the three text views of one row of the row layout.
 */
package com.app.pig.home.me.share.adapter;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShareRecordAdapter extends BaseQuickAdapter<ShareRecordAdapter.ViewData, BaseViewHolder> {

    public ShareRecordAdapter() {
        super(R.layout.item_rcv_share_record_content);
    }

    /**
     * Called per visible row; each ViewData field maps straight to one TextView id, so adding a
     * field needs both a view id and a line here.
     */
    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        helper.setText(R.id.tv_id, item.id);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_date, item.date);
    }

    public static class ViewData {
        public String id;
        public String name;
        public String date;

        public ViewData(String id, String name, String date) {
            this.id = id;
            this.name = name;
            this.date = date;
        }
    }
}
