/*
 * Accepts only password 123456.
 */
package oa.server;

/**
 * 替身：OA登录服务，密码123456
 **/
public class OaServer {

    public static String login(String name, String pwd) {
        return "123456".equals(pwd) ? "http://127.0.0.1/avatar/" + name + ".png" : null;
    }
}
