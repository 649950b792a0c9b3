/*
 * Collects the merchant's bank account details for the last step of merchant onboarding: bank
 * name, card number, payee name, concession ratio, and photos of the card's front and back.
 * initData restores earlier input from the shared TenantsManager record into the fields and the
 * two picture containers. Submitting runs checkData, then saveData writes the fields back into
 * that record, then TenantsManager.request is made; on success the record is released, user info
 * is refreshed and the status page replaces the onboarding screens. Pressing back saves any
 * partial input into the same record without validating it.
 */
package com.app.pig.home.me.tenants;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.library.listener.AppBarStateChangeListener;
import com.app.library.utils.ActUtil;
import com.app.library.utils.BankCheckUtil;
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.widget.dialog.SheetDialog;
import com.app.pig.R;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.http.listener.ResultListener;
import com.app.pig.common.storage.enums.UrlType;
import com.app.pig.common.storage.web.WebStorage;
import com.app.pig.common.utils.ValueUtil;
import com.app.pig.home.me.MeRemoteStorage;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.app.pig.home.me.tenants.bean.Tenants;
import com.app.pig.home.me.tenants.manager.TenantsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家入驻提交商家开户行信息的地方
 */
public class TenantsBillingInfoActivity extends BaseTenantsActivity{
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.edit_bank_name)
    AppCompatEditText editBankName;
    @BindView(R.id.edit_bank_code)
    AppCompatEditText editBankCode;
    @BindView(R.id.edit_collection_name)
    AppCompatEditText editCollectionName;
    @BindView(R.id.edit_concession_ratio)
    AppCompatEditText editConcessionRatio;
    @BindView(R.id.lay_bank_card_positive_container)
    RecyclerView layBankCardPositiveContainer;
    @BindView(R.id.lay_bank_card_reverse_container)
    RecyclerView layBankCardReverseContainer;
    @BindView(R.id.chk_is_agree)
    AppCompatCheckBox chkIsAgree;

    public static Intent newIntent(Context context){
        return new Intent(context, TenantsBillingInfoActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_tenants_billing_info;
    }

    @Override
    protected void initUI() {
        // The title's look follows the app bar: transparent background with white text when fully
        // expanded, and for any other state an opaque light gray background with gray text.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (State.EXPANDED == state) {
                    tvTitle.setBackgroundColor(0x00000000);
                    tvTitle.setTextColor(0xffffffff);
                }else {
                    tvTitle.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
                    tvTitle.setTextColor(Color.parseColor("#FF666666"));
                }
            }
        });
        // Both bank card picture containers get the same default setup; fillInputData, checkData,
        // saveData and checkInputData later cast their adapters to PictureAdapter.
        createDefPictureData(layBankCardPositiveContainer);
        createDefPictureData(layBankCardReverseContainer);
    }

    @Override
    protected void initData() {
        fillInputData();
    }

    /**
     * One handler for the five clickable views wired in the view binding: bank picker, two photo
     * guidance dialogs, agreement page and submission each get a case, and any other id does
     * nothing.
     */
    @OnClick({R.id.iv_select_bank,R.id.tv_bank_card_positive,R.id.tv_bank_card_reverse,
            R.id.tv_settlement_agreement,R.id.tv_submit_apply})
    protected void onClickEvent(View view){
        switch (view.getId()){
            case R.id.iv_select_bank:
                getBankData();
                break;
            case R.id.tv_bank_card_positive:
                // Shows a sample card-front image with the requirement text; the reverse case
                // below does the same for the back of the card.
                showRemindDialog(R.mipmap.me_tenants_bank_card_positive,"必须能看见清晰完整的银行卡正面");
                break;
            case R.id.tv_bank_card_reverse:
                showRemindDialog(R.mipmap.me_tenants_bank_card_reverse,"必须能看见清晰完整的银行卡反面");
                break;
            case R.id.tv_settlement_agreement:
                // Opens the settlement agreement in a web view screen chosen by UrlType.TYPE_3's
                // string and code; the loading view is shown when the listener's onStart fires and
                // closed in onFinish.
                WebStorage.goToWebViewActivity(getContext(), getHttpTag(), UrlType.TYPE_3.getStr(), UrlType.TYPE_3.getCode(), new ResultListener() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingView();
                    }
                });
                break;
            case R.id.tv_submit_apply:
                /**
                 * 申请入驻
                 */
                nextStep();
                break;
        }
    }

    @Override
    protected boolean isDeleteCacheFile() {
        return false;
    }

    @Override
    protected void fillInputData() {/**
     * 根据当前用户信息显示到输入框
     */
        Tenants tenants = FastJsonUtil.fromJson(FastJsonUtil.toJson(TenantsManager.getInstance().getTenants()),Tenants.class);
        editBankName.setText(tenants.bank.bankName);
        editBankCode.setText(tenants.bank.bankCode);
        editCollectionName.setText(tenants.bank.collectionName);
        // A stored ratio below 6, such as 0, leaves the field empty rather than showing a value
        // checkData would reject; a stored 6 is shown as "6.0" by String.valueOf.
        if(tenants.bank.yieldRatio >= 6){
            String str = String.valueOf(tenants.bank.yieldRatio);
            editConcessionRatio.setText(str);
        }
        if(tenants.bank.bankCardPositiveUrls != null){
            for(PictureAdapter.ViewData vData : tenants.bank.bankCardPositiveUrls){
                // Entries whose isShow is false are skipped, so only pictures marked as shown are
                // restored.
                if(!vData.isShow){ continue; }
                // A missing file is skipped, so the remaining positive images and the reverse
                // images are still restored.
                if(!new File((String)vData.url).exists()){ continue; }//检查图片文件是否存在，如果文件不存在则跳过
                // mOperate is reset to a new list holding just the front container's adapter
                // before every handelAddImageData call; the reverse loop does the same with its
                // own adapter, so the two loops never share one list.
                mOperate = new ArrayList<>();
                mOperate.add(((PictureAdapter)layBankCardPositiveContainer.getAdapter()));
                handelAddImageData((String) vData.url);
            }
        }
        if(tenants.bank.bankCardReverseUrls != null){
            for(PictureAdapter.ViewData vData : tenants.bank.bankCardReverseUrls){
                if(!vData.isShow){ continue; }
                if(!new File((String)vData.url).exists()){ continue; }//检查图片文件是否存在，如果文件不存在则跳过
                mOperate = new ArrayList<>();
                mOperate.add(((PictureAdapter)layBankCardReverseContainer.getAdapter()));
                handelAddImageData((String) vData.url);
            }
        }
    }

    private void getBankData(){
        // Only the left column is read: the callback takes leftData at leftValPosition and writes
        // that bank name into the name field.
        new SheetDialog().showDialog(getContext(), createBankDialogViewData(), new SheetDialog.ICallBack() {
            @Override
            public void onValueChanged(SheetDialog.ViewData mData) {
                String bankName = mData.leftData.get(mData.leftValPosition);
                editBankName.setText(bankName);
            }
        });
    }

    private SheetDialog.ViewData createBankDialogViewData(){
        // Builds a single-column picker: the left list holds BankCheckUtil's default bank names,
        // the right list stays empty, and both positions start at 0.
        SheetDialog.ViewData mData = new SheetDialog.ViewData();
        mData.title = "选择行银行";
        mData.leftData = new ArrayList<>();
        mData.rightData = new ArrayList<>();
        mData.leftValPosition = 0;
        mData.rightValPosition = 0;
        mData.leftData.addAll(BankCheckUtil.getDefBankName());
        return mData;
    }

    /**
     * Checks in a fixed order and stops at the first failure with a message: bank name, card
     * number, payee name, ratio, front photo, back photo, then the agreement box. Text field
     * failures also open the keyboard on that field; picture and checkbox failures only show the
     * message. The card number is only checked for being non-empty.
     */
    private boolean checkData(){
        if(TextUtils.isEmpty(editBankName.getText())){
            showMessage("请完整填写开户银行信息");
            KeyBoardUtil.showSoftInput(getContext(),editBankName);
            return false;
        }
        if(TextUtils.isEmpty(editBankCode.getText())){
            showMessage("请输入银行卡号");
            KeyBoardUtil.showSoftInput(getContext(),editBankCode);
            return false;
        }
        if(TextUtils.isEmpty(editCollectionName.getText())){
            showMessage("请输入收款名称");
            KeyBoardUtil.showSoftInput(getContext(),editCollectionName);
            return false;
        }
        if(TextUtils.isEmpty(editConcessionRatio.getText())){
            showMessage("请输入让利比例(6~10%)");
            KeyBoardUtil.showSoftInput(getContext(),editConcessionRatio);
            return false;
        }
        // Both bounds are inclusive, so 6 and 10 pass and 5.9 or 10.5 fail. Text that is not a
        // number is rejected with the input prompt.
        double ratio;
        try{
            ratio = Double.parseDouble(editConcessionRatio.getText() + "");
        }catch(NumberFormatException e){
            showMessage("请输入让利比例(6~10%)");
            KeyBoardUtil.showSoftInput(getContext(),editConcessionRatio);
            return false;
        }
        if(ratio < 6){
            showMessage("商家让利比例不能低于6%");
            KeyBoardUtil.showSoftInput(getContext(),editConcessionRatio);
            return false;
        }
        if(ratio > 10){
            showMessage("商家让利比例不能大于10%");
            KeyBoardUtil.showSoftInput(getContext(),editConcessionRatio);
            return false;
        }
        // architecturalPlanUrls holds the front card pictures and installationPictureUrls the
        // back; a null or empty list from getUploadFile counts as no upload.
        List<PictureAdapter.ViewData> architecturalPlanUrls = getUploadFile((PictureAdapter) layBankCardPositiveContainer.getAdapter());
        List<PictureAdapter.ViewData> installationPictureUrls = getUploadFile((PictureAdapter) layBankCardReverseContainer.getAdapter());
        if(architecturalPlanUrls == null || architecturalPlanUrls.isEmpty()){
            showMessage("请上传银行卡正面照片");
            return false;
        }
        if(installationPictureUrls == null || installationPictureUrls.isEmpty()){
            showMessage("请上传银行卡反面照片");
            return false;
        }
        if(!chkIsAgree.isChecked()){
            showMessage("请同意勾选《时代猪商家入驻协议》");
            return false;
        }
        return true;
    }

    /**
     * 保存文本输入框数据
     */
    private void saveData(){
        // Writes straight into the shared TenantsManager record so the data outlives this screen.
        // The ratio is written only when its field holds a number, so an earlier value is kept if
        // the field was cleared or is not numeric.
        TenantsManager.getInstance().getTenants().bank.bankName = ValueUtil.toString(editBankName.getText());
        TenantsManager.getInstance().getTenants().bank.bankCode = ValueUtil.toString(editBankCode.getText());
        TenantsManager.getInstance().getTenants().bank.collectionName = ValueUtil.toString(editCollectionName.getText());
        if(!TextUtils.isEmpty(editConcessionRatio.getText())){
            try{
                TenantsManager.getInstance().getTenants().bank.yieldRatio = Double.parseDouble(ValueUtil.toString(editConcessionRatio.getText()));
            }catch(NumberFormatException e){
                // keep the earlier value
            }
        }
        // Both picture lists are replaced outright by what getUploadFile returns now, so a picture
        // removed on this screen is also gone from the record.
        TenantsManager.getInstance().getTenants().bank.bankCardPositiveUrls = getUploadFile((PictureAdapter) layBankCardPositiveContainer.getAdapter());
        TenantsManager.getInstance().getTenants().bank.bankCardReverseUrls = getUploadFile((PictureAdapter) layBankCardReverseContainer.getAdapter());
    }

    /**
     * saveData runs only after validation passes and before submit, so the shared record holds the
     * checked input when the request is made; a failed check leaves the record as it was.
     */
    private void nextStep(){
        if(checkData()){
            saveData();
            submit();
        }
    }

    @Override
    protected int getMaxPictureSize() {
        return 1;
    }

    /**
     * A non-empty message in the result is treated as failure and shown, leaving the user here
     * with the input already saved; an empty message means success. The loading view opened here
     * is closed in both cases.
     */
    private void submit(){
        showLoadingView();
        TenantsManager.getInstance().request(getContext(), getHttpTag(), new ResultCallBack<String>(){
            @Override
            public void onResult(String mData, String mMessage, Object... mItems) {
                closeLoadingView();
                if(!TextUtils.isEmpty(mMessage)){
                    showMessage(mMessage);
                }else{
                    responseResult();
                }
            }
        });
    }

    /**
     * Releases the TenantsManager record first, then refreshes user info. The callback ignores
     * both the returned item and its message, so the success page opens and the screens are
     * finished even when the refresh reports a problem.
     */
    private void responseResult(){
        TenantsManager.getInstance().release();
        MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>(){
            @Override
            public void onResult(MeRemoteStorage.Item o, String mMessage, Object... mItems) {
                TenantsInfoStatusActivity.ViewData data = new TenantsInfoStatusActivity.ViewData();
                data.mStatus = TenantsInfoStatusActivity.Status.SUCCESS;
                data.mUrl = R.mipmap.me_info_apply_status_success;
                data.mDescribe = "将在两个工作日内由业务人员联系您，请耐心等待审核";
                startActivity(TenantsInfoStatusActivity.newIntent(getContext(), data));
                // Closes the base info and qualification steps and this screen through ActUtil
                // once the status page has been started.
                ActUtil.getInstance().finishActivity(TenantsBaseInfoActivity.class);
                ActUtil.getInstance().finishActivity(TenantsQualifyInfoActivity.class);
                ActUtil.getInstance().finishActivity(TenantsBillingInfoActivity.class);
            }
        });
    }

    @Override
    protected boolean isAutoFinishActivity() {
        return false;
    }

    @Override
    protected String initTitle() {
        return "商家入驻";
    }

    /**
     * Returns true as soon as any text field or either picture list has content, for example only
     * a payee name; false only when every field is empty and both lists are null or empty.
     */
    private boolean checkInputData(){
        if(!TextUtils.isEmpty(editBankName.getText())){ return true; }
        if(!TextUtils.isEmpty(editBankCode.getText())){ return true; }
        if(!TextUtils.isEmpty(editCollectionName.getText())){ return true; }
        if(!TextUtils.isEmpty(editConcessionRatio.getText())){ return true; }
        List<PictureAdapter.ViewData> architecturalPlanUrls = getUploadFile((PictureAdapter) layBankCardPositiveContainer.getAdapter());
        List<PictureAdapter.ViewData> installationPictureUrls = getUploadFile((PictureAdapter) layBankCardReverseContainer.getAdapter());
        if(architecturalPlanUrls != null && architecturalPlanUrls.size() > 0){ return true; }
        if(installationPictureUrls != null && installationPictureUrls.size() > 0){ return true; }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When nothing was entered the record is left as it was instead of being overwritten from
        // the empty screen; otherwise input is saved without checkData, so a partial form or a
        // ratio such as 3 is kept for the next visit.
        if(checkInputData()){ saveData(); }
        finish();
    }

}
