/*
 * Shows a first-run consent dialog whose message links to the user agreement and privacy policy
 * pages. showIfFirstRun reads a flag from the LuckyPrivacy preferences and shows the dialog only
 * while that flag is missing or true. Agreeing clears the flag, so later calls return false
 * without showing anything. Disagreeing, including a back-press cancel, only calls the listener,
 * so the dialog comes back on the next check.
 */
package com.ixvirix.picture.viewer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvirix.picture.viewer.R;
import com.ixvirix.picture.viewer.activity.PrivacyActivity;

public class PrivacyDialog extends Dialog {

    private Button negativeButton;

    private Button positiveButton;

    private TextView messageView;

    private String messageText;

    /**
     * When true, refreshContent hides the disagree button.
     */
    private boolean hideNegative = false;

    /**
     * Must be non-null, because the buttons and the cancel listener call it without a check.
     */
    public PrivacyListener listener;

    public interface PrivacyListener {
        public void onAgree();

        public void onDisagree();
    }

    public PrivacyDialog(Context context, PrivacyListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    private void bindClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing first=false stops showIfFirstRun from showing the dialog again. apply
                // updates the in-memory preferences at once, so the listener already sees the new
                // value.
                getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                        .edit().putBoolean("first", false).apply();
                listener.onAgree();
                PrivacyDialog.this.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDisagree();
                PrivacyDialog.this.dismiss();
            }
        });
    }

    private void initViews() {
        negativeButton = (Button) findViewById(R.id.negtive);
        positiveButton = (Button) findViewById(R.id.positive);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        // The agreement link passes 1 to PrivacyActivity, and the privacy link passes 0.
        ClickableSpan startAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan startPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // Offsets index the message text. Characters 9 to 12 are the four inside the first pair of
        // 《》, and 16 to 19 are the four inside the second; end offsets are exclusive. Any edit to
        // the text means recounting these.
        ssb.setSpan(startAgreement, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(startPrivacy, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(ssb);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ssb.setSpan(colorSpan2, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan1, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for taps on a ClickableSpan to reach onClick. The final
        // setText shows both the link spans and the blue color spans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(ssb);
    }


    /**
     * Rebuilds the same message and spans as initViews, then applies hideNegative. show calls it
     * on every display.
     */
    private void refreshContent() {
        messageView.setText(messageText);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan startAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan startPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        ssb.setSpan(startAgreement, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(startPrivacy, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(ssb);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ssb.setSpan(colorSpan2, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(colorSpan1, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(ssb);
        negativeButton.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
    }

    public static boolean showIfFirstRun(Context context, PrivacyListener listener) {
        SharedPreferences sp = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install shows the dialog. The return value
        // tells the caller whether the dialog was shown.
        boolean isFirst = sp.getBoolean("first", true);
        if (isFirst) {
            PrivacyDialog dialog = new PrivacyDialog(context, listener);
            dialog.show();
        }
        return isFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Only outside touches are blocked; a back press still cancels and triggers the onDisagree
        // listener below.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onDisagree();
            }
        });
        // Order matters: initViews looks up the views that refreshContent and bindClickListeners
        // then use.
        initViews();
        refreshContent();
        bindClickListeners();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first display, so the views exist before refreshContent
        // touches them.
        super.show();
        refreshContent();
    }

}
