/*
 * Hosts a page from the app's assets in a WebView and bridges it to native code. initData loads
 * the page, routes JavaScript alert and prompt calls, and re-injects the JsBridge script after
 * every page load. initViewObservable turns PlatformViewModel's click events into an organization
 * drop-down, or into codes 1 and 2 passed to a toolbar callback that another class registers
 * through setToolBarCallback. getWorkBenches fetches and stores an organization's work bench,
 * checkSystemApp downloads each type-0 app whose stored version differs, and downloadZip unpacks
 * the archive, points the WebView at its index.html and deletes the zip. The download progress
 * logging uses numberFormat, so it expects initData to have run first.
 */
package com.meltezo.edu.ui.platform;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.app.AppViewModelFactory;
import com.meltezo.edu.bean.AppBean;
import com.meltezo.edu.bean.DropMenuBean;
import com.meltezo.edu.bean.WorkBenchBean;
import com.meltezo.edu.bean.WorkBenchGroupBean;
import com.meltezo.edu.constant.AppConstant;
import com.meltezo.edu.data.db.RealmHelper;
import com.meltezo.edu.databinding.FragmentPlatformBinding;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.ResponseData;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.JsonCallback;
import com.meltezo.edu.ui.view.DropDownMenu;
import com.meltezo.edu.utils.FileUtils;
import com.meltezo.edu.utils.ViewUtil;
import com.meltezo.edu.utils.ZipUtils;
import com.meltezo.frame.base.BaseFragment;
import com.meltezo.jsbridge.JsBridge;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.socks.library.KLog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformFragment extends BaseFragment<FragmentPlatformBinding, PlatformViewModel> {
    private static final String TAG = PlatformFragment.class.getSimpleName();


    /**
     * Organization entries for the drop-down. They are filled once in initData and read by the
     * menu observer, which assumes initData has already run.
     */
    private List<DropMenuBean> menuBeanList;

    private DropDownMenu dropDownMenu;

    /**
     * Set from outside through setToolBarCallback. While it is null, the app store and settings
     * observers do nothing.
     */
    private JsBridgeCallback toolbarCallback;


    private static final String APP_URL = "https://app-bucket.example/workbenchv1.zip?Expires=1591182434&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE";
    /**
     * Percent formatter used only by the download progress logs. It is created in initData, not
     * here.
     */
    private NumberFormat numberFormat;


    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_platform;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public PlatformViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getActivity().getApplication());
        // Obtained through the provider with the app's factory, because PlatformViewModel's
        // constructor needs a repository argument that the default factory cannot supply.
        return ViewModelProviders.of(this, factory).get(PlatformViewModel.class);
    }

    @Override
    public void initData() {
        // Percent formatting multiplies by 100 and keeps at least two fraction digits, so a
        // progress fraction of 0.4567 is logged as 45.67%.
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);

        binding.webView.setWebViewClient(new WebViewClient());


        menuBeanList = viewModel.mockData();

        // The arrow is shown and the label made clickable only when there is more than one
        // organization to switch to. The current mock list has a single entry, so both stay hidden
        // and inert.
        if (menuBeanList != null && menuBeanList.size() > 1) {
            ViewUtil.showGoneView(binding.tvArrowDown, true);
            binding.tvOrganization.setClickable(true);
        } else {
            ViewUtil.showGoneView(binding.tvArrowDown, false);
            binding.tvOrganization.setClickable(false);
        }



        //注入
        JsBridge jsBridge = new JsBridge();
        // This single instance is shared by the prompt handler and the page-finished hook below,
        // so both talk to the same bridge.
        jsBridge.setModuleParam(getActivity());


        //加载URL
        binding.webView.loadUrl("file:///android_asset/dist/app/index.html?#/home");

        // Replaces the default chrome client so that the page's JavaScript alert and prompt calls
        // reach native code.
        binding.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
                // The native dialog for a JavaScript alert is not cancelable, so OK is the only
                // way out. OK confirms the result, and the page's script stays blocked on alert
                // until it does.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();

                // Returning true tells the WebView the alert is handled here, so it shows no
                // dialog of its own.
                return true;
            }

            /**
             * 当JS调用<code>prompt(message, defaultValue)</code>函数时调用。
             * 先交给JsBridge处理，处理成功则返回<code>true</code>，
             * 否则交给默认实现。
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (jsBridge.callJsPrompt(message, result)) {
                    return true;
                }
                // Prompts the bridge does not recognise fall back to the WebView's standard prompt
                // handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

        });


        // 页面加载完成后注入JS
        binding.webView.setWebViewClient(new WebViewClient() {

            // This client replaces the plain one set at the start of initData. Injecting in
            // onPageFinished means every load or reload, including the one after an organization
            // switch, gets the bridge script again.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                jsBridge.injectJs(view);
            }

        });


    }

    @Override
    public void initViewObservable() {
        // Runs on each organization-label click and builds a fresh DropDownMenu every time, rather
        // than reusing the last one.
        viewModel.menuClickLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Same rule as in initData: with one organization or none there is nothing to
                // choose, so no popup is shown.
                if (menuBeanList.size() > 1) {
                    dropDownMenu = new DropDownMenu(0, getActivity());
                    dropDownMenu.setData(menuBeanList).setOnItemSelectListener(new DropDownMenu.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(DropMenuBean dropMenuBean) {

                            binding.tvOrganization.setText(dropMenuBean.getName());

                            // Reloads so the page starts over after a switch. The chosen entry is
                            // only written into the label here and is not passed to the page.
                            binding.webView.reload();
                        }
                    });
                    dropDownMenu.showPopupWindow(binding.tvOrganization);
                }
            }
        });

        // Toolbar button clicks are forwarded to the page-side callback as numeric codes: 1 for
        // the app store and 2 for settings.
        viewModel.appStoreClickLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (toolbarCallback != null) {
                    toolbarCallback.apply(1);
                }
            }
        });
        viewModel.appSettingClickLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (toolbarCallback != null) {
                    toolbarCallback.apply(2);
                }
            }
        });
    }

    /**
     * Registers the callback that receives the toolbar codes. A later call replaces the earlier
     * callback.
     */
    public void setToolBarCallback(JsBridgeCallback jsBridgeCallback) {
        toolbarCallback = jsBridgeCallback;
    }

    /**
     * Sends a GET for one organization's work bench, with the id turned into a string parameter
     * named orgId.
     */
    private void getWorkBenches(int organizationId) {

        Map<String, String> params = new HashMap<>();
        params.put("orgId", "" + organizationId);
        HttpHelper.getInstance().requestGet(Urls.GET_WORK_BENCHES, params, new JsonCallback<ResponseData<WorkBenchBean>>() {

            @Override
            public void onSuccess(Response<ResponseData<WorkBenchBean>> response) {

                ResponseData<WorkBenchBean> body = response.body();
                // A missing body or any non-zero code ends the call here, so nothing is stored and
                // no app is checked.
                if (body == null || body.getCode() != 0) {
                    return;
                }

                WorkBenchBean data = body.getData();
                if (data != null) {
                    // The whole work bench is saved first, and only then are its apps checked for
                    // downloads.
                    RealmHelper.getInstance().addOrUpdate(data);

                    checkSystemApp(data);
                }
                KLog.e(data);

            }

            @Override
            public void onError(Response<ResponseData<WorkBenchBean>> response) {
                super.onError(response);
                // Logs the server's message when an error body came back, and otherwise the
                // transport exception.
                if (response.body() != null) {
                    KLog.e(response.body().getMessage());
                } else {
                    KLog.e(response.getException());
                }

            }
        });
    }


    /**
     * Walks every app in every group of the work bench, skipping null or empty group and app
     * lists.
     */
    private void checkSystemApp(WorkBenchBean workBenchBean) {
        if (workBenchBean != null) {
            List<WorkBenchGroupBean> groups = workBenchBean.getGroups();
            if (groups != null && groups.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    List<AppBean> apps = groups.get(i).getApps();
                    if (apps != null && apps.size() > 0) {
                        for (int j = 0; j < apps.size(); j++) {
                            AppBean appBean = apps.get(j);

                            // The key joins the work-bench id and the app id into one string, e.g.
                            // "w1" and "a2" give "w1a2". The same app under two work benches
                            // therefore gets separate records and separate folders.
                            String uniqueId = workBenchBean.getId() + appBean.getId();
                            appBean.setUniqueId(uniqueId);
                            try {

                                // Only type-0 apps are downloaded; apps of other types only get
                                // their uniqueId set.
                                if (appBean.getType() == 0) {
                                    AppBean appDB = RealmHelper.getInstance().queryByFieldFirst(AppBean.class, "uniqueId", uniqueId);

                                    // Downloads when no record exists for the key or when the
                                    // stored version code differs in either direction. An equal
                                    // version code skips the download.
                                    if (appDB == null || appDB.getVersionCode() != appBean.getVersionCode()) {
                                        // 未下载或版本不同时下载
                                        downloadZip(appBean);

                                    }
                                }

                            } catch (NoSuchFieldException e) {
                                // The field-name lookup declares this exception. If it is thrown,
                                // the current app is skipped and the loop moves on to the next
                                // one.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Downloads one app's zip into DM_TARGET_FOLDER. The version URL serves as both the address
     * and the request tag, so the request can be found or cancelled by that URL.
     */
    private void downloadZip(AppBean appBean) {

        OkGo.<File>get(appBean.getVersionUrl())
                .tag(appBean.getVersionUrl())
                .execute(new FileCallback(AppConstant.DM_TARGET_FOLDER, null) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_LONG).show();
                        File file = response.body();
                        if (file != null) {
                            try {
                                // Unpacks the zip into a folder named after the uniqueId, with a
                                // subfolder named after the zip minus its extension. For example,
                                // app.zip for key w1a2 goes to DM_TARGET_FOLDER followed by
                                // w1a2/app.
                                ZipUtils.UnZipFolder(AppConstant.DM_TARGET_FOLDER + file.getName(), AppConstant.DM_TARGET_FOLDER + appBean.getUniqueId() + File.separator + FileUtils.getFileNameNoEx(file.getName()));
                                // The WebView then switches from the bundled asset page to the
                                // index.html inside the freshly unpacked folder.
                                binding.webView.loadUrl("file:" + AppConstant.DM_TARGET_FOLDER + appBean.getUniqueId() + File.separator +
                                        FileUtils.getFileNameNoEx(file.getName()) + "/index.html?/#/home");

                                // The app is saved only if the unzip and load did not throw. A
                                // failed unpack leaves the old version code stored, so
                                // checkSystemApp downloads it again next time.
                                RealmHelper.getInstance().addOrUpdate(appBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs whether or not the unzip succeeded, so the archive is
                                // always removed and only the unpacked folder remains.
                                File f = new File(AppConstant.DM_TARGET_FOLDER + file.getName());
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        KLog.e("onError： " + response.message());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        // Sizes and speed are formatted as readable file sizes, and the fraction
                        // as a percent with numberFormat. They are only logged and no view is
                        // updated.
                        String downloadLength = Formatter.formatFileSize(getContext(), progress.currentSize);
                        String totalLength = Formatter.formatFileSize(getContext(), progress.totalSize);
                        String speed = Formatter.formatFileSize(getContext(), progress.speed);
                        String progressStr = numberFormat.format(progress.fraction);
                        KLog.e("progress: " + progressStr + " downloadLength： " + downloadLength + " totalLength: " + totalLength + " speed: " + speed);

                    }
                });

    }

    /**
     * Follows the same flow as the AppBean overload, but with no uniqueId folder and no database
     * record. The zip is unpacked to DM_TARGET_FOLDER plus the zip name without its extension, so
     * a later zip with the same file name lands in the same folder.
     */
    private void downloadZip(String url) {
        OkGo.<File>get(url)
                .tag(url)
                .execute(new FileCallback(AppConstant.DM_TARGET_FOLDER, null) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_LONG).show();
                        File file = response.body();
                        if (file != null) {
                            try {
                                KLog.e("解压开始");
                                ZipUtils.UnZipFolder(AppConstant.DM_TARGET_FOLDER + file.getName(), AppConstant.DM_TARGET_FOLDER + FileUtils.getFileNameNoEx(file.getName()));
                                KLog.e("解压结束");
                                // Points the WebView at the unpacked index.html, the same way the
                                // AppBean overload does.
                                binding.webView.loadUrl("file:" + AppConstant.DM_TARGET_FOLDER + FileUtils.getFileNameNoEx(file.getName()) + "/index.html?/#/home");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Deletes the downloaded archive even when the unzip threw, the
                                // same way the AppBean overload does.
                                File f = new File(AppConstant.DM_TARGET_FOLDER + file.getName());
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        KLog.e("onError： " + response.message());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        String downloadLength = Formatter.formatFileSize(getContext(), progress.currentSize);
                        String totalLength = Formatter.formatFileSize(getContext(), progress.totalSize);
                        String speed = Formatter.formatFileSize(getContext(), progress.speed);
                        String progressStr = numberFormat.format(progress.fraction);
                        KLog.e("progress: " + progressStr + " downloadLength： " + downloadLength + " totalLength: " + totalLength + " speed: " + speed);

                    }
                });

    }
}
