/*
 * Signs a user in either with account and password or through WeChat authorization, then fetches
 * the full user profile and saves it before closing. A password submit posts the account with an
 * MD5 hash of the password; WeChat sign-in goes through ShareSDK's listener callbacks, which
 * switch to the UI thread and post the platform user id to the third-party model. Both login
 * responses arrive in loadDataSuccess, which on success requests user details by the returned user
 * id. The detail response stores the user, posts a daily score check, broadcasts "hasLogin" and
 * reloads or redirects the shared NativeWebViewActivity webview. Responses are routed by comparing
 * the tag given to requestNetWorkData with each model's TAG, so the models must exist before any
 * listener fires.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.andexert.library.RippleView;
import com.mob.tools.utils.UIHandler;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.CommitRippleView;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalChangNing.entity.ListPageBean;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.model.Account.LoginPswModel;
import com.qualeria.culturalChangNing.mvc.model.Account.LoginThirdModel;
import com.qualeria.culturalChangNing.mvc.model.Me.UserDetailModel;
import com.qualeria.culturalChangNing.mvc.model.User.AddScoreCheckDayModel;
import com.qualeria.culturalChangNing.util.LogUtil;
import com.qualeria.culturalChangNing.util.MD5Utils;
import com.qualeria.culturalChangNing.util.StringUtils;

import java.util.HashMap;

/**
 * 密码登录
 */
