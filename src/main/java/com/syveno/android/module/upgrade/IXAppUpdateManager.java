/*
 * Asks the server for the latest app version and, from the reply, offers an optional or forced
 * update. The update either opens the store page or downloads and installs the APK itself.
 * Downloading runs on downloadApkThread, which writes one fixed file under external storage and
 * posts progress and completion messages to mHandler. mHandler runs on the thread that created the
 * manager, updates mDownloadProgressDialog, calls installApk at end of stream and then closes the
 * dialog. installApk launches the installer only for an archive with this app's package name and
 * the installed app's signatures, and deletes any other archive. The order is checkUpdate, then a
 * dialog button, then showDownloadDialog, which sets downUrl and the progress dialog before the
 * thread reads them.
 */
package com.syveno.android.module.upgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;

import com.syveno.android.R;
import com.syveno.android.core.application.IXApplication;
import com.syveno.android.core.common.Constant;
import com.syveno.android.core.common.IXLog;
import com.syveno.android.core.net.ixhttp.callback.IXHttpCallBack;
import com.syveno.android.core.utils.AppUitl;
import com.syveno.android.core.view.CustomDialog;
import com.syveno.android.module.upgrade.bean.AppLatestVersionBean;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import skin.support.content.res.SkinCompatResources;

public class IXAppUpdateManager {
    private static final String APP = "ixapp";
    private static final int DISMISS_DIALOG = 3;
    /**
     * Directory on primary external storage. The thread's mkdir creates only this one level if it
     * is missing.
     */
    private static final String DOWNLOAD_PATH = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/syveno");
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Request code for the unknown-sources settings screen; the calling Activity can match it in
     * onActivityResult.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 500;
    private String apkName = APP + ".apk";
    private String apkPath;
    private boolean cancelUpdate = false;
    private CustomDialog.Builder mCustomDialogBuilder;
    private DownloadProgressDialog mDownloadProgressDialog;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Messages come from the download thread: DOWNLOAD shows progress, DOWNLOAD_FINISH
        // installs, DISMISS_DIALOG closes the progress dialog. They are handled in send order, so
        // the install starts before the dialog is dismissed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // mDownloadProgressDialog is set in showDownloadDialog before the thread
                    // starts, so DOWNLOAD always finds it.
                    IXAppUpdateManager.this.mDownloadProgressDialog.setProgress(IXAppUpdateManager.this.progress);
                    return;
                case DOWNLOAD_FINISH:
                    IXAppUpdateManager.this.installApk();
                    return;
                case DISMISS_DIALOG:
                    if (IXAppUpdateManager.this.mDownloadProgressDialog != null) {
                        IXAppUpdateManager.this.mDownloadProgressDialog.dismiss();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    private String downUrl;
    private Activity mContext;
    private boolean differentMarketUpdate = true;
    /**
     * Percentage written by the download thread before each DOWNLOAD message and read when the
     * message is handled. The bar may therefore show a value newer than the one the message was
     * sent for.
     */
    private int progress;
    private ProgressDialog Updateprogressd;
    private boolean showResultToast;

    public IXAppUpdateManager(Activity context) {
        this.mContext = context;
        init();
    }

    private void init() {
        // For example, "/storage/emulated/0/syveno/ixapp.apk". The download thread writes the
        // same file, built from DOWNLOAD_PATH and apkName.
        this.apkPath = DOWNLOAD_PATH + "/" + this.apkName;
    }

    private String getVersionName() {
        return AppUitl.getVersionName(IXApplication.getIntance());
    }

    public void checkUpdate() {
        // The storage permission request is started without waiting for its result, and the
        // version request begins at once.
        AndPermission.with(this.mContext).permission("android.permission.WRITE_EXTERNAL_STORAGE").start();
        IXAppUpdateRequest.getInstance().checkVersion(new IXHttpCallBack<AppLatestVersionBean>() {
            public void onSuccess(AppLatestVersionBean versionBean) {
                IXLog.d("appcheck onSuccess");
                AppLatestVersionBean.LatestVersionBean latestVersionBean = versionBean.getLatestVersion();
                // A reply without a version object or version string ends the check with no
                // dialog.
                if (latestVersionBean != null && latestVersionBean.getVersion() != null) {
                    String newVerName = latestVersionBean.getVersion();
                    String downloadUrl = latestVersionBean.getDownloadUrl();
                    String latestVersion = latestVersionBean.getMinAvailableVersion();
                    String versionTypeStr = latestVersionBean.getType();
                    // Versions are compared as numbers against the installed one, its name without
                    // the dots ("1.1.1.0" is 1110). Type "S" only forces an update. Type "V" forces
                    // one when the minimum available version is newer, and otherwise offers an
                    // optional update and records it in Constant. Other types show nothing.
                    long installed = Long.parseLong(getVersionName().replace(".", ""));
                    if (versionTypeStr.equals("S")) {
                        if (Long.parseLong(newVerName) > installed) {
                            IXAppUpdateManager.this.showForceUpdateDialog(downloadUrl);
                        }
                    } else if (versionTypeStr.equals("V")) {
                        if (Long.parseLong(latestVersion) > installed) {
                            IXAppUpdateManager.this.showForceUpdateDialog(downloadUrl);
                        } else if (Long.parseLong(newVerName) > installed) {
                            IXAppUpdateManager.this.showUpdateDialog(downloadUrl);
                            Constant.hasNewVersion = true;
                            Constant.newVersion = newVerName;
                        }
                    }
                }
            }

            public void onFailure(String code, String errorMessage) {
                IXLog.d("appcheck onFailure");
            }
        });
    }

    private void showForceUpdateDialog(final String downloadUrl) {
        this.mCustomDialogBuilder = new CustomDialog.Builder(this.mContext);
        // Forced variant: not cancelable, and its only button is the upgrade action.
        this.mCustomDialogBuilder.setTitles(this.mContext.getString(R.string.update_tip)).setContent(this.mContext.getString(R.string.force_update_tip)).setCancelable(false).setStay(true).setPositiveButton(IXApplication.getIntance().getString(R.string.upgraded_now), new CustomDialog.OnPositiveListener() {
            public void onPositve() {
                // When the channel metadata value equals "gl01" (case ignored), the store page
                // opens, first through a market: URI and, if no activity handles that, through the
                // web address. Any other channel downloads the APK from downloadUrl.
                if ("gl01".equalsIgnoreCase(AppUitl.getAppMetaData(IXAppUpdateManager.this.mContext, "UMENG_CHANNEL"))) {
                    try {
                        IXAppUpdateManager.this.mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "com.syveno.gg")));
                    } catch (ActivityNotFoundException e) {
                        IXAppUpdateManager.this.mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.syveno.gg")));
                    }
                } else {
                    IXAppUpdateManager.this.downUrl = downloadUrl;
                    IXAppUpdateManager.this.showDownloadDialog();
                }
            }
        }).show();
    }

    private void showUpdateDialog(final String downloadUrl) {
        this.mCustomDialogBuilder = new CustomDialog.Builder(this.mContext);
        // Optional variant: cancelable. The upgrade action is on the negative button, and the
        // positive "not now" button does nothing.
        this.mCustomDialogBuilder.setTitles(this.mContext.getString(R.string.update_tip)).setContent(this.mContext.getString(R.string.find_new_version)).setCancelable(true).setStay(false).setNegativeButton(IXApplication.getIntance().getString(R.string.upgraded_now), new CustomDialog.OnNegativeListener() {
            public void onNegative() {
                if ("gl01".equalsIgnoreCase(AppUitl.getAppMetaData(IXAppUpdateManager.this.mContext, "UMENG_CHANNEL"))) {
                    try {
                        IXAppUpdateManager.this.mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "com.syveno.gg")));
                    } catch (ActivityNotFoundException e) {
                        IXAppUpdateManager.this.mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.syveno.gg")));
                    }
                } else {
                    IXAppUpdateManager.this.downUrl = downloadUrl;
                    IXAppUpdateManager.this.showDownloadDialog();
                }
            }
        }).setPositiveButton(IXApplication.getIntance().getString(R.string.temp_not_upgraded), new CustomDialog.OnPositiveListener() {
            public void onPositve() {
            }
        }).show();
    }

    private void showUpdateDialog() {
        this.mCustomDialogBuilder = new CustomDialog.Builder(this.mContext);
        this.mCustomDialogBuilder.setTitles(this.mContext.getString(R.string.update_tip)).setContent(this.mContext.getString(R.string.find_new_version)).setCancelable(true).setStay(false).setNegativeButton(IXApplication.getIntance().getString(R.string.upgraded_now), new CustomDialog.OnNegativeListener() {
            public void onNegative() {
                Uri downloadUrl = Uri.parse("http://download.example/app_prd.apk");
                IXAppUpdateManager.this.downUrl = downloadUrl.toString();
                IXAppUpdateManager.this.showDownloadDialog();
            }
        }).setPositiveButton(IXApplication.getIntance().getString(R.string.temp_not_upgraded), new CustomDialog.OnPositiveListener() {
            public void onPositve() {
            }
        }).show();
    }

    /**
     * Builds a horizontal progress dialog that can't be cancelled and shows it before the download
     * thread starts.
     */
    private void showDownloadDialog() {
        this.mDownloadProgressDialog = new DownloadProgressDialog(this.mContext);
        this.mDownloadProgressDialog.setProgressStyle(1);
        // Max 100 matches the percentage from the download thread. For example, 512 of 2048 bytes
        // shows 25.
        this.mDownloadProgressDialog.setMax(100);
        this.mDownloadProgressDialog.setCancelable(false);
        this.mDownloadProgressDialog.setProgressDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.progressbar_horizontal));
        this.mDownloadProgressDialog.setCanceledOnTouchOutside(false);
        this.mDownloadProgressDialog.setMessage(this.mContext.getString(R.string.app_updating));
        if (this.mDownloadProgressDialog.getWindow() != null) {
            this.mDownloadProgressDialog.getWindow().setGravity(17);
            this.mDownloadProgressDialog.getWindow().setBackgroundDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.bg_corners_white_8dp));
        }
        this.mDownloadProgressDialog.show();
        downloadApk();
    }

    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * Called on DOWNLOAD_FINISH. It returns without action if the file is missing.
     */
    public void installApk() {
        File file = new File(this.apkPath);
        if (!file.exists()) {
            return;
        }
        // An archive that fails the package and signature check is deleted, so it is never handed
        // to the installer.
        if (!isSignedLikeInstalledApp(file)) {
            file.delete();
            return;
        }
        Intent i = new Intent("android.intent.action.VIEW");
        i.addFlags(1);
        i.addFlags(2);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            i.addFlags(1);
            fileUri = FileProvider.getUriForFile(this.mContext, "com.syveno.stock.fileprovider", file);
            // From API 26, without permission to install packages, the settings screen opens
            // instead. The APK stays on disk, so installApk can be called again later.
            if (Build.VERSION.SDK_INT >= 26 && !this.mContext.getPackageManager().canRequestPackageInstalls()) {
                startInstallPermissionSettingActivity();
                return;
            }
        } else {
            i.addFlags(268435456);
            fileUri = Uri.parse("file://" + file.toString());
        }
        i.setDataAndType(fileUri, "application/vnd.android.package-archive");
        this.mContext.startActivity(i);
    }

    /**
     * True only if the archive parses and has at least one signature. It must also carry this
     * app's package name, and Arrays.equals must match the installed app's signatures in count,
     * order and content.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        PackageManager pm = this.mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !this.mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(this.mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Streams downUrl into the fixed APK file in 1 KB chunks and reports through mHandler. It
     * reads downUrl, which the dialog button sets before showDownloadDialog.
     */
    private class downloadApkThread extends Thread {
        private downloadApkThread() {
        }

        public void run() {
            try {
                if (Environment.getExternalStorageState().equals("mounted")) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(IXAppUpdateManager.this.downUrl).openConnection();
                    // Identity encoding asks the server not to compress the body. getContentLength
                    // then counts the same bytes the loop reads, and the percentage stays right.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    File file = new File(IXAppUpdateManager.DOWNLOAD_PATH);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(IXAppUpdateManager.DOWNLOAD_PATH, IXAppUpdateManager.this.apkName);
                    // Opening the stream truncates any earlier file, so each download replaces the
                    // previous APK.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[1024];
                    int count = 0;
                    while (true) {
                        int len = ins.read(buf);
                        // read returns -1 at end of stream. Math.max stops that last pass from
                        // lowering count by one.
                        count += Math.max(len, 0);
                        // For example, count 3072 of length 4096 gives 75. The final pass gives
                        // 100 when the length matches the bytes read.
                        IXAppUpdateManager.this.progress = (int) (((float) count / ((float) length)) * 100.0f);
                        IXAppUpdateManager.this.mHandler.sendEmptyMessage(DOWNLOAD);
                        // End of stream sends DOWNLOAD_FINISH to install. A cancel break skips it,
                        // so nothing is installed.
                        if (len <= 0) {
                            IXAppUpdateManager.this.mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        } else {
                            fos.write(buf, 0, len);
                            if (IXAppUpdateManager.this.cancelUpdate) {
                                break;
                            }
                        }
                    }
                    fos.close();
                    ins.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                IXLog.d(" Exception URL" + e);
            } catch (IOException e) {
                e.printStackTrace();
                IXLog.d(" Exception IO" + e);
            }
            // Sent after every run, whether it ends normally or with an exception, so the dialog
            // always closes. When storage is not mounted nothing is downloaded and only this
            // message is sent.
            IXAppUpdateManager.this.mHandler.sendEmptyMessage(DISMISS_DIALOG);
        }
    }

    @RequiresApi(api = 26)
    private void startInstallPermissionSettingActivity() {
        // Opens the screen where the user can allow this app to install packages. The result comes
        // back to the Activity with INSTALL_PACKAGES_REQUESTCODE.
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
        this.mContext.startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }
}
