/*
 * Connects SettingActivity's annotated fields and click handler to views found under a layout
 * root, and undoes this on unbind. The constructor looks up each required view and casts it into
 * the matching field. For the three switch images and the default button, it also keeps the view
 * and attaches a listener that forwards clicks to onViewClicked. unbind clears the fields and
 * detaches those listeners, and can succeed only once per binding.
 */
package com.pritanix.gov.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritanix.commonlibrary.widget.TcButton;
import com.pritanix.gov.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View svSwitchView;

  private View svAudioView;

  private View svVibrateView;

  private View btnDefaultView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.sv_switch, "field 'sv_switch' and method 'onViewClicked'");
    target.sv_switch = Utils.castView(view, R.id.sv_switch, "field 'sv_switch'", ImageView.class);
    // Kept so unbind can remove the listener; the activity's own field is nulled separately.
    svSwitchView = view;
    // The debouncing listener ignores clicks that arrive in quick succession after one it has just
    // passed on, so a rapid double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_audio, "field 'sv_audio' and method 'onViewClicked'");
    target.sv_audio = Utils.castView(view, R.id.sv_audio, "field 'sv_audio'", ImageView.class);
    svAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_vibrate, "field 'sv_vibrate' and method 'onViewClicked'");
    target.sv_vibrate = Utils.castView(view, R.id.sv_vibrate, "field 'sv_vibrate'", ImageView.class);
    svVibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The row containers and spinners are bound as fields only; no click handler is attached to
    // them here.
    target.rl_switch = Utils.findRequiredView(source, R.id.rl_switch, "field 'rl_switch'");
    target.rl_audio = Utils.findRequiredView(source, R.id.rl_audio, "field 'rl_audio'");
    target.rl_vibrate = Utils.findRequiredView(source, R.id.rl_vibrate, "field 'rl_vibrate'");
    target.spinner_zhengji = Utils.findRequiredViewAsType(source, R.id.spinner_zhengji, "field 'spinner_zhengji'", Spinner.class);
    target.spinner_liedu = Utils.findRequiredViewAsType(source, R.id.spinner_liedu, "field 'spinner_liedu'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_default, "field 'btn_default' and method 'onViewClicked'");
    target.btn_default = Utils.castView(view, R.id.btn_default, "field 'btn_default'", TcButton.class);
    btnDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_switch = null;
    target.sv_audio = null;
    target.sv_vibrate = null;
    target.rl_switch = null;
    target.rl_audio = null;
    target.rl_vibrate = null;
    target.spinner_zhengji = null;
    target.spinner_liedu = null;
    target.btn_default = null;

    // Removes the forwarding listeners so these views no longer reach back into the activity.
    svSwitchView.setOnClickListener(null);
    svSwitchView = null;
    svAudioView.setOnClickListener(null);
    svAudioView = null;
    svVibrateView.setOnClickListener(null);
    svVibrateView = null;
    btnDefaultView.setOnClickListener(null);
    btnDefaultView = null;
  }
}