public class LoginPswActivity extends BaseMvcActivity implements Handler.Callback,
		PlatformActionListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_account_login;
	}

	@Override
	protected boolean isUseDefaultHeader() {
		return true;
	}

	@Override
	protected boolean isUseDefaultLoading() {
		return true;
	}

	@Override
	protected boolean isUseDefaultBroadCastReceiver() {
		return true;
	}

	EditText pswEt;

	EditText telEt;

	TextView forgetTv;

	CommitRippleView commitCrv;

	TextView phoneLoginTv;

	CustomRippleView wxRv;

	/**
	 * Message codes posted through UIHandler to this activity; handleMessage switches on them.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	private UserDetailModel mUserDetailModel;
	private LoginThirdModel thirdModel;
	private LoginPswModel loginModel;
	private AddScoreCheckDayModel scoreCheckDayModel;
	
	/**
	 * url is the page the webview opens after a successful login; originType and originUrl are
	 * sent with both kinds of login request; closeIfNotLogin decides what leaving without login
	 * does to the webview.
	 */
	private String url;
	private String originType;
	private String originUrl;
	private String closeIfNotLogin;
	
	@Override
	protected void setupViews(Bundle paramBundle) {

		if (getIntent().hasExtra("url")) {
			url = getIntent().getExtras().getString("url");
		}
		// StaticBean.originType wins over the intent extra, and "1" is used when neither is set,
		// so originType is never null when posted.
		if (StaticBean.originType != null) {
			originType  = StaticBean.originType;
		}else {
			if (getIntent().hasExtra("originType")) {
				originType = getIntent().getStringExtra("originType");
			}else  {
				originType = "1";
			}
		}
		
		// Defaulting to an empty string keeps originUrl non-null when it is posted with the login
		// requests.
		if (getIntent().hasExtra("originUrl")) {
			originUrl = getIntent().getStringExtra("originUrl");
		}else {
			originUrl = "";
		}

		
		if (getIntent().hasExtra("closeIfNotLogin")) {
			closeIfNotLogin = getIntent().getStringExtra("closeIfNotLogin");
		}else {
			closeIfNotLogin = "";
		}
		
		// The header views come from the base activity's default header; its commit button is
		// reused here as the link to registration.
		backRv.setVisibility(View.VISIBLE);
		backIv.setVisibility(View.VISIBLE);
		titleTv.setText(getString(R.string.account_login));
		commitRv.setVisibility(View.VISIBLE);
		commitTv.setVisibility(View.VISIBLE);
		commitTv.setText(getString(R.string.register));
		telEt = (EditText) findViewById(R.id.et1);
		pswEt = (EditText) findViewById(R.id.et2);
		forgetTv = (TextView) findViewById(R.id.forgetpsw_tv);
		commitCrv = (CommitRippleView) findViewById(R.id.tocommit_rv);
		phoneLoginTv = (TextView) findViewById(R.id.tel_login_tv);
		wxRv = (CustomRippleView) findViewById(R.id.wx_rv);
		// The models are created here because their TAG values are what loadDataSuccess and
		// loadDataError compare against.
		loginModel = new LoginPswModel();
		mUserDetailModel = new UserDetailModel();
		scoreCheckDayModel = new AddScoreCheckDayModel();
		thirdModel = new LoginThirdModel();
	}

	@Override
	protected void initialized() {
		// Prefills the account field with the cached account, or leaves it empty when none is
		// stored.
		String cacheAccount = MyApplication.sharepref.getString(
				"CacheAccount", "");
		telEt.setText(cacheAccount);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through exitActivity so the webview is updated before this screen closes;
		// returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK)  {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	*@Description: 退出activity时，根据closeIfNotLogin判断是reload页面还是关闭
	 */
	private void exitActivity(){
		// With closeIfNotLogin "1" the webview steps back one page, or its activity is finished
		// when there is no history; otherwise the webview is reloaded. Either way this activity
		// then finishes. The null checks cover the case where no webview activity is open.
		if ("1".equals(closeIfNotLogin)){
			if (NativeWebViewActivity.instance != null && NativeWebViewActivity.instance.webview != null){
				if (NativeWebViewActivity.instance.webview.canGoBack()){
					NativeWebViewActivity.instance.webview.goBack();
				}else{
					NativeWebViewActivity.instance.finish();
				}
			}
		}else if (NativeWebViewActivity.instance != null && NativeWebViewActivity.instance.webview != null){
			NativeWebViewActivity.instance.webview.reload();
		}
		
		finishHasAnim();
	}

	@Override
	protected void setListeners() {
		backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				exitActivity();
				
			}
		});
		commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				// Registration replaces this screen rather than stacking on it.
				Intent registerIntent = new Intent(LoginPswActivity.this,
						RegisterActivity.class);
				startActivityHasAnim(registerIntent);
				finishHasAnim();
			}
		});

		commitCrv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				String account = telEt.getText().toString();
				String psw = pswEt.getText().toString();
				// Empty account or password shows a toast and returns before any request is sent.
				if (!StringUtils.isNotEmpty(account)) {
					LogUtil.makeToast(LoginPswActivity.this,
							getString(R.string.please_your_account));
					return;
				}
				if (!StringUtils.isNotEmpty(psw)) {
					LogUtil.makeToast(LoginPswActivity.this,
							getString(R.string.please_input_password));
					return;
				}
				// The password is sent only as its MD5 hash; the reply comes back under
				// loginModel.TAG in loadDataSuccess or loadDataError.
				requestNetWorkData(
						loginModel.post(account, MD5Utils.MD5(psw), originType , originUrl),
						loginModel.TAG);
			}
		});

		forgetTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginPswActivity.this,
						ForgetPswActivity.class);
				startActivityHasAnim(intent);
			}
		});

		phoneLoginTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginPswActivity.this,
						LoginCheckNumActivity.class);
				// The redirect url is forwarded so the check-number login can open the same page
				// after it succeeds; this screen then closes.
				if(StringUtils.isNotEmpty(url)) {
					intent.putExtra("url", url);
				}
				startActivityHasAnim(intent);
				finishHasAnim();
			}
		});

		wxRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				// Starts WeChat authorization; the outcome arrives later in onComplete, onError or
				// onCancel.
				authorize(new Wechat(), "4");
			}
		});

	}

	@Override
	public void loadDataSuccess(Object data, String TAG) {
		// A password login counts as successful only with status "0" and a non-empty data list;
		// the first entry is cast to UserBean and its id is used to fetch the full profile under
		// mUserDetailModel.TAG.
		if (TAG.equals(loginModel.TAG)) {
			ListPageBean listPageBean = (ListPageBean) data;
			if ("0".equals(listPageBean.getStatus())
					&& listPageBean.getData() != null
					&& listPageBean.getData().size() > 0) {
				requestNetWorkData(
						mUserDetailModel.post(((UserBean) listPageBean.getData().get(0))
								.getUserId(), ""), mUserDetailModel.TAG);
			} else {
				LogUtil.makeToast(LoginPswActivity.this,
						getString(R.string.login_failure));
			}
		}
		
		// Third-party login replies use the same "0" status rule and lead to the same profile
		// request, so both login paths finish in the branch below.
		if (TAG.equals(thirdModel.TAG)) {
			ListPageBean listPageBean = (ListPageBean) data;
			if ("0".equals(listPageBean.getStatus())
					&& listPageBean.getData() != null
					&& listPageBean.getData().size() > 0) {
				requestNetWorkData(
						mUserDetailModel.post(((UserBean) listPageBean.getData().get(0))
								.getUserId(), ""), mUserDetailModel.TAG);
			} else {
				LogUtil.makeToast(LoginPswActivity.this,
						getString(R.string.login_failure));
			}
		} else if (TAG.equals(mUserDetailModel.TAG)) {
			Log.i("testLogin", data.toString());
			// The profile reply uses status "200", unlike the "0" checked for login replies.
			ResultBean resultBean = (ResultBean) data;
			if ("200".equals(resultBean.getStatus())
					&& resultBean.getData() != null) {
				// The user must be stored first, because the score request on the next line reads
				// the id back through MyApplication.getUserinfo.
				MyApplication.putPref((UserBean) resultBean.getData());

				requestNetWorkData(
						scoreCheckDayModel.post(MyApplication.getUserinfo()
								.getUserId()), scoreCheckDayModel.TAG);

				LogUtil.makeToast(LoginPswActivity.this,
						getString(R.string.successful_login));
				//发送通知
				Intent intent = new Intent("hasLogin");
				// Receivers listening for "hasLogin" can refresh for the new user.
				sendBroadcast(intent);
				if (NativeWebViewActivity.instance != null && NativeWebViewActivity.instance.webview != null){
					// A given url is opened in the webview; without one, the current page reloads
					// so it reflects the signed-in state.
					if (StringUtils.isNotEmpty(url)) {
						NativeWebViewActivity.instance.webview.loadUrl(url);
					}else{
						NativeWebViewActivity.instance.webview.reload();
					}
				}
				finishHasAnim();
			} else {
				LogUtil.makeToast(LoginPswActivity.this,
						getString(R.string.login_failure));
			}

		}
	}

	@Override
	public void loadDataError(Throwable error, String TAG) {
		super.loadDataError(error, TAG);
		// Only password-login failures show the account-or-password toast; other tags rely on the
		// base class handling called above.
		if (TAG.equals(loginModel.TAG)) {
			LogUtil.makeToast(LoginPswActivity.this,
					getString(R.string.account_or_password_error));
		}
	}

	private void authorize(Platform plat, String type) {
		// Any existing authorization is removed first, so each tap makes the user authorize again.
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}

		LogUtil.makeToast(LoginPswActivity.this,
				getString(R.string.being_initiated));
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// showUser(null) requests the current user's profile, which reports back through
		// onComplete with ACTION_USER_INFOR.
		plat.showUser(null);

	}

	private void login(String plat, String name, HashMap<String, Object> res,
			Platform platform, String type) {
		// The MSG_LOGIN message is posted before the third-party request is sent.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

		// The platform user id is sent as the login name, with nickname and avatar taken from the
		// platform database; gender "m" maps to "1", and any other value, including a missing one,
		// maps to "2".
		requestNetWorkData(
				thirdModel.post(name, type, "", "" + platform.getDb().getUserName(),
						"" + platform.getDb().getUserIcon(), "m".equals(platform.getDb().getUserGender())?"1":"2", originType, originUrl),
				thirdModel.TAG);

	}

	@Override
	public boolean handleMessage(Message msg) {

		// Each case only logs to standard output; returning false marks the message as not
		// consumed.
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			break;
		}
		case MSG_LOGIN: {
			System.out.println("---------------");
			break;
		}
		case MSG_AUTH_CANCEL: {
			System.out.println("-------MSG_AUTH_CANCEL--------");
			break;
		}
		case MSG_AUTH_ERROR: {
			System.out.println("-------MSG_AUTH_ERROR--------");
			break;
		}
		case MSG_AUTH_COMPLETE: {
			System.out.println("--------MSG_AUTH_COMPLETE-------");
			break;
		}
		}
		return false;
	}

	@Override
	public void onComplete(final Platform platform, int action,
			final HashMap<String, Object> result) {
		String uid = null;
		// Only the user-info action signals MSG_AUTH_COMPLETE, but the login below runs for every
		// completed action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);

		}
		System.out.println(result);
		System.out.println("------User Name ---------"
				+ platform.getDb().getUserName());
		System.out.println("------User ID ---------"
				+ platform.getDb().getUserId());
		// For WeChat the "unionid" entry is read from the platform database instead of getUserId.
		if (Wechat.NAME.equals(platform.getName())) {
			uid = platform.getDb().get("unionid"); // 微信使用单独方法获取unionid
			LogUtil.makeLog("授权unionid", uid);
		} else {
			uid = platform.getDb().getUserId();
			LogUtil.makeLog("授权uid", uid);
		}

		final String finalUid = uid;
		// The login request runs on the UI thread through runOnUiThread, because it starts a
		// network request and may show toasts.
		runOnUiThread(new Runnable() {
			public void run() {

				String type = null;
				// Maps the platform name to the login type sent to the server: QQ "2", SinaWeibo
				// "3", Wechat "4". Any other platform leaves type null.
				if (QQ.NAME.equals(platform.getDb().getPlatformNname())) {
					type = "2";
				} else if (SinaWeibo.NAME.equals(platform.getDb()
						.getPlatformNname())) {
					type = "3";
				} else if (Wechat.NAME.equals(platform.getDb()
						.getPlatformNname())) {
					type = "4";
				}
				login(platform.getDb().getPlatformNname(), finalUid, result,
						platform, type);
			}
		});

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Both WeChat client exceptions show the same client-unavailable message; every other
		// error shows a toast with empty text.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		LogUtil.makeToast(
				LoginPswActivity.this,
				t instanceof WechatClientNotExistException ? this.getResources()
						.getString(R.string.ssdk_wechat_client_inavailable)
						: t instanceof WechatTimelineNotSupportedException ? this
								.getResources()
								.getString(
										R.string.ssdk_wechat_client_inavailable)
								:

								"");
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancelling authorization only posts MSG_AUTH_CANCEL and shows no toast.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

}
