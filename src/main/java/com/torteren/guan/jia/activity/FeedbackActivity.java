/*
 * Collects a description and a contact value and acknowledges submission. init sets the top bar
 * title, adds a back button that finishes the activity, and listens to the radio group.
 * onViewClick is reached through the submit button's click binding. It rejects the form only when
 * both text fields are blank; otherwise it shows a toast and closes the screen.
 */
package com.torteren.guan.jia.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends AdActivity{

    @BindView(R.id.edit_des)
    EditText editDes;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.rg_advice)
    RadioGroup rgAdvice;
    @BindView(R.id.rb_advice_check)
    RadioButton rbAdviceCheck;
    @BindView(R.id.rb_question_check)
    RadioButton rbQuestionCheck;
    @BindView(R.id.rb_other_check)
    RadioButton rbOtherCheck;
    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("分享您的反馈").setTextColor(Color.BLACK);
        topBar.addLeftImageButton(R.mipmap.back_black,R.id.top_bar_right_image).setOnClickListener(view -> {
            finish();
        });
        // Checks the button whose id the group reports; any id outside the three cases falls
        // through and changes nothing.
        rgAdvice.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_advice_check:
                    rbAdviceCheck.setChecked(true);
                    break;
                case R.id.rb_other_check:
                    rbOtherCheck.setChecked(true);
                    break;
                case R.id.rb_question_check:
                    rbQuestionCheck.setChecked(true);
                    break;

            }
        });
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        // The id check lets this handler stay correct if more ids are added to the OnClick list.
        if (view.getId() == R.id.btnSubmit) {
            String des = editDes.getText().toString();
            String phone = editPhone.getText().toString();
            // Trimming makes whitespace-only input count as empty; filling either field is enough
            // to pass, e.g. a phone with no description.
            if (des.trim().isEmpty() && phone.trim().isEmpty()) {
                Toast.makeText(activity, "未输入评价及联系方式", Toast.LENGTH_SHORT).show();
            } else {
                // The toast is shown before finish so it remains visible after the screen closes.
                Toast.makeText(activity, "已提交", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
