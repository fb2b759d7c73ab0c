/*
 * Shows the about screen: initView puts the installed version name under the toolbar, and one
 * click handler serves two rows. The feedback row opens FeedbackActivity for a logged-in user and
 * otherwise a web login page in X5WebViewActivity. The version row reads the version name again
 * and asks VersionPresenter to check for an update. The answer comes back through onUpdateChecked,
 * which either shows a toast or launches UpdateDialogActivity with the Version.
 */
package com.pritanix.gov.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.base.BaseMvpActivity;
import com.pritanix.commonlibrary.base.BasePresenter;
import com.pritanix.commonlibrary.utils.ToastUtils;
import com.pritanix.gov.App;
import com.pritanix.gov.R;
import com.pritanix.gov.contract.AppContract;
import com.pritanix.gov.data.PermsBean;
import com.pritanix.gov.data.Version;
import com.pritanix.gov.presenter.VersionPresenter;
import com.pritanix.gov.utils.Constans;
import com.pritanix.gov.utils.UserInfoUtils;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.List;

public class AboutActivity extends BaseMvpActivity implements AppContract.AppView {
    @BindView(R.id.ll_version)
    View ll_version;
    @BindView(R.id.tv_version)
    TextView tv_version;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initView() {
        setupToolbar("关于甘肃地震APP");
        // Fallback shown when the package lookup below fails; otherwise it is replaced by the
        // installed versionName.
        String versionName = "1.0.0";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_version.setText("版本" + versionName);
    }

    @OnClick({R.id.ll_feedback, R.id.ll_version})
    public void onViewClicked(View view) {
        // Drops a click that follows the previous one too quickly, on top of the debouncing
        // listener the binding installs.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_feedback:
                if (!UserInfoUtils.isLogin(this)) {
                    // The type query parameter is 1 in publicMode and 2 otherwise, the same
                    // mapping used for checkUpdate below.
                    X5WebViewActivity.start(this, Constans.SERVER_H5 + "login?code=1"+"&type=" + (App.publicMode ? "1" : "2"), true, "登录");
                } else {
                    FeedbackActivity.start(this);
                }
                break;
            case R.id.ll_version:
                // Unlike initView, the fallback here is an empty string, so a failed lookup sends
                // an empty version to checkUpdate. The cast below holds because createPresenter
                // returns a VersionPresenter.
                String versionName = "";
                try {
                    PackageManager packageManager = getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                ((VersionPresenter) presenter).checkUpdate(App.publicMode ? "1":"2", versionName);
                break;
        }
    }

    protected VersionPresenter createPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void onPermissionsLoaded(List<PermsBean> perms) {

    }

    @Override
    public void onUpdateChecked(Version version) {
        // A null Version is treated as already up to date: a toast and no dialog.
        if (version == null) {
            ToastUtils.showToast("当前已经是最新版本");
            return;
        }
        showUpdateDialog(version);
    }

    private void showUpdateDialog(Version version) {
        Intent intent = new Intent(this, UpdateDialogActivity.class);
        // Version travels as the "version" extra, so it must be Serializable or Parcelable for
        // this putExtra to compile.
        intent.putExtra("version", version);
        startActivityForResult(intent, 0x63);

    }
}
