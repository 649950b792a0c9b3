/*
 * Renders expense records in a RecyclerView list: the base adapter inflates
 * item_rcv_expenses_record for each row, and convert copies the three strings of a ViewData into
 * the title, content and date text views.
 */
package com.app.pig.home.me.card.adapter;

import com.app.pig.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ExpensesRecordAdapter extends BaseQuickAdapter<ExpensesRecordAdapter.ViewData, BaseViewHolder> {

    public static class ViewData {
        public String title;
        public String content;
        public String date;
    }

    public ExpensesRecordAdapter() {
        super(R.layout.item_rcv_expenses_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ViewData item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_date, item.date);
    }

}
