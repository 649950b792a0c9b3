/*
 * Sends the signed POST calls behind the video feed (random recommendation, followed-video paging,
 * like, user follow, merchant follow and share counting) and maps a Recommend record into the
 * three-part VideoData used for display. Each request method starts from CacheInfo's common
 * parameters, adds its own keys, signs the map with SignUtil, posts it as a JSON body through OkGo
 * under the caller's tag, and relays onStart, onSuccess, onError and onFinish to an optional
 * HttpCallBack. Nothing is kept between calls, so the methods can run in any order.
 * convertDataType makes no network call.
 */
package com.app.pig.common.storage.recommend;

import api.API;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.VideoStatus;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.video.bean.VideoData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class RecommendStorage {
    /**
     * 获得随机推荐卖家视频
     */
    public static void requestRecommendVideo(Context context, String tag, String deviceId, final HttpCallBack<Recommend> callBack) {
        // getCommParams supplies the shared fields every request starts from; the method-specific
        // keys are added on top of them before signing.
        PostParams params = CacheInfo.getCommParams(context);
        // Here the caller passes deviceId in, whereas requestFollowVideoList reads it from
        // CacheInfo itself.
        params.put("deviceId", deviceId);

        // 通过公共参数生成sign
        String sign = SignUtil.postSign(params);
        // postSign is given the map after all other keys and before the sign key itself, so a
        // parameter put after this point would still be sent but would not have been passed to
        // postSign.
        params.put("sign", sign);

        PostRequest<LzyResponse<Recommend>> request = OkGo.post(API.RecommendVideo);
        // The tag lets the caller cancel this request through OkGo's cancel-by-tag, for example
        // when the owning screen is closed.
        request.tag(tag);
        // The whole map, sign included, is sent as a JSON body rather than as form fields.
        request.upJson(params.toJson());
        // The anonymous callback only relays events. Each handler checks callBack for null, so
        // passing null still sends the request but drops every result.
        request.execute(new JsonCallback<LzyResponse<Recommend>>() {
            @Override
            public void onStart(Request<LzyResponse<Recommend>, ? extends Request> request) {
                super.onStart(request);
                if (callBack == null) {
                    return;
                }
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null) {
                    return;
                }
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Recommend>> response) {
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
                super.onError(response);
                if (callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }


    /**
     * 获得关注的视频列表 - 指定pageNo/pageSize
     */
    public static void requestFollowVideoList(Context context, String tag, int pageNo, int pageSize, final HttpCallBack<RecommendList> callBack) {
        // pageNo and pageSize are sent exactly as given, with no range or zero check here.
        PostParams params = CacheInfo.getCommParams(context);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The device id comes from CacheInfo instead of being taken as a parameter.
        params.put("deviceId", CacheInfo.getDeviceId());

        // 通过公共参数生成sign
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        PostRequest<LzyResponse<RecommendList>> request = OkGo.post(API.FollowVideoList);
        request.tag(tag);
        request.upJson(params.toJson());
        // This is the same relay as in requestRecommendVideo, typed to RecommendList, whose
        // records field holds the returned page.
        request.execute(new JsonCallback<LzyResponse<RecommendList>>() {
            @Override
            public void onStart(Request<LzyResponse<RecommendList>, ? extends Request> request) {
                super.onStart(request);
                if (callBack == null) {
                    return;
                }
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null) {
                    return;
                }
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<RecommendList>> response) {
                super.onError(response);
                if (callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }


    /**
     * 点赞或取消点赞视频
     */
    public static void requestLikeVideo(Context context, String tag, String videoId, boolean markLike, final HttpCallBack<Object> callBack) {
        // markLike is the video's current liked flag. When it is true (already liked), the call
        // posts to DislikeVideo to undo the like; when it is false, it posts to LikeVideo.
        String url = markLike ? API.DislikeVideo : API.LikeVideo;

        PostParams params = CacheInfo.getCommParams(context);
        // Only videoId is added. The like or unlike choice is carried by the URL, not by a
        // parameter.
        params.put("videoId", videoId);

        // 通过公共参数生成sign
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        PostRequest<LzyResponse<Object>> request = OkGo.post(url);
        request.tag(tag);
        request.upJson(params.toJson());
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                if (callBack == null) {
                    return;
                }
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null) {
                    return;
                }
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }


    /**
     * 关注或取消关注用户
     */
    public static void requestFollowVideo(Context context, String tag, String uid, boolean markCollect, final HttpCallBack<Object> callBack) {
        // markCollect true means the user is already followed, so CancelFollowUserVideo is used;
        // false posts to FollowUserVideo.
        String url = markCollect ? API.CancelFollowUserVideo : API.FollowUserVideo;

        PostParams params = CacheInfo.getCommParams(context);
        // The same uid is sent for both follow and unfollow; only the endpoint differs.
        params.put("uid", uid);

        // 通过公共参数生成sign
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        PostRequest<LzyResponse<Object>> request = OkGo.post(url);
        request.tag(tag);
        request.upJson(params.toJson());
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                if (callBack == null) {
                    return;
                }
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null) {
                    return;
                }
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }


    /**
     * 关注或取消关注卖家，follow为true时关注
     */
    public static void requestMerchantFollowVideo(Context context, String tag, String merchantId, boolean follow, final HttpCallBack<Object> callBack) {
        // Here the flag has the opposite sense to requestFollowVideo. follow true posts to
        // FollowMerchantVideo, and false posts to CancelMerchantUserVideo.
        String url = follow ? API.FollowMerchantVideo : API.CancelMerchantUserVideo;

        PostParams params = CacheInfo.getCommParams(context);
        // The merchant id goes out under the key uid, the same key requestFollowVideo uses for a
        // user id.
        params.put("uid", merchantId);

        // 通过公共参数生成sign
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        PostRequest<LzyResponse<Object>> request = OkGo.post(url);
        request.tag(tag);
        request.upJson(params.toJson());
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                if (callBack == null) {
                    return;
                }
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null) {
                    return;
                }
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }


    /**
     * 分享后调用的接口
     */
    public static void requestForwardCount(Context context, String tag, String videoId, final HttpCallBack<Object> callBack) {
        // This is called after a share. Only videoId is added, and the response body is typed as
        // Object.
        PostParams params = CacheInfo.getCommParams(context);
        params.put("videoId", videoId);

        // 通过公共参数生成sign
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);

        PostRequest<LzyResponse<Object>> request = OkGo.post(API.IncreaseForwardCount);
        request.tag(tag);
        request.upJson(params.toJson());
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                if (callBack == null) {
                    return;
                }
                callBack.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callBack == null) {
                    return;
                }
                callBack.onFinish();
            }

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                if (callBack == null) {
                    return;
                }
                callBack.onError(response);
            }
        });
    }


    /**
     * 对象转换
     */
    public static VideoData convertDataType(Recommend data) {
        // data must be non-null, because the first field read throws otherwise. Each field is
        // copied into one of three newly created parts, so the returned VideoData holds fresh
        // GoodsInfo, MerchantInfo and VideoInfo objects.
        VideoData videoData = new VideoData();

        // 商品信息
        videoData.goodsInfo = new VideoData.GoodsInfo();
        // The same video id is written into goodsInfo, merchantInfo and videoInfo, so each part
        // carries it on its own.
        videoData.goodsInfo.videoId = ValueUtil.toString(data.id);                  // 视频ID
        // goodsId and goodsUrl both go through splitImgUrls rather than toString.
        videoData.goodsInfo.goodsId = ValueUtil.splitImgUrls(data.groupActivityId); // 商品ID
        videoData.goodsInfo.goodsUrl = ValueUtil.splitImgUrls(data.productImg);     // 商品图片
        videoData.goodsInfo.goodsName = ValueUtil.toString(data.productName);       // 商品名称
        // A null or empty originPrice gives an empty string; otherwise the value is prefixed, so
        // "99" becomes "¥99". The discount price below gets no prefix.
        videoData.goodsInfo.originPrice = TextUtils.isEmpty(data.originPrice) ? "" : "¥" + ValueUtil.toString(data.originPrice);       // 原价
        videoData.goodsInfo.discountPrice = ValueUtil.toString(data.price);         // 优惠价
        // For example, groupPeople "3" becomes "3人团", while a null or empty value gives "".
        videoData.goodsInfo.groupNum = TextUtils.isEmpty(data.groupPeople) ? "" : (data.groupPeople + "人团");     // 拼团人数

        // 商家信息
        videoData.merchantInfo = new VideoData.MerchantInfo();
        videoData.merchantInfo.uid = ValueUtil.toString(data.uid);              // 用户ID
        videoData.merchantInfo.videoId = ValueUtil.toString(data.id);           // 视频ID
        videoData.merchantInfo.merchantId = ValueUtil.toString(data.merchantId);    // 商家ID
        videoData.merchantInfo.merchantUrl = ValueUtil.toString(data.portrait);     // 商家头像
        videoData.merchantInfo.merchantName = ValueUtil.toString(data.merchantName);// 商家昵称
        videoData.merchantInfo.description = ValueUtil.toString(data.description);  // 视频描述
        // The int counts go through formatNum with 2 as the second argument. shareNum is built
        // from forwardCount, not playCount.
        videoData.merchantInfo.likeNum = ValueUtil.formatNum(data.likeCount, 2);    // 视频点赞人数
        videoData.merchantInfo.shareNum = ValueUtil.formatNum(data.forwardCount, 2);// 视频分享人数
        // markFoucs fills markCollect, the same flag requestFollowVideo takes as markCollect.
        videoData.merchantInfo.markCollect = data.markFoucs;    // 视频当前用户收藏标志
        // This is the value requestLikeVideo expects as its markLike flag.
        videoData.merchantInfo.markLike = data.markLike;        // 视频当前用户点赞标志

        // 视频信息
        videoData.videoInfo = new VideoData.VideoInfo();
        videoData.videoInfo.videoId = ValueUtil.toString(data.id);      // 视频ID
        videoData.videoInfo.fileId = ValueUtil.toString(data.fileId);   // 视频文件ID
        videoData.videoInfo.coverUrl = ValueUtil.toString(data.picUrl); // 视频封面URL
        // resUrl is the only string copied without ValueUtil.toString, so a null videoUrl stays
        // null.
        videoData.videoInfo.resUrl = data.videoUrl;                     // 视频资源URL
        // Status is derived from both the release code and the audit code through
        // VideoStatus.parseCode.
        videoData.videoInfo.status = VideoStatus.parseCode(data.releaseStatus, data.auditStatus);    // 发布状态

        return videoData;
    }
}
