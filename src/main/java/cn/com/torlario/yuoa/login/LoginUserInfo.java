/*
 * Holds, in a static field, the avatar URL of the last successful login.
 */
package cn.com.torlario.yuoa.login;

public class LoginUserInfo {

    public static String userAvatar;
}
