/*
 * Shows and saves the warning preferences: three on/off switches drawn as images, and two spinners
 * for the magnitude and intensity thresholds, all stored through SP. initView loads the three
 * stored flags (each defaulting to true), redraws the switches, then builds both spinners and
 * restores their stored selections. Each switch click flips one flag, redraws, and saves all three
 * flags together. The spinners save through their own selection listeners, so the default button
 * only moves the selections and relies on those listeners to write them. While the master switch
 * is off, the audio and vibrate flags are held false in memory.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritanix.commonlibrary.base.BaseActivity;
import com.pritanix.commonlibrary.utils.SP;
import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;

import java.util.ArrayList;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Master switch image; its state gates the other two switches, as enforced in
     * updateSwitchViews.
     */
    @BindView(R.id.sv_switch)
    ImageView sv_switch;        //预警开关
    @BindView(R.id.sv_audio)
    ImageView sv_audio;        //提示音
    @BindView(R.id.sv_vibrate)
    ImageView sv_vibrate;     //震动

    @BindView(R.id.rl_switch)
    View rl_switch;
    @BindView(R.id.rl_audio)
    View rl_audio;
    @BindView(R.id.rl_vibrate)
    View rl_vibrate;

    @BindView(R.id.spinner_zhengji)
    Spinner spinner_zhengji;//预警震级

    @BindView(R.id.spinner_liedu)
    Spinner spinner_liedu;//预警烈度

    @BindView(R.id.btn_default)
    TcButton btn_default;

    private ArrayAdapter<Integer> zhengjiAdapter;
    private ArrayList<Integer> zhengjiValues;

    private ArrayAdapter<String> liedunAdapter;
    private ArrayList<String> lieduValues;

    /**
     * In-memory copies of the three stored flags; they start false, but initView overwrites them
     * before anything is drawn.
     */
    private boolean switchOn = false;
    private boolean audioOn = false;
    private boolean vibrateOn = false;

    @Override
    protected void initView() {
        setupToolbar("预警策略");
        switchOn = SP.getInstance(this).getBoolean("isEnabled", true);
        audioOn = SP.getInstance(this).getBoolean("isAudio", true);
        vibrateOn = SP.getInstance(this).getBoolean("isVibrate", true);
        // Redrawing happens before either spinner is built. When the master flag is false it
        // clears audio and vibrate in memory, but does not write them back until the next switch
        // click.
        updateSwitchViews();
        initZhengjiSpinner();
        initLieduSpinner();
    }

    private void initLieduSpinner() {
        // Labels for intensities 2 to 7, so index i stands for intensity i + 2; both the listener
        // and the restore step below depend on that offset.
        lieduValues = new ArrayList<>();
        lieduValues.add("Ⅱ");
        lieduValues.add("Ⅲ");
        lieduValues.add("Ⅳ");
        lieduValues.add("Ⅴ");
        lieduValues.add("Ⅵ");
        lieduValues.add("Ⅶ");
        // 创建Adapter
        liedunAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lieduValues);
        // 加载布局
        liedunAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载属性
        spinner_liedu.setAdapter(liedunAdapter);
        //设置监听器
        spinner_liedu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the intensity as position + 2; for example, picking "Ⅳ" at position 2
                // stores 4.
                SP.getInstance(SettingActivity.this).putInt("liedu_threshold", position + 2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        int liedu = SP.getInstance(this).getInt("liedu_threshold", 4);
        // Converts the other way: the default 4 selects index 2, which is "Ⅳ".
        spinner_liedu.setSelection(liedu - 2);
    }

    //预警震级Adapter
    private void initZhengjiSpinner() {
        // Magnitudes 2 to 7 are held as Integer items, so the selected item itself is the value to
        // save.
        zhengjiValues = new ArrayList<>();
        zhengjiValues.add(2);
        zhengjiValues.add(3);
        zhengjiValues.add(4);
        zhengjiValues.add(5);
        zhengjiValues.add(6);
        zhengjiValues.add(7);
        // 创建Adapter
        zhengjiAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, zhengjiValues);
        // 加载布局
        zhengjiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载属性
        spinner_zhengji.setAdapter(zhengjiAdapter);
        //设置监听器
        spinner_zhengji.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the selected item rather than its position, so magnitude 5 stores 5.
                int magnitude = (int) spinner_zhengji.getSelectedItem();
                SP.getInstance(SettingActivity.this).putInt("zhengji_threshold", magnitude);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int zhengji = SP.getInstance(this).getInt("zhengji_threshold", 3);
        // Looks the stored magnitude up by value; the default 3 gives index 1.
        int index = zhengjiValues.indexOf(zhengji);
        spinner_zhengji.setSelection(index);
    }

    @Override
    protected void initEvents() {
        btn_default.setActive(true);
    }

    /**
     * Every switch click follows the same order: flip the flag, redraw (which may force the
     * sub-flags off), then save. This order makes sure any values forced off are the ones that get
     * stored.
     */
    @OnClick({ R.id.sv_switch, R.id.sv_audio, R.id.sv_vibrate, R.id.btn_default })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sv_switch:
                switchOn = !switchOn;
                updateSwitchViews();
                saveSwitchSettings();
                break;
            case R.id.sv_audio:
                audioOn = !audioOn;
                updateSwitchViews();
                saveSwitchSettings();
                break;
            case R.id.sv_vibrate:
                vibrateOn = !vibrateOn;
                updateSwitchViews();
                saveSwitchSettings();
                break;
            // Restores magnitude 3 and intensity Ⅳ only; the three switches are left unchanged.
            // Nothing is written here, because the spinner listeners save the new selections.
            case R.id.btn_default:
                int index = zhengjiValues.indexOf(3);
                spinner_zhengji.setSelection(index);
                // 默认烈度 4，列表从 Ⅱ 开始
                int indexLiedu = 4 - 2;
                spinner_liedu.setSelection(indexLiedu);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps audio and vibrate off while the master is off. Tapping audio with the master off flips
     * it to true, and this method resets it to false before it is saved. Turning the master back
     * on does not restore the earlier sub-flags.
     */
    private void updateSwitchViews() {
        sv_switch.setImageResource(switchOn ? R.mipmap.switch_on : R.mipmap.switch_off);
        if (!switchOn) {
            audioOn = false;
            vibrateOn = false;
        }
        sv_audio.setImageResource(audioOn ? R.mipmap.switch_on : R.mipmap.switch_off);
        sv_vibrate.setImageResource(vibrateOn ? R.mipmap.switch_on : R.mipmap.switch_off);
    }

    /**
     * Writes all three flags every time, not just the one clicked, so values cleared by
     * updateSwitchViews are persisted too.
     */
    private void saveSwitchSettings() {
        SP.getInstance(this).putBoolean("isEnabled", switchOn);
        SP.getInstance(this).putBoolean("isAudio", audioOn);
        SP.getInstance(this).putBoolean("isVibrate", vibrateOn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
