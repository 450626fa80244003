/*
 * Finds NoteEditActivity's top bar, title and content fields, time label, image view and banner
 * container in the layout and stores them in the activity, then clears them on unbind. The
 * one-argument constructor searches from the window's decor view, so it needs the content view in
 * place first. Each lookup throws if the id is absent or the view has another type. The ids come
 * from three R classes: the top bar from one, the banner container from the picker library's, and
 * the rest from the app's own.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class NoteEditActivity_ViewBinding implements Unbinder {
    private NoteEditActivity target;

    @UiThread
    public NoteEditActivity_ViewBinding(NoteEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoteEditActivity_ViewBinding(NoteEditActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.et_title = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.title, "field 'et_title'", EditText.class);
        target.et_content = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.content, "field 'et_content'", EditText.class);
        target.time = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.time, "field 'time'", TextView.class);
        target.add = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.add, "field 'add'", ImageView.class);
        // The banner container id comes from the picker library's R class, matching the @BindView
        // annotation on the field.
        target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NoteEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind fail on the null check instead of
        // clearing fields again.
        this.target = null;

        target.topBar = null;
        target.et_title = null;
        target.et_content = null;
        target.time = null;
        target.add = null;
        target.bannerView = null;
    }
}
