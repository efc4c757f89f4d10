/*
 * Shows one of two text pages, chosen by an int extra that start() puts in the launching intent.
 * onCreate reads the extra before calling super.onCreate, so type is already set when the view
 * setup in initViews picks the heading, title bar text and justified body. Type 0 and type 1 each
 * fill all three views; any other value leaves them unset.
 */
package cn.talnovex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.ui.view.JustifyTextView;

public class AboutTxtActivity extends TitleActivity {

    private TextView titleView;
    private JustifyTextView contentView;
    /**
     * Defaults to 0, so a missing intent or extra shows the first page.
     */
    private int type = 0;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AboutTxtActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 2130903065;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titlebar.setLeftIv(2130837589);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (JustifyTextView) findViewById(R.id.tv_about_content);

        if (type == 0) {
            titleView.setText(2131034149);
            titlebar.setTitleName(2131034149);
            contentView.setText(2131034129);
        } else if (type == 1) {
            titleView.setText(2131034153);
            titlebar.setTitleName(2131034153);
            contentView.setText(2131034220);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before super.onCreate, because the view setup it triggers depends on this
            // value.
            type = intent.getIntExtra("key_type", 0);
        }
        super.onCreate(savedInstanceState);
    }
}
