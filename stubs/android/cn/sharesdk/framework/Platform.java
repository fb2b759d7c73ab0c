// Stand-in for ShareSDK's Platform. A share goes to the platform's client app by an ACTION_SEND
// intent; without the client installed the listener gets onError, as with the real SDK.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String clientPackage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public static class ShareParams {

        private String text;
        private String title;
        private String url;
        private String titleUrl;
        private String imagePath;
        private String imageUrl;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's client app is installed. */
    public boolean isClientValid() {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This stand-in never signs in, so there is no stored authorisation. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Sign-in goes through the platform's server, which is not part of this build. */
    public void showUser(String account) {
        if (!isClientValid()) {
            error(ACTION_USER_INFOR, clientMissing());
        } else {
            error(ACTION_USER_INFOR, new IllegalStateException("sign-in needs the ShareSDK service"));
        }
    }

    /**
     * Hands the share to the client app: the text with the link, the title as subject and a local
     * image through the app's FileProvider, else the image's URL.
     */
    public void share(ShareParams params) {
        if (!isClientValid()) {
            error(ACTION_SHARE, clientMissing());
            return;
        }
        Context context = MobSDK.getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(clientPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String link = !TextUtils.isEmpty(params.url) ? params.url : params.titleUrl;
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(params.text)) text.append(params.text);
        if (!TextUtils.isEmpty(link)) text.append(text.length() > 0 ? " " : "").append(link);
        if (!TextUtils.isEmpty(params.title)) intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setType("text/plain");
        try {
            if (!TextUtils.isEmpty(params.imagePath)) {
                Uri image = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(params.imagePath));
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (!TextUtils.isEmpty(params.imageUrl)) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.imageUrl));
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            error(ACTION_SHARE, e);
            return;
        }
        handler.post(() -> {
            if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        });
    }

    /** What onError gets when the client app is missing. */
    protected Throwable clientMissing() {
        return new IllegalStateException(clientPackage + " is not installed");
    }

    private void error(int action, Throwable t) {
        handler.post(() -> {
            if (listener != null) listener.onError(this, action, t);
        });
    }
}
