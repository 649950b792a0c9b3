/*
 * Qualification step of merchant entry: it collects the credit code, legal person name and ID
 * number, four picture sets and a concession ratio. It reads them from and writes them to the
 * Tenants object shared through TenantsManager. initData restores saved input. "Next" runs
 * checkData, then saveData, then opens TenantsBillingInfoActivity. Pressing back saves partial
 * input only when something was entered, and then finishes. submit and responseResult send the
 * whole application and, once it is accepted, open the status screen and close the three entry
 * steps.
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
import com.app.library.utils.FastJsonUtil;
import com.app.library.utils.KeyBoardUtil;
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
 * @description： 商家入驻-资质信息
 */

public class TenantsQualifyInfoActivity extends BaseTenantsActivity {

	/**
	 * Creates the Intent that opens this step; the activity takes no extras.
	 */
	public static Intent newIntent(Context context) {
		return new Intent(context, TenantsQualifyInfoActivity.class);
	}

	@BindView(R.id.appBarLayout)
	AppBarLayout appBarLayout;
	@BindView(R.id.tv_title)
	AppCompatTextView tvTitle;
	@BindView(R.id.edit_credit_code)
	AppCompatEditText editCreditCode;
	@BindView(R.id.edit_legal_name)
	AppCompatEditText editLegalName;
	@BindView(R.id.edit_legal_identity)
	AppCompatEditText editLegalIdentity;
	@BindView(R.id.lay_business_license_container)
	RecyclerView layBusinessLicenseContainer;
	@BindView(R.id.lay_shop_license_container)
	RecyclerView layShopLicenseContainer;
	@BindView(R.id.lay_card_positive_container)
	RecyclerView layCardPositiveContainer;
	@BindView(R.id.lay_card_reverse_container)
	RecyclerView layCardReverseContainer;
	@BindView(R.id.edit_concession_ratio)
	AppCompatEditText editConcessionRatio;
	@BindView(R.id.chk_is_agree)
	AppCompatCheckBox chkIsAgree;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_me_tenants_qualify_info;
	}

	@Override
	protected String initTitle() {
		return "商家入驻";
	}

	@Override
	protected boolean isAutoFinishActivity() {
		return false;
	}

	@Override
	protected boolean isDeleteCacheFile() {
		return false;
	}

	@Override
	protected void initUI() {
		// While the app bar is expanded the title has a transparent background and white text; in
		// any other state it has a light grey background and grey text.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				if (State.EXPANDED == state) {
					tvTitle.setBackgroundColor(0);
					tvTitle.setTextColor(Color.WHITE);
				} else {
					tvTitle.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
					tvTitle.setTextColor(Color.parseColor("#FF666666"));
				}
			}
		});

		// fillInputData, checkData and saveData all cast each of these four containers' adapters
		// to PictureAdapter.
		createDefPictureData(layBusinessLicenseContainer);
		createDefPictureData(layShopLicenseContainer);
		createDefPictureData(layCardPositiveContainer);
		createDefPictureData(layCardReverseContainer);
	}

	@Override
	protected void initData() {
		fillInputData();
	}

	@Override
	protected int getMaxPictureSize() {
		// One is the picture limit this step reports for each container.
		return 1;
	}

	@OnClick({R.id.tv_business_license, R.id.tv_shop_license, R.id.tv_card_positive, R.id.tv_card_reverse,
			R.id.tv_settlement_agreement, R.id.tv_next_step})
	protected void onClickEvent(View view) {
		// The four licence and ID labels show a sample image with shooting rules. The agreement
		// label opens a web page, with the loading view shown between onStart and onFinish. "Next"
		// validates and moves on.
		switch (view.getId()) {
			case R.id.tv_business_license:
				showRemindDialog(R.mipmap.me_tenants_business_license, "需文字清晰、边框完整、露出国徽\n复印件需加盖印章\n也可提供监管部门认可的具有营业执照同等法律效力的证件");
				break;
			case R.id.tv_shop_license:
				showRemindDialog(R.mipmap.me_tenants_shop_license, "需文字清晰、边框完整、露出国徽\n复印件需加盖印章\n也可提供监管部门认可的具有营业执照同等法律效力的证件");
				break;
			case R.id.tv_card_positive:
				showRemindDialog(R.mipmap.me_tenants_card_positive, "正面需清晰拍出人物五官及身份证信息\n需拍摄手持身份证正面\n不可自拍、不可只拍身份证\n可使用临时身份证、港澳台同胞及外国友人需联系业务经理合作");
				break;
			case R.id.tv_card_reverse:
				showRemindDialog(R.mipmap.me_tenants_card_reverse, "正面需清晰拍出人物五官及身份证信息\n需拍摄手持身份证反面\n不可自拍、不可只拍身份证\n可使用临时身份证、港澳台同胞及外国友人需联系业务经理合作");
				break;
			case R.id.tv_settlement_agreement:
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
			case R.id.tv_next_step:
				nextStep();
				break;
		}
	}

	@Override
	protected void fillInputData() {
		// Works on a copy made by serializing and parsing the shared Tenants, so the lists looped
		// over below are separate from the shared object. The code assumes that qualification and
		// bank are non-null.
		Tenants tmpData = FastJsonUtil.fromJson(FastJsonUtil.toJson(TenantsManager.getInstance().getTenants()), Tenants.class);
		editCreditCode.setText(tmpData.qualification.socialCreditCode);
		editLegalName.setText(tmpData.qualification.legalPerson);
		editLegalIdentity.setText(tmpData.qualification.legalPersonIdcard);

		if (tmpData.qualification.businessLicenseUrls != null) {
			for (PictureAdapter.ViewData viewData : tmpData.qualification.businessLicenseUrls) {
				// Entries with isShow false are skipped, and each url is cast to String and
				// treated as a local file path.
				if (!viewData.isShow) {
					continue;
				}

				File imgFile = new File((String) viewData.url);

				if (!imgFile.exists()) {
					// A missing file is skipped, so later pictures and the ratio are still
					// restored.
					continue;
				}

				// mOperate is replaced with a list that holds only this container's adapter before
				// each handelAddImageData call. The other three loops repeat this with their own
				// container.
				mOperate = new ArrayList<>();
				mOperate.add((PictureAdapter) layBusinessLicenseContainer.getAdapter());
				handelAddImageData((String) viewData.url);
			}
		}

		if (tmpData.qualification.shopLicenseUrls != null) {
			for (PictureAdapter.ViewData viewData : tmpData.qualification.shopLicenseUrls) {
				if (!viewData.isShow) {
					continue;
				}

				File imgFile = new File((String) viewData.url);

				if (!imgFile.exists()) {
					continue;
				}

				mOperate = new ArrayList<>();
				mOperate.add((PictureAdapter) layShopLicenseContainer.getAdapter());
				handelAddImageData((String) viewData.url);
			}
		}

		if (tmpData.qualification.cardPositiveUrls != null) {
			for (PictureAdapter.ViewData viewData : tmpData.qualification.cardPositiveUrls) {
				if (!viewData.isShow) {
					continue;
				}

				File imgFile = new File((String) viewData.url);

				if (!imgFile.exists()) {
					continue;
				}

				mOperate = new ArrayList<>();
				mOperate.add((PictureAdapter) layCardPositiveContainer.getAdapter());
				handelAddImageData((String) viewData.url);
			}
		}

		if (tmpData.qualification.cardReverseUrls != null) {
			for (PictureAdapter.ViewData viewData : tmpData.qualification.cardReverseUrls) {
				if (!viewData.isShow) {
					continue;
				}

				File imgFile = new File((String) viewData.url);

				if (!imgFile.exists()) {
					continue;
				}

				mOperate = new ArrayList<>();
				mOperate.add((PictureAdapter) layCardReverseContainer.getAdapter());
				handelAddImageData((String) viewData.url);
			}
		}

		// Ratios below 6 are not restored. For example, saveData stores 0 for an empty field, and
		// that 0 leaves this field blank on the next visit.
		if (tmpData.bank.yieldRatio >= 6) {
			// yieldRatio is a double, so a saved 8 is shown as "8.0".
			String yield = String.valueOf(tmpData.bank.yieldRatio);
			editConcessionRatio.setText(yield);
		}
	}

	/**
	 * Checks the fields in screen order and stops at the first failure: the three text fields,
	 * then the four picture sets, then the ratio, then the agreement box. Each failure shows a
	 * message, and failures on a text field also open the keyboard on it.
	 */
	private boolean checkData() {
		if (TextUtils.isEmpty(editCreditCode.getText())) {
			showMessage("请输入统一社会信用码");
			KeyBoardUtil.showSoftInput(getContext(), editCreditCode);
			return false;
		}

		if (TextUtils.isEmpty(editLegalName.getText())) {
			showMessage("请输入法人姓名");
			KeyBoardUtil.showSoftInput(getContext(), editLegalName);
			return false;
		}

		if (TextUtils.isEmpty(editLegalIdentity.getText())) {
			showMessage("请输入法人身份证号");
			KeyBoardUtil.showSoftInput(getContext(), editLegalIdentity);
			return false;
		}

		// getUploadFile is read once for each container. A null or empty result counts as "not
		// uploaded".
		List<PictureAdapter.ViewData> busiLicenUploadFile = getUploadFile((PictureAdapter) layBusinessLicenseContainer.getAdapter());
		List<PictureAdapter.ViewData> shopLicenUploadFile = getUploadFile((PictureAdapter) layShopLicenseContainer.getAdapter());
		List<PictureAdapter.ViewData> cardPositUploadFile = getUploadFile((PictureAdapter) layCardPositiveContainer.getAdapter());
		List<PictureAdapter.ViewData> cardReverUploadFile = getUploadFile((PictureAdapter) layCardReverseContainer.getAdapter());

		if (busiLicenUploadFile == null || busiLicenUploadFile.isEmpty()) {
			showMessage("请上传营业执照照片");
			return false;
		}

		if (shopLicenUploadFile == null || shopLicenUploadFile.isEmpty()) {
			showMessage("请上传店许可证照片");
			return false;
		}

		if (cardPositUploadFile == null || cardPositUploadFile.isEmpty()) {
			showMessage("请上传法人手持身份证正面照片");
			return false;
		}

		if (cardReverUploadFile == null || cardReverUploadFile.isEmpty()) {
			showMessage("请上传法人手持身份证反面照片");
			return false;
		}

		if (TextUtils.isEmpty(editConcessionRatio.getText())) {
			showMessage("请输入让利比例(6~10%)");
			KeyBoardUtil.showSoftInput(getContext(), editConcessionRatio);
			return false;
		}

		// A value that is not a number, such as "6a", is rejected with the same prompt as an empty
		// field.
		double ratio;
		try {
			ratio = Double.parseDouble(editConcessionRatio.getText().toString());
		} catch (NumberFormatException e) {
			showMessage("请输入让利比例(6~10%)");
			KeyBoardUtil.showSoftInput(getContext(), editConcessionRatio);
			return false;
		}

		// The range accepted is 6 to 10 inclusive.
		if (ratio < 6) {
			// For example, 5.5 fails here, 10.5 fails at the next check, and 6 and 10 both pass.
			showMessage("商家让利比例不能低于6%");
			KeyBoardUtil.showSoftInput(getContext(), editConcessionRatio);
			return false;
		}

		if (ratio > 10) {
			showMessage("商家让利比例不能大于10%");
			KeyBoardUtil.showSoftInput(getContext(), editConcessionRatio);
			return false;
		}

		// The agreement box is checked last, so the text and picture problems are reported first.
		if (!chkIsAgree.isChecked()) {
			showMessage("请同意《时代猪商家入驻协议》");
			return false;
		}
		return true;
	}

	private void saveData() {
		// Writes straight into the shared Tenants, replacing each picture list with the adapter's
		// current upload list.
		TenantsManager.getInstance().getTenants().qualification.socialCreditCode = ValueUtil.toString(editCreditCode.getText());
		TenantsManager.getInstance().getTenants().qualification.legalPerson = ValueUtil.toString(editLegalName.getText());
		TenantsManager.getInstance().getTenants().qualification.legalPersonIdcard = ValueUtil.toString(editLegalIdentity.getText());
		TenantsManager.getInstance().getTenants().qualification.businessLicenseUrls = getUploadFile((PictureAdapter) layBusinessLicenseContainer.getAdapter());
		TenantsManager.getInstance().getTenants().qualification.shopLicenseUrls = getUploadFile((PictureAdapter) layShopLicenseContainer.getAdapter());
		TenantsManager.getInstance().getTenants().qualification.cardPositiveUrls = getUploadFile((PictureAdapter) layCardPositiveContainer.getAdapter());
		TenantsManager.getInstance().getTenants().qualification.cardReverseUrls = getUploadFile((PictureAdapter) layCardReverseContainer.getAdapter());

		String value = ValueUtil.toString(editConcessionRatio.getText());
		// Starts at 0 so that an empty or unparsable ratio is stored as 0. A stored 0 is then
		// below the restore threshold in fillInputData.
		double ratio = 0;
		try {
			ratio = TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			// a non-number saves 0, as an empty field does
		}
		TenantsManager.getInstance().getTenants().bank.yieldRatio = ratio;
	}

	/**
	 * Saves into the shared Tenants, then opens the bank step, which submits the application.
	 */
	private void nextStep() {
		// Saving only after validation means the billing step always starts from checked
		// qualification values.
		if (checkData()) {
			saveData();

			startActivity(TenantsBillingInfoActivity.newIntent(getContext()));
		}
	}

	/**
	 * A non-empty msg from the request is shown as the error. An empty msg counts as success and
	 * goes on to responseResult.
	 */
	private void submit() {
		showLoadingView();

		TenantsManager.getInstance().request(getContext(), getHttpTag(), new ResultCallBack<String>() {
			@Override
			public void onResult(String result, String msg, Object... extend) {
				closeLoadingView();

				if (!TextUtils.isEmpty(msg)) {
					showMessage(msg);
				} else {
					responseResult();
				}
			}
		});
	}

	private void responseResult() {
		// Releases the shared Tenants before user info is fetched, so the entered data is gone
		// whatever the fetch returns.
		TenantsManager.getInstance().release();

		MeRemoteStorage.requestUserInfo(getContext(), getHttpTag(), new ResultCallBack<MeRemoteStorage.Item>() {
			@Override
			public void onResult(MeRemoteStorage.Item result, String msg, Object... extend) {
				// The result and msg are not examined, so the success status screen opens once the
				// callback runs.
				TenantsInfoStatusActivity.ViewData data = new TenantsInfoStatusActivity.ViewData();
				data.mStatus = TenantsInfoStatusActivity.Status.SUCCESS;
				data.mUrl = R.mipmap.me_info_apply_status_success;
				data.mDescribe = "将在两个工作日内由业务人员联系您，请耐心等待审核";
				startActivity(TenantsInfoStatusActivity.newIntent(getContext(), data));

				// 关闭认证页面
				ActUtil.getInstance().finishActivity(TenantsBaseInfoActivity.class);
				// This step is closed along with the base-info and billing steps, so going back
				// from the status screen skips the form.
				ActUtil.getInstance().finishActivity(TenantsQualifyInfoActivity.class);
				ActUtil.getInstance().finishActivity(TenantsBillingInfoActivity.class);
			}
		});
	}

	/**
	 * Returns true as soon as any text field or picture set has content, and false only when all
	 * seven are empty. This decides whether pressing back saves.
	 */
	private boolean checkInputData() {
		// 基本信息
		if (!TextUtils.isEmpty(editCreditCode.getText())) {
			return true;
		}

		if (!TextUtils.isEmpty(editLegalName.getText())) {
			return true;
		}

		if (!TextUtils.isEmpty(editLegalIdentity.getText())) {
			return true;
		}

		// 资质
		List<PictureAdapter.ViewData> busiLicenUploadFile = getUploadFile((PictureAdapter) layBusinessLicenseContainer.getAdapter());
		List<PictureAdapter.ViewData> shopLicenUploadFile = getUploadFile((PictureAdapter) layShopLicenseContainer.getAdapter());
		List<PictureAdapter.ViewData> cardPositUploadFile = getUploadFile((PictureAdapter) layCardPositiveContainer.getAdapter());
		List<PictureAdapter.ViewData> cardReverUploadFile = getUploadFile((PictureAdapter) layCardReverseContainer.getAdapter());

		if (busiLicenUploadFile != null && busiLicenUploadFile.size() > 0) {
			return true;
		}

		if (shopLicenUploadFile != null && shopLicenUploadFile.size() > 0) {
			return true;
		}

		if (cardPositUploadFile != null && cardPositUploadFile.size() > 0) {
			return true;
		}

		if (cardReverUploadFile != null && cardReverUploadFile.size() > 0) {
			return true;
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		// Unchecked input is saved, so an out-of-range ratio is stored as entered and a non-number
		// is stored as 0. The activity then finishes in either case.
		if (checkInputData()) {
			saveData();
		}

		finish();
	}

}
