/*
 * Runs LoginActivity under Robolectric through two launches. The first launch accepts the privacy
 * dialog and logs in with a password. The second launch, with a fingerprint device, checks the
 * fingerprint panel, the success toast after a scan, the switch to password, and the
 * forget-password dialog.
 */
package cn.com.torlario.yuoa.login;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import cn.com.torlario.yuoa.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity a;

    private TextView view(int id) {
        return a.findViewById(id);
    }

    private void agree() {
        // Button -1 is the positive button; idling the looper runs its posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void start() {
        a = Robolectric.setupActivity(LoginActivity.class);
        agree();
        assertNotNull(Shadows.shadowOf(a).getLastRequestedPermission());
        view(R.id.tv_user_name).setText("张三");
        view(R.id.tv_pwd).setText("123456");
        view(R.id.login_in_btn).performClick();
        // The fingerprint shadow is set between launches so the second launch sees hardware and an
        // enrolled print.
        ShadowFingerprintManager finger = Shadow.extract(a.getSystemService("fingerprint"));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        a = Robolectric.setupActivity(LoginActivity.class);
        // The name shown comes from the credentials saved by the first login.
        assertEquals("张三", "" + view(R.id.fingerprint_user_name).getText());
        assertFalse(a.findViewById(R.id.view_password).isShown());
        ShadowToast.reset();
        a.findViewById(R.id.iv_fingerprint).performClick();
        // This fires the success callback, which decrypts the saved 123456 and logs in again.
        finger.authenticationSucceeds();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        view(R.id.tv_more).performClick();
        // This clicks the bottom dialog's switch-to-password button.
        agree();
        assertTrue(a.findViewById(R.id.view_password).isShown());
        view(R.id.forget_pwd).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
