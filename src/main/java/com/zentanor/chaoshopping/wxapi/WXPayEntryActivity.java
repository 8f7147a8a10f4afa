/*
 * Handles WeChat Pay results. onCreate reads the app id and return URL from the first stored
 * WXPayModels row through LitePal, creates the API with that id and passes it the launching
 * intent; onNewIntent does the same for later intents delivered to this instance. onResp opens the
 * return URL in ShopsWebViewActivity after a successful payment; every other result goes back to
 * MainActivity through initIntent. Both paths finish this activity.
 */
package com.zentanor.chaoshopping.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentanor.chaoshopping.MainActivity;
import com.zentanor.chaoshopping.litepalmodel.WXPayModels;
import com.zentanor.chaoshopping.webview.ShopsWebViewActivity;

import java.util.List;

import org.litepal.crud.DataSupport;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
    private String urlback;
    private String appid;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // If no row is stored, get(0) throws and the exception is printed. appid and urlback then
        // stay null, and createWXAPI still runs with the null appid.
        try {
            List<WXPayModels> wxPayModels = DataSupport.findAll(WXPayModels.class);
            appid =  wxPayModels.get(0).getAppid();
            urlback = wxPayModels.get(0).getBackurl();
        } catch (Exception e) {
          e.printStackTrace();
        }
        api = WXAPIFactory.createWXAPI(this, appid);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest payment
		// result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only a successful payment opens the stored return URL in ShopsWebViewActivity.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "您付款成功!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, ShopsWebViewActivity.class);
                intent.putExtra("path_url", urlback);
                startActivity(intent);
                finish();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                initIntent();
            } else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                initIntent();
            }
        } else {
            // Replies that are not payment results also go back to the main screen.
            initIntent();
        }
    }

    /**
     * 返回主界面
     */
    private void initIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives the extra homeflag with the value 1, and finish closes this
        // activity after it starts.
        intent.putExtra("homeflag", 1);
        startActivity(intent);
        finish();
    }
}
