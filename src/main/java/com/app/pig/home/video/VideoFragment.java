/*
 * Loads recommended videos for the cached device id and passes each to the parent player fragment.
 * Refresh re-reads the device id and resets the page to 0, and load more increments it. The page
 * is not sent with the request; it only goes to fillViewData. A response with no data shows an
 * empty layout, but only when no video is on screen yet. A video whose id is already in the video
 * map is skipped.
 */
package com.app.pig.home.video;

import android.view.LayoutInflater;
import android.view.View;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.player.ContentFragment;
import com.lzy.okgo.model.Response;

public class VideoFragment extends ContentFragment {

  String mDeviceId;
  int mPageNo;

  public static VideoFragment createFragment() {
    return new VideoFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_player;
  }

  @Override
  protected boolean isDataReversal() {
    return false;
  }

  @Override
  protected void initData() {
    getRefreshLayout().autoRefresh();
  }

  @Override
  protected void onRefreshData() {
    mDeviceId = CacheInfo.getDeviceId();
    mPageNo = 0;
    request(mPageNo);
  }

  @Override
  public void onLoadMore() {
    mPageNo++;
    request(mPageNo);
  }

  protected void request(final int pageNo) {
    RecommendStorage.requestRecommendVideo(getContext(), getHttpTag(), mDeviceId, new HttpCallBack<Recommend>() {
      @Override
      public void onSuccess(Response<LzyResponse<Recommend>> response) {
        Recommend entity = response.body().data;
        if (entity == null) {
          // Checking the map means an empty answer during load more leaves the videos already
          // shown in place.
          if (getVideoMap().size() == 0) {
            getLayVessel().removeAllViews();
            getLayVessel().addView(getEmptyView());
            getLayVessel().setVisibility(View.VISIBLE);
          }
        } else {
          // A real result hides the empty layout if an earlier empty response showed it.
          if (getLayVessel().getVisibility() == View.VISIBLE) getLayVessel().setVisibility(View.GONE);
          VideoData videoData = RecommendStorage.convertDataType(entity);
          // skip videos that are already shown
          if (getVideoMap().get(videoData.videoInfo.videoId) != null) return;
          fillViewData(pageNo, videoData);
        }
      }

      @Override
      public void onError(Response<LzyResponse<Recommend>> response) {
        showMessage(NetErrUtil.parse(response));
      }

      @Override
      public void onStart() {
      }

      @Override
      public void onFinish() {
        // Ends the refresh on success and on error alike.
        refreshComplete();
      }
    });
  }

  private View getEmptyView() {
    // Inflated without a parent, so each call creates a fresh view for the vessel.
    return LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_emtity, null);
  }
}
