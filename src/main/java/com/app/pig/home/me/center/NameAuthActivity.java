/*
 * Runs the real-name verification form: the user enters a name and ID number and supplies three
 * photos, which are uploaded and then submitted with the text. Tapping a photo slot records the
 * slot in currIndex and currImageView and opens a dialog for the camera or album. onActivityResult
 * compresses the returned picture and stores the compressed file's path in that slot. submit
 * validates the form, uploads the three paths in slot order, joins the returned URLs and posts
 * them to AccountAuth; the result or failure page then replaces this screen. Compressed files are
 * deleted in onDestroy.
 */
package com.app.pig.home.me.center;

import api.API;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.base.activity.BaseTitleActivity;
import com.app.imagepicker.ImagePicker;
import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.library.glide.GlideUtil;
import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.FileUtil;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.PhotoUtil;
import com.app.library.widget.PictureDialog;
import com.app.luban.OnCompressListener;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.UploadUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 实名认证
 */
public class NameAuthActivity extends BaseTitleActivity {

    /**
     * Takes no extras, so the form always starts empty.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NameAuthActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_name_auth;
    }

    @Override
    protected String initTitle() {
        return "账户认证";
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Local paths of the compressed photos, by slot: 0 is the ID front, 1 the back and 2 the photo
     * of the user holding the ID. An unfilled slot is null, which checkData rejects.
     */
    String[] urls = new String[3];
    @BindView(R.id.iv_photo)
    AppCompatImageView iv_photo;
    @BindView(R.id.iv_positive)
    AppCompatImageView iv_positive;
    @BindView(R.id.iv_reverse)
    AppCompatImageView iv_reverse;
    @BindView(R.id.tv_name)
    AppCompatEditText tv_name;
    @BindView(R.id.tv_identity)
    AppCompatEditText tv_identity;
    /**
     * Slot and view of the last tapped photo. A compressed picture lands wherever these point when
     * compression finishes, so tapping another slot in between redirects it.
     */
    int currIndex;
    AppCompatImageView currImageView;
    /**
     * Every compressed file produced, including ones later replaced in a slot, so onDestroy can
     * delete them all.
     */
    private List<String> mCacheFilePath = new ArrayList<>();

    @OnClick({R.id.tv_next_step, R.id.iv_photo, R.id.iv_reverse, R.id.iv_positive})
    protected void onClickEvent(View v) {
        // Slot indexes follow checkData's order: front 0, back 1, holding photo 2.
        switch (v.getId()) {
            case R.id.iv_photo:
                addImage(2, iv_photo);
                break;
            case R.id.iv_positive:
                addImage(0, iv_positive);
                break;
            case R.id.iv_reverse:
                addImage(1, iv_reverse);
                break;
            case R.id.tv_next_step:
                submit();
                break;
        }
    }

