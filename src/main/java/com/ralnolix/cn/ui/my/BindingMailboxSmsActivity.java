/*
 * Shows the email-binding SMS verification screen: it inflates the layout, makes the back arrow
 * close the activity and sets the fixed title. The SMS code label is looked up, but no listener,
 * timer or request is attached to it here, so this screen makes no network calls.
 */
package com.ralnolix.cn.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.ui.ProgressActivity;

/**
 * 绑定邮箱短信验证
 *
 */
public class BindingMailboxSmsActivity extends ProgressActivity {
    private TextView smscodeTxt;
    private ImageView back;
    private TextView title;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_mailbox_sms);
        InitView();
    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("绑定邮箱");
        smscodeTxt = (TextView) findViewById(R.id.txt_smscode);

    }
}
