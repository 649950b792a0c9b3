/*
 * Collects the basic-information step of a merchant sign-up form and keeps it in the shared
 * TenantsManager record, where the next step's activity picks it up. On start, initData builds the
 * area dialog, requests the category list and then fills the fields from that record. The pickers
 * write their choices into view text and view tags: sheet dialogs for category and opening hours,
 * the area dialog, and a map activity for the shop location. The next-step click runs checkData,
 * then saveData copies text and tags back into the record before TenantsQualifyInfoActivity
 * starts. Pressing back asks for confirmation whenever a field holds input.
 */
package com.app.pig.home.me.tenants;

import api.API;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.library.http.model.LzyResponse;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.listener.AppBarStateChangeListener;
import com.app.library.map.view.TCMapActivity;
import com.app.library.utils.ActUtil;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.XDialog;
import com.app.library.widget.dialog.AreaDialog;
import com.app.library.widget.dialog.Listener.ViewListener;
import com.app.library.widget.dialog.SheetDialog;
import com.app.library.widget.dialog.bean.ViewData;
import com.app.library.widget.dialog.enums.AreaType;
import com.app.pig.MainActivity;
import com.app.pig.R;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.HttpCallBack;
import com.app.pig.common.storage.category.MerchantCategoryStorage;
import com.app.pig.common.storage.category.bean.MerchantCategory;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.app.pig.home.me.tenants.bean.Tenants;
import com.app.pig.home.me.tenants.manager.TenantsManager;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TenantsBaseInfoActivity extends BaseTenantsActivity {

    /**
     * Request code 1001 marks the map picker started for the shop address, so onActivityResult
     * reads the location extras only from that result.
     */
    private static final int REQUEST_CODE = 1000 + 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, TenantsBaseInfoActivity.class);
    }

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_merchant_account)
    AppCompatTextView tvMerchantAccount;
    @BindView(R.id.edit_merchant_password)
    AppCompatEditText editMerchantPassword;
    @BindView(R.id.edit_store_name)
    AppCompatEditText editStoreName;
    @BindView(R.id.tv_industry)
    AppCompatTextView tvIndustry;
    @BindView(R.id.tv_start_date)
    AppCompatTextView tvStartDate;
    @BindView(R.id.tv_end_date)
    AppCompatTextView tvEndDate;
    @BindView(R.id.tv_area_name)
    AppCompatTextView tvAreaName;
    @BindView(R.id.tv_shop_address)
    AppCompatTextView tvShopAddress;
    @BindView(R.id.edit_house_number)
    AppCompatEditText editHouseNumber;
    @BindView(R.id.lay_facade_container)
    RecyclerView layFacadeContainer;
    @BindView(R.id.lay_store_container)
    RecyclerView layStoreContainer;
    @BindView(R.id.edit_contact_person)
    AppCompatEditText editContactPerson;
    @BindView(R.id.edit_contact_phone)
    AppCompatEditText editContactPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_tenants_base_info;
    }

    @Override
    protected String initTitle() {
        return "商家入驻";
    }

    @Override
    protected int getMaxPictureSize() {
        return 4;
    }

    @Override
    protected void initUI() {
        // 标题栏透明渐变
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (State.EXPANDED == state) {
                    tvTitle.setBackgroundColor(Color.TRANSPARENT);
                    tvTitle.setTextColor(Color.WHITE);
                } else {
                    tvTitle.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
                    tvTitle.setTextColor(Color.parseColor("#FF666666"));
                }
            }
        });
        // Both picture grids are prepared here, before initData runs. fillInputData, checkData,
        // saveData and checkInputData later read each grid's adapter as a PictureAdapter.
        createDefPictureData(layFacadeContainer);
        createDefPictureData(layStoreContainer);
    }

    @Override
    protected void initData() {
        // Order matters here. fillInputData assigns mIndustryMap, and the category request's
        // onStart assigns it again, so saveData resolves the category id from whichever map is
        // current when it runs.
        initAreaData();
        initCategoryData();
        fillInputData();
    }

    @OnClick({R.id.lay_industry, R.id.tv_end_date, R.id.tv_start_date, R.id.tv_area_name,
            R.id.tv_shop_address, R.id.tv_facade_figure, R.id.tv_store_figure, R.id.tv_next_step})
    protected void onClickEvent(View view) {
        // Each bound view maps to one action. The two figure labels only show a sample-picture
        // dialog with a hint; they don't add pictures.
        switch (view.getId()) {
            case R.id.lay_industry:
                getIndustryData();
                break;
            case R.id.tv_start_date:
                getStartData();
                break;
            case R.id.tv_end_date:
                getEndData();
                break;
            case R.id.tv_area_name:
                mAreaDialog.show(getSupportFragmentManager(), getHttpTag());
                break;
            case R.id.tv_shop_address:
                // The picked location comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(TCMapActivity.newIntent(getContext()), REQUEST_CODE);
                break;
            case R.id.tv_facade_figure:
                showRemindDialog(R.mipmap.me_tenants_store_figur, "需完整展示出店铺LOGO。");
                break;
            case R.id.tv_store_figure:
                showRemindDialog(R.mipmap.me_tenants_store_figure, "需真实反映用餐环境(收银台、用餐桌椅)");
                break;
            case R.id.tv_next_step:
                nextStep();
                break;
            default:
                break;
        }
    }

    @Override
    protected void fillInputData() {
        // The form is filled from a JSON round-trip copy of the shared record, so filling the
        // views never writes into it; values flow back only through saveData.
        Tenants tenants = FastJsonUtil.fromJson(FastJsonUtil.toJson(TenantsManager.getInstance().getTenants()), Tenants.class);

        // The account field shows the logged-in user's phone rather than a value from the record,
        // and saveData never stores it.
        tvMerchantAccount.setText(ValueUtil.toString(CacheInfo.getUserInfo().userPhone));
        editMerchantPassword.setText(ValueUtil.toString(tenants.password));
        editStoreName.setText(tenants.info.name);
        // A one-entry map from the saved category name to its id lets saveData recover the id even
        // if the category list never loads, as long as tvIndustry still shows that name.
        mIndustryMap = new LinkedHashMap<>();
        mIndustryMap.put(tenants.info.categoryName, tenants.info.categoryId);
        tvIndustry.setText(tenants.info.categoryName);
        tvStartDate.setText(tenants.info.openStartTime);
        tvEndDate.setText(tenants.info.openEndTime);

        // The area id travels in the view tag as a ViewData, because the displayed name alone
        // can't give saveData the id.
        ViewData data = new ViewData();
        data.id = tenants.info.areaId;
        data.name = tenants.info.areaName;
        tvAreaName.setText(data.name);
        tvAreaName.setTag(data);

        String address = tenants.info.hotPosition + "\n" + tenants.info.addressDetail;
        // When hotPosition is empty or missing (null) the field is cleared instead of showing a
        // bare second line or "null"; this keeps the empty check in checkData meaningful.
        address = TextUtils.isEmpty(tenants.info.hotPosition) ? "" : address;
        tvShopAddress.setText(address);
        // The tag keeps the four address parts in a fixed order, with longitude before latitude.
        // For example, "Plaza|Main Rd|113.2|23.1" is split back by saveData into hotPosition,
        // addressDetail, longitude and latitude.
        String tag = tenants.info.hotPosition + "|" + tenants.info.addressDetail + "|" + tenants.info.longitude + "|" + tenants.info.latitude;
        tvShopAddress.setTag(tag);

        editHouseNumber.setText(tenants.info.houseNumber);
        // A saved picture is re-added only if it is flagged isShow and its path still exists on
        // disk. Before each handelAddImageData call, mOperate is set to a fresh list holding just
        // the facade grid's adapter.
        if (tenants.info.facadeUrls != null) {
            for (PictureAdapter.ViewData v : tenants.info.facadeUrls) {
                if (v.isShow) {
                    File file = new File((String) v.url);
                    // A missing file is skipped, so the remaining pictures and the contact fields
                    // below are still filled.
                    if (!file.exists()) {
                        continue;
                    }
                    mOperate = new ArrayList<>();
                    mOperate.add((PictureAdapter) layFacadeContainer.getAdapter());
                    handelAddImageData((String) v.url);
                }
            }
        }

        // The same restore runs for the store grid, with mOperate holding only that grid's adapter
        // for each call.
        if (tenants.info.storeUrls != null) {
            for (PictureAdapter.ViewData v : tenants.info.storeUrls) {
                if (v.isShow) {
                    File file = new File((String) v.url);
                    if (!file.exists()) {
                        continue;
                    }
                    mOperate = new ArrayList<>();
                    mOperate.add((PictureAdapter) layStoreContainer.getAdapter());
                    handelAddImageData((String) v.url);
                }
            }
        }

        editContactPerson.setText(tenants.info.contactPerson);
        editContactPhone.setText(tenants.info.contactPhone);
    }

    /**
     * Fields are checked in form order. The first failure shows its message and returns false, and
     * for editable fields it also opens the keyboard on that field. The password test is on length
     * alone: 5 characters fail, 6 pass.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(editMerchantPassword.getText())) {
            showMessage("请输入账号密码");
            KeyBoardUtil.showSoftInput(getContext(), editMerchantPassword);
            return false;
        } else {
            if (editMerchantPassword.getText().length() < 6) {
                showMessage("请输入6到12位的密码不能包含特殊字符！");
                KeyBoardUtil.showSoftInput(getContext(), editMerchantPassword);
                return false;
            }
        }
        if (TextUtils.isEmpty(editStoreName.getText())) {
            showMessage("请输入店铺名称");
            KeyBoardUtil.showSoftInput(getContext(), editStoreName);
            return false;
        }
        if (TextUtils.isEmpty(tvIndustry.getText())) {
            showMessage("请选择行业分类");
            return false;
        }
        if (TextUtils.isEmpty(tvStartDate.getText())) {
            showMessage("请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(tvEndDate.getText())) {
            showMessage("请选择结束时间");
            return false;
        }
        if (TextUtils.isEmpty(tvAreaName.getText())) {
            showMessage("请选择省市区镇");
            return false;
        }
        if (TextUtils.isEmpty(tvShopAddress.getText())) {
            showMessage("请点击标记店铺地址");
            return false;
        }
        if (TextUtils.isEmpty(editHouseNumber.getText())) {
            showMessage("请输入详细地址");
            return false;
        }

        // A picture grid counts as empty when getUploadFile returns either null or an empty list.
        // The facade pictures are checked before the store pictures.
        List<PictureAdapter.ViewData> facadeFiles = getUploadFile((PictureAdapter) layFacadeContainer.getAdapter());
        List<PictureAdapter.ViewData> storeFiles = getUploadFile((PictureAdapter) layStoreContainer.getAdapter());
        if (facadeFiles == null || facadeFiles.isEmpty()) {
            showMessage("请上传店铺LOGO");
            return false;
        } else if (storeFiles == null || storeFiles.isEmpty()) {
            showMessage("上传店内环境照片");
            return false;
        } else if (TextUtils.isEmpty(editContactPerson.getText())) {
            showMessage("请输入商家联系人");
            KeyBoardUtil.showSoftInput(getContext(), editContactPerson);
            return false;
        } else if (TextUtils.isEmpty(editContactPhone.getText())) {
            showMessage("请输入商家电话");
            KeyBoardUtil.showSoftInput(getContext(), editContactPhone);
            return false;
        }

        return true;
    }

    /**
     * Writes every form value into the shared record in place. Precondition: checkData has
     * returned true and both the area and address tags are set, since the tags are cast and used
     * directly.
     */
    private void saveData() {
        TenantsManager.getInstance().getTenants().password = ValueUtil.toString(editMerchantPassword.getText());
        TenantsManager.getInstance().getTenants().info.name = ValueUtil.toString(editStoreName.getText());
        // The id is looked up by the category text currently shown. If that name isn't a key in
        // mIndustryMap, Map.get yields null and null is stored.
        TenantsManager.getInstance().getTenants().info.categoryId = mIndustryMap.get(ValueUtil.toString(tvIndustry.getText()));
        TenantsManager.getInstance().getTenants().info.categoryName = ValueUtil.toString(tvIndustry.getText());
        TenantsManager.getInstance().getTenants().info.openStartTime = ValueUtil.toString(tvStartDate.getText());
        TenantsManager.getInstance().getTenants().info.openEndTime = ValueUtil.toString(tvEndDate.getText());

        TenantsManager.getInstance().getTenants().info.areaId = ((ViewData) tvAreaName.getTag()).id;
        TenantsManager.getInstance().getTenants().info.areaName = ValueUtil.toString(tvAreaName.getText());

        // The pipe is escaped because split takes a regular expression. Indexes 0 to 3 follow the
        // tag layout written in fillInputData and onActivityResult.
        String[] tag = (((String) tvShopAddress.getTag())).split("\\|");
        TenantsManager.getInstance().getTenants().info.hotPosition = tag[0];
        TenantsManager.getInstance().getTenants().info.addressDetail = tag[1];
        TenantsManager.getInstance().getTenants().info.longitude = tag[2];
        TenantsManager.getInstance().getTenants().info.latitude = tag[3];

        TenantsManager.getInstance().getTenants().info.houseNumber = ValueUtil.toString(editHouseNumber.getText());

        // Both picture lists are replaced, not merged, with what the grids currently hold.
        TenantsManager.getInstance().getTenants().info.facadeUrls = getUploadFile((PictureAdapter) layFacadeContainer.getAdapter());
        TenantsManager.getInstance().getTenants().info.storeUrls = getUploadFile((PictureAdapter) layStoreContainer.getAdapter());

        TenantsManager.getInstance().getTenants().info.contactPerson = ValueUtil.toString(editContactPerson.getText());
        TenantsManager.getInstance().getTenants().info.contactPhone = ValueUtil.toString(editContactPhone.getText());
    }

    private void nextStep() {
        // The record is saved before the next activity starts, so that activity reads this step's
        // values from TenantsManager.
        if (checkData()) {
            saveData();
            startActivity(TenantsQualifyInfoActivity.newIntent(getContext()));
        }
    }


    /** 行业分类 */
    List<String> mIndustryList;
    Map<String, Integer> mIndustryMap;

    /**
     * The picker sets only the displayed name; the matching id is resolved later in saveData
     * through mIndustryMap.
     */
    private void getIndustryData() {
        new SheetDialog().showDialog(getContext(), createIndustryDialogViewData("选择行业分类"), new SheetDialog.ICallBack() {
            @Override
            public void onValueChanged(SheetDialog.ViewData val) {
                String text = val.leftData.get(val.leftValPosition);
                tvIndustry.setText(text);
            }
        });
    }

    /**
     * The previous start time is preselected from the tag, which holds "HH:mm". With no tag, both
     * wheels start at 00.
     */
    private void getStartData() {
        int startLeftVal = 0;
        int startRightVal = 0;
        if (tvStartDate.getTag() != null) {
            String[] array = ((String) tvStartDate.getTag()).split(":");
            startLeftVal = Integer.parseInt(array[0]);
            startRightVal = Integer.parseInt(array[1]);
        }

        new SheetDialog().showDialog(getContext(), createDateDialogViewData("开始时间", 0, 0, startLeftVal, startRightVal), new SheetDialog.ICallBack() {
            @Override
            public void onValueChanged(SheetDialog.ViewData val) {
                String text = val.leftData.get(val.leftValPosition) + ":" + val.rightData.get(val.rightValPosition);
                tvStartDate.setText(text);
                tvStartDate.setTag(text);

                // Each new start time clears the end time and its tag. The end picker's hour list
                // begins at the start hour, and an older end could otherwise sit before the new
                // start.
                tvEndDate.setText("");
                tvEndDate.setTag(null);
                tvEndDate.setHint("结束时间");
            }
        });
    }

    /**
     * An end time can only be chosen once a start tag exists. Its hour wheel begins at the start
     * hour, while its minute wheel always spans 00 to 59.
     */
    private void getEndData() {
        if (tvStartDate.getTag() != null) {
            int endLeftVal = 1;
            int endRightVal = 0;
            int startLeftVal = 1;
            if (tvStartDate.getTag() != null) {
                String[] array = ((String) tvStartDate.getTag()).split(":");
                startLeftVal = Integer.parseInt(array[0]);
            }
            if (tvEndDate.getTag() != null) {
                String[] array = ((String) tvEndDate.getTag()).split(":");
                endLeftVal = Integer.parseInt(array[0]);
                endRightVal = Integer.parseInt(array[1]);
            }
            // Worked case: start "09:30" and no end tag give createDateDialogViewData(title, 9, 0,
            // 1, 0). Because 1 is below 9, the hour position stays 0, which preselects "09".
            new SheetDialog().showDialog(this, createDateDialogViewData("结束时间", startLeftVal, 0, endLeftVal, endRightVal), new SheetDialog.ICallBack() {
                @Override
                public void onValueChanged(SheetDialog.ViewData val) {
                    String left = val.leftData.get(val.leftValPosition);
                    String right = val.rightData.get(val.rightValPosition);

                    String[] array = ((String) tvStartDate.getTag()).split(":");
                    int startLefVal = Integer.parseInt(array[0]);
                    int startRightVal = Integer.parseInt(array[1]);

                    // Earlier hours can't be picked, so only the same hour needs a minute check.
                    // With start 09:30, 09:15 is rejected, 09:30 is accepted, and 10:05 is
                    // accepted because the hours differ.
                    if (startLefVal == Integer.parseInt(left) && startRightVal > Integer.parseInt(right)) {
                        showMessage("时间选择有误");
                        return;
                    }

                    String text = left + ":" + right;
                    tvEndDate.setText(text);
                    tvEndDate.setTag(text);
                }
            });
        } else {
            showMessage("请选择开始时间");
        }
    }

    /**
     * Builds zero-padded hours from leftStartVal to 23 and minutes from rightStartVal to 59. Each
     * preselected position is relative to its list start. For example, leftStartVal 9 and leftVal
     * 12 give hours "09" to "23" and position 3.
     */
    private SheetDialog.ViewData createDateDialogViewData(String title, int leftStartVal, int rightStartVal, int leftVal, int rightVal) {
        SheetDialog.ViewData data = new SheetDialog.ViewData();
        data.title = title;
        data.leftData = new ArrayList<>();
        data.rightData = new ArrayList<>();
        data.leftValPosition = 0;
        data.rightValPosition = 0;

        for (int i = leftStartVal; i <= 23; i++) {
            if (i < 10) {
                data.leftData.add("0" + i);
            } else {
                data.leftData.add(String.valueOf(i));
            }
            // When the current value is below the list start, no index matches and the position
            // stays 0, the first entry.
            if (leftStartVal <= leftVal) {
                if (i == leftVal) {
                    data.leftValPosition = i - leftStartVal;
                }
            }
        }

        for (int i = rightStartVal; i <= 59; i++) {
            if (i < 10) {
                data.rightData.add("0" + i);
            } else {
                data.rightData.add(String.valueOf(i));
            }
            if (rightStartVal <= rightVal) {
                if (i == rightVal) {
                    data.rightValPosition = i - rightStartVal;
                }
            }
        }
        return data;
    }

    /**
     * The category sheet uses only the left column. It has no entries until the category request
     * has filled mIndustryList.
     */
    private SheetDialog.ViewData createIndustryDialogViewData(String title) {
        SheetDialog.ViewData data = new SheetDialog.ViewData();
        data.title = title;
        data.leftData = new ArrayList<>();
        data.rightData = new ArrayList<>();
        data.leftValPosition = 0;
        data.rightValPosition = 0;
        if (mIndustryList != null) {
            data.leftData.addAll(mIndustryList);
        }
        return data;
    }


    /**
     * onStart replaces both collections, so a repeated request doesn't duplicate entries.
     * onSuccess fills them in server order; null data leaves them empty. The loading view shown in
     * onStart is closed in onFinish.
     */
    private void initCategoryData() {
        MerchantCategoryStorage.request(getHttpTag(), new HttpCallBack<List<MerchantCategory>>() {
            @Override
            public void onStart() {
                mIndustryList = new ArrayList<>();
                mIndustryMap = new LinkedHashMap<>();
                showLoadingView();
            }

            @Override
            public void onFinish() {
                closeLoadingView();
            }

            @Override
            public void onSuccess(Response<LzyResponse<List<MerchantCategory>>> response) {
                if (response.body().data == null) {
                    return;
                }

                for (MerchantCategory t : response.body().data) {
                    mIndustryList.add(t.name);
                    mIndustryMap.put(t.name, t.id);
                }
            }

            @Override
            public void onError(Response<LzyResponse<List<MerchantCategory>>> response) {
                showMessage(NetErrUtil.parse(response));
            }
        });
    }

    /// 省市区镇
    AreaDialog mAreaDialog;

    private void initAreaData() {
        mAreaDialog = new AreaDialog();
        // The listener covers all three dialog outcomes: a level change, cancel, and confirm.
        mAreaDialog.setListener(new ViewListener() {
            @Override
            public void onValueChangeListener(final AreaType areaType) {
                // The refresh is posted with runOnUiThread, so the dialog's views are updated on
                // the main thread whichever thread reports the change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAreaDialog.refreshView(areaType);
                    }
                });
            }

            @Override
            public void onCancelClick() {
                mAreaDialog.dismiss();
            }

            @Override
            public void onSureClick(ViewData val1, ViewData val2, ViewData val3, ViewData val4) {
                ViewData data = new ViewData();
                if (val1 != null) {
                    data.id = val1.id;
                    data.name = val1.name;
                    data.longitude = val1.longitude;
                    data.latitude = val1.latitude;
                }
                if (val2 != null) {
                    data.id = val2.id;
                    data.name += val2.name;
                    data.longitude = val2.longitude;
                    data.latitude = val2.latitude;
                }
                if (val3 != null) {
                    data.id = val3.id;
                    data.name += val3.name;
                    data.longitude = val3.longitude;
                    data.latitude = val3.latitude;
                }
                if (val4 != null) {
                    data.id = val4.id;
                    data.name += val4.name;
                    data.longitude = val4.longitude;
                    data.latitude = val4.latitude;
                }
                tvAreaName.setText(data.name);
                tvAreaName.setTag(data);
                mAreaDialog.dismiss();
            }
        });
        // The dialog can't be dismissed by tapping outside or pressing back, so only the cancel
        // and confirm callbacks close it.
        mAreaDialog.setCancelable(false);
        mAreaDialog.requestData(API.GetAreaList, getHttpTag(), 0, 1, AreaType.PROVINCE);
    }


    // <editor-fold defaultstate="collapsed" desc="返回提醒">

    private boolean checkInputData() {
        // Returns true as soon as any of the checked fields or picture grids holds input.
        // onBackPressed uses this to decide whether leaving needs confirmation.
        if (!TextUtils.isEmpty(editMerchantPassword.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(editStoreName.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(tvIndustry.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(tvEndDate.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(tvAreaName.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(tvShopAddress.getText())) {
            return true;
        }
        if (!TextUtils.isEmpty(editHouseNumber.getText())) {
            return true;
        }
        // Picture grids count as filled when getUploadFile returns a non-empty list.
        List<PictureAdapter.ViewData> facadeFiles = getUploadFile((PictureAdapter) layFacadeContainer.getAdapter());
        List<PictureAdapter.ViewData> storeFiles = getUploadFile((PictureAdapter) layStoreContainer.getAdapter());
        if (facadeFiles != null && facadeFiles.size() > 0) {
            return true;
        } else if (storeFiles != null && storeFiles.size() > 0) {
            return true;
        } else if (!TextUtils.isEmpty(editContactPerson.getText())) {
            return true;
        } else if (!TextUtils.isEmpty(editContactPhone.getText())) {
            return true;
        }

        return false;
    }


    @Override
    protected boolean isAutoFinishActivity() {
        return false;
    }

    protected void goToExitPage() {
        // The dialog reuses a plain text layout whose content view carries the warning that input
        // will be lost.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_only_text, null);
        AppCompatTextView tvContent = v.findViewById(R.id.tv_content);
        tvContent.setText("信息会丢失，是否确认返回");
        new XDialog(this).setView(v,
                "确定", "取消",
                true, new XDialog.ResultBack() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        // Confirming discards the shared record and finishes every activity except
                        // MainActivity, so the whole sign-up flow closes, not just this screen.
                        dialog.cancel();
                        TenantsManager.getInstance().release();
                        ActUtil.getInstance().finishAllActivityExceptMainActivity(MainActivity.class);
                    }

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        // Cancelling only closes the dialog and leaves the form as it is.
                        dialog.cancel();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no input, only this activity finishes and the shared record is left as it is;
        // otherwise the confirmation dialog decides.
        if (checkInputData()) {
            goToExitPage();
        } else {
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as when the map picker is left without a result, leaves the address
        // fields unchanged.
        if (data == null) {
            return;
        }
        //选择店铺地址
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("KEY_NAME");
            String address = data.getStringExtra("KEY_ADDRESS");
            String latitude = data.getStringExtra("KEY_LATITUDE");
            String longitude = data.getStringExtra("KEY_LONGITUDE");
            // The place name fills the shop address field, and the address text goes into the
            // house number field, where the user can still edit it. The tag is rebuilt in the same
            // four-part layout that saveData splits.
            tvShopAddress.setText(ValueUtil.toString(name));
            editHouseNumber.setText(ValueUtil.toString(address));
            tvShopAddress.setTag(name + "|" + address + "|" + longitude + "|" + latitude);
        }
    }
    // </editor-fold>
}