    /**
     * Checks in a fixed order and stops at the first gap, showing its message; for the two text
     * fields it also opens the keyboard on the empty field. Whitespace-only text passes, since
     * only emptiness is tested.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(tv_name.getText())) {
            showMessage("请输入真实姓名");
            KeyBoardUtil.showSoftInput(getContext(), tv_name);
            return false;
        }
        if (TextUtils.isEmpty(tv_identity.getText())) {
            showMessage("请输入身份证号");
            KeyBoardUtil.showSoftInput(getContext(), tv_identity);
            return false;
        }
        if (TextUtils.isEmpty(urls[0])) {
            showMessage("请提供身份证正面照片");
            return false;
        }
        if (TextUtils.isEmpty(urls[1])) {
            showMessage("请提供身份证反面照片");
            return false;
        }
        if (TextUtils.isEmpty(urls[2])) {
            showMessage("请提供手持身份证照片");
            return false;
        }
        return true;
    }

    private void submit() {
        if (!checkData())return;
        // The upload list keeps slot order 0, 1, 2, so the files go up as front, back, holding
        // photo.
        LinkedList<String> filePaths = new LinkedList<>(Arrays.asList(urls));
        UploadUtil.upload(getHttpTag(), filePaths, new UploadUtil.ResultCallBack() {
            /**
             * 图片资源
             */
            private List<String> dataList;

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onError(String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(List<String> dataList) {
                // Kept until onFinish rather than used here. If the upload fails this is never
                // called, dataList stays null and parseData submits nothing. Each submit makes a
                // new callback, so no earlier result carries over.
                this.dataList = dataList;
            }

            @Override
            public void onFinish() {
                // Loading closes before parseData because submitData opens its own loading view
                // for the second request.
                closeLoadingView();
                parseData(dataList);
            }

            /**
             * 解析数据
             *
             * @param dataList 图片地址
             */
            private void parseData(List<String> dataList) {
                if (dataList == null) {
                    return;
                }

                // Joins the URLs with commas, e.g. [a, b, c] gives "a,b,c", and sends them with the
                // name and ID number.
                StringBuilder imgUrls = new StringBuilder();
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    if (i != 0) {
                        imgUrls.append(",");
                    }
                    imgUrls.append(dataList.get(i));
                }
                // Name and ID are read again at this point, so edits made during the upload are
                // what get sent.
                submitData(tv_name.getText().toString(), tv_identity.getText().toString(), imgUrls.toString());
            }
        });
    }

    /**
     * Sends the form with AccountAuth. Success refreshes the cached user and shows the result page;
     * a refusal shows the failure page, which leads back to this form.
     */
    private void submitData(String name, String identityCard, String imgUrls) {
        // sign is put last so the signature covers the name, ID number and image URLs.
        PostParams params = CacheInfo.getCommParams(getContext());
        params.put("name", name);
        params.put("identityCard", identityCard);
        params.put("imgUrls", imgUrls);
        params.put("sign", SignUtil.postSign(params));
        OkGo.<LzyResponse<Object>>post(API.AccountAuth).tag(getHttpTag()).upJson(params.toJson())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The user info reply is not inspected: whether it succeeds or not,
                        // loading closes and the result page replaces this form.
                        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
                            @Override
                            public void onResult(MeRemoteStorage.Item data, String errMsg, Object... objects) {
                                closeLoadingView();
                                startActivity(NameAuthResultActivity.newIntent(getContext()));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // Finishing here means the failure page's go-back button opens a fresh,
                        // empty form.
                        super.onError(response);
                        closeLoadingView();
                        showMessage(NetErrUtil.parse(response));
                        startActivity(NameAuthFailActivity.newIntent(getContext()));
                        finish();
                    }
                });
    }

    /**
     * Records the target slot before the dialog opens, since the chosen picture only comes back
     * after this method has returned; cancelling leaves the slot unchanged.
     */
    private void addImage(int index,AppCompatImageView imageView){
        this.currIndex = index;
        this.currImageView = imageView;
        PictureDialog dialog = new PictureDialog();
        dialog.showDialog(getContext(), new PictureDialog.ICallBack() {
            @Override
            public void onTakingPictures() {
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                intent.putExtra("TAKE", true); // 是否是直接打开相机
                // REQUEST_CODE_TAKE must match the request code handled in onActivityResult.
                startActivityForResult(intent, ImagePicker.REQUEST_CODE_TAKE);
            }

            @Override
            public void onChooseFromAlbum() {
                PhotoUtil.getInstance().selectSingleImage(getContext(), false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Overwrites whatever the slot held, so choosing again for a slot replaces its photo. The
     * photo is shown in the tapped view with the app's rounded corner value.
     */
    private void handelAddImageData(String url){
        urls[currIndex] = url;
        GlideUtil.getInstance().showRoundedImage(getContext(),currImageView,url, ImageUtil.getRoundedImageVal());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS comes back from the picker and RESULT_CODE_BACK from the preview; each
        // pairs with its own request code and extra key.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            switch (requestCode) {
                case ImagePicker.REQUEST_CODE_TAKE:
                    if (data != null) {
                        // The selection is also stored in PhotoUtil's shared curSelImages. Only
                        // the first item is used, and a null list ends handling with the slot
                        // unchanged.
                        PhotoUtil.getInstance().curSelImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        ArrayList<ImageItem> items = PhotoUtil.getInstance().curSelImages;
                        if (items == null) return;
                        // The compressed copy, not the original, is what the slot keeps and what
                        // gets uploaded; a compression error is ignored and leaves the slot as it
                        // was.
                        ImageUtil.compressImage(getContext(), items.get(0).path, new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // Recorded before use so the file is deleted in onDestroy even if
                                // it is replaced later.
                                mCacheFilePath.add(file.getAbsolutePath());
                                handelAddImageData(file.getAbsolutePath());
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    }
                    break;
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            switch (requestCode) {
                case ImagePicker.REQUEST_CODE_PREVIEW:
                    if (data != null) {
                        // The preview returns its items under EXTRA_IMAGE_ITEMS rather than
                        // EXTRA_RESULT_ITEMS, then follows the same compress-and-store path.
                        PhotoUtil.getInstance().curSelImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                        ArrayList<ImageItem> items = PhotoUtil.getInstance().curSelImages;
                        if (items == null) return;
                        ImageUtil.compressImage(getContext(), items.get(0).path, new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                mCacheFilePath.add(file.getAbsolutePath());
                                handelAddImageData(file.getAbsolutePath());
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    }
                    break;
            }
        }
    }


    /**
     * Deletes every compressed file while the slots still point at them, so this must only run
     * once the form is done.
     */
    private void deleteCacheFile() {
        for (String str : mCacheFilePath) {
            FileUtil.deleteFile(str);
        }
    }


    @Override
    protected void onDestroy() {
        // Deletion waits until the screen is destroyed because submit uploads from these paths and
        // can be tapped again after a failed upload.
        super.onDestroy();
        deleteCacheFile();
    }
}
