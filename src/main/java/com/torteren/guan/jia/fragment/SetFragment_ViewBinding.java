/*
 * Connects SetFragment to its inflated layout. The constructor finds the top bar and eleven row
 * views, stores each row so it can be detached later, and points every row at one click listener
 * that forwards to onViewClick. unbind reverses this: it clears the fragment's field, removes each
 * row's listener and drops all references. A second call to unbind throws.
 */
package com.torteren.guan.jia.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SetFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private SetFragment target;

  /**
   * The row views are kept here and not on the fragment, because only this class needs them, to
   * remove the listeners in unbind.
   */
  private View viewCalendar;
  private View viewNote;
  private View viewTimer;
  private View viewClock;
  private View viewLevel;
  private View viewIcp;
  private View viewAdvice;
  private View viewFeedback;
  private View viewPolicy;
  private View viewAgreement;
  private View viewAbout;

  public SetFragment_ViewBinding(final SetFragment target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // One debouncing listener serves every row, so a double tap opens a screen once.
    View.OnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so onViewClick can choose the branch by its id.
        target.onViewClick(p0);
      }
    };
    // The quoted text names what the view is bound to and appears in the error if the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.set_calendar, "method 'onViewClick'");
    viewCalendar = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_note, "method 'onViewClick'");
    viewNote = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_timer, "method 'onViewClick'");
    viewTimer = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_clock, "method 'onViewClick'");
    viewClock = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_level, "method 'onViewClick'");
    viewLevel = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_icp, "method 'onViewClick'");
    viewIcp = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_advice, "method 'onViewClick'");
    viewAdvice = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_feedback, "method 'onViewClick'");
    viewFeedback = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_policy, "method 'onViewClick'");
    viewPolicy = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_agreement, "method 'onViewClick'");
    viewAgreement = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.set_about, "method 'onViewClick'");
    viewAbout = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    SetFragment target = this.target;
    // Stops a second unbind, which would otherwise run into the row fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    // Drops the fragment's reference to the view so the view tree can be freed while the fragment
    // object lives on.
    target.topBar = null;

    // The shared listener holds the fragment through target. Removing it keeps a row view that is
    // still referenced elsewhere from reaching the fragment.
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewNote.setOnClickListener(null);
    viewNote = null;
    viewTimer.setOnClickListener(null);
    viewTimer = null;
    viewClock.setOnClickListener(null);
    viewClock = null;
    viewLevel.setOnClickListener(null);
    viewLevel = null;
    viewIcp.setOnClickListener(null);
    viewIcp = null;
    viewAdvice.setOnClickListener(null);
    viewAdvice = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
