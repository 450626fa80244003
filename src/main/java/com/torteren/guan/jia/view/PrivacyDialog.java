/*
 * Asks once for consent to the privacy policy and user agreement. showPrivacy reads a boolean from
 * the "privacy" preferences and shows the dialog only when it is unset. The text holds two
 * tappable titles that open PrivacyActivity. The agree button stores the flag before closing and
 * calling onYesClick. The decline button only closes and calls onNoClick, so the dialog appears
 * again on the next call.
 */
package com.torteren.guan.jia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.activity.PrivacyActivity;

/**
 * 隐私政策、用户协议的同意弹窗。同意后记住选择，以后不再弹出。
 */
public class PrivacyDialog extends Dialog {

    /**
     * The same file and key serve showPrivacy's check and the agree button's write. Renaming
     * either one means consent stored earlier is no longer read.
     */
    private static final String PREFS_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";

    private final OnClickBottomListener listener;

    /**
     * Shows the consent dialog unless consent was given before.
     *
     * @return true when the dialog is shown, false when consent is already recorded
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener listener) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        // The constructor is private, so outside code can reach the dialog only through this
        // method, which builds a new instance on every call.
        new PrivacyDialog(context, listener).show();
        return true;
    }

    private PrivacyDialog(Context context, OnClickBottomListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        String appName = getContext().getString(R.string.app_name);
        String policy = "《隐私政策》";
        String agreement = "《用户协议》";
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("欢迎使用").append(appName).append("！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读");
        appendLink(text, policy, PrivacyActivity.ShowPolicy);
        text.append("和");
        appendLink(text, agreement, PrivacyActivity.ShowUserAgreement);
        text.append("，了解我们收集和使用信息的方式。点击“同意”即表示您已阅读并同意上述条款。");

        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(text);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would ignore
        // taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // The flag is written before the listener runs, so a listener that calls showPrivacy again
        // gets false.
        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putBoolean(KEY_AGREED, true).apply();
            dismiss();
            if (listener != null) {
                listener.onYesClick();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onNoClick();
            }
        });
    }

    private void appendLink(SpannableStringBuilder text, String label, int type) {
        // start is taken before the label is appended, so the span covers just the label. For
        // example, a builder length of 40 plus "《隐私政策》" (6 chars) gives a span from 40 to 46.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the page chosen by the type passed to appendLink, ShowPolicy or
                // ShowUserAgreement, using the dialog's context.
                PrivacyActivity.showRule(getContext(), type);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnClickBottomListener {
        /**
         * 同意
         */
        void onYesClick();

        /**
         * 不同意
         */
        void onNoClick();
    }
}
