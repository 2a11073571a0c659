/*
 * Decides whether the login screen shows the fingerprint panel or the password panel. In
 * fingerprint mode, a successful scan reads back the stored encrypted password and logs in through
 * toLogin. toLogin checks the input with the OA server, saves the encrypted credentials and avatar
 * URL, and reports the outcome in a toast. checkUserLoginInfo must run first, because showFinger
 * and the bottom dialog use the panels it stores; destroy cancels any pending scan.
 */
package cn.com.torlario.yuoa.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.com.torlario.yuoa.utils.DESUtil;
import cn.com.torlario.yuoa.utils.SPUtils;
import oa.server.OaServer;

/**
 * 登录逻辑
 **/
public class LoginHelper {

    /**
     * Used both to encrypt credentials on save and to decrypt them on fingerprint login, so
     * changing it makes values already saved unreadable; DES needs at least 8 key bytes.
     */
    public static final String mKey = "Yu0a#Key";

    /**
     * Shared by every authenticate call; once destroy cancels it, it cannot be reset.
     */
    private final CancellationSignal mCancel = new CancellationSignal();
    private View mFingerView, mPwdView;

    public void checkUserLoginInfo(Context context, View moreBtn, View fingerView, View pwdView, View fingerIv, String userName, View moreBtnPwd) {
        mFingerView = fingerView;
        mPwdView = pwdView;
        FingerprintManager fm = context.getSystemService(FingerprintManager.class);
        // Fingerprint mode needs a known user name as well as hardware and an enrolled print; for
        // example, an empty userName forces the password panel even on a capable device.
        boolean finger = !TextUtils.isEmpty(userName) && fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        showFinger(finger);
        moreBtnPwd.setVisibility(finger ? View.VISIBLE : View.GONE);
        // The password is read from preferences only when the scan succeeds, so it is always the
        // one saved by the latest successful toLogin.
        fingerIv.setOnClickListener(v -> fm.authenticate(null, mCancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // context must be an Activity here because of this cast.
                toLogin((Activity) context, userName, DESUtil.decrypt((String) SPUtils.get(context, "userPwd", ""), mKey), 1);
            }
        }, null));
    }

    public void toLogin(Activity activity, String userName, String userPwd, int loginType) {
        // The message moves from "enter credentials" to "failed" once both fields are non-empty,
        // and to "success" only when the server returns a URL; for example, name 张三 with an empty
        // password gives the prompt.
        String msg = "请输入用户名密码";
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            msg = "登录失败";
            // A null return means the login was rejected; the call runs synchronously on the
            // caller's thread.
            String avatarUrl = OaServer.login(userName, userPwd);
            if (avatarUrl != null) {
                SPUtils.put(activity, "userName", DESUtil.encrypt(userName, mKey));
                SPUtils.put(activity, "userPwd", DESUtil.encrypt(userPwd, mKey));
                SPUtils.put(activity, "isRememberPwd", LoginActivity.isRememberPwd);
                // The avatar key uses the plain user name, e.g. 张三userAvatarUrl, while the stored
                // userName is encrypted.
                SPUtils.put(activity, userName + "userAvatarUrl", avatarUrl);
                LoginUserInfo.userAvatar = avatarUrl;
                msg = "登录成功";
            }
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showBottomDialog(Context context, View view, String type) {
        // "pwd" means the dialog offers a switch to fingerprint; any other type offers a switch to
        // password.
        boolean finger = "pwd".equals(type);
        new AlertDialog.Builder(context).setPositiveButton(finger ? "指纹登录" : "密码登录", (d, w) -> showFinger(finger))
                .show().getWindow().setGravity(Gravity.BOTTOM);
    }

    public void showInfoDialog(Context context) {
        new AlertDialog.Builder(context).setMessage("请联系管理员重置密码").setPositiveButton("确定", null).show();
    }

    public void destroy() {
        mCancel.cancel();
    }

    /**
     * Keeps the two panels mutually exclusive; it relies on the fields set by checkUserLoginInfo.
     */
    private void showFinger(boolean finger) {
        mFingerView.setVisibility(finger ? View.VISIBLE : View.GONE);
        mPwdView.setVisibility(finger ? View.GONE : View.VISIBLE);
    }
}
