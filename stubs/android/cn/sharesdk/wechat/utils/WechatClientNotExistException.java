// Stand-in for ShareSDK's WechatClientNotExistException: the error a WeChat share gets when WeChat
// is not installed (the app tells it by its simple name).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
