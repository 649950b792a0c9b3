/*
 * Keeps one shared Tenants draft for a whole application and turns it into a settle-in request.
 * request first uploads every picture list in a fixed chain: Info, then Qualification, then Bank,
 * and field by field within each section. Each comma-joined result is written back into the draft,
 * and the first error stops the chain and goes to the caller. Only when every upload succeeds does
 * submit build a signed JSON body from a clone of the draft and post it. Screens fill the draft
 * through getTenants, and release discards it so the next application starts empty.
 */
package com.app.pig.home.me.tenants.manager;

import api.API;

import android.content.Context;
import android.text.TextUtils;

import com.app.library.http.callback.JsonCallback;
import com.app.library.http.model.LzyResponse;
import com.app.library.http.params.PostParams;
import com.app.library.http.utils.NetErrUtil;
import com.app.library.utils.CloneUtils;
import com.app.pig.common.cache.CacheInfo;
import com.app.pig.common.http.callback.ResultCallBack;
import com.app.pig.common.utils.PassWordUtil;
import com.app.pig.common.utils.SignUtil;
import com.app.pig.common.utils.UploadUtil;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.app.pig.home.me.tenants.bean.Tenants;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.LinkedList;
import java.util.List;

public class TenantsManager {

    /**
     * Created on demand by getTenants and dropped by release. volatile makes a newly assigned
     * draft reference visible to other threads.
     */
    private volatile Tenants TENANTS;

    private TenantsManager() {
    }

    /**
     * Holder is loaded only on the first getInstance call, and Java class initialization creates
     * INSTANCE exactly once.
     */
    private static class Holder {
        private static final TenantsManager INSTANCE = new TenantsManager();
    }

    public static TenantsManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Never returns null and never returns a draft with a null section, so callers can write into
     * info, qualification or bank directly. Any section that was set to null is rebuilt empty
     * here.
     */
    public Tenants getTenants() {
        if (TENANTS == null)
            TENANTS = new Tenants();
        if (TENANTS.info == null)
            TENANTS.info = new Tenants.Info();
        if (TENANTS.qualification == null)
            TENANTS.qualification = new Tenants.Qualification();
        if (TENANTS.bank == null)
            TENANTS.bank = new Tenants.Bank();
        return TENANTS;
    }

    /**
     * After release, the next getTenants call builds a fresh, empty draft. Anyone still holding
     * the old Tenants sees its three sections as null.
     */
    public void release() {
        if (TENANTS == null)
            return;
        TENANTS.info = null;
        TENANTS.qualification = null;
        TENANTS.bank = null;
        TENANTS = null;
    }

    // Uploads the pictures first, then submits the application
    public void request(final Context context, final String tag, final ResultCallBack<String> callBack) {
        // An upload error is passed on unchanged with its result and args, and submit is skipped.
        upload(tag, new ResultCallBack<String>() {
            @Override
            public void onResult(String result, String err, Object... args) {
                if (TextUtils.isEmpty(err))
                    submit(context, tag, callBack);
                else
                    callBack.onResult(result, err, args);
            }
        });
    }

