/*
 * A bottom sheet with four cascading wheels for province, city, area and village. requestData asks
 * AreaStorage for the children of a parent id at one level; the callback wraps the list in a map
 * and posts it to a handler on the main looper. The handler replaces that level's list, builds
 * shortened display names, empties every lower level, tells the listener which levels changed, and
 * requests the next level for the first entry, so one request cascades down to villages. Turning a
 * wheel requests the level below for the chosen entry. The listener is expected to call
 * refreshView for each reported level, and Sure returns the selected entry of every visible wheel.
 */
package com.app.library.widget.dialog;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.library.R;
import com.app.library.widget.WheelView;
import com.app.library.widget.dialog.Listener.AreaListener;
import com.app.library.widget.dialog.Listener.ViewListener;
import com.app.library.widget.dialog.bean.Area;
import com.app.library.widget.dialog.bean.ViewData;
import com.app.library.widget.dialog.constant.ViewStyle;
import com.app.library.widget.dialog.enums.AreaType;
import com.app.library.widget.dialog.handler.AreaHandler;
import com.app.library.widget.dialog.storage.AreaStorage;
import com.bumptech.glide.util.Util;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 地区弹窗
 */
public class AreaDialog extends BottomSheetDialogFragment {
    /**
     * Must be set before any data arrives: the handler calls it without checking for null, while
     * the click and wheel handlers skip null.
     */
    private ViewListener mViewListener;
    /**
     * Created by the first requestData and kept for the dialog's life; wheel changes reuse its url
     * and tag.
     */
    private AreaHandler mHandler;
    private View rootView;

    // 底部按钮
    private AppCompatTextView tvCancel, tvSure;
    // 级联控件
    private WheelView WVProvince, WVCity, WVArea, WVVillage;

