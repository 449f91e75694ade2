/*
 * The member's profile, opened from MyFragment with 998. It shows the avatar, nickname, sex and
 * birthday held in StaticValues. The nickname is changed through a dialog (request 1043, reply
 * 47), the sex through SexActivity (which sends 1044 itself and returns 999), the birthday through
 * a DatePickerDialog (request 1045, reply 49). Every way out returns 998, so MyFragment shows the
 * current nickname and avatar. The avatar cannot be changed here.
 */
package com.ralnolix.cn.ui.my;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.bitmapCache.AsyncImageLoader;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.login.ProfileResponse;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.util.commonutil.SharedPreferencesUtil;

import java.util.Locale;

/**
 * 个人资料
 */
public class MyInfomationActivity extends ProgressActivity implements View.OnClickListener {

    /**
     * The activity itself, used as the context for toasts, dialogs, the image loader and network
     * requests.
     */
    private Context mContext;
    private ImageView back;
    private TextView title;
    /**
     * The avatar is loaded only once in InitView; neither ShowProfile nor any reply reloads it.
     */
    private ImageView userImg;
    private RelativeLayout nicknameRlt, sexRlt, birthRlt;
    private TextView nicknameTxt, sexTxt, birthTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_infomation);
        mContext = this;
        // MyFragment refreshes its header on 998 whichever way this screen is left.
        setResult(998);
        InitView();
    }

    public void InitView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("个人资料");
        userImg = (ImageView) findViewById(R.id.img_user);
        // The avatar comes from StaticValues.path as it is when the screen opens.
        AsyncImageLoader.getInstance(mContext).displayBitmap(mContext, userImg, StaticValues.path, true);
        nicknameRlt = (RelativeLayout) findViewById(R.id.rlt_nickname);
        sexRlt = (RelativeLayout) findViewById(R.id.rlt_sex);
        birthRlt = (RelativeLayout) findViewById(R.id.rlt_birth);
        nicknameRlt.setOnClickListener(this);
        sexRlt.setOnClickListener(this);
        birthRlt.setOnClickListener(this);
        nicknameTxt = (TextView) findViewById(R.id.txt_nickname);
        sexTxt = (TextView) findViewById(R.id.txt_sex);
        birthTxt = (TextView) findViewById(R.id.txt_birth);
        // ShowProfile runs after all three text views are found, since it writes to each of them.
        ShowProfile();
    }

    /**
     * Fills the rows from StaticValues; empty values show "未设置".
     */
    private void ShowProfile() {
        nicknameTxt.setText(orUnset(StaticValues.nickname));
        sexTxt.setText(orUnset(StaticValues.sex));
        birthTxt.setText(orUnset(StaticValues.brith));
    }

    private String orUnset(String str) {
        // Whitespace-only values also count as unset, so a nickname of "  " shows 未设置.
        if (str == null || str.trim().length() == 0) {
            return "未设置";
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rlt_nickname:
                ShowNicknameDialog();
                break;
            case R.id.rlt_sex:
                Intent i = new Intent(mContext, SexActivity.class);
                // onActivityResult checks only the result code, so the 999 request code here is
                // not compared anywhere.
                startActivityForResult(i, 999);
                break;
            case R.id.rlt_birth:
                ShowBirthDialog();
                break;
            default:
                break;
        }
    }

    private void ShowNicknameDialog() {
        final EditText nicknameEdit = new EditText(mContext);
        nicknameEdit.setHint("请输入昵称");
        nicknameEdit.setSingleLine(true);
        nicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // A null nickname leaves the field empty with its hint. setSelection comes after setText,
        // because the cursor index must lie within the text; it is placed at the end.
        if (StaticValues.nickname != null) {
            nicknameEdit.setText(StaticValues.nickname);
            nicknameEdit.setSelection(nicknameEdit.getText().length());
        }
        new AlertDialog.Builder(mContext)
                .setTitle("修改昵称")
                .setView(nicknameEdit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed before both checks. An empty name only toasts, and a
                        // name equal to the stored one sends nothing; the dialog closes in both
                        // cases.
                        String nickname = nicknameEdit.getText().toString().trim();
                        if (nickname.length() == 0) {
                            ToastManager.ShowToast(mContext, "昵称不能为空");
                        } else if (!nickname.equals(StaticValues.nickname)) {
                            NicknameData(nickname);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Sends request 1043 with the new nickname; the reply arrives in mHandler as 47.
     */
    private void NicknameData(String nickname) {
        // The progress dialog opened here is closed by mHandler, which calls DismissDialog for
        // every message it gets.
        ShowDialog(mContext);
        String request = RequestEntityFactory.getInstance().NickNameEntity(nickname);
        StartNetRequest(request, ConnectionConstant.NICKNAMEREQUEST, mHandler, mContext);
    }

    /**
     * Opens at the stored birthday (yyyy-MM-dd), or at 1990-01-01 when none can be read.
     */
    private void ShowBirthDialog() {
        // These are the fallback values; month 0 is January because DatePickerDialog months are
        // 0-based.
        int year = 1990;
        int month = 0;
        int day = 1;
        if (StaticValues.brith != null) {
            // A stored value such as yyyy-MM-dd HH:mm:ss splits on '-' into three parts, with the
            // time inside the third part. The third part is split on a space so that only the day
            // is kept.
            String[] parts = StaticValues.brith.trim().split("-");
            if (parts.length >= 3) {
                try {
                    int y = Integer.parseInt(parts[0].trim());
                    int m = Integer.parseInt(parts[1].trim());
                    int d = Integer.parseInt(parts[2].trim().split(" ")[0]);
                    // The defaults are replaced only after all three parts parse. A partly bad
                    // string therefore opens at the whole fallback date, not a mix of stored and
                    // default fields.
                    year = y;
                    month = m - 1;
                    day = d;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so 1 is added back. %02d pads the fields, so month index
                // 6 and day 5 give "-07-05". A fixed locale keeps the digits ASCII.
                String birth = String.format(Locale.CHINA, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                // The comparison is on the whole string. A stored value that carries a time part
                // never equals the formatted day, so choosing the same day still sends the
                // request.
                if (!birth.equals(StaticValues.brith)) {
                    BirthData(birth);
                }
            }
        }, year, month, day).show();
    }

    /**
     * Sends request 1045 with the new birthday; the reply arrives in mHandler as 49.
     */
    private void BirthData(String birth) {
        ShowDialog(mContext);
        String request = RequestEntityFactory.getInstance().BrithEntity(birth);
        StartNetRequest(request, ConnectionConstant.BRITHREQUEST, mHandler, mContext);
    }

    /**
     * Each reply first closes the progress dialog and then picks a toast or a refresh by msg.what.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DismissDialog();
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    break;
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                case HandlerValues.FAIL:
                    // For FAIL, msg.obj carries an ExcuteResult, and its description is shown as
                    // the server gave it.
                    ExcuteResult apiResponse = (ExcuteResult) msg.obj;
                    ToastManager.ShowToast(mContext, apiResponse.getDescription());
                    break;
                case HandlerValues.NICKNAMESSUCCESS:// 昵称修改成功
                    // The returned profile is saved first, and then ShowProfile re-reads
                    // StaticValues. The rows are filled from StaticValues, not from msg.obj.
                    new SharedPreferencesUtil().setProfile((ProfileResponse) msg.obj, mContext);
                    ToastManager.ShowToast(mContext, "修改成功");
                    ShowProfile();
                    break;
                case HandlerValues.BRITHSSUCCESS:// 生日修改成功
                    new SharedPreferencesUtil().setProfile((ProfileResponse) msg.obj, mContext);
                    ToastManager.ShowToast(mContext, "修改成功");
                    ShowProfile();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SexActivity returns 999 after saving the profile it got back.
        if (resultCode == 999) {
            // Any other result code leaves the rows as they were.
            ShowProfile();
        }
    }
}
