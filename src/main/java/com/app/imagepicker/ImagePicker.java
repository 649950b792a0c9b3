/*
 * Keeps picker settings in one process-wide instance. The grid activity reads them when it opens
 * and on every tap. The class also fixes the result codes and extra keys that the grid and preview
 * screens put in their replies, and a caller must match on these codes instead of RESULT_OK.
 */
package com.app.imagepicker;

/**
 * Picker settings and the codes and extras its screens answer with.
 */
public class ImagePicker {

    public static final int REQUEST_CODE_TAKE = 1001;
    public static final int REQUEST_CODE_PREVIEW = 1002;
    /** The grid or the camera returns picked pictures (EXTRA_RESULT_ITEMS). */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** The preview returns the pictures it showed (EXTRA_IMAGE_ITEMS). */
    public static final int RESULT_CODE_BACK = 1005;

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";

    /**
     * Created eagerly when the class loads. Every caller shares these settings, and a value set
     * for one pick stays in force for the next until it is set again.
     */
    private static final ImagePicker INSTANCE = new ImagePicker();

    /**
     * The defaults allow several picks, up to 9, with the camera cell shown.
     */
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean showCamera = true;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /**
     * There is no range check. With a limit of 0 in multi mode, every new pick is refused, because
     * the grid adds only while the count is below the limit.
     */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }
}
