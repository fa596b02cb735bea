/*
 * Process-wide mutable static values: channel agent, signing key, ryKey, two registration flags,
 * and the page that MainActivity loads.
 */
package com.quamevik.txxxdjb.Uils;

public class GlobalUtil {
    //渠道号、签名密钥、热云key（占位值）
    public static String agent = "agent";
    public static String key = "key";
    public static String ryKey = "rykey";
    //注册按钮是否点击、是否已注册
    public static boolean isRegOnclik;
    public static boolean isRegOne;
    //游戏页面地址
    public static String gameUrl = "https://api.game.example/";
}
