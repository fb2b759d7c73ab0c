/*
 * Lets the user choose between two themes. The choice is stored under "theme" in SP as 1 or 2 and
 * mirrored into the static ApiUrls.isGrayTheme, and the app then offers a restart. initView sets
 * the radio buttons from the stored value. Only the save button acts; clicks on the radio buttons
 * reach onViewClicked but match no case, leaving checking to the RadioGroup.
 */
package com.pritanix.gov.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.config.ApiUrls;
import com.pritanix.commonlibrary.eventbus.EventBusHelper;
import com.pritanix.commonlibrary.eventbus.EventCode;
import com.pritanix.commonlibrary.eventbus.EventMessage;
import com.pritanix.commonlibrary.base.BaseActivity;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.widget.CustomDialog;
import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;

/**
 * 主题管理
 */
public class ThemeActivity extends BaseActivity {

    /**
     * Two-choice setting stored under "theme". The stored choice also sets ApiUrls.isGrayTheme.
     */
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.btn_save)
    TcButton btn_save;


    /**
     * Opens this screen with no extras; everything it shows is read from SP.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ThemeActivity.class));
    }


    @Override
    protected void initView() {
        // Only a stored 2 selects the second option and sets ApiUrls.isGrayTheme. The default 1, or
        // any other value, selects the first. ApiUrls.isGrayTheme is overwritten each time this screen
        // opens.
        ApiUrls.isGrayTheme = SP.getInstance(this).getInt("theme", 1) == 2;
        rb1.setChecked(!ApiUrls.isGrayTheme);
        rb2.setChecked(ApiUrls.isGrayTheme);
    }

    @Override
    protected void initEvents() {
        setupToolbar("主题管理");
        btn_save.setActive(true);
    }

    @OnClick({R.id.rb_1, R.id.rb_2, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // If rb1 is checked, this saves 1 and the normal theme. Any other state, including
                // neither button checked, saves 2 and the gray theme.
                if (rb1.isChecked()) {
                    ApiUrls.isGrayTheme = false;
                    SP.getInstance(this).putInt("theme", 1);
                } else {
                    ApiUrls.isGrayTheme = true;
                    SP.getInstance(this).putInt("theme", 2);
                }
                // The stored value and the event go out before the dialog, so choosing cancel
                // still keeps the new setting and its notification; only the restart is skipped.
                EventBusHelper.post(new EventMessage<>(EventCode.CODE_THEME_CHANGED));
                CustomDialog.CustomDialogBuilder cb = new CustomDialog.CustomDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("需要重启应用才能生效，确定现在退出重启吗？")
                        .setPositiveButton("重启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Finishes this activity and those below it in the same task
                                // before relaunching.
                                finishAffinity();
                                try {
                                    // Blocks the calling thread for one second between closing the
                                    // task and starting the launch intent.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Rebuilds the app's launcher intent from the package name.
                                // CLEAR_TOP asks any existing instance of that activity to clear
                                // the activities above it.
                                Intent mStartActivity = getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mStartActivity);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                cb.create().show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }
}
