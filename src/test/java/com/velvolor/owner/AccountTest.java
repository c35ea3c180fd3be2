/*
 * Robolectric tests of the account screens, run against the fake server inherited from ServerTest.
 * They cover SMS and third-party login, name and phone changes, the about page, update download,
 * token loss and network failure. Each test drives views by id through the inherited helpers, then
 * checks toasts, started intents, the locally saved UserBean and the server's own records. The
 * server's sentCodes map lets a test type the code actually sent instead of guessing it.
 */
package com.velvolor.owner;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.velvolor.owner.activity.AboutActivity;
import com.velvolor.owner.activity.LoginActivity;
import com.velvolor.owner.activity.SetNameActivity;
import com.velvolor.owner.activity.SetPhoneActivity;
import com.velvolor.owner.activity.ThirdLoginActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.web.X5WebActvity;
import com.velvolor.owner.widget.dialog.CommonDialog;
import com.velvolor.owner.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTest {

    /**
     * The wait ends once the button's text ends in "s", which the test takes as the countdown
     * having started, so a code has been sent.
     */
    private void sendCode(android.app.Activity activity, int phoneEdit, String phone, int sendButton) {
        type(activity, phoneEdit, phone);
        click(activity, sendButton);
        await(() -> text(activity.getWindow().getDecorView(), sendButton).endsWith("s"));
    }

    /**
     * Presses ok_txt on whichever dialog was shown last, so a confirmation dialog must be the
     * latest one.
     */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_txt).performClick();
    }

    @Test
    public void loginWithPhoneAndSmsCode() {
        LoginActivity activity = launch(LoginActivity.class);
        sendCode(activity, R.id.phone_edit, "13800000001", R.id.send_code_txt);
        String code = server.sentCodes.get("13800000001");

        type(activity, R.id.code_edit, code);
        click(activity, R.id.login_txt);
        // The user notice box starts unchecked, so the first attempt is refused with this toast
        // even though the code is right.
        assertEquals("请先确认用户须知", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.ck_select)).setChecked(true);
        // The wrong code can never equal the real one: if the real code is 111111, 222222 is typed
        // instead.
        type(activity, R.id.code_edit, code.equals("111111") ? "222222" : "111111");
        click(activity, R.id.login_txt);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!AppInfo.isLogin(activity));

        type(activity, R.id.code_edit, code);
        click(activity, R.id.login_txt);
        // A successful login finishes the screen, and the saved user matches the server's first
        // account.
        await(activity::isFinishing);
        UserBean user = AppInfo.getUserBean(activity);
        assertEquals(1, user.getUserId());
        assertEquals("阳光花园", user.getVillageName());
    }

    @Test
    public void qqLoginOfNewAccountBindsPhoneThenLogsInDirectly() {
        LoginActivity activity = launch(LoginActivity.class);
        click(activity, R.id.qq_img);
        // A QQ account with no phone bound finishes the login screen and starts ThirdLoginActivity
        // for binding.
        await(activity::isFinishing);
        Intent bind = nextStarted(activity);
        assertEquals(ThirdLoginActivity.class.getName(), bind.getComponent().getClassName());

        ThirdLoginActivity third = launch(ThirdLoginActivity.class, bind);
        sendCode(third, R.id.phone_edit, "13900000009", R.id.send_code_txt);
        type(third, R.id.code_edit, server.sentCodes.get("13900000009"));
        click(third, R.id.login_txt);
        await(third::isFinishing);
        assertEquals("13900000009", AppInfo.getUserBean(third).getPhone());

        // Clearing the saved user logs out. The second QQ login finds the phone already bound, so
        // no bind screen is started and the user is saved directly.
        AppInfo.saveUserBean(app(), null);
        LoginActivity again = launch(LoginActivity.class);
        click(again, R.id.qq_img);
        await(again::isFinishing);
        assertNull(nextStarted(again));
        assertEquals("13900000009", AppInfo.getUserBean(again).getPhone());
    }

    @Test
    public void weChatLoginOfBoundAccount() {
        LoginActivity activity = launch(LoginActivity.class);
        click(activity, R.id.wechat_img);
        // The WeChat answer arrives as an intent for WXEntryActivity; launching it with that
        // intent completes the login.
        Intent answer = nextStarted(null);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

        launch(WXEntryActivity.class, answer);
        await(activity::isFinishing);
        assertEquals(1, AppInfo.getUserBean(activity).getUserId());
    }

    @Test
    public void userNoticeOpensItsPage() {
        LoginActivity activity = launch(LoginActivity.class);
        click(activity, R.id.tv_user_notice);
        X5WebActvity web = launch(X5WebActvity.class, nextStarted(activity));
        assertEquals("用户须知", text(web.getWindow().getDecorView(), R.id.bar_title_txt));
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        // The notice page's URL is built from the fake server's base URL.
        assertEquals(server.url() + "/fshPrivacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void setName() {
        login("13800000001");
        SetNameActivity activity = launch(SetNameActivity.class);
        // The name field starts filled with the current user's name.
        assertEquals("张三", text(activity.getWindow().getDecorView(), R.id.name_edit));
        type(activity, R.id.name_edit, "张小三");
        click(activity, R.id.submit);
        // Submitting asks for confirmation first; only after ok is the change sent.
        confirmDialog();
        awaitToast("修改成功");
        assertTrue(activity.isFinishing());
        assertEquals("张小三", AppInfo.getUserBean(activity).getTrueName());
        // The change is checked in both places: the local copy and the server's record.
        assertEquals("张小三", server.findUser("userId", 1).optString("trueName"));
    }

    @Test
    public void setPhoneRefusesWrongCodeThenChangesPhone() {
        login("13800000001");
        SetPhoneActivity activity = launch(SetPhoneActivity.class);
        sendCode(activity, R.id.phone_edit, "13900000001", R.id.login_verify_code_txt);
        String code = server.sentCodes.get("13900000001");

        type(activity, R.id.verify_code_edit, code.equals("111111") ? "222222" : "111111");
        click(activity, R.id.submitPhone);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.verify_code_edit, code);
        click(activity, R.id.submitPhone);
        confirmDialog();
        awaitToast("修改成功");
        assertEquals("13900000001", AppInfo.getUserBean(activity).getPhone());
        assertEquals("13900000001", server.findUser("userId", 1).optString("phone"));
    }

    @Test
    public void aboutShowsVersionAndCallsSupport() {
        // With CALL_PHONE already granted, confirming the dialog starts the call directly rather
        // than asking for the permission.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AboutActivity activity = launch(AboutActivity.class);
        assertEquals("版本号 V1.0.0", text(activity.getWindow().getDecorView(), R.id.version_txt));
        click(activity, R.id.about_phone_layout);
        confirmDialog();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void updateCheckUpToDateThenNewerVersionDownloads() throws Exception {
        AboutActivity activity = launch(AboutActivity.class);
        click(activity, R.id.update_layout);
        awaitToast("已经是最新版本啦！");

        // Raising the server's versionCode to 2 makes it newer than the installed version, and the
        // description is expected in the update dialog.
        server.data.getJSONObject("version").put("versionCode", 2).put("versionDesc", "修复若干问题");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both grants are in place before the click, so the flow can run through to the installer
        // without stopping for permissions.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        click(activity, R.id.update_layout);
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals("修复若干问题", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_txt));
        confirmDialog();
        // The wait ends only when an intent with the APK mime type has been started.
        await(() -> {
            Intent install = nextStarted(activity);
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
    }

    @Test
    public void tokenErrorSendsToLogin() {
        UserBean user = login("13800000001");
        // Dropping the token on the server makes the next authenticated request fail with a token
        // error. The app is expected to log out and open LoginActivity.
        server.dropToken(user.getAccessToken());
        SetNameActivity activity = launch(SetNameActivity.class);
        type(activity, R.id.name_edit, "张小三");
        click(activity, R.id.submit);
        confirmDialog();
        await(() -> !AppInfo.isLogin(activity));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void transportFailureShowsNetworkError() {
        login("13800000001");
        // With the server stopped, the request fails at transport level. Only the network toast
        // appears, and the user stays logged in.
        server.stop();
        SetNameActivity activity = launch(SetNameActivity.class);
        type(activity, R.id.name_edit, "张小三");
        click(activity, R.id.submit);
        confirmDialog();
        awaitToast("网络连接失败，请检查网络");
        assertTrue(AppInfo.isLogin(activity));
    }
}
