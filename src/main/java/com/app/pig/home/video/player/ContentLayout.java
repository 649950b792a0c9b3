/*
 * Builds the overlay drawn over one video: merchant, goods, description, like, share, collect and
 * edit controls. initData fills every control from a VideoData and wires listeners that forward
 * taps, with the item position, to a ViewClick. updateData later refreshes only the collect icon,
 * like state and count, and share count. Listeners read mViewData when tapped, so data passed to
 * updateData changes what later taps report. initData must run before updateData, because
 * setCollect uses layCollect and ivCollect without a null check.
 */
package com.app.pig.home.video.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.library.glide.GlideUtil;
import com.app.library.http.interceptor.Attribute;
import com.app.library.utils.ImageUtil;
import com.app.pig.R;
import com.app.pig.common.storage.enums.VideoStatus;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.listener.ViewClick;
import com.app.player.code.view.widget.RedHeartView;
import com.github.like.LikeButton;
import com.github.like.OnLikeListener;

public class ContentLayout extends FrameLayout {

    /**
     * Because inflate is given this layout as root, it returns this layout, so findViewById here
     * searches the inflated children.
     */
    View view;

    /**
     * Replaced by both initData and updateData; every listener reads it at tap time rather than
     * capturing the initial data.
     */
    VideoData mViewData;

    LikeButton ivLike;

    AppCompatImageView ivCollect;

    RelativeLayout layCollect;

    AppCompatTextView tvLikeNum;

    AppCompatTextView tvShareNum;

    /**
     * When true, the collect icon stays hidden whatever markCollect says. It is read only when
     * visibility is computed in initData or setCollect, so changing it has no visible effect until
     * one of those runs.
     */
    boolean mIsDisable;

    public ContentLayout(@NonNull Context context) {
        this(context, null);
    }