    private void submit(final Context context, final String tag, final ResultCallBack<String> callBack) {
        // Fields are cleared on the object returned by CloneUtils.clone, not on getTenants()
        // itself. The display names and picture lists only serve the screens, so they are nulled
        // before the sections go into the params.
        Tenants tb = CloneUtils.clone(getTenants());
        tb.info.categoryName = null;
        tb.info.areaName = null;
        tb.info.facadeUrls = null;
        tb.info.storeUrls = null;
        tb.qualification.businessLicenseUrls = null;
        tb.qualification.shopLicenseUrls = null;
        tb.qualification.cardPositiveUrls = null;
        tb.qualification.cardReverseUrls = null;
        tb.bank.bankCardPositiveUrls = null;
        tb.bank.bankCardReverseUrls = null;

        // The password is put into the params only as the result of PassWordUtil.getMD5, never as
        // typed.
        tb.password = PassWordUtil.getMD5(tb.password);

        PostParams params = new PostParams();
        params.put("sysType", CacheInfo.getSysType());
        params.put("password", tb.password);
        params.put("info", tb.info);
        params.put("qualification", tb.qualification);
        params.put("bank", tb.bank);
        // The sign is computed before it is added itself, so it covers sysType, password and the
        // three sections but not its own entry.
        String sign = SignUtil.postSign(params);
        params.put("sign", sign);
        String json = params.toJson();
        // The same tag is passed to every upload and to this post, so all requests of one
        // application carry it.
        OkGo.<LzyResponse<Object>>post(API.ApplySettledIn)
                .tag(tag)
                .upJson(json)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Success carries no result. A null err is what callers check to tell
                        // success from failure.
                        callBack.onResult(null, null);
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // super.onError runs first so JsonCallback's own error handling still
                        // happens, then the parsed message is reported.
                        super.onError(response);
                        callBack.onResult(null, NetErrUtil.parse(response));
                    }
                });
    }

    /**
     * Runs the three section uploads one after another. Each nested callback starts the next
     * section only when err is empty, and otherwise forwards result, err and args.
     */
    private void upload(final String tag, final ResultCallBack<String> callBack) {
        upload(tag, getTenants().info, new ResultCallBack<String>() {
            @Override
            public void onResult(String result, String err, Object... args) {
                if (TextUtils.isEmpty(err))
                    upload(tag, getTenants().qualification, new ResultCallBack<String>() {
                        @Override
                        public void onResult(String result, String err, Object... args) {
                            if (TextUtils.isEmpty(err))
                                upload(tag, getTenants().bank, callBack);
                            else
                                callBack.onResult(result, err, args);
                        }
                    });
                else
                    callBack.onResult(result, err, args);
            }
        });
    }

    /**
     * Every url is cast to String, so each ViewData here must hold a String, and both lists must
     * be non-null before any upload begins.
     */
    private void upload(final String tag, final Tenants.Info data, final ResultCallBack<String> callBack) {
        List<String> facadeList = new LinkedList<>();
        for (PictureAdapter.ViewData item : data.facadeUrls) {
            facadeList.add((String) item.url);
        }
        final List<String> storeList = new LinkedList<>();
        for (PictureAdapter.ViewData item : data.storeUrls) {
            storeList.add((String) item.url);
        }
        upload(tag, facadeList, new ResultCallBack<String>() {
            @Override
            public void onResult(final String facadeUrls, String err, Object... args) {
                if (TextUtils.isEmpty(err)) {
                    data.facadeImg = facadeUrls;
                    upload(tag, storeList, new ResultCallBack<String>() {
                        @Override
                        public void onResult(String storeUrls, String err, Object... args) {
                            // The second result is stored whether it failed or not. err still
                            // reaches callBack, so the outer chain stops there on failure.
                            data.environmentalImg = storeUrls;
                            callBack.onResult(storeUrls, err, args);
                        }
                    });
                } else
                    callBack.onResult(facadeUrls, err, args);
            }
        });
    }

    /**
     * Same pattern as the Info upload, four steps deep. If step n fails, the fields of later steps
     * are not touched, and callBack receives step n's result together with its err.
     */
    private void upload(final String tag, final Tenants.Qualification data, final ResultCallBack<String> callBack) {
        List<String> businessLicenseList = new LinkedList<>();
        for (PictureAdapter.ViewData item : data.businessLicenseUrls) {
            businessLicenseList.add((String) item.url);
        }
        final List<String> shopLicenseList = new LinkedList<>();
        for (PictureAdapter.ViewData item : data.shopLicenseUrls) {
            shopLicenseList.add((String) item.url);
        }
        final List<String> idcardPositiveList = new LinkedList<>();
        for (PictureAdapter.ViewData item : data.cardPositiveUrls) {
            idcardPositiveList.add((String) item.url);
        }
        final List<String> idcardReverseList = new LinkedList<>();
        for (PictureAdapter.ViewData item : data.cardReverseUrls) {
            idcardReverseList.add((String) item.url);
        }
        upload(tag, businessLicenseList, new ResultCallBack<String>() {
            @Override
            public void onResult(final String businessLicenseUrls, String err, Object... args) {
                if (TextUtils.isEmpty(err)) {
                    data.businessLicense = businessLicenseUrls;
                    upload(tag, shopLicenseList, new ResultCallBack<String>() {
                        @Override
                        public void onResult(final String shopLicenseUrls, String err, Object... args) {
                            if (TextUtils.isEmpty(err)) {
                                data.license = shopLicenseUrls;
                                upload(tag, idcardPositiveList, new ResultCallBack<String>() {
                                    @Override
                                    public void onResult(final String idcardPositiveUrls, String err, Object... args) {
                                        if (TextUtils.isEmpty(err)) {
                                            data.idcardPositive = idcardPositiveUrls;
                                            upload(tag, idcardReverseList, new ResultCallBack<String>() {
                                                @Override
                                                public void onResult(String idcardReverseUrls, String err, Object... args) {
                                                    data.idcardReverse = idcardReverseUrls;
                                                    callBack.onResult(idcardReverseUrls, err, args);
                                                }
                                            });
                                        } else
                                            callBack.onResult(idcardPositiveUrls, err, args);
                                    }
                                });
                            } else
                                callBack.onResult(shopLicenseUrls, err, args);
                        }
                    });
                } else
                    callBack.onResult(businessLicenseUrls, err, args);
            }
        });
    }

    /**
     * Two steps: bankCardPositiveUrls, then bankCardReverseUrls. They end up in bankImgPositive
     * and bankImgReverse.
     */
    private void upload(final String tag, final Tenants.Bank data, final ResultCallBack<String> callBack) {
        List<String> idcardPositiveList = new LinkedList<>();
        for (PictureAdapter.ViewData item : data.bankCardPositiveUrls) {
            idcardPositiveList.add((String) item.url);
        }
        final List<String> idcardReverseList = new LinkedList<>();
        for (PictureAdapter.ViewData item : data.bankCardReverseUrls) {
            idcardReverseList.add((String) item.url);
        }
        upload(tag, idcardPositiveList, new ResultCallBack<String>() {
            @Override
            public void onResult(final String idcardPositiveUrls, String err, Object... args) {
                if (TextUtils.isEmpty(err)) {
                    data.bankImgPositive = idcardPositiveUrls;
                    upload(tag, idcardReverseList, new ResultCallBack<String>() {
                        @Override
                        public void onResult(String idcardReverseUrls, String err, Object... args) {
                            data.bankImgReverse = idcardReverseUrls;
                            callBack.onResult(idcardReverseUrls, err, args);
                        }
                    });
                } else
                    callBack.onResult(idcardPositiveUrls, err, args);
            }
        });
    }

    // Uploads the files and reports the resulting urls joined by commas
    private void upload(String tag, List<String> urlList, final ResultCallBack<String> callBack) {
        // The anonymous callback keeps state across UploadUtil's calls. onStart must run before
        // onFinish, because the StringBuilder is created there.
        UploadUtil.upload(tag, urlList, new UploadUtil.ResultCallBack() {
            private StringBuilder urls;
            private String err;
            private List<String> dataList;

            @Override
            public void onStart() {
                urls = new StringBuilder();
            }

            @Override
            public void onError(String err) {
                this.err = err;
            }

            @Override
            public void onSuccess(List<String> list) {
                dataList = list;
            }

            @Override
            public void onFinish() {
                // If onSuccess never ran, for example after an error, dataList is null and urls
                // stays empty. The caller then gets an empty string alongside err.
                parseData(dataList);
                callBack.onResult(urls.toString(), err);
            }

            private void parseData(List<String> dataList) {
                if (dataList == null)
                    return;
                // Example: ["u1","u2","u3"] becomes "u1,u2,u3". A comma goes before every entry
                // except the first, so a single entry has no comma and an empty list gives an
                // empty string.
                for (int i = 0, size = dataList.size(); i < size; i++) {
                    if (i != 0)
                        urls.append(",");
                    urls.append(dataList.get(i));
                }
            }
        });
    }

}
