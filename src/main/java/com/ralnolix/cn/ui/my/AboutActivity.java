/*
 * Shows the About page and turns each row into an action: opening the terms page or the service
 * agreement, copying the contact mail, WeChat account or Weibo account to the clipboard, offering
 * to call the contact phone, and sharing an app download link. Contact values are read from
 * StaticValues.appInfoData at the moment a row is tapped. The activity is the one click listener
 * for its own rows and for the buttons of the share dialog, so a single switch on view id serves
 * both. Share results come back through the Umeng SDK, which relies on onActivityResult being
 * forwarded to it.
 */
package com.ralnolix.cn.ui.my;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.webview.WebViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 我的-关于
 */
public class AboutActivity extends ProgressActivity implements View.OnClickListener{

	/**
	 * Set to this activity in onCreate and overwritten by the argument of shareDialog. Dialogs,
	 * intents and toasts are all built from it.
	 */
	private Context mContext;
	private ImageView back;
	private TextView title;
	Intent i;
	private RelativeLayout tcRlt,fxRlt,yxRlt,dhRlt;
	private LinearLayout wxLlt,wbLlt;
	private TextView dhTxt,yxTxt,txt_version_no,txt_service_agreement;
	/**
	 * view holds the inflated share layout, and shareDialog the dialog that shows it. Both are
	 * rebuilt on every tap of the Share row. alertDialog is reassigned on each phone, mail, WeChat
	 * or Weibo tap, so it only ever refers to the latest confirmation dialog.
	 */
	View view;
	Dialog alertDialog;
	Dialog shareDialog;
	ClipboardManager cm;//获取ClipboardManager引用
	ClipData mClipData;//新建ClipData
	//分享
	private ImageView backImg;
	/**
	 * Platform buttons of the share dialog. They are found only once shareDialog has run, and
	 * their ids are routed into onClick like the page rows.
	 */
	private LinearLayout wxchatLlt,wxcircleLlt,qqLlt,qzoneLlt,sinaLlt;
	//分享
	UMImage image;
	UMWeb web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mContext = this;
		// Must follow setContentView, because InitView looks up views in the about layout.
		InitView();
	}
	/**
	 * Finds the page views and registers this activity as the click listener for every row except
	 * back, which finishes directly.
	 */
	public void InitView(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("关于Lodgely");

		tcRlt = (RelativeLayout) findViewById(R.id.rlt_tc);
		tcRlt.setOnClickListener(this);
		fxRlt = (RelativeLayout) findViewById(R.id.rlt_fx);
		fxRlt.setOnClickListener(this);
		wxLlt = (LinearLayout) findViewById(R.id.llt_wx);
		wxLlt.setOnClickListener(this);
		dhRlt = (RelativeLayout) findViewById(R.id.rlt_dh);
		dhRlt.setOnClickListener(this);
		yxRlt = (RelativeLayout) findViewById(R.id.rlt_yx);
		yxRlt.setOnClickListener(this);

		dhTxt = (TextView) findViewById(R.id.txt_dh);
		// The phone text is replaced only when a contact phone exists, so otherwise the layout's
		// own text stays. The mail text is set without this check.
		if(StaticValues.appInfoData.getContactPhone()!=null){
			dhTxt.setText(StaticValues.appInfoData.getContactPhone());
		}
		txt_service_agreement = (TextView) findViewById(R.id.txt_service_agreement);
		txt_service_agreement.setOnClickListener(this);
		txt_version_no = (TextView) findViewById(R.id.txt_version_no);
		// The displayed version is a literal here, so it changes only when this line is edited.
		txt_version_no.setText("1.0.2");
		yxTxt = (TextView) findViewById(R.id.txt_yx);
		yxTxt.setText(StaticValues.appInfoData.getContactMail());
		wbLlt = (LinearLayout) findViewById(R.id.llt_wb);
		wbLlt.setOnClickListener(this);
	}
	/**
	 * Builds a fresh translucent dialog on every call and inflates the share layout into it. It
	 * then sends its five platform buttons to this activity's onClick, where each builds and sends
	 * the share.
	 */
	public void shareDialog(Context mContext){
		this.mContext=mContext;

		shareDialog = new Dialog(mContext,R.style.translucent);
		view = LayoutInflater.from(mContext).inflate(R.layout.input_share_dialog,null);

		//分享到微信。。。
		backImg = (ImageView) view.findViewById(R.id.back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		wxchatLlt = (LinearLayout) view.findViewById(R.id.llt_wechat);
		wxcircleLlt = (LinearLayout) view.findViewById(R.id.llt_wxcircle);
		qqLlt = (LinearLayout) view.findViewById(R.id.llt_qq);
		qzoneLlt = (LinearLayout) view.findViewById(R.id.llt_qzone);
		sinaLlt = (LinearLayout) view.findViewById(R.id.llt_sina);
		wxchatLlt.setOnClickListener(this);
		wxcircleLlt.setOnClickListener(this);
		qqLlt.setOnClickListener(this);
		qzoneLlt.setOnClickListener(this);
		sinaLlt.setOnClickListener(this);


		shareDialog.setContentView(view);

		//设置点击屏幕Dialog不消失
		shareDialog.setCancelable(false);

		// Because the dialog is not cancelable, the system back key no longer closes it. This
		// listener dismisses it on the first back press instead, and a repeat count of 0 means a
		// held key acts only once. If a request is still loading, it is cancelled first. Returning
		// false leaves the key event unconsumed.
		shareDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (isLoading) {
						isLoading = false;
						if (null != jsRequest)
							jsRequest.cancelRequestTask();
					}
					dialog.dismiss();
				}
				return false;
			}
		});
		// The dialog is shown only if it is not already visible. Any exception from show is
		// swallowed, so a failure leaves no dialog and no message.
		if (!shareDialog.isShowing())
			try {
				shareDialog.show();
			} catch (Exception e) {
			}
	}

	@Override
	public void onClick(View v) {
		// Both the page rows and the share dialog buttons land here, told apart by view id.
		switch (v.getId()) {
			case R.id.rlt_fx://分享

				shareDialog(mContext);

				break;
			case R.id.rlt_tc:
				Intent i = new Intent(mContext,TcActivity.class);
				startActivity(i);
				break;
			case R.id.rlt_dh://电话客服中心
				// Confirmation dialog whose message is built from the contact phone. The call
				// itself is made by the positive button.
				alertDialog =new AlertDialog.Builder(mContext).setTitle("  确定拨打?")
						.setMessage("拨打电话"+StaticValues.appInfoData.getContactPhone()+"?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							// 设置确定按钮
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// ACTION_CALL places the call directly rather than opening the
								// dialer. Android requires the CALL_PHONE permission for this: until
								// it is granted, 确定 asks for it and places no call.
								if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
									ActivityCompat.requestPermissions(AboutActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
									return;
								}
								Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+StaticValues.appInfoData.getContactPhone()));
								startActivity(intent);

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							// 设置取消按钮
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						}).create();
				alertDialog.show();
				break;
			case R.id.rlt_yx://邮箱
				// Replaces the clipboard's current content with the contact mail as plain text,
				// then shows a notice whose two buttons only close it.
				cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				mClipData =ClipData.newPlainText("Label",StaticValues.appInfoData.getContactMail());
				cm.setPrimaryClip(mClipData);//把数据集设置（复制）到剪贴板
				alertDialog =new AlertDialog.Builder(mContext)
						.setMessage("邮箱"+StaticValues.appInfoData.getContactMail()+"已复制。您可以直接粘贴使用。")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							// 设置确定按钮
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							// 设置取消按钮
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						}).create();
				alertDialog.show();
				break;
			case R.id.llt_wx://微信公众号
				//创建ClipboardManager对象,拷贝
				cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				mClipData =ClipData.newPlainText("Label",StaticValues.appInfoData.getWechat());
				cm.setPrimaryClip(mClipData);//把数据集设置（复制）到剪贴板
				alertDialog =new AlertDialog.Builder(mContext)
						.setMessage("公众号"+StaticValues.appInfoData.getWechat()+"已复制。您可以在微信中直接粘贴搜索。")
						.setPositiveButton("去微信", new DialogInterface.OnClickListener() {
							// 设置确定按钮
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								getWechatApi();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							// 设置取消按钮
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						}).create();
				alertDialog.show();
				break;
			case R.id.llt_wb://微博
				//创建ClipboardManager对象,拷贝
				cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				mClipData =ClipData.newPlainText("Label",StaticValues.appInfoData.getWeibo());
				cm.setPrimaryClip(mClipData);//把数据集设置（复制）到剪贴板
				alertDialog =new AlertDialog.Builder(mContext)
						.setMessage("微博号"+StaticValues.appInfoData.getWeibo()+"已复制。您可以在微博中直接粘贴搜索。")
						.setPositiveButton("去微博", new DialogInterface.OnClickListener() {
							// 设置确定按钮
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							// 设置取消按钮
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						}).create();
				alertDialog.show();
				break;
			case R.id.txt_service_agreement://服务
				// Opens the service agreement page in WebViewActivity, passing the address under
				// the extra key urlStr.
				Intent i1 = new Intent(mContext,WebViewActivity.class);
				i1.putExtra("urlStr", "http://www.homestay.example/agreement/app");
				startActivity(i1);
				break;

			case R.id.llt_wechat:
				// Every share case builds the same web link with a title, a thumbnail from the
				// aiyo drawable and a description. Only the target platform differs, and the
				// outcome is reported to umShareListener.
				image = new UMImage(this,R.drawable.aiyo);//资源文件
				web = new UMWeb("http://www.homestay.example/share/app/download");
				web.setTitle("Lodgely");//标题
				web.setThumb(new UMImage(this,R.drawable.aiyo));  //缩略图
				web.setDescription("选民宿,用Lodgely!");//描述
				new ShareAction(AboutActivity.this)
						.withMedia(web)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener)
						.share();
				break;
			case R.id.llt_wxcircle:
				image = new UMImage(this,R.drawable.aiyo);//资源文件
				web = new UMWeb("http://www.homestay.example/share/app/download");
				web.setTitle("Lodgely");//标题
				web.setThumb(new UMImage(this,R.drawable.aiyo));  //缩略图
				web.setDescription("选民宿,用Lodgely!");//描述
				new ShareAction(AboutActivity.this)
						.withMedia(web)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener)
						.share();
				break;
			case R.id.llt_qq:
				image = new UMImage(this,R.drawable.aiyo);//资源文件
				web = new UMWeb("http://www.homestay.example/share/app/download");
				web.setTitle("Lodgely");//标题
				web.setThumb(new UMImage(this,R.drawable.aiyo));  //缩略图
				web.setDescription("选民宿,用Lodgely!");//描述
				new ShareAction(AboutActivity.this)
						.withMedia(web)
						.setPlatform(SHARE_MEDIA.QQ)
						.setCallback(umShareListener)
						.share();
				break;
			case R.id.llt_qzone:
				image = new UMImage(this,R.drawable.aiyo);//资源文件
				web = new UMWeb("http://www.homestay.example/share/app/download");
				web.setTitle("Lodgely");//标题
				web.setThumb(new UMImage(this,R.drawable.aiyo));  //缩略图
				web.setDescription("选民宿,用Lodgely!");//描述
				new ShareAction(AboutActivity.this)
						.withMedia(web)
						.setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(umShareListener)
						.share();
				break;
			case R.id.llt_sina:
				image = new UMImage(this,R.drawable.aiyo);//资源文件
				web = new UMWeb("http://www.homestay.example/share/app/download");
				web.setTitle("Lodgely");//标题
				web.setThumb(new UMImage(this,R.drawable.aiyo));  //缩略图
				web.setDescription("选民宿,用Lodgely!");//描述
				new ShareAction(AboutActivity.this)
						.withMedia(web)
						.setPlatform(SHARE_MEDIA.SINA)
						.setCallback(umShareListener)
						.share();
				break;

		}
	}
	/**
	 * 打开微信
	 * */
	private void getWechatApi(){
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastManager.ShowToast(mContext, "检查到您手机没有安装微信，请安装后使用该功能");
		}
	}

	/**
	 * Reports each share outcome with one long toast: success, failure with the error's message,
	 * or cancel. Nothing happens on start.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			//分享开始的回调
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(AboutActivity.this, "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(AboutActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(AboutActivity.this, "取消了", Toast.LENGTH_LONG).show();

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards the result to UMShareAPI after the superclass has handled it. This lets the SDK
		// complete a share started in another app and call umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