    public ContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.video_content, this);
    }

    /**
     * Expects goodsInfo, merchantInfo, videoInfo and merchantInfo.description to be non-null,
     * since each is dereferenced without a check.
     */
    public void initData(final VideoData viewData, final ViewClick viewClick, final int position) {
        mViewData = viewData;

        // A one-element array lets the anonymous listener update the last-like time. It starts at
        // the current time, so a heart tap within 3 seconds after initData is also ignored.
        final long[] hint = {SystemClock.uptimeMillis()};
        RedHeartView redHeartView = view.findViewById(R.id.red_heart_view);

        redHeartView.setOnItemClickListener(new RedHeartView.OnItemClickListener() {
            @Override
            public void onItemClicked(View view) {
                if (viewClick == null) {
                    return;
                }
                // Reads the flag directly rather than through isTimeOut(), so a timed-out session
                // drops the tap without opening the login screen.
                if (Attribute.isTimeOut) {
                    return;
                }
                // The heart view can only add a like and never removes one, so taps on an
                // already-liked item are dropped.
                if (mViewData.merchantInfo.markLike) {
                    return;
                }
                // Ignore repeated likes within 3 seconds of the last one
                if (SystemClock.uptimeMillis() - hint[0] < 3000) {
                    return;
                }
                hint[0] = SystemClock.uptimeMillis();

                viewClick.onLike(mViewData.merchantInfo, position);
            }
        });

        final RelativeLayout lay_goods_info = view.findViewById(R.id.lay_goods_info);

        lay_goods_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClick == null) {
                    return;
                }
                viewClick.onGoodsInfo(mViewData.goodsInfo, position);
            }
        });

        // The goods panel is shown only when goodsId is non-empty; the collapse branch below
        // reapplies the same rule.
        lay_goods_info.setVisibility(TextUtils.isEmpty(mViewData.goodsInfo.goodsId) ? GONE : VISIBLE);

        AppCompatImageView iv_goods_url = view.findViewById(R.id.iv_goods_url);

        GlideUtil.getInstance().showRoundedImage(iv_goods_url.getContext(),
                iv_goods_url, mViewData.goodsInfo.goodsUrl, ImageUtil.getRoundedImageVal(),
                R.mipmap.default_image);

        AppCompatTextView tv_goods_name = view.findViewById(R.id.tv_goods_name);

        tv_goods_name.setText(mViewData.goodsInfo.goodsName);

        AppCompatTextView tv_discount_price = view.findViewById(R.id.tv_discount_price);

        tv_discount_price.setText(mViewData.goodsInfo.discountPrice);

        AppCompatTextView tv_goods_origin_price = view.findViewById(R.id.tv_goods_origin_price);

        tv_goods_origin_price.setText(mViewData.goodsInfo.originPrice);

        AppCompatTextView tv_group_num = view.findViewById(R.id.tv_group_num);

        tv_group_num.setText(mViewData.goodsInfo.groupNum);

        view.findViewById(R.id.lay_goods_discount_price).setVisibility(TextUtils.isEmpty(mViewData.goodsInfo.discountPrice) ? GONE : VISIBLE);
        view.findViewById(R.id.tv_group_num).setVisibility(TextUtils.isEmpty(mViewData.goodsInfo.groupNum) ? GONE : VISIBLE);

        AppCompatTextView tv_merchant_name = view.findViewById(R.id.tv_merchant_name);

        tv_merchant_name.setText(mViewData.merchantInfo.merchantName);

        final AppCompatTextView tv_merchant_describe = view.findViewById(R.id.tv_merchant_describe);

        // Two texts are built: the expanded one, capped at 500 chars plus "...\n", and the
        // collapsed one, capped at 30 chars plus "...". A 600-char description gives 504 chars
        // expanded and 33 collapsed.
        String describe = mViewData.merchantInfo.description;
        String str;
        if (describe.length() > 500) {
            str = describe.substring(0, 500) + "...\n";
        } else {
            str = describe + "\n";
        }

        // Both variants are stored as tags so the toggle listener can swap between them without
        // recomputing.
        tv_merchant_describe.setTag(R.id.tag_merchant_describe_first, str);

        if (str.length() > 30) {
            str = str.substring(0, 30) + "...";
        }

        tv_merchant_describe.setTag(R.id.tag_merchant_describe_second, str);

        tv_merchant_describe.setVisibility(TextUtils.isEmpty(str) ? GONE : VISIBLE);

        setDescribeContentStyle(tv_merchant_describe, str, viewClick);

        final AppCompatTextView tv_show_status = view.findViewById(R.id.tv_show_status);

        tv_show_status.setText("展开");
        // The toggle appears only when the collapsed text was cut. A 29-char description plus "\n"
        // is 30 chars, so it is not cut and the toggle stays hidden. A 30-char description gives
        // 31 chars, is cut, and the toggle shows.
        tv_show_status.setVisibility(TextUtils.isEmpty(str) || str.length() <= 30 ? GONE : VISIBLE);

        tv_show_status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text itself holds the state. On the first label the v_bg view is
                // shown, the goods panel is hidden and the full text is set. The other branch
                // restores all three.
                if ("展开".equals(tv_show_status.getText().toString())) {
                    ContentLayout.this.view.findViewById(R.id.v_bg).setVisibility(VISIBLE);
                    lay_goods_info.setVisibility(GONE);
                    tv_show_status.setText("收起");
                    tv_merchant_describe.setText((String) tv_merchant_describe.getTag(R.id.tag_merchant_describe_first));
                } else {
                    ContentLayout.this.view.findViewById(R.id.v_bg).setVisibility(GONE);
                    lay_goods_info.setVisibility(TextUtils.isEmpty(mViewData.goodsInfo.goodsId) ? GONE : VISIBLE);
                    tv_show_status.setText("展开");
                    tv_merchant_describe.setText((String) tv_merchant_describe.getTag(R.id.tag_merchant_describe_second));
                }
            }
        });

        tvLikeNum = view.findViewById(R.id.tv_like_num);

        tvLikeNum.setText(mViewData.merchantInfo.likeNum);

        ivLike = view.findViewById(R.id.iv_like);

        ivLike.setLiked(mViewData.merchantInfo.markLike);

        ivLike.setOnLikeListener(new OnLikeListener() {

            // Both liked and unliked route here, so onLike is sent for either direction. When the
            // session has timed out, isTimeOut also opens the login screen.
            private void onClick() {
                // Revert the button state when the like cannot be sent
                if (isTimeOut() || viewClick == null) {
                    ivLike.setLiked(mViewData.merchantInfo.markLike);
                    return;
                }

                // Disabling the button for 1000 ms blocks a second toggle before the first one is
                // handled.
                ivLike.setEnabled(false);

                viewClick.onLike(mViewData.merchantInfo, position);

                ivLike.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivLike.setEnabled(true);
                    }
                }, 1000);
            }

            @Override
            public void liked(LikeButton likeButton) {
                onClick();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                onClick();
            }
        });

        tvShareNum = view.findViewById(R.id.tv_share_num);

        tvShareNum.setText(mViewData.merchantInfo.shareNum);

        AppCompatImageView ivShare = view.findViewById(R.id.iv_share);

        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClick == null) {
                    return;
                }

                // Same 1000 ms lock as the like button, so a double tap sends only one onShare.
                ivShare.setEnabled(false);

                viewClick.onShare(mViewData.merchantInfo, mViewData.goodsInfo, position);

                ivShare.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivShare.setEnabled(true);
                    }
                }, 1000);
            }
        });

        layCollect = view.findViewById(R.id.lay_collect);
        // In edit mode the collect area is hidden and iv_edit is shown instead.
        layCollect.setVisibility(mViewData.isEdit ? GONE : VISIBLE);

        layCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClick == null) {
                    return;
                }

                // One area serves two actions. While the collect icon shows (not collected and not
                // disabled), a tap collects, which requires a live session. Otherwise the tap
                // opens the merchant header.
                if (ivCollect.getVisibility() == VISIBLE) {
                    if (isTimeOut()) {
                        return;
                    }
                    viewClick.onCollect(mViewData.merchantInfo, position);
                } else {
                    viewClick.onHeader(mViewData.merchantInfo, position);
                }
            }
        });

        AppCompatImageView ivMerchantUrl = view.findViewById(R.id.iv_merchant_url);

        GlideUtil.getInstance().showCircleImage(ivMerchantUrl.getContext(),
                ivMerchantUrl, mViewData.merchantInfo.merchantUrl, R.mipmap.def_header);

        ivCollect = view.findViewById(R.id.iv_collect);

        layCollect.setTag(mViewData.merchantInfo.markCollect);

        // The tag holds markCollect, and the icon is visible only when the tag is non-null,
        // mIsDisable is false and markCollect is false. Example: markCollect=false,
        // mIsDisable=false gives VISIBLE; markCollect=true gives GONE.
        int type = layCollect.getTag() != null && (!mIsDisable && !((boolean) layCollect.getTag())) ? VISIBLE : GONE;

        ivCollect.setVisibility(type);

        // Like and share controls are shown only for this status; for other statuses their
        // visibility is left as the layout already has it.
        if (mViewData.videoInfo.status == VideoStatus.VIDEO_STATUS_1.getCode()) {
            ivLike.setVisibility(VISIBLE);
            tvLikeNum.setVisibility(VISIBLE);
            ivShare.setVisibility(VISIBLE);
            tvShareNum.setVisibility(VISIBLE);
        }

        AppCompatImageView ivEdit = view.findViewById(R.id.iv_edit);

        ivEdit.setVisibility(mViewData.isEdit ? VISIBLE : GONE);

        ivEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClick == null) {
                    return;
                }

                viewClick.onEdit(mViewData, position);
            }
        });
    }

    /**
     * Fields not touched here, such as goods, description and edit mode, keep the values from
     * initData.
     */
    public void updateData(VideoData viewData) {
        mViewData = viewData;

        setCollect(mViewData.merchantInfo);

        setCollectNum(mViewData.merchantInfo);

        setShareNum(mViewData.merchantInfo);
    }

    /**
     * Each call while the session has timed out starts LoginActivity again, so callers get a new
     * login screen per attempt.
     */
    public boolean isTimeOut() {
        if (Attribute.isTimeOut) {
            getContext().startActivity(LoginActivity.newIntent(getContext()));
        }
        return Attribute.isTimeOut;
    }

    public void isDataReversal(boolean disable) {
        // Only stores the flag; the collect icon changes on the next initData or updateData.
        mIsDisable = disable;
    }

    private void setCollect(VideoData.MerchantInfo merchantInfo) {
        layCollect.setTag(merchantInfo.markCollect);

        int type = layCollect.getTag() != null &&
                (!mIsDisable && !((boolean) layCollect.getTag())) ? VISIBLE : GONE;

        ivCollect.setVisibility(type);
    }

    /**
     * Despite the name this refreshes the like state and count. It does nothing if initData has
     * not yet found ivLike.
     */
    private void setCollectNum(VideoData.MerchantInfo merchantInfo) {
        if (ivLike == null) {
            return;
        }

        ivLike.setLiked(mViewData.merchantInfo.markLike);

        tvLikeNum.setText(merchantInfo.likeNum);
    }

    private void setShareNum(VideoData.MerchantInfo merchantInfo) {
        if (tvShareNum == null) {
            return;
        }
        tvShareNum.setText(merchantInfo.shareNum);
    }

    private void setDescribeContentStyle(AppCompatTextView textView, String text, final ViewClick viewClick) {
        // Every '#' and space is removed from the word that ValueUtil.toSpanText passes back
        // before it reaches onTopic, so "#food " becomes "food". Empty words and a null viewClick
        // are dropped.
        ValueUtil.toSpanText(textView, text, '#', ' ', Color.parseColor("#E6E6E6"), new ValueUtil.OnClickableSpan.OnClickListener() {
            @Override
            public void OnClick(String selectWord) {
                if (viewClick == null) {
                    return;
                }

                if (TextUtils.isEmpty(selectWord)) {
                    return;
                }

                String replace = String.valueOf('#');
                String s = String.valueOf(' ');
                viewClick.onTopic(selectWord.replace(replace, "").replace(s, ""));
            }
        });
    }
}
