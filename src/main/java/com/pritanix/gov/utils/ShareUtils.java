/*
 * Wraps ShareSDK to share text, links and images to Sina Weibo, WeChat friends, WeChat Moments and
 * QQ, and to start a WeChat login. Each share method fills a Platform.ShareParams, looks up the
 * platform by name, attaches the listener and calls share, so the outcome reaches the caller only
 * through that listener. actionToString turns ShareSDK action codes into readable names.
 */
package com.pritanix.gov.utils;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享工具类
 */
public class ShareUtils {

    /**
     * 通过新浪微博平台进行分享
     *
     * @param msg     分享的文本信息
     * @param url     分享的链接地址
     * @param imgPath 分享的图片地址
     * @param listener  分享回调接口
     */
    public static void shareSinaWeibo(String msg,String url, String imgPath, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();//定义ShareParams对象，用于保存分享内容
        // Weibo gets no separate link field here, so the link is appended to the text after a
        // space and appears inside the posted text.
        sp.setText(msg+" "+url);//分享文本+链接
        // An empty or null image path leaves the image unset, giving a text-only post.
        if(!TextUtils.isEmpty(imgPath)){
            sp.setImagePath(imgPath);//分享图片存放路径
        }

        Platform sianWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);//调用ShareSDK获取分享平台新浪微博对象
        sianWeiBo.setPlatformActionListener(listener);
        sianWeiBo.share(sp);//进行新浪微博平台分享
    }

    /**
     * 微信朋友圈分享
     */

    public static void shareWeiChatMoments(String title, String content, String url, String imgPath, String imageUrl, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();//定义ShareParams对象，用于保存分享内容
        sp.setText(content);
        sp.setTitle(title);
        // Uses the same share type code 4 as shareWeiChat and shareToQQ.
        sp.setShareType(4);
        sp.setUrl(url);//url仅在微信（包括好友和朋友圈）中使用
        // A local image path wins; the remote imageUrl is used only when imgPath is empty or null.
        if (!TextUtils.isEmpty(imgPath)) {
            sp.setImagePath(imgPath);//分享图片
        } else {
            sp.setImageUrl(imageUrl);
        }
        // 2.获取指定的platform对象
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        // 3.进行分享
        platform.share(sp);
    }

    /**
     * Shares an image alone with type code 2. weChatType is the platform name given to
     * ShareSDK.getPlatform, so the caller picks the target, for example Wechat.NAME or
     * WechatMoments.NAME.
     */
    public static void shareWeChatImg(String imgPath, String weChatType, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();//定义ShareParams对象，用于保存分享内容
        sp.setShareType(2);
        // With an empty image path the params carry no content at all.
        if (!TextUtils.isEmpty(imgPath)) {
            sp.setImagePath(imgPath);//分享图片
        }
        // 2.获取指定的platform对象
        Platform platform = ShareSDK.getPlatform(weChatType);
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        // 3.进行分享
        platform.share(sp);
    }


    /**
     * 微信分享
     *
     * @param title
     * @param content
     * @param url
     * @param imgPath
     * @param imageUrl
     * @param listener
     */
    public static void shareWeiChat(String title, String content, String url, String imgPath, String imageUrl, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();//定义ShareParams对象，用于保存分享内容
        sp.setText(content);
        sp.setTitle(title);
        sp.setUrl(url);//url仅在微信（包括好友和朋友圈）中使用
        sp.setShareType(4);
        if (!TextUtils.isEmpty(imgPath)) {
            sp.setImagePath(imgPath);//分享图片
        } else {
            sp.setImageUrl(imageUrl);
        }
        // 2.获取指定的platform对象
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        // 3.进行分享
        platform.share(sp);
    }

    public static void shareToQQ(String title, String content, String url, String imgPath, String imageUrl, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();//定义ShareParams对象，用于保存分享内容
        sp.setText(content);
        sp.setTitle(title);
        // QQ takes the link through setTitleUrl, not setUrl as the WeChat methods do.
        sp.setTitleUrl(url); //仅对qq空间使用
        sp.setShareType(4);
        if (!TextUtils.isEmpty(imgPath)) {
            sp.setImagePath(imgPath);//分享图片
        }
        // Unlike the WeChat methods, the local path and remote URL are not alternatives: both are
        // set when both are given.
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);//分享图片
        }
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        // 3.进行分享
        platform.share(sp);
    }

    public static void authWechat(PlatformActionListener listener) {
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.isClientValid();
        boolean authValid = weixin.isAuthValid();
        // A still-valid authorization is removed first, so the login runs again instead of reusing
        // the cached account.
        if (authValid) {
            // 忽略回调
            weixin.removeAccount(true);
        }
        // The listener is attached only after removeAccount, so it gets the callbacks of the
        // showUser request below rather than those of the removal.
        weixin.setPlatformActionListener(listener);
        // 使用weixin.authorize()不会调用showUser也可以实现微信登录，返回数据使用Wechat.NAME,返回用户信息
        weixin.SSOSetting(false);  //设置false表示使用SSO授权方式
        weixin.showUser(null);  // 要功能，不要数据
    }

    /**
     * Maps ShareSDK action codes to their names; codes 3 and 4, and any value not listed, give
     * UNKNOWN. For example 9 gives ACTION_SHARE and 3 gives UNKNOWN.
     */
    public static String actionToString(int action) {
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default: {
                return "UNKNOWN";
            }
        }
    }

}
