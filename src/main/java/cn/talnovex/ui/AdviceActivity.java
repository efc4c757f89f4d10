/*
 * Feedback form. onSubmit checks for a network connection and a non-empty message, then joins the
 * optional contact text onto the message. It hands the result to the conversation object that
 * initFeedback creates from the agent, and closes the screen.
 */
package cn.talnovex.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.talnovex.R;
import cn.talnovex.service.network.NetworkUtils;
import cn.talnovex.ui.view.CustomEditView;

/**
 * 反馈页面
 */
public class AdviceActivity extends TitleActivity {

    private CustomEditView contactEdit;
    private CustomEditView contentEdit;
    private com.umeng.fb.a_2 feedbackAgent;
    private com.umeng.fb.b.a_2 feedbackConversation;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AdviceActivity.class));
    }

    private void submitFeedback(String content, String address) {
        // Message and contact go out as one string with a fixed label; for example, "Crash on
        // start" and "12345" become "Crash on start;Contact_Address：12345".
        feedbackConversation.a(content + ";Contact_Address：" + address);
        feedbackConversation.a(new AdviceListener(this));
        // The success toast and finish() follow the hand-off at once, without waiting for the
        // listener.
        Toast.makeText(this, 2131034148, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void initFeedback() {
        feedbackAgent = new com.umeng.fb.a_2(this);
        feedbackConversation = feedbackAgent.b();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void onSubmit() {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, 2131034146, Toast.LENGTH_SHORT).show();
            return;
        }

        // If the content editable is null, content stays empty and is still submitted. The
        // empty-message toast fires only for a non-null editable with no text.
        String content = "";
        Editable editable = contentEdit.getText();
        if (editable != null) {
            content = editable.toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, 2131034145, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Contact is optional; an empty string is sent when nothing was typed.
        String address = "";
        editable = contactEdit.getText();
        if (editable != null) {
            address = editable.toString();
        }
        submitFeedback(content, address);
    }

    @Override
    protected int getLayoutId() {
        return 2130903066;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titlebar.setLeftIv(2130837589);
        titlebar.setRightTxt(2131034294);
        titlebar.setTitleName(2131034150);
        contactEdit = (CustomEditView) findViewById(R.id.et_advice_contact);
        contentEdit = (CustomEditView) findViewById(R.id.et_advice_content);
        // Runs during view setup so the conversation exists before any onSubmit call.
        initFeedback();
    }

}
