/*
 * Lists one merchant's videos in a two-column grid and lets the user open a video or like it from
 * its tile. The merchant id travels in the fragment arguments that createFragment sets, and
 * request loads the whole list once from initData, after the click listeners are in place. Tapping
 * a tile fetches that video's full record before the player starts. Tapping the like area first
 * checks the shared session time-out flag, then toggles the like on the server and in the row.
 * Loading overlays appear only when the host activity is a BusinessActivity.
 */
package com.app.pig.home.business;

import api.API;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.fragment.lazy.TabFragment;
import com.app.library.http.interceptor.Attribute;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.widget.EmptyView;
import com.app.pig.R;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.enums.VideoStatus;
import com.app.pig.common.storage.recommend.RecommendStorage;
import com.app.pig.common.storage.recommend.bean.Recommend;
import com.app.pig.common.storage.recommend.bean.RecommendList;
import com.app.pig.common.storage.video.VideoStatusStorage;
import com.app.pig.common.storage.video.VideoStorage;
import com.app.pig.common.utils.ViewUtil;
import com.app.pig.home.me.login.LoginActivity;
import com.app.pig.home.search.fragment.adapter.VideoListAdapter;
import com.app.pig.home.video.bean.VideoData;
import com.app.pig.home.video.client.VideoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class BusinessVideoFragment extends TabFragment {
    private static String KEY_MERCHANT_ID="KEY_MERCHANT_ID";

    /**
     * Use this factory rather than the bare constructor, because getMerchantId depends on the
     * arguments bundle it sets.
     */
    public static Fragment createFragment(int merchantId){
        Bundle bundle=new Bundle();
        bundle.putInt(KEY_MERCHANT_ID,merchantId);
        BusinessVideoFragment fragment=new BusinessVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Left empty because request fetches page 1 with Integer.MAX_VALUE as the page size, so no
     * further pages are asked for.
     */
    @Override
    protected void onLoadMoreData() {

    }

    /**
     * Bundle.getInt yields 0 when the key is absent, and getArguments is null if the fragment was
     * not built through createFragment.
     */
    protected int getMerchantId(){
        return getArguments().getInt(KEY_MERCHANT_ID);
    }

    @Override
    protected BaseQuickAdapter getBaseAdapter() {
        return new VideoListAdapter();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(),2);
    }

    @Override
    protected void initData() {
        // A tile tap does not open the player with the list row itself; goToVideoActivity reloads
        // the video by id first.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Recommend item=(Recommend) adapter.getData().get(position);
                goToVideoActivity(item);
            }
        });

        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Recommend item= (Recommend) adapter.getData().get(position);
                // Child clicks from any view other than the like area are ignored.
                if(view.getId()!=R.id.lay_like){
                    return;
                }

                // When the session has timed out, the login screen is opened and no like request
                // is sent.
                if(isTimeOut()){
                    return;
                }

                // Sends the video id and its markLike as it stands before the tap. The local row
                // changes only in onSuccess, so a failed request leaves the count and mark
                // untouched.
                RecommendStorage.requestLikeVideo(getContext(), getHttpTag(), item.id, item.markLike, new HttpCallBack<Object>() {
                    @Override
                    public void onStart() {
                        // instanceof is false when getActivity returns null, so a detached
                        // fragment skips the overlay instead of crashing.
                        if(getActivity() instanceof BusinessActivity){
                            ((BusinessActivity)getActivity()).showLoadingView();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(getActivity() instanceof BusinessActivity){
                            ((BusinessActivity)getActivity()).closeLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The count moves opposite to the old mark: liked with 5 likes becomes
                        // unliked with 4, and not liked with 5 becomes liked with 6.
                        int likeCount=item.likeCount;
                        if(item.markLike){
                            likeCount--;
                        }else {
                            likeCount++;
                        }
                        item.likeCount=likeCount;
                        item.markLike=!item.markLike;
                        // setData swaps only the row at the clicked position, so just that tile
                        // rebinds.
                        getAdapter().setData(position,item);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        showMessage(NetErrUtil.parse(response));
                    }
                });
            }
        });
        request();
    }

    private void fillViewData(RecommendList data){
        // A missing body or records list becomes an empty list, so setNewData always gets a
        // non-null list and the empty view in onFinish can show.
        if(data==null){
            data=new RecommendList();
        }
        if(data.records==null){
            data.records=new ArrayList<>();
        }
        // every video in this list is shown with the VIDEO_STATUS_1 release status
        int size=data.records.size();
        for (int i=0;i<size;i++){
            data.records.get(i).releaseStatus= VideoStatus.VIDEO_STATUS_1.getCode();
        }
        getAdapter().setNewData(data.records);
    }

    private void request(){
        // The list is filtered by VIDEO_STATUS_1 and by the merchant id passed as a string.
        // fillViewData then stamps the same status onto each record.
        VideoStatusStorage.requestVideoList(getContext(), getHttpTag(), API.CommonUserVideoList, String.valueOf(getMerchantId()), 1, Integer.MAX_VALUE, VideoStatus.VIDEO_STATUS_1, new HttpCallBack<RecommendList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                loadFinish();
                // This runs after loadFinish. When the adapter holds no rows, an EmptyView with
                // the no-video image and text is attached.
                if(getAdapter().getItemCount()==0){
                    EmptyView emptyView=new EmptyView(getContext());
                    ViewUtil.setEmptyView(emptyView,getAdapter().getItemCount()==0,R.mipmap.comm_no_love,"暂无视频信息","");
                    getAdapter().setEmptyView(emptyView);
                }
            }

            @Override
            public void onSuccess(Response<LzyResponse<RecommendList>> response) {
                fillViewData(response.body().data);
            }

            @Override
            public void onError(Response<LzyResponse<RecommendList>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private void goToVideoActivity(Recommend item){
        VideoStorage.request(getContext(), getHttpTag(), item.id, new HttpCallBack<Recommend>() {
            @Override
            public void onStart() {
                if(getActivity() instanceof BusinessActivity){
                    ((BusinessActivity)getActivity()).showLoadingView();
                }
            }

            @Override
            public void onFinish() {
                if(getActivity() instanceof BusinessActivity){
                    ((BusinessActivity)getActivity()).closeLoadingView();
                }
            }

            @Override
            public void onSuccess(Response<LzyResponse<Recommend>> response) {
                Recommend data=response.body().data;
                // A response without data opens nothing and shows no message.
                if(data==null){
                    return;
                }
                VideoData videoData= RecommendStorage.convertDataType(data);
                // VideoActivity takes a list, so the single converted video is wrapped in a
                // one-element ArrayList.
                ArrayList<VideoData> videoList=new ArrayList<>();
                videoList.add(videoData);
                startActivity(VideoActivity.newIntent(getContext(),videoList));
            }

            @Override
            public void onError(Response<LzyResponse<Recommend>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    private boolean isTimeOut(){
        // Reads the shared static flag Attribute.isTimeOut. The login screen starts only while a
        // context is attached, but the flag is returned either way so callers stop.
        if(Attribute.isTimeOut&&getContext()!=null){
            getContext().startActivity(LoginActivity.newIntent(getContext()));
        }
        return Attribute.isTimeOut;
    }
}
