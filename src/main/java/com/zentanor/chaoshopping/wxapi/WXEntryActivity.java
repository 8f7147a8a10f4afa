/*
 * Turns replies that the WeChat SDK routes to this activity into app actions, then closes.
 * onCreate creates the API object and passes the launching intent to handleIntent with this
 * activity as handler, so the SDK calls onReq or onResp. onResp posts a WeiXinEvent with the auth
 * code after a successful login and shows toasts for cancelled, unsupported or denied results.
 * Every branch of onResp calls finish.
 */
package com.zentanor.chaoshopping.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentanor.chaoshopping.event.WeiXinEvent;
import com.zentanor.chaoshopping.loginregister.LoginActivity;
import com.zentanor.chaoshopping.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI mWXAPI;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mWXAPI == null){
			mWXAPI = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
		}
		// Exceptions from handleIntent are only printed and not rethrown.
		try {
			mWXAPI.handleIntent(getIntent(),this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Both incoming request types are ignored, and onReq does not finish the activity.
		switch (req.getType()) {
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
				break;
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
				break;
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
					SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
					String code = authResp.code;
					// The event, with type 1 and the code, is posted only when the returned state
					// equals this fixed string; other successful replies just finish.
					if (authResp.state.equals("cbh_wechat_sdk_yiwanhao")) {
						EventBus.getDefault().post(new WeiXinEvent(1,code));
					}
				}
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// A cancelled login reopens LoginActivity, while a cancelled share only shows a
				// toast.
				if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
					ToastUtil.show("取消了登录");
					startActivity(new Intent(this, LoginActivity.class));

				}else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
					ToastUtil.show("取消了分享");
				}
				finish();
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
					ToastUtil.show("登录失败");
				}
				finish();
				break;
			// A denied auth toasts, then closes like the other branches.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
					ToastUtil.show("登录被拒绝");
				}
				finish();
				break;
			default:
				finish();
				break;
		}
	}
}
