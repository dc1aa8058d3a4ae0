/*
 * Downloads the PDF named by the "downloadUrl" extra, saves it under the cache directory path and
 * shows it in pdfView, with a toolbar button that shares the download address as text.
 * getPdfFromNet starts the request, and onSuccess copies the raw body to disk on a worker thread.
 * A main-thread Handler message with what == 100 then loads the saved file and dismisses the wait
 * dialog. Failures at either step dismiss the dialog and show a toast. The writer and the Handler
 * build the file path separately, so both must keep the same string.
 */
package com.meltezo.edu.ui.webview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.ActivityPdfBinding;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.base.BaseViewModel;
import com.meltezo.frame.utils.ToastUtils;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 显示PDF
 */
public class TableLinkOpenActivity extends BaseActivity<ActivityPdfBinding, BaseViewModel>
        implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    public static final String SAMPLE_FILE = "sample.pdf";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final int PERMISSION_CODE = 42042;
    public static final String REQUEST_URL = "/gaokao/v1/baoming/bmxx/ksPreview";
    /**
     * Current page index, updated by onPageChanged and passed as defaultPage when the file is
     * loaded.
     */
    Integer pageNumber = 0;
    String pdfFileName;
    Uri uri;
    private String url;
    private String downloadUrl;
    private String title;
    private File file;
    @Override
    public void initViewObservable() {

    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_pdf;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    private static final int REQUEST_CODE = 42;

    @Override
    public void initToolBar() {
       // The title and downloadUrl extras come from the web page bridge; getPdfFromNet later uses
       // downloadUrl.
       Bundle bundle = getIntent().getExtras();
       if (bundle != null) {
           url = bundle.getString("url");
           downloadUrl = bundle.getString("downloadUrl");
           title = bundle.getString("title");
           binding.tvToolTitle.setText(title);
       }
           binding.tvRight.setText("分享");
       binding.ivToolBack.setOnClickListener(view -> onBackPressed());
        binding.tvRight.setOnClickListener(view -> {
            // The shared text is the download URL, with ideographs percent-encoded by changeHanzi.
            shareMsg("分享下载地址",title,downloadUrl);
            }
        );
    }

    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so its messages run on the main looper and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 100) {
                // The path is the cache directory path plus "ks_table.pdf" with no separator
                // added, the same string writeToLocal received: for /x/cache it is
                // /x/cacheks_table.pdf.
                file = new File(getCacheDir().getPath() +"ks_table.pdf");
                binding.pdfView.fromFile(file).defaultPage(pageNumber)

                        .enableAnnotationRendering(true).spacing(10)
                        .onLoad(TableLinkOpenActivity.this).onPageChange(TableLinkOpenActivity.this)
                        .onPageError(TableLinkOpenActivity.this)

                        .load();
                dismissDialog();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {
        binding.pdfView.setBackgroundColor(Color.LTGRAY);
        getPdfFromNet();

    }
    /**
     * Copies input to destination in 1024-byte chunks until read returns -1, overwriting any
     * existing file; the finally block closes both streams even when a write fails.
     */
    private static void writeToLocal(String destination, InputStream input)

            throws IOException {

        int index;

        byte[] bytes = new byte[1024];

        FileOutputStream downloadFile = new FileOutputStream(destination);

        try {
            while ((index = input.read(bytes)) != -1) {

                downloadFile.write(bytes, 0, index);

                downloadFile.flush();

            }
        } finally {

            downloadFile.close();

            input.close();
        }

    }

    private void getPdfFromNet() {
        showDialog("请稍后...");
        HttpHelper.getInstance().requestDownload(downloadUrl, new Callback() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public Object convertResponse(okhttp3.Response response) throws Throwable {
                // Returning null means no body is parsed here; onSuccess reads the raw OkHttp body
                // instead.
                return null;
            }

            @Override
            public void onSuccess(Response response) {
                // The body is copied on a new thread because the copy blocks; success is signalled
                // with message 100, and an IOException is reported on the UI thread as a toast.
                new Thread(){
                    @Override
                    public void run() {
                        InputStream inputStream = response.getRawResponse().body().byteStream();
                        try {
                            writeToLocal(getCacheDir().getPath() +"ks_table.pdf",inputStream);
                            Message message = Message.obtain();
                            message.what = 100;
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> {
                                dismissDialog();
                                ToastUtils.showShort("数据加载失败");
                            });
                        }
                    }
                }.start();
            }

            @Override
            public void onCacheSuccess(Response response) {

            }

            @Override
            public void onError(Response response) {
                runOnUiThread(()-> {
                    dismissDialog();
                    ToastUtils.showShort("数据加载失败");
                });
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void uploadProgress(Progress progress) {

            }

            @Override
            public void downloadProgress(Progress progress) {

            }
        });
    }



    @Override
    public void onPageError(int page, Throwable t) {

    }



    @Override
    public void loadComplete(int nbPages) {
        binding.pdfView.getDocumentMeta();

        printBookmarksTree(binding.pdfView.getTableOfContents(), "-");

    }

    /**
     * Recurses only into bookmarks that have children, adding one "-" per level: the top level
     * gets "-" and its children get "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            if (b.hasChildren()) {

                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // page is zero-based and the title shows it one-based, so index 2 of 10 reads "3 / 10"
        // after the file name.
        pageNumber = page;

        setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));

    }

    /**
     * 分享内容
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText) {

        // Sends plain text with msgTitle as the subject through a chooser titled activityTitle.
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_TEXT, changeHanzi(msgText));

        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(intent, activityTitle));

    }

    /**
     * Percent-encodes each char from U+4E00 to U+9FA5 as its three UTF-8 bytes, which gives nine
     * characters of the form %XX%XX%XX, and copies every other char unchanged; "a" followed by one
     * such ideograph becomes "a" followed by nine characters. A null argument throws
     * NullPointerException at toCharArray.
     */
    public static String changeHanzi(String before) {

        char[] chars = before.toCharArray();

        String after = "";

        for (char ch : chars) {

            if (ch >= 0x4E00 && ch <= 0x9FA5) {

                try {

                    after += URLEncoder.encode(ch + "", "utf-8");

                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();

                }

            } else {

                after += ch;

            }

        }

        return after;

    }

}
