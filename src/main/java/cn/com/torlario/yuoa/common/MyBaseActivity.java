/*
 * An empty Activity subclass that adds nothing to Activity's behaviour.
 */
package cn.com.torlario.yuoa.common;

import android.app.Activity;

public class MyBaseActivity extends Activity {
}
