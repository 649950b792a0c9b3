/*
 * Builds a sort bar with three tappable sort options (sales, likes, distance) above a row of label
 * check boxes, and reports changes through two listener interfaces. Tapping an option selects it
 * with a downward arrow and greys the other two. Tapping the selected option again flips its
 * direction between down and up. mType, mDirection and mCheckedTextView hold that shared selection
 * state. setLabelData rebuilds the check boxes, then resets the sort to DEFAULT/DOWN and calls
 * onDefault on both listeners.
 */
package com.app.pig.home.mall.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.pig.R;
import com.app.pig.common.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class GrassHomeSortView extends FrameLayout {

    AppCompatTextView tv_sales; // 销量排序

    AppCompatTextView tv_like; // 喜欢排序

    AppCompatTextView tv_distance; // 距离排序

    LinearLayout lay_label_container; // 标签容器

    // 选中图片向下
    Drawable mCheckDownDrawable;

    // 选中图片向上
    Drawable mCheckUpDrawable;

    // 未选中图片向下
    Drawable mUnCheckDownDrawable;

    /**
     * The sort option currently drawn as selected, or null after a reset; the click handlers
     * compare the tapped view to it by identity to choose between flipping direction and a first
     * selection.
     */
    AppCompatTextView mCheckedTextView;

    // 默认排序
    SortType mType;
    /**
     * Both fields are null until setLabelData or the first tap assigns them.
     */
    SortDirection mDirection;

    /**
     * Gets sort type and direction; every call to it is skipped while it is null.
     */
    OnItemClickChangeListener mItemClickChangeListener;

    /**
     * Gets label toggles; skipped while null, though toggles still update ViewData.isChecked.
     */
    OnItemCheckChangeListener mItemCheckChangeListener;

    /**
     * getStr gives the string form of each type, e.g. SALES yields "sales_volume" with code 1;
     * DEFAULT is set only by the reset, never by a tap.
     */
    public enum SortType {

        DEFAULT(0, "default"),
        SALES(1, "sales_volume"), // 销量
        LIKE(2, "like_count"), // 喜欢
        DISTANCE(3, "distance"); // 距离

        int code;
        String value;

        SortType(int code, String value) {
            this.code = code;
            this.value = value;
        }

        public int getCode() {
            return code;
        }

        public String getStr() {
            return value;
        }
    }

    /**
     * A fresh selection always starts at DOWN ("desc"); repeated taps alternate to UP ("asc") and
     * back.
     */
    public enum SortDirection {

        UP(1, "asc"), // 升序
        DOWN(2, "desc"); // 降序

        int code;
        String value;

        SortDirection(int code, String value) {
            this.code = code;
            this.value = value;
        }

        public int getCode() {
            return code;
        }

        public String getStr() {
            return value;
        }
    }

    /**
     * One label shown as a check box; the same object is stored as that box's tag, so the box
     * listener updates it in place.
     */
    public static class ViewData {

        public String id;

        public String pid;

        public String name;

        /**
         * Written by the check box listener when the user toggles the box; the box's initial state
         * does not come from it.
         */
        public boolean isChecked;

        public ViewData(String id, String pid, String name) {
            this.id = id;
            this.pid = pid;
            this.name = name;
        }
    }

    /**
     * onDefault fires after setLabelData resets the bar to DEFAULT and DOWN; onChange fires after
     * every tap on a sort option, including repeat taps that only flip direction.
     */
    public interface OnItemClickChangeListener {

        void onDefault(SortType type, SortDirection direction);

        void onChange(SortType type, SortDirection direction);
    }

    /**
     * onDefault gets the whole list after labels are rebuilt (an empty list, never null, when none
     * were given); onChange gets the single item whose box was toggled.
     */
    public interface OnItemCheckChangeListener {

        void onDefault(List<ViewData> viewDataList);

        void onChange(ViewData mViewData);
    }

    public GrassHomeSortView(@NonNull Context context) {
        this(context, null);
    }

    public GrassHomeSortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance whichever is used.
     */
    public GrassHomeSortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // 文字变加粗和向下图片
    private void checkTextViewDownStyle(AppCompatTextView tv) {
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setCompoundDrawables(null, null, mCheckDownDrawable, null);
    }

    // 文字变加粗和向上图片
    private void checkTextViewUpStyle(AppCompatTextView tv) {
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setCompoundDrawables(null, null, mCheckUpDrawable, null);
    }

    // 文字变常规和图片变灰向下
    private void unCheckTextViewDownStyle(AppCompatTextView tv) {
        tv.setTypeface(Typeface.DEFAULT);
        tv.setCompoundDrawables(null, null, mUnCheckDownDrawable, null);
    }

    // 设置默认排序
    private void setDefaultCheckStyle() {

        // Clearing mCheckedTextView makes the next tap on any option count as a first selection
        // that starts at DOWN.
        mType = SortType.DEFAULT;
        mDirection = SortDirection.DOWN;
        mCheckedTextView = null;

        unCheckTextViewDownStyle(tv_sales);
        unCheckTextViewDownStyle(tv_like);
        unCheckTextViewDownStyle(tv_distance);

        // 回调到页面
        if (mItemClickChangeListener == null) {
            return;
        }

        mItemClickChangeListener.onDefault(mType, mDirection);
    }

    // 创建选中控件
    private CheckBox createCheckBox(Context context) {
        // Inflated with no parent, so the XML root's layout attributes are dropped and
        // setLabelData supplies its own; the cast needs the layout's root to be a CheckBox.
        CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.item_grass_home_sort, null);
        return checkBox;
    }

    private void initView(Context context) {

        // 选中图片向下
        mCheckDownDrawable = getResources().getDrawable(R.mipmap.home_grass_sort_black_down_icon);
        // setCompoundDrawables draws a drawable at its current bounds, so each icon gets its
        // minimum size here once; without this the arrows would have empty bounds.
        mCheckDownDrawable.setBounds(0, 0, mCheckDownDrawable.getMinimumWidth(), mCheckDownDrawable.getMinimumHeight());
        // 选中图片向上
        mCheckUpDrawable = getResources().getDrawable(R.mipmap.home_grass_sort_black_up_icon);
        mCheckUpDrawable.setBounds(0, 0, mCheckUpDrawable.getMinimumWidth(), mCheckUpDrawable.getMinimumHeight());
        // 未选中灰色图片向下
        mUnCheckDownDrawable = getResources().getDrawable(R.mipmap.home_grass_sort_gray_down_icon);
        mUnCheckDownDrawable.setBounds(0, 0, mUnCheckDownDrawable.getMinimumWidth(), mUnCheckDownDrawable.getMinimumHeight());

        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search its children.
        View view = View.inflate(context, R.layout.layout_grass_home_sort, this);
        lay_label_container = view.findViewById(R.id.lay_label_container);
        tv_sales = view.findViewById(R.id.tv_sales);
        tv_like = view.findViewById(R.id.tv_like);
        tv_distance = view.findViewById(R.id.tv_distance);

        // 销量
        tv_sales.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mType = SortType.SALES;

                AppCompatTextView tv = (AppCompatTextView) v;
                // 如果不是当前选中则实现向下
                if (tv == mCheckedTextView) {
                    // A repeat tap on the selected option flips direction; e.g. tapping sales
                    // three times gives DOWN, UP, DOWN.
                    if (mDirection == SortDirection.DOWN) {
                        checkTextViewUpStyle(tv);
                        mDirection = SortDirection.UP;
                    } else {
                        checkTextViewDownStyle(tv);
                        mDirection = SortDirection.DOWN;
                    }
                } else {
                    // A first selection always starts at DOWN and greys the other two, so going
                    // from likes UP to sales yields sales DOWN.
                    checkTextViewDownStyle(tv);
                    mDirection = SortDirection.DOWN;

                    unCheckTextViewDownStyle(tv_like);
                    unCheckTextViewDownStyle(tv_distance);
                }

                mCheckedTextView = tv;

                // 回调到页面
                if (mItemClickChangeListener == null) {
                    return;
                }

                mItemClickChangeListener.onChange(mType, mDirection);
            }
        });

        // 喜欢
        tv_like.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same flow as the sales handler, with likes as the selected option.
                mType = SortType.LIKE;

                AppCompatTextView tv = (AppCompatTextView) v;
                // 如果不是当前选中则实现向下
                if (tv == mCheckedTextView) {
                    if (mDirection == SortDirection.DOWN) {
                        checkTextViewUpStyle(tv);
                        mDirection = SortDirection.UP;
                    } else {
                        checkTextViewDownStyle(tv);
                        mDirection = SortDirection.DOWN;
                    }
                } else {
                    checkTextViewDownStyle(tv);
                    mDirection = SortDirection.DOWN;

                    unCheckTextViewDownStyle(tv_sales);
                    unCheckTextViewDownStyle(tv_distance);
                }

                mCheckedTextView = tv;

                // 回调到页面
                if (mItemClickChangeListener == null) {
                    return;
                }

                mItemClickChangeListener.onChange(mType, mDirection);
            }
        });

        // 距离
        tv_distance.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same flow as the sales handler, with distance as the selected option.
                mType = SortType.DISTANCE;

                AppCompatTextView tv = (AppCompatTextView) v;
                // 如果不是当前选中则实现向下
                if (tv == mCheckedTextView) {
                    if (mDirection == SortDirection.DOWN) {
                        checkTextViewUpStyle(tv);
                        mDirection = SortDirection.UP;
                    } else {
                        checkTextViewDownStyle(tv);
                        mDirection = SortDirection.DOWN;
                    }
                } else {
                    checkTextViewDownStyle(tv);
                    mDirection = SortDirection.DOWN;

                    unCheckTextViewDownStyle(tv_sales);
                    unCheckTextViewDownStyle(tv_like);
                }

                mCheckedTextView = tv;

                // 回调到页面
                if (mItemClickChangeListener == null) {
                    return;
                }

                mItemClickChangeListener.onChange(mType, mDirection);
            }
        });

    }

    public void setItemClickChangeListener(OnItemClickChangeListener listener) {
        mItemClickChangeListener = listener;
    }

    public void setItemCheckChangeListener(OnItemCheckChangeListener listener) {
        mItemCheckChangeListener = listener;
    }

    public void setLabelData(Context context, List<ViewData> dataList) {

        if (dataList == null || dataList.isEmpty()) {
            dataList = new ArrayList<>();
        }

        // A null or empty list hides the container but still runs the reset and callbacks below.
        lay_label_container.setVisibility(dataList.isEmpty() ? GONE : VISIBLE);
        // Old boxes are removed on each call, so repeated calls replace labels rather than append.
        lay_label_container.removeAllViews();

        // One params object with a right margin is shared by every box except the last.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.btn_space_right), 0);

        int len = dataList.size();
        int endIndex = len - 1;
        ViewData viewData;
        CheckBox checkBox;
        for (int index = 0; index < len; index++) {
            // 得到对象
            viewData = dataList.get(index);
            // 创建并设置数据
            checkBox = createCheckBox(context);
            checkBox.setText(ValueUtil.toString(viewData.name));
            checkBox.setTag(viewData);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item is read back from the tag instead of capturing viewData, which is
                    // reassigned on each loop pass and so cannot be captured.
                    ViewData mViewData = (ViewData) buttonView.getTag();
                    mViewData.isChecked = isChecked;
                    // 回调到页面
                    if (mItemCheckChangeListener == null) {
                        return;
                    }

                    mItemCheckChangeListener.onChange(mViewData);
                }
            });

            // 不是最后一个需要添加右边距
            if (index == endIndex) {
                // The last box gets default params so the row ends without a gap; with three
                // labels only the first two get the margin.
                lay_label_container.addView(checkBox);
            } else {
                lay_label_container.addView(checkBox, lp);
            }
        }

        // Loading labels also clears any sort selection, and the click listener's onDefault fires
        // before the check listener's.
        setDefaultCheckStyle();

        // 回调到页面
        if (mItemCheckChangeListener == null) {
            return;
        }

        mItemCheckChangeListener.onDefault(dataList);
    }
}
