/*
 * Shows the login screen and passes its views and input to LoginHelper. initView restores the
 * saved user name, and the password too if the stored remember flag is set, by reading each value
 * through SPUtils and decrypting it with DESUtil and LoginHelper.mKey. checkUserLoginInfo then
 * gets the views and the restored name. Clicks on the login button and the mode, fingerprint and
 * forgot-password links go through onClick to LoginHelper. Permissions are checked only after
 * PrivacyServiceProtocolDialog runs its callback.
 */
package cn.com.torlario.yuoa.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.torlario.yuoa.R;
import cn.com.torlario.yuoa.applet.util.ImageLoadUtil;
import cn.com.torlario.yuoa.common.MyBaseActivity;
import cn.com.torlario.yuoa.utils.DESUtil;
import cn.com.torlario.yuoa.utils.SPUtils;
import cn.com.torlario.yuoa.utils.StatusBarUtils;
import cn.com.torlario.yuoa.view.CircleImageView;

import fox.core.protocol.PrivacyServiceProtocolDialog;

/**
 * 登录界面
 **/
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {

    private EditText mUserName;
    private EditText mPwd;
    private Button mLoginIn;
    private TextView mPwdForget;
    private CheckBox mSavePwdCb;

    /**
     * Static, so it is shared across instances; initView overwrites it from the stored
     * "isRememberPwd" value, and the save-password checkbox listener keeps it in sync afterwards.
     */
    public static boolean isRememberPwd = false;
    private LoginHelper loginHelper;
    private Context context;
    private CircleImageView mUserAvatar;
    private TextView moreBtn;
    private TextView moreBtnPwd;
    private RelativeLayout mFingerprintView;
    private RelativeLayout mPwdView;
    private TextView mUserNameFingerprint;
    private ImageView mFingerprintIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        context = this;
        // 透明状态，用户XML配置的背景
        StatusBarUtils.setTransparentForWindow(this);
        StatusBarUtils.setDarkMode(this);

        // 初始化View
        initView();

        // 隐私协议确认后检查权限
        PrivacyServiceProtocolDialog.show(this, this::checkPermissions);
    }

    private void initView() {

        loginHelper = new LoginHelper();
        mUserAvatar = findViewById(R.id.iv_user_avatar);
        mUserName = findViewById(R.id.tv_user_name);
        mPwd = findViewById(R.id.tv_pwd);
        mSavePwdCb = findViewById(R.id.cb_save_pwd);
        mSavePwdCb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                isRememberPwd = true;
            } else {
                isRememberPwd = false;
            }
        });

        mLoginIn = findViewById(R.id.login_in_btn);
        mLoginIn.setOnClickListener(this);

        moreBtn = findViewById(R.id.tv_more);
        moreBtn.setOnClickListener(this);

        moreBtnPwd = findViewById(R.id.tv_more_pwd);
        moreBtnPwd.setOnClickListener(this);

        mFingerprintView = findViewById(R.id.view_fingerprint);
        mPwdView = findViewById(R.id.view_password);
        mUserNameFingerprint = findViewById(R.id.fingerprint_user_name);
        mFingerprintIv = findViewById(R.id.iv_fingerprint);
        mFingerprintIv.setOnClickListener(this);

        // Stored names are encrypted. If decryption throws, the name becomes "" and that empty
        // name is used for the text fields, the checkUserLoginInfo call and the avatar key below.
        String loginUserName = (String) SPUtils.get(context, "userName", "");
        if (!TextUtils.isEmpty(loginUserName)) {
            try {
                loginUserName = DESUtil.decrypt(loginUserName, LoginHelper.mKey);
            } catch (Exception e) {
                e.printStackTrace();
                loginUserName = "";
            }
            this.mUserName.setText(loginUserName);
            this.mUserNameFingerprint.setText(loginUserName);
        } else {
            // With no saved user there is nothing to restore, so the password-mode "more" link is
            // hidden.
            moreBtnPwd.setVisibility(View.GONE);
        }

        // The cast assumes the stored value is a Boolean; the default is false when nothing has
        // been saved.
        isRememberPwd = (boolean) SPUtils.get(context, "isRememberPwd", false);
        if (isRememberPwd) {
            String loginUserPwd = (String) SPUtils.get(context, "userPwd", "");
            try {
                // A decryption failure leaves the password field empty rather than stopping the
                // screen from loading.
                loginUserPwd = DESUtil.decrypt(loginUserPwd, LoginHelper.mKey);
            } catch (Exception e) {
                e.printStackTrace();
                loginUserPwd = "";
            }
            this.mPwd.setText(loginUserPwd);
        }

        // 检测是否已经登录过
        loginHelper.checkUserLoginInfo(context, moreBtn, mFingerprintView, mPwdView, mFingerprintIv, loginUserName, moreBtnPwd);

        // 加载用户头像
        String userAvatarUrl = (String) SPUtils.get(this, loginUserName + "userAvatarUrl", "");
        // The avatar key is per user, built as name plus "userAvatarUrl": a saved name "u1" reads
        // "u1userAvatarUrl". Nothing loads when no URL is stored.
        if (!TextUtils.isEmpty(userAvatarUrl)) {
            // Stores the URL in LoginUserInfo's static field so other code can read it without
            // another lookup.
            LoginUserInfo.userAvatar = userAvatarUrl;
            ImageLoadUtil.loadAvatar(context, mUserAvatar, userAvatarUrl, R.mipmap.default_avatar);
        }

        // Runs after isRememberPwd is loaded. The listener fires only if the checked state
        // changes, and then it writes back the same value.
        mSavePwdCb.setChecked(isRememberPwd);

        CheckBox cbShowPwd = findViewById(R.id.show_pwd);
        cbShowPwd.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                //如果选中，显示密码
                mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //否则隐藏密码
                mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Switching the transformation method can move the cursor, so focus returns to the
            // password field with the cursor after the last character.
            mPwd.requestFocus();
            mPwd.setSelection(mPwd.getText().length());
        });

        // Focus starts on the user name, with the cursor after any restored name.
        mUserName.requestFocus();
        mUserName.setSelection(mUserName.getText().length());

        mPwdForget = findViewById(R.id.forget_pwd);
        mPwdForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.login_in_btn) {
            // 登录
            String userName = mUserName.getText().toString();
            String userPwd = mPwd.getText().toString();
            // Passes the raw field text straight to LoginHelper.toLogin; no checks are made here.
            loginHelper.toLogin(this, userName, userPwd, 0);
        } else if (id == R.id.tv_more) {
            // 其他方式登录
            if (!isFinishing()) {
                // The "finger" argument selects which variant of the bottom dialog LoginHelper
                // shows; the isFinishing guard stops a dialog opening over a closing activity.
                loginHelper.showBottomDialog(context, null, "finger");
            }

        } else if (id == R.id.tv_more_pwd) {
            // 其他方式登录
            if (!isFinishing()) {
                // Same dialog as the fingerprint link, but with the "pwd" variant.
                loginHelper.showBottomDialog(context, null, "pwd");
            }
        } else if (id == R.id.forget_pwd) {
            // 忘记密码
            if (!isFinishing()) {
                // 显示弹框
                loginHelper.showInfoDialog(context);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not reach initView.
        if (loginHelper != null) {
            loginHelper.destroy();
        }
    }

    private void checkPermissions() {
        // Runs as the privacy dialog callback, so nothing is requested before that dialog calls
        // it.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // If any of the three permissions is missing, all three are requested together with
        // request code 1.
        if (!(cameraPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }
}
