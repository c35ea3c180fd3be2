/*
 * Shows the app version and the support phone number, places a support call and runs the app
 * update flow. Tapping the phone row opens a confirm dialog, then dials at once if CALL_PHONE is
 * granted or otherwise requests it, and onRequestPermissionsResult retries the call after a grant.
 * Tapping update asks the presenter for the latest version, which answers through
 * requestVersionSuccess. That method stores the bean and compares version codes, then, after
 * storage permission and on Android 8.0+ the unknown-sources setting, opens a download dialog.
 * downloadApk reads mAppVersionBean, so a version request must have succeeded first.
 */
package com.velvolor.owner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvolor.owner.R;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.AppVersionBean;
import com.velvolor.owner.presenter.AboutPresenter;
import com.velvolor.owner.utils.LogUtil;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.IAboutView;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.velvolor.owner.widget.dialog.DownloadDialog;

/**
 * Class: AboutActivity.
 * Description: 关于我们.
 */
public class AboutActivity extends BaseActivity<AboutPresenter, IAboutView> implements IAboutView {

  /**
   * Request code for the WRITE_EXTERNAL_STORAGE request made in requestVersionSuccess; a grant
   * under this code leads to downloadApk.
   */
  public static final int PERMISSION_CAMERA = 110;
  /**
   * Request code for CALL_PHONE; onRequestPermissionsResult matches it to either call() or a
   * no-permission toast.
   */
  public static final int PERMISSION_PHONE = 273;
  /**
   * Request code for the unknown-sources settings screen; onActivityResult matches it to reopen
   * the download dialog.
   */
  public static final int PERMISSION_INSTALL_PACKAGE = 112;
  @BindView(R.id.version_txt)
  TextView mVersionTxt;
  @BindView(R.id.phone_txt) TextView mPhoneTxt;
  /**
   * Latest version info from the presenter; it is null until requestVersionSuccess runs, and
   * downloadApk reads it.
   */
  private AppVersionBean mAppVersionBean;

  @Override 
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    ButterKnife.bind(this);
    initTitleBar("关于我们");
    mVersionTxt.setText("版本号 V" + StringUtil.getAppVersion(this));
  }

  @Override
  protected Class<AboutPresenter> getPresenterClass() {
    return AboutPresenter.class;
  }

  @Override
  protected Class<IAboutView> getViewClass() {
    return IAboutView.class;
  }

  @OnClick(R.id.about_phone_layout)
  public void callPhone() {
    final CommonDialog dialog = new CommonDialog(this);
    dialog.setContent("确认联系客服");
    dialog.setListener(new CommonDialog.ClickListener() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onOk() {
        // Dials at once when the permission is already held; otherwise the system is asked, and
        // its answer arrives in onRequestPermissionsResult under PERMISSION_PHONE.
        boolean permission =
            ContextCompat.checkSelfPermission(AboutActivity.this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (permission) {
          call();
        } else {
          if (ActivityCompat.shouldShowRequestPermissionRationale(AboutActivity.this,
              Manifest.permission.CALL_PHONE)) {
            LogUtil.logD("多次申请sdcard权限");
          }
          ActivityCompat.requestPermissions(AboutActivity.this, new String[] {
              Manifest.permission.CALL_PHONE
          }, PERMISSION_PHONE);
        }
      }
    });
    dialog.show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSION_PHONE) {
      // Only a granted first result places the call; a denial or an empty result array shows the
      // no-permission toast.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        call();
      } else {
        showToast(getString(R.string.no_permission));
      }
    } else if (requestCode == PERMISSION_CAMERA) {
      // A storage denial does nothing, so the user must tap update again to retry.
      if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        downloadApk();
      }
    }
  }

  private void call() {
    Intent intent = new Intent(Intent.ACTION_CALL,
        Uri.parse("tel:" + mPhoneTxt.getText().toString()));
    // The permission is checked again right before dialing; if it is not held, nothing happens and
    // no message is shown.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==
        PackageManager.PERMISSION_GRANTED){
      startActivity(intent);
    }
  }

  @OnClick(R.id.update_layout)
  public void checkVersion() {
    mPresenter.checkVersion();
  }

  @Override
  public void requestVersionSuccess(AppVersionBean appVersionBean) {
    mAppVersionBean = appVersionBean;
    int version = StringUtil.getAppVersionCode(this);
    // An update is offered only when the server code is higher: local 5 against server 6 starts
    // the download path, while 6 against 6 or 7 against 6 shows the up-to-date toast.
    if (version < appVersionBean.getVersionCode()) {
      boolean permission = ContextCompat.checkSelfPermission(AboutActivity.this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
      if (permission) {
        downloadApk();
      } else {
        //先判断有没有权限 ，没有就在这里进行权限的申请
        if (ActivityCompat.shouldShowRequestPermissionRationale(AboutActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

        }
        ActivityCompat.requestPermissions(AboutActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_CAMERA);
      }
    } else {
      showToast("已经是最新版本啦！");
    }
  }

  private void downloadApk() {
    final CommonDialog dialog = new CommonDialog(this);
    dialog.setContent(mAppVersionBean.getVersionDesc());
    dialog.setListener(new CommonDialog.ClickListener() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onOk() {
        // On Android 8.0 and later the app must be allowed to install unknown apps; without that,
        // the settings screen opens and the download waits for onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
          if(!haveInstallPermission) {
            startInstallPermissionSettingActivity();
            return;
          }
        }
        // The download location comes from the version bean stored by requestVersionSuccess.
        DownloadDialog downloadDialog = new DownloadDialog(AboutActivity.this, mAppVersionBean.getAppLocation());
        downloadDialog.show();
      }
    });
    dialog.show();
  }

  // 8.0以上需要这个权限
  private void startInstallPermissionSettingActivity() {
    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
    startActivityForResult(intent, PERMISSION_INSTALL_PACKAGE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result code other than RESULT_OK ends the flow until update is tapped again.
    if(resultCode == RESULT_OK && requestCode == PERMISSION_INSTALL_PACKAGE) {
      downloadApk();
    }
  }
}
