/*
 * Shows a horizontal strip of categories with one selected entry, shown in bold red. setData turns
 * each HomeCategory into a ViewData in the same order, checks the first one and reports it through
 * onDefault. A tap unchecks the row at the adapter's recorded checked position, checks the tapped
 * row, rebinds both rows and reports the tapped category through onClick. The adapter learns the
 * checked position only while binding a checked row.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.library.glide.GlideUtil;
import com.app.pig.R;
import com.app.pig.common.storage.category.bean.HomeCategory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GrassHomeClassifyView extends FrameLayout {

    /**
     * Parallel to the adapter's rows by index, so a click position picks the matching category
     * here.
     */
    List<HomeCategory> mDataList;
    OnItemClickListener mOnItemClickListener;

    public GrassHomeClassifyView(@NonNull Context context) {
        this(context, null);
    }

    public GrassHomeClassifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrassHomeClassifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    RecyclerView recyclerView;
    ClassifyAdapter mAdapter;

    private void initView(Context context) {
        // Inflates the layout directly into this FrameLayout.
        View view = View.inflate(context, R.layout.layout_grass_home_classify, this);
        recyclerView = view.findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ClassifyAdapter(context);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassifyAdapter classifyAdapter = (ClassifyAdapter) adapter;
                //获取原来选中的位置，设置选中状态为false
                int index = classifyAdapter.getCheckPosition();
                classifyAdapter.getData().get(index).isCheck = false;
                //设置当前选中的位置，并设置为true
                classifyAdapter.getData().get(position).isCheck = true;
                //刷新选中的item
                adapter.notifyItemChanged(position);
                // Rebinding the old row returns it to the normal font and color.
                adapter.notifyItemChanged(index);

                if (mOnItemClickListener == null) {
                    return;
                }
                // Valid only because setData built the adapter rows in the order of mDataList.
                mOnItemClickListener.onClick(mDataList.get(position));
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setData(List<HomeCategory> dataList) {
        // Null or empty input becomes an empty list, which hides the strip and skips onDefault.
        if (dataList == null || dataList.isEmpty()) {
            dataList = new ArrayList<>();
        }
        recyclerView.setVisibility(!dataList.isEmpty() ? VISIBLE : GONE);

        this.mDataList = dataList;
        List<ClassifyAdapter.ViewData> list = new ArrayList<>();
        for (HomeCategory data : dataList) {
            list.add(new ClassifyAdapter.ViewData(data.picUrl, data.name));
        }
        if (!list.isEmpty()) {
            list.get(0).isCheck = true;
            // Only a listener set before setData is told of the default choice, and it is told
            // before the new rows are shown.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDefault(this.mDataList.get(0));
            }
        }
        mAdapter.setNewData(list);
    }

    public static class ClassifyAdapter extends BaseQuickAdapter<ClassifyAdapter.ViewData, BaseViewHolder> {

        /**
         * Both colors are resolved once from resources, when the adapter is built.
         */
        int normalTextColor;
        int pressedTextColor;

        public ClassifyAdapter(Context context) {
            super(R.layout.item_rcv_classify, null);
            normalTextColor = context.getResources().getColor(R.color.color_text_black);
            pressedTextColor = context.getResources().getColor(R.color.color_text_red);
        }

        @Override
        protected void convert(BaseViewHolder helper, ViewData item) {
            AppCompatImageView imageView = helper.getView(R.id.ivUrl);
            AppCompatTextView textView = helper.getView(R.id.tvName);
            GlideUtil.getInstance().showImage(imageView.getContext(), imageView, item.icon);
            textView.setText(item.name);

            if (item.isCheck) {
                // Records where the checked row is bound, so the next click knows which row to
                // uncheck.
                mCheckPosition = helper.getAdapterPosition();
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(pressedTextColor);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextColor(normalTextColor);
            }
        }

        /**
         * Defaults to 0, the row setData checks first.
         */
        int mCheckPosition;

        public int getCheckPosition() {
            return mCheckPosition;
        }

        public static class ViewData {
            public String icon;
            public String name;
            public boolean isCheck;

            public ViewData(String icon, String name) {
                this.icon = icon;
                this.name = name;
            }
        }
    }

    /**
     * onClick fires on a tap, and onDefault fires when setData selects the first category.
     */
    public interface OnItemClickListener {
        void onClick(HomeCategory data);

        void onDefault(HomeCategory data);
    }
}