    // 列表数据
    private List<Area> mProvinceList = new LinkedList<>();
    /**
     * Each list and its name array share indexes, so a wheel position picks the matching Area from
     * the list.
     */
    private List<Area> mCityList = new LinkedList<>();
    private List<Area> mAreaList = new LinkedList<>();
    private List<Area> mVillageList = new LinkedList<>();
    // 转化数组
    private String[] mProvinceArr, mCityArr, mAreaArr, mVillageArr;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater,
                          ViewGroup container) {
        // LayoutInflater.inflate(resource, root) attaches the layout to root when root is non-null
        // and then returns root instead of the layout.
        rootView = inflater.inflate(R.layout.fragment_dialog_area, container);
        tvCancel = rootView.findViewById(R.id.tvCancel);
        tvSure = rootView.findViewById(R.id.tvSure);
        WVProvince = rootView.findViewById(R.id.WVProvince);
        WVCity = rootView.findViewById(R.id.WVCity);
        WVArea = rootView.findViewById(R.id.WVArea);
        WVVillage = rootView.findViewById(R.id.WVVillage);
        // 监听按钮的点击
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewListener != null) mViewListener.onCancelClick();
            }
        });
        // Only visible wheels contribute; a level that is hidden because it has no data is passed
        // as null, for example vData when an area has no villages.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewListener != null) {
                    ViewData pData = null, cData = null, mData = null, vData = null;
                    if (WVProvince.getVisibility() == View.VISIBLE) {
                        // The wheel value is used directly as a list index, so it has to stay
                        // within 0..size-1; refreshView keeps this by resetting it to 0 whenever
                        // it loads new names.
                        Area area = mProvinceList.get(WVProvince.getValue());
                        pData = new ViewData(area.id, area.name, area.longitude, area.latitude);
                    }
                    if (WVCity.getVisibility() == View.VISIBLE) {
                        Area area = mCityList.get(WVCity.getValue());
                        cData = new ViewData(area.id, area.name, area.longitude, area.latitude);
                    }
                    if (WVArea.getVisibility() == View.VISIBLE) {
                        Area area = mAreaList.get(WVArea.getValue());
                        mData = new ViewData(area.id, area.name, area.longitude, area.latitude);
                    }
                    if (WVVillage.getVisibility() == View.VISIBLE) {
                        Area area = mVillageList.get(WVVillage.getValue());
                        vData = new ViewData(area.id, area.name, area.longitude, area.latitude);
                    }
                    mViewListener.onSureClick(pData, cData, mData, vData);
                }
            }
        });
        // 配置WheelView
        initWheelView(WVProvince, AreaType.PROVINCE);
        initWheelView(WVCity, AreaType.CITY);
        initWheelView(WVArea, AreaType.AREA);
        initWheelView(WVVillage, AreaType.VILLAGE);
        // 刷新界面
        refreshView(AreaType.PROVINCE);
        refreshView(AreaType.CITY);
        refreshView(AreaType.AREA);
        refreshView(AreaType.VILLAGE);
        return rootView;
    }

    /**
     * 初始化WheelView
     *
     * @param WheelView WheelView
     * @param tag       tag
     */
    private void initWheelView(WheelView WheelView, AreaType tag) {
        WheelView.setWrapSelectorWheel(false);
        WheelView.setSelectedTextColor(ViewStyle.SELECTED_TEXT_COLOR);
        WheelView.setNormalTextColor(ViewStyle.NORMAL_TEXT_COLOR);
        WheelView.setDividerColor(ViewStyle.DIVIDER_COLOR);
        WheelView.setTag(tag);
        WheelView.setOnValueChangedListener(new WheelView.OnValueChangeListener() {
            @Override
            public void onValueChange(WheelView picker, int oldVal, int newVal) {
                // Wheel changes are ignored until a listener is set and a first requestData has
                // created the handler.
                if (mViewListener != null) {
                    if (mHandler == null) {
                        return;
                    }
                    AreaType tag = (AreaType) picker.getTag();
                    // VILLAGE has no case because it is the lowest level and has nothing below it
                    // to load.
                    switch (tag) {
                        case PROVINCE:
                            // Levels 2, 3 and 4 go with CITY, AREA and VILLAGE; choosing province
                            // index 2, for example, requests the level-2 children of
                            // mProvinceList.get(2).id.
                            requestData(mHandler.url, mHandler.tag, mProvinceList.get(newVal).id, 2, AreaType.CITY);
                            break;
                        case CITY:
                            requestData(mHandler.url, mHandler.tag, mCityList.get(newVal).id, 3, AreaType.AREA);
                            break;
                        case AREA:
                            requestData(mHandler.url, mHandler.tag, mAreaList.get(newVal).id, 4, AreaType.VILLAGE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 初始化Handler
     */
    private void initMessageHandler(String url, String tag) {
        // handleMessage runs on the main thread, where the wheels read the lists, so a list is
        // never changed while its wheel is read.
        if (mHandler == null) {
            // Only the first call creates the handler, so a later requestData with another url or
            // tag keeps the first pair for cascades and wheel changes.
            mHandler = new AreaHandler(Looper.getMainLooper(), url, tag) {
                @Override
                public void handleMessage(Message msg) {
                    // The view is not touched here; the listener is told which level changed and
                    // is expected to call refreshView.
                    if (msg.obj == null) {
                        return;
                    }
                    // The map holds the single entry put by requestData, keyed by the same
                    // AreaType whose ordinal is in msg.what.
                    Map<AreaType, List<Area>> map = (Map<AreaType, List<Area>>) msg.obj;
                    // 加载省数据
                    if (msg.what == AreaType.PROVINCE.ordinal()) {
                        List<Area> item = map.get(AreaType.PROVINCE);
                        // 拿到数据后刷新一级省
                        if (item == null || item.isEmpty()) {
                            return;
                        }
                        // 数据源
                        mProvinceList.clear();
                        mProvinceList.addAll(item);
                        // 拿到名称数组
                        int length = mProvinceList.size();
                        // Names longer than six characters are shortened for display only; the
                        // full name stays in the Area used by Sure.
                        mProvinceArr = new String[length];
                        for (int i = 0; i < length; i++) {
                            mProvinceArr[i] = getShortName(mProvinceList.get(i).name);
                        }
                        mViewListener.onValueChangeListener(AreaType.PROVINCE);
                        // 清空下级数据
                        mCityList.clear();
                        // Empty arrays make refreshView hide the lower wheels until their new data
                        // arrives, so Sure reports null for those levels in the meantime.
                        mCityArr = new String[0];
                        mViewListener.onValueChangeListener(AreaType.CITY);
                        mAreaList.clear();
                        mAreaArr = new String[0];
                        mViewListener.onValueChangeListener(AreaType.AREA);
                        mVillageList.clear();
                        mVillageArr = new String[0];
                        mViewListener.onValueChangeListener(AreaType.VILLAGE);
                        // 默认取第一个省下面的市数据
                        requestData(url, tag, mProvinceList.get(0).id, 2, AreaType.CITY);
                    }
                    // 加载市数据
                    else if (msg.what == AreaType.CITY.ordinal()) {
                        // Same steps as the province branch, one level lower: replace cities,
                        // empty area and village, then request the first city's areas.
                        List<Area> item = map.get(AreaType.CITY);
                        if (item == null || item.isEmpty()) return;
                        // 数据源
                        mCityList.clear();
                        mCityList.addAll(item);
                        // 拿到名称数组
                        int length = mCityList.size();
                        mCityArr = new String[length];
                        for (int i = 0; i < length; i++) {
                            mCityArr[i] = getShortName(mCityList.get(i).name);
                        }
                        mViewListener.onValueChangeListener(AreaType.CITY);
                        // 清空下级数据
                        mAreaList.clear();
                        mAreaArr = new String[0];
                        mViewListener.onValueChangeListener(AreaType.AREA);
                        mVillageList.clear();
                        mVillageArr = new String[0];
                        mViewListener.onValueChangeListener(AreaType.VILLAGE);
                        // 默认取第一个市下面的区域数据
                        requestData(url, tag, mCityList.get(0).id, 3, AreaType.AREA);
                    }
                    // 加载区域数据
                    else if (msg.what == AreaType.AREA.ordinal()) {
                        // Replaces areas, empties villages and requests the villages of the first
                        // area.
                        List<Area> item = map.get(AreaType.AREA);
                        if (item == null || item.isEmpty()) return;
                        // 数据源
                        mAreaList.clear();
                        mAreaList.addAll(item);
                        // 拿到名称数组
                        int length = mAreaList.size();
                        mAreaArr = new String[length];
                        for (int i = 0; i < length; i++) {
                            mAreaArr[i] = getShortName(mAreaList.get(i).name);
                        }
                        mViewListener.onValueChangeListener(AreaType.AREA);
                        // 清空下级数据
                        mVillageList.clear();
                        mVillageArr = new String[0];
                        mViewListener.onValueChangeListener(AreaType.VILLAGE);
                        // 默认取第一个区域下面的村数据
                        requestData(url, tag, mAreaList.get(0).id, 4, AreaType.VILLAGE);
                    }
                    // 加载村数据
                    else if (msg.what == AreaType.VILLAGE.ordinal()) {
                        // Last step of the cascade: villages are stored and shown, and nothing
                        // further is requested.
                        List<Area> item = map.get(AreaType.VILLAGE);
                        if (item == null || item.isEmpty()) return;
                        // 数据源
                        mVillageList.clear();
                        mVillageList.addAll(item);
                        // 拿到名称数组
                        int length = mVillageList.size();
                        mVillageArr = new String[length];
                        for (int i = 0; i < length; i++) {
                            mVillageArr[i] = getShortName(mVillageList.get(i).name);
                        }
                        mViewListener.onValueChangeListener(AreaType.VILLAGE);
                    }
                }
            };
        }
    }

    /**
     * 发送消息
     *
     * @param data 数据
     */
    private void sendMessage(AreaType type, Map<AreaType, List<Area>> data) {
        // Relies on mHandler already existing, which holds because requestData creates it before
        // it starts the request whose callback lands here.
        initMessageHandler(mHandler.url, mHandler.tag);
        Message msg = Message.obtain();
        // The ordinal tells handleMessage which level arrived; it is compared there against the
        // same ordinals.
        msg.what = type.ordinal();
        msg.obj = data;
        mHandler.sendMessage(msg);
    }

    /**
     * 获取短名
     *
     * @param name
     * @return
     */
    private String getShortName(String name) {
        // Counts UTF-16 units: a 10-character name becomes its first 6 characters plus "...", and
        // a 6-character name is kept whole; a null name throws.
        if (name.length() > 6) {
            name = name.substring(0, 6) + "...";
        }
        return name;
    }

    /**
     * 添加监听
     *
     * @param mViewListener ViewListener
     */
    public void setListener(ViewListener mViewListener) {
        this.mViewListener = mViewListener;
    }

    /**
     * 请求数据
     *
     * @param url    接口
     * @param parent 父级ID
     * @param level  级联等级
     * @param type   类型
     */
    public void requestData(String url, String tag, int parent, int level, AreaType type) {
        // The handler is made before the request so that the callback always has something to post
        // to.
        initMessageHandler(url, tag);
        AreaStorage.request(url, tag, parent, level, new AreaListener() {
            @Override
            public void callBack(boolean success, List<Area> data, String error) {
                // A failure or a null list is dropped without a message, so the wheels keep their
                // current state; an empty list is still posted and then ignored by the handler.
                if (!success) {
                    return;
                }
                if (data == null) return;
                Map<AreaType, List<Area>> map = new LinkedHashMap<>();
                map.put(type, data);
                sendMessage(type, map);
            }
        });
    }

    /**
     * 刷新界面
     *
     * @param tag 操作标志
     */
    public void refreshView(AreaType tag) {
        // Calls from other threads are ignored rather than posted, so the listener must call this
        // from the main thread.
        if (!Util.isOnMainThread()) {
            return;
        }
        switch (tag) {
            case PROVINCE:
                // The wheels are null until onCreateView runs, so refreshing earlier does nothing
                // for that level.
                if (WVProvince == null) return;
                if (mProvinceArr != null && mProvinceArr.length > 0) {
                    // Resetting to index 0 matches the handler, which always loads the level below
                    // for the first entry.
                    WVProvince.setValue(0);
                    WVProvince.refreshByNewDisplayedValues(mProvinceArr);
                    WVProvince.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the wheel's space so the layout does not shift, and makes
                    // Sure treat the level as having no selection.
                    WVProvince.setVisibility(View.INVISIBLE);
                }
                break;
            case CITY:
                if (WVCity == null) return;
                if (mCityArr != null && mCityArr.length > 0) {
                    WVCity.setValue(0);
                    WVCity.refreshByNewDisplayedValues(mCityArr);
                    WVCity.setVisibility(View.VISIBLE);
                } else {
                    WVCity.setVisibility(View.INVISIBLE);
                }
                break;
            case AREA:
                if (WVArea == null) return;
                if (mAreaArr != null && mAreaArr.length > 0) {
                    WVArea.setValue(0);
                    WVArea.refreshByNewDisplayedValues(mAreaArr);
                    WVArea.setVisibility(View.VISIBLE);
                } else {
                    WVArea.setVisibility(View.INVISIBLE);
                }
                break;
            case VILLAGE:
                if (WVVillage == null) return;
                if (mVillageArr != null && mVillageArr.length > 0) {
                    WVVillage.setValue(0);
                    WVVillage.refreshByNewDisplayedValues(mVillageArr);
                    WVVillage.setVisibility(View.VISIBLE);
                } else {
                    WVVillage.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
