/*
 * Callback contracts of the area dialog: one for a finished area list request, and one for events
 * from the dialog's view.
 */
package com.app.library.widget.dialog;

import com.app.library.widget.dialog.bean.Area;
import com.app.library.widget.dialog.bean.ViewData;
import com.app.library.widget.dialog.enums.AreaType;

import java.util.List;

/**
 * Listeners of the area dialog.
 */
public interface Listener {

    /**
     * Result of one area list request.
     */
    interface AreaListener {
        /**
         * When success is true, the list comes with a null error; when it is false, the data is
         * null and there is an error text, as AreaStorage sends them.
         */
        void callBack(boolean success, List<Area> data, String error);
    }

    /**
     * Events of the area dialog's view.
     */
    interface ViewListener {
        /**
         * The list of a level changed (called off the main thread): refresh that wheel.
         */
        void onValueChangeListener(AreaType areaType);

        void onCancelClick();

        /**
         * The chosen province, city, area and village; a level without a visible wheel is null.
         */
        void onSureClick(ViewData val1, ViewData val2, ViewData val3, ViewData val4);
    }
}
