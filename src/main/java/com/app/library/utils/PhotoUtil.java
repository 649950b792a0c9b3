/*
 * A single shared instance drives the ImagePicker singleton: it writes picker options (multi mode,
 * selection limit, camera cell) and then starts the picker's grid or preview activity for a
 * result. These options live on the ImagePicker singleton, so each call here overwrites what
 * earlier calls set, and the options stay in effect for later picker screens. Results arrive in
 * the calling activity's onActivityResult.
 */
package com.app.library.utils;

import android.app.Activity;
import android.content.Intent;

import com.app.imagepicker.ImagePicker;
import com.app.imagepicker.model.ImageItem;
import com.app.imagepicker.ui.ImageGridActivity;
import com.app.imagepicker.ui.ImagePreviewActivity;

import java.util.ArrayList;

/**
 * Picking and previewing pictures through com.app.imagepicker. Picked pictures come back to the
 * activity's onActivityResult: request 1001 with result 1004 ("extra_result_items"); a preview
 * comes back as request 1002 with result 1005 ("extra_image_items").
 */
public class PhotoUtil {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares curSelImages.
     */
    private static final PhotoUtil INSTANCE = new PhotoUtil();

    /** The pictures picked last, also the ones watchImage shows. */
    public ArrayList<ImageItem> curSelImages = new ArrayList<>();

    public static PhotoUtil getInstance() {
        return INSTANCE;
    }

    /** Picker defaults: one picture at a time, with the camera cell in the grid. */
    public void initImagePicker() {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(false);
        picker.setSelectLimit(1);
        picker.setShowCamera(true);
    }

    /**
     * Opens the picture grid for one picture.
     *
     * @param showCamera whether the grid's first cell takes a photo
     */
    public void selectSingleImage(Activity activity, boolean showCamera) {
        ImagePicker picker = ImagePicker.getInstance();
        // Set again here rather than relying on initImagePicker, so this call works even when that
        // method never ran or its settings were overwritten.
        picker.setMultiMode(false);
        picker.setSelectLimit(1);
        picker.setShowCamera(showCamera);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), ImagePicker.REQUEST_CODE_TAKE);
    }

    /** Shows curSelImages full screen, starting at this position. */
    public void watchImage(Activity activity, int position) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        // The preview shows whatever list curSelImages holds at call time, so the caller must keep
        // it filled.
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, curSelImages);
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        // The position is passed on unchanged; no range check is made here.
        activity.startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW);
    }
}
