/*
 * Base screen for picking, showing and removing up to a few pictures per horizontal RecyclerView
 * of PictureAdapter items. Each list starts with one placeholder item (isShow false) that acts as
 * the add button. Tapping it stores that adapter in mOperate and opens a dialog offering camera or
 * album. The picked image comes back through onActivityResult, is compressed, recorded in
 * CacheUtil and inserted before the placeholder by handelAddImageData, which then clears mOperate.
 * Subclasses may override the size limit and cache cleanup, and delImage restores the trailing
 * placeholder after a delete.
 */
package com.app.pig.home.me.tenants;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.imagepicker.ImagePicker;
import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.library.utils.ImageUtil;
import com.app.library.utils.PhotoUtil;
import com.app.library.widget.PictureDialog;
import com.app.luban.OnCompressListener;
import com.app.pig.R;
import com.app.pig.common.utils.CacheUtil;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BasePictureActivity extends BaseTitleActivity {
    /**
     * Holds the adapter waiting for a picture result, always as a one-element list;
     * handelAddImageData reads index 0 and sets it back to null, so one add request feeds exactly
     * one insertion.
     */
    protected List<PictureAdapter> mOperate;

    /**
     * 返回已选图片 List<ViewData>
     */
    protected List<PictureAdapter.ViewData> getUploadFile(PictureAdapter adapter) {
        // Null means no adapter or no items at all; a list holding only the placeholder yields an
        // empty, non-null list instead.
        if (adapter == null) {
            return null;
        }
        if (adapter.getData().isEmpty()) {
            return null;
        }
        List<PictureAdapter.ViewData> plist = adapter.getData();
        List<PictureAdapter.ViewData> tlist = new LinkedList<>();
        // Skipping isShow false drops the add placeholder, so only real pictures are returned.
        for (PictureAdapter.ViewData data : plist) {
            if (!data.isShow) {
                continue;
            }
            tlist.add(data);
        }
        return tlist;
    }

    /**
     * 创建默认图片控件
     */
    protected void createDefPictureData(RecyclerView recList) {
        // Pictures are laid out side by side, with the placeholder as the last item.
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recList.setLayoutManager(ms);
        recList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // All three item callbacks route to the overridable addImage, checkImage and delImage, so
        // subclasses can change behaviour without touching the adapter.
        recList.setAdapter(new PictureAdapter(getDefPictureData())
                .setICallBack(new PictureAdapter.ICallBack() {
                    @Override
                    public void onAddPicture(PictureAdapter adapter) {
                        addImage(adapter);
                    }

                    @Override
                    public void onCheckPicture(PictureAdapter adapter, int position) {
                        checkImage(adapter, position);
                    }

                    @Override
                    public void onDelPicture(PictureAdapter adapter) {
                        delImage(adapter);
                    }
                })
        );
    }

    /**
     * 默认图片
     */
    protected List<PictureAdapter.ViewData> getDefPictureData() {
        List<PictureAdapter.ViewData> list = new ArrayList<>();
        // The single placeholder uses the upload icon and isShow false, which getUploadFile and
        // delImage rely on to tell it from real pictures.
        list.add(new PictureAdapter.ViewData(false, R.mipmap.me_upload_pictures_icon));
        return list;
    }

    /**
     * 添加图片
     */
    protected void addImage(PictureAdapter adapter) {
        // Replacing the list each time means only the most recently tapped adapter receives the
        // next picture.
        mOperate = new ArrayList<>();
        mOperate.add(adapter);
        new PictureDialog().showDialog(getContext(), new PictureDialog.ICallBack() {
            @Override
            public void onTakingPictures() {
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                intent.putExtra("TAKE", true);
                // REQUEST_CODE_TAKE is matched in onActivityResult with RESULT_CODE_ITEMS.
                startActivityForResult(intent, ImagePicker.REQUEST_CODE_TAKE);
            }

            @Override
            public void onChooseFromAlbum() {
                // Album picking is handed to PhotoUtil.
                PhotoUtil.getInstance().selectSingleImage(getContext(), false);
            }

            @Override
            public void onCancel() {
                /* Empty Press */
            }
        });
    }

    /**
     * 选择图片
     */
    protected void checkImage(PictureAdapter adapter, int position) {
        if (adapter == null) {
            return;
        }
        List<PictureAdapter.ViewData> data = adapter.getData();
        if (data.isEmpty()) {
            return;
        }
        // The url is cast to String below, so items opened for preview must hold a path string
        // rather than a resource id.
        Object urlObj = data.get(position).url;
        ArrayList<ImageItem> images = new ArrayList<>();
        ImageItem imageItem = new ImageItem();
        imageItem.path = (String) urlObj;
        images.add(imageItem);
        // The viewer reads the shared curSelImages list, so it is replaced with just this one
        // image and opened at index 0.
        PhotoUtil.getInstance().curSelImages = images;
        PhotoUtil.getInstance().watchImage(this, 0);
    }

    /**
     * 删除图片
     */
    protected void delImage(PictureAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Ensures the list ends with a placeholder: an empty list gets one, a list ending in a
        // real picture gets one appended, and a list already ending in the placeholder is left
        // alone. Example: three pictures with no placeholder, one deleted, leaves two pictures
        // whose last has isShow true, so a placeholder is appended.
        int position = adapter.getItemCount();
        if (position == 0) {
            adapter.addData(new PictureAdapter.ViewData(false, R.mipmap.me_upload_pictures_icon));
        } else {
            PictureAdapter.ViewData last = adapter.getItem(position - 1);
            if (last == null) {
                return;
            }
            if (!last.isShow) {
                return;
            }
            adapter.addData(new PictureAdapter.ViewData(false, R.mipmap.me_upload_pictures_icon));
        }
    }

    /**
     * 处理添加的图片
     */
    protected void handelAddImageData(String path) {
        if (mOperate == null) {
            return;
        }
        // The count includes the trailing placeholder, so a new picture always goes just before
        // it: with only the placeholder (count 1) it goes to index 0; with count 3 it goes to
        // index 2.
        int position = mOperate.get(0).getItemCount();
        if (position == 1) {
            mOperate.get(0).addData(0, new PictureAdapter.ViewData(true, path));
        } else if (position > 1) {
            mOperate.get(0).addData(position - 1, new PictureAdapter.ViewData(true, path));
        }
        // When the count before insertion equals the limit, the list now holds one extra item and
        // index position is the placeholder. Example with limit 3: two pictures plus placeholder,
        // add one, giving four items, then remove index 3, leaving three pictures and no add
        // button.
        if (position == getMaxPictureSize()) {
            mOperate.get(0).remove(position);
        }
        // Clearing here stops a later, unrelated result from adding into this adapter again.
        mOperate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results come back as RESULT_CODE_ITEMS/REQUEST_CODE_TAKE and preview results as
        // RESULT_CODE_BACK/REQUEST_CODE_PREVIEW; each pair reads its own extra key.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Only the first image of the returned list is used, since each add inserts a single
            // picture.
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_TAKE) {
                //noinspection unchecked
                PhotoUtil.getInstance().curSelImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                ArrayList<ImageItem> images = PhotoUtil.getInstance().curSelImages;
                if (images == null) {
                    return;
                }
                // Compression is asynchronous; the picture appears only when onSuccess fires, and
                // errors are silently dropped.
                ImageUtil.compressImage(getContext(), images.get(0).path, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is recorded so onDestroy can remove it with
                        // CacheUtil.delete.
                        CacheUtil.add(file.getAbsolutePath());
                        handelAddImageData(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
                //noinspection unchecked
                PhotoUtil.getInstance().curSelImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                ArrayList<ImageItem> images = PhotoUtil.getInstance().curSelImages;
                if (images == null) {
                    return;
                }
                ImageUtil.compressImage(getContext(), images.get(0).path, new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        CacheUtil.add(file.getAbsolutePath());
                        handelAddImageData(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclasses that still need the compressed files after this screen closes can return
        // false from isDeleteCacheFile.
        if (isDeleteCacheFile()) {
            CacheUtil.delete();
        }
    }

    /**
     * Limit counted as in handelAddImageData: reaching it removes the placeholder once the new
     * picture is inserted.
     */
    protected int getMaxPictureSize() {
        return 3;
    }

    protected boolean isDeleteCacheFile() {
        return true;
    }
}
