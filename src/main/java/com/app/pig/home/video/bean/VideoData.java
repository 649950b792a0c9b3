/*
 * Holds one short video's goods, merchant and playback details plus an edit flag, so the whole
 * group can move between screens as a Parcelable or as a Serializable. Each class writes its
 * fields to a Parcel in a fixed order, and its Parcel constructor reads them back in exactly that
 * order. The outer writeToParcel nests the three inner objects with writeParcelable, so each inner
 * class's CREATOR rebuilds its part. A new field must go at the same position in both
 * writeToParcel and the Parcel constructor of its class.
 */
package com.app.pig.home.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoData implements Serializable, Parcelable {
    // 商品信息
    public GoodsInfo goodsInfo;
    // 商家信息
    public MerchantInfo merchantInfo;
    // 视频基础信息
    public VideoInfo videoInfo;
    // 是否正在编辑
    public boolean isEdit;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three inner objects are written in this order and the constructor reads them back in
        // the same order; writeParcelable also records each object's class so the reader knows
        // which CREATOR to use.
        dest.writeParcelable(this.goodsInfo, flags);
        dest.writeParcelable(this.merchantInfo, flags);
        dest.writeParcelable(this.videoInfo, flags);
        // isEdit is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
    }

    public VideoData() {
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel; the reads must follow the write
     * order exactly, or every later field gets the wrong bytes.
     */
    protected VideoData(Parcel in) {
        // Each nested read passes that class's own class loader, so the recorded Parcelable class
        // can be found when the Parcel is unmarshalled.
        this.goodsInfo = in.readParcelable(GoodsInfo.class.getClassLoader());
        this.merchantInfo = in.readParcelable(MerchantInfo.class.getClassLoader());
        this.videoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        // Any non-zero byte reads as true, which matches the 1/0 written above.
        this.isEdit = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild VideoData objects and arrays, for example from
     * an Intent's parcelable list extra.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };

    /**
     * Goods details attached to a video; every value, prices included, is kept as a string.
     */
    public static class GoodsInfo implements Serializable, Parcelable {
        public String videoId;// 视频id
        public String goodsId;
        public String groupNum;
        public String goodsUrl;
        public String goodsName;// 商品名字
        public String discountPrice;// 团购价
        public String originPrice;// 原价
        public String description;// 商品描述

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is videoId, goodsId, goodsUrl, goodsName, discountPrice,
            // originPrice, description, groupNum. groupNum goes last even though it is declared
            // third, and the Parcel constructor mirrors that order.
            dest.writeString(this.videoId);
            dest.writeString(this.goodsId);
            dest.writeString(this.goodsUrl);
            dest.writeString(this.goodsName);
            dest.writeString(this.discountPrice);
            dest.writeString(this.originPrice);
            dest.writeString(this.description);
            dest.writeString(this.groupNum);
        }

        public GoodsInfo() {
        }

        protected GoodsInfo(Parcel in) {
            this.videoId = in.readString();
            this.goodsId = in.readString();
            this.goodsUrl = in.readString();
            this.goodsName = in.readString();
            this.discountPrice = in.readString();
            this.originPrice = in.readString();
            this.description = in.readString();
            this.groupNum = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
            @Override
            public GoodsInfo createFromParcel(Parcel source) {
                return new GoodsInfo(source);
            }

            @Override
            public GoodsInfo[] newArray(int size) {
                return new GoodsInfo[size];
            }
        };
    }

    /**
     * Merchant details for a video together with its like and collect flags and counts.
     */
    public static class MerchantInfo implements Serializable, Parcelable {
        public String videoId;// 视频id
        public String uid;// 用户id
        public String merchantId;// 商家id
        public String merchantName;//商家名字
        public String merchantUrl;// 商家头像
        public String description;// 商家描述
        public String likeNum;// 点赞数
        public String shareNum;// 分享数
        public boolean markLike; // 是否点赞
        public boolean markCollect; // 是否收藏

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // uid is written before videoId, and markCollect before markLike; the constructor
            // relies on this exact sequence, so moving one line on either side shifts every later
            // field.
            dest.writeString(this.uid);
            dest.writeString(this.videoId);
            dest.writeString(this.merchantId);
            dest.writeString(this.merchantUrl);
            dest.writeString(this.merchantName);
            dest.writeString(this.description);
            // The two flags sit between the strings as single bytes, 1 for true and 0 for false.
            dest.writeByte(this.markCollect ? (byte) 1 : (byte) 0);
            dest.writeByte(this.markLike ? (byte) 1 : (byte) 0);
            dest.writeString(this.likeNum);
            dest.writeString(this.shareNum);
        }

        public MerchantInfo() {
        }

        protected MerchantInfo(Parcel in) {
            this.uid = in.readString();
            this.videoId = in.readString();
            this.merchantId = in.readString();
            this.merchantUrl = in.readString();
            this.merchantName = in.readString();
            this.description = in.readString();
            this.markCollect = in.readByte() != 0;
            this.markLike = in.readByte() != 0;
            this.likeNum = in.readString();
            this.shareNum = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MerchantInfo> CREATOR = new Creator<MerchantInfo>() {
            @Override
            public MerchantInfo createFromParcel(Parcel source) {
                return new MerchantInfo(source);
            }

            @Override
            public MerchantInfo[] newArray(int size) {
                return new MerchantInfo[size];
            }
        };
    }

    /**
     * Playback details of a video; status is an int whose values are not interpreted here.
     */
    public static class VideoInfo implements Serializable, Parcelable {
        public int status;
        public String videoId;
        public String fileId;
        public String coverUrl;
        public String resUrl;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.videoId);
            dest.writeString(this.fileId);
            dest.writeString(this.coverUrl);
            dest.writeString(this.resUrl);
            // status is written last as an int, after the four strings, and it is read back last.
            dest.writeInt(this.status);
        }

        public VideoInfo() {
        }

        protected VideoInfo(Parcel in) {
            this.videoId = in.readString();
            this.fileId = in.readString();
            this.coverUrl = in.readString();
            this.resUrl = in.readString();
            this.status = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
            @Override
            public VideoInfo createFromParcel(Parcel source) {
                return new VideoInfo(source);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };
    }
}
