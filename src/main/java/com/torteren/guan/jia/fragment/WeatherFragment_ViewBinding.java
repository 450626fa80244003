/*
 * Wires WeatherFragment's layout into its fields. Ten views are looked up by id and cast to their
 * types, and the title text also gets a debounced click listener that forwards to onClick. unbind
 * clears all ten fields, removes that listener, and refuses to run twice.
 */
package com.torteren.guan.jia.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;

public class WeatherFragment_ViewBinding implements Unbinder {
  private WeatherFragment target;

  /**
   * Kept apart from target.tvTitle so the listener can still be removed in unbind after the
   * fragment's field has been nulled.
   */
  private View tvTitleView;

  public WeatherFragment_ViewBinding(final WeatherFragment target, View source) {
    this.target = target;

    View view;
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The title is found once as a plain View and then cast, because the same view serves both as
    // a field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    // Debouncing keeps rapid repeated taps on the title from calling onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvTq = Utils.findRequiredViewAsType(source, R.id.tv_tq, "field 'tvTq'", TextView.class);
    target.tvQy = Utils.findRequiredViewAsType(source, R.id.tv_qy, "field 'tvQy'", TextView.class);
    target.tvFk = Utils.findRequiredViewAsType(source, R.id.tv_fk, "field 'tvFk'", TextView.class);
    target.tvSd = Utils.findRequiredViewAsType(source, R.id.tv_sd, "field 'tvSd'", TextView.class);
    target.day5 = Utils.findRequiredViewAsType(source, R.id.day_5, "field 'day5'", RecyclerView.class);
    target.dateWeather = Utils.findRequiredViewAsType(source, R.id.date_weather, "field 'dateWeather'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvTemp = null;
    target.tvTq = null;
    target.tvQy = null;
    target.tvFk = null;
    target.tvSd = null;
    target.day5 = null;
    target.dateWeather = null;

    // Goes through the stored view, because target.tvTitle was already set to null above.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
