/*
 * Shows an update prompt as a centred window sized from the screen. Version, download URL,
 * description and force flag arrive as intent extras. Update starts a DownloadThread that calls
 * downloadApk, which streams the file to external storage and reports progress and completion to
 * the handler. With flag "1" the prompt cannot be dismissed: there is no cancel button, outside
 * taps are ignored, and back needs a double press to exit.
 */
package com.sl.js.carrier;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sl.js.carrier.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * 版本升级对话框
 *
 */
public class UpdateActivity extends Activity {

    /**
     * onCreate requests these permissions with request code 1.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * These fields are package-visible so DownloadThread can pass them to downloadApk.
     */
    String version, url;
    private String description;
    TextView progressText;
    private String flag;
    private int screenWidth, screenHeight;
    private UpdateAdapter adapter;

    @BindView(R.id.tv_update_version)
    TextView tvVersion;
    @BindView(R.id.tv_update_content)
    ListView mListView;
    @BindView(R.id.bt_update)
    Button updateButton;
    @BindView(R.id.bt_cancel)
    Button bt_cancel;

    /**
     * The dialog is created in showDownloadDialog, and DownloadThread dismisses it when the
     * download fails.
     */
    AlertDialog progressDialog;
    final int maxRetries = 3;

    /**
     * The handler receives code 0 with a percent string and code 2 with the finished file from
     * downloadApk, and code 3 from DownloadThread on failure.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler3(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is read before the layout is attached, because onAttachedToWindow sizes the
        // window from it.
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        bindData();
        // Permissions are requested only when storage write or phone state is missing. The
        // download itself checks the storage permission again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the prompt from any Context, not only an Activity.
     */
    public static void start(Context context, String version, String url, String description, String flag) {
        Intent starter = new Intent(context, UpdateActivity.class);
        starter.putExtra("version", version);
        starter.putExtra("url", url);
        starter.putExtra("description", description);
        starter.putExtra("flag", flag);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Every extra is needed here: description is split into rows and flag is compared, so neither
     * may be absent.
     */
    private void bindData() {
        version = getIntent().getStringExtra("version");
        url = getIntent().getStringExtra("url");
        description = getIntent().getStringExtra("description");
        Log.i("qwe", description);
        flag = getIntent().getStringExtra("flag");
        Log.i("qwe", "flag====" + flag);


        // Any flag other than "1" is an optional update: tapping outside or pressing Ignore closes
        // the prompt.
        if (!flag.equals("1")) {
            setFinishOnTouchOutside(true);//不是强制更新点击外部则关闭页面
            bt_cancel.setVisibility(View.VISIBLE);
            bt_cancel.setText("忽略");
        } else if (flag.equals("1")) {
            setFinishOnTouchOutside(false);//强制更新点击外部不关闭
            bt_cancel.setVisibility(View.GONE);
        } else {
            setFinishOnTouchOutside(true);//不是强制更新点击外部则关闭页面
        }

        tvVersion.setText(version);
        // Each '|' in the description starts a new row, so "a|b|c" shows three lines.
        List<String> strings = Arrays.asList(description.split("\\|"));
        adapter = new UpdateAdapter(strings, this);
        mListView.setAdapter(adapter);

        updateButton.setOnClickListener(new UpdateClickListener(this));
        bt_cancel.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Only runs when external storage is mounted; otherwise nothing is downloaded and null is
     * returned. The file is named from the version and written to the storage root. Each chunk
     * read updates the bar and sends a code 0 percent message, and the finished file is sent as
     * code 2.
     */
    public File downloadApk(String version, String path, ProgressBar pd) throws Exception {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                // The content length becomes both the bar maximum and the divisor for the percent
                // text.
                int max = conn.getContentLength();
                pd.setMax(max);
                InputStream is = conn.getInputStream();
                //apk下载路径
                String downloadPath = Environment.getExternalStorageDirectory() + "/";
                //文件存储路径+文件名+文件后缀
                file = new File(downloadPath, "JSCYQCP" + version + ".apk");
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buf = new byte[1024];
                int hasReadLen;
                int total = 0;
                while ((hasReadLen = bis.read(buf)) != -1) {
                    fos.write(buf, 0, hasReadLen);
                    total += hasReadLen;
                    pd.setProgress(total);
                    Message msg = new Message();
                    msg.what = 0;
                    // Float division avoids integer truncation: 512 of 2048 bytes gives 0.25, sent
                    // as "25%".
                    float progress = (float) total / max;
                    msg.obj = (int) (progress * 100) + "%";
                    handler.sendMessage(msg);
                }
                // The completion message is sent before the streams are closed.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = file;
                handler.sendMessage(msg);
                fos.close();
                bis.close();
                is.close();
            } catch (Exception e) {
                // The exception is passed on unchanged, so DownloadThread handles every failure.
                throw e;
            }
        }
        return file;
    }

    //显示更新进度对话框
    protected void showDownloadDialog() {
        // Without the storage permission the user gets a toast, and the prompt closes 1200 ms
        // later so the toast is seen first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppUtil.showToast("抱歉！您未获得访问设备文件的权限，不可下载App！请授权访问！");
            new Handler().postDelayed(this::finish, 1200);
        } else {
            AlertDialog.Builder downloadBuilder = new AlertDialog.Builder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_pb, null);
            ProgressBar pb = v.findViewById(R.id.progressBarHorizontal);
            progressText = v.findViewById(R.id.tv_pb);
            progressDialog = downloadBuilder.create();
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog is shown before its window is adjusted and its content set, because the
            // window attributes are applied to the dialog after it appears.
            progressDialog.show();

            Window dialogWindow = progressDialog.getWindow();
            dialogWindow.getDecorView().setPadding(30, 0, 30, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            progressDialog.setContentView(v);
            // The download runs on its own thread so the main thread can keep updating the
            // progress views.
            DownloadThread t = new DownloadThread(this, pb);
            t.start();
        }
    }


    /**
     * From Android N on, a file URI cannot be handed to another app, so the package is shared
     * through the FileProvider authority with a temporary read and write grant. Older versions use
     * a plain file URI.
     */
    protected void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 给目标应用一个临时授权
            contentUri = FileProvider.getUriForFile(this, "com.sl.js.carrier.fileprovider", file);
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType("application/vnd.android.package-archive");
            contentUri = Uri.fromFile(file);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        startActivity(intent);
        // The app's own process ends as soon as the installer is launched.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window mWindow = getWindow();
        //获取当前Activity在屏幕中的布局方式
        WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mWindow.getDecorView().getLayoutParams();
        //设置当前Activity在屏幕中显示的位置为居中
        mParams.gravity = Gravity.CENTER;
        //设置Activity的宽度
        mParams.width = screenWidth * 5 / 6;
        //设置Activity的高度
        mParams.height = screenHeight * 6 / 10;
        //将mParams中设置的参数提交给WindowManager
        getWindowManager().updateViewLayout(mWindow.getDecorView(), mParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();

        // For a forced update (flag "1") two back presses less than 2000 ms apart end the process,
        // while a slower press only shows the toast again. An optional update closes on the first
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag.equals("1")) {
                if (currentTime - lastBackPressTime < 2000) {
                    System.exit(0);
                } else {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starting at 0 means the first back press always shows the toast instead of exiting.
     */
    private long lastBackPressTime = 0;
}
