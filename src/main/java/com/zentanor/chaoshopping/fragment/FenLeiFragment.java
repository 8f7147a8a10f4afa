/*
 * Shows the product-category web page in a WebView and gives that page a JavaScript bridge named
 * cbhApp. initView binds the WebView and spinner. initData then reads the page URL from the first
 * stored ButtomUrlModels row, sets up the WebView through WebViewUtils, caches device and location
 * values in fields, and registers the bridge. Bridge methods answer the page with Gson-built JSON,
 * broadcast home and footer commands on actionfragment, start LoginActivity, or move back through
 * WebView history.
 */
package com.zentanor.chaoshopping.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zentanor.chaoshopping.R;
import com.zentanor.chaoshopping.base.BaseFragment;
import com.zentanor.chaoshopping.javatojson.DevInfoToJson;
import com.zentanor.chaoshopping.javatojson.LocationToJson;
import com.zentanor.chaoshopping.javatojson.LoginStateToKenToJson;
import com.zentanor.chaoshopping.litepalmodel.ButtomUrlModels;
import com.zentanor.chaoshopping.litepalmodel.UserToKenModel;
import com.zentanor.chaoshopping.litepalmodel.WXPayModels;
import com.zentanor.chaoshopping.loginregister.LoginActivity;
import com.zentanor.chaoshopping.utils.DevInfoUtils;
import com.zentanor.chaoshopping.utils.ShareUtil;
import com.zentanor.chaoshopping.utils.WXpayUtils;
import com.zentanor.chaoshopping.utils.WebViewUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

//Fragment分类
    public class FenLeiFragment extends BaseFragment {
	private WebView mWebView;
	private SpinKitView progressbar;
	/**
	 * Category page URL. It stays null when the ButtomUrlModels table is empty, because the lookup
	 * exception is caught and only printed.
	 */
	private String path_url;
	private String mIP; //ip地址
	private String deviceId; // 设备id
	private String modelType;//手机型号
	private String networkOperatorName; //运营商信息
	private int versionCode; //版本号
	private double longitude;//经度
	private double latitude;//纬度
	/**
	 * Action used by every broadcast sent here. The "data" extra carries "first", "open" or
	 * "hide".
	 */
	public static final String actionfragment = "jason.broadcast.action";

	@Override
	protected void initView() {
		mWebView = (WebView) findView(R.id.webView);
		progressbar = (SpinKitView) findView(R.id.progressbar);
	}

	@Override
	protected void initData() {
		try {
			// get(0) throws on an empty table. The catch leaves path_url null, and WebViewUtils
			// still receives that value.
			path_url = DataSupport.findAll(ButtomUrlModels.class).get(0).getProductCategory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		WebViewUtils webViewUtils = new WebViewUtils(getActivity(), mWebView, progressbar, path_url);
		webViewUtils.initSetting();
		DevInfoUtils utils = new DevInfoUtils(getActivity());
		// Device and location values are read once here. getTargetInfo and getLocation later serve
		// these cached copies, so they do not change until initData runs again.
		mIP = utils.getIP(); //ip地址
		deviceId = utils.initDevInfo(); // 设备id
		modelType = utils.initmodelType();//手机型号
		networkOperatorName = utils.initnetworkOperatorName(); //运营商信息
		versionCode = utils.initVersion(); //版本号
		longitude = utils.initLongitude();//经度
		latitude = utils.initLatitude();//纬度
		// Registered after the fields above are filled. Page script reaches the methods of
		// JSCallJavaInterface through the global object cbhApp.
		mWebView.addJavascriptInterface(new JSCallJavaInterface(), "cbhApp");
	}

	/**
	 * 点击返回键网页的返回操作
	 */
	@Override
	public boolean onBackPressed() {
		// Returns true when the press was used to step back in web history. Returns false on the
		// first page, so the caller can handle the back press itself.
		if (mWebView.canGoBack()) {
			// Back navigation uses a cached copy of the earlier page when one exists and only goes
			// to the network otherwise.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			mWebView.goBack();
			return true;
		}
		return false;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fenlei;
	}


	class JSCallJavaInterface {

		//微信分享
		@JavascriptInterface
		public void wxShare(String title, String imgurl, String subtitle, final String shareurl) {

			// Loads imgurl at original size without transformation. Sharing starts only in
			// onResourceReady, so if the image fails to load nothing is shared.
			Glide.with(mContext).load(imgurl).asBitmap().dontTransform().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					ShareUtil.shareToWechat("web", getActivity(), shareurl, title, subtitle,resource);
				}
				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					super.onLoadFailed(e, errorDrawable);
				}
			});

		}


		/**
		 * 调微信H5支付接口
		 */
		@JavascriptInterface
		public void wxPay(String appid, String partnerid, String prepayid, String noncestr, String packageValue, String timestamp, String sign, String backurl) {
			//调微信接口
			WXpayUtils.sendPayReq(appid, partnerid, prepayid, packageValue, timestamp, noncestr, sign);

			//把appid和backurl保持本地
			List<WXPayModels> wxPayModelses = DataSupport.findAll(WXPayModels.class);
			// Keeps one WXPayModels record. The first payment inserts appid and backurl. Later
			// payments overwrite only backurl in every row, so appid stays as it was on the first
			// call. Save errors are ignored, and the payment request above has already been sent
			// either way.
			try {
				if (wxPayModelses == null || wxPayModelses.size() == 0) {
					WXPayModels wxPayModels = new WXPayModels();
					wxPayModels.setAppid(appid);
					wxPayModels.setBackurl(backurl);
					wxPayModels.save();
				} else {
					ContentValues values = new ContentValues();
					values.put("backurl", backurl);
					DataSupport.updateAll(WXPayModels.class, values);
				}
			} catch (Exception e) {
			}
			//延时2秒 后退
			mWebView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 2000 ms after the payment request, on the WebView's own thread. It goes
					// back one page only if there is history.
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					}
				}
			}, 2000);
		}

		/**
		 * 回到首页
		 */
		@JavascriptInterface
		public void GoHome() {
			// Broadcasts data=first on actionfragment to ask for the home screen.
			Intent intent = new Intent(actionfragment);
			intent.putExtra("data", "first");
			getActivity().sendBroadcast(intent);
		}


		/**
		 * 获取获取登录用户信息
		 */
		@JavascriptInterface
		public String getUserInfo() {

			// Returns state 1 with the token only when the first stored UserToKenModel row has
			// state 1. An empty table or any other state returns state 0 with a null token. If
			// building the JSON throws, the page receives null.
			String userinfo = null;
			List<UserToKenModel> userToKenModels = DataSupport.findAll(UserToKenModel.class);
			try {
				if (userToKenModels == null || userToKenModels.size() <= 0) {
					LoginStateToKenToJson jSlogintokenjson = new LoginStateToKenToJson(0, null);
					Gson gson = new Gson();
					userinfo = gson.toJson(jSlogintokenjson);

				} else {
					//获取是否登录
					int state = userToKenModels.get(0).getState();
					//获取token
					String mToken = userToKenModels.get(0).getToken();
					if (state == 1) {

						LoginStateToKenToJson jSlogintokenjson = new LoginStateToKenToJson(state, mToken);
						Gson gson = new Gson();
						userinfo = gson.toJson(jSlogintokenjson);

					} else {
						LoginStateToKenToJson jSlogintokenjson = new LoginStateToKenToJson(0, null);
						Gson gson = new Gson();
						userinfo = gson.toJson(jSlogintokenjson);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return userinfo;

		}


		/*JS 调用Android 登录*/
		@JavascriptInterface
		public void Login(String backurl) {
			// Passes backUrl and intentbuttom=fenlei to LoginActivity, then finishes the hosting
			// activity so the login screen replaces it.
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("backUrl", backurl);
			intent.putExtra("intentbuttom","fenlei");
			startActivity(intent);
			getActivity().finish();
		}

		/*JS 调用Android 退出登录*/
		@JavascriptInterface
		public void LoginOut() {

			// Deletes every stored token row before opening login, so a later getUserInfo reports
			// state 0.
			DataSupport.deleteAll(UserToKenModel.class);
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
			getActivity().finish();
		}


		/**
		 * 返回上一个网页
		 */
		@JavascriptInterface
		public void GoHistory() {
			// goBack is posted to the WebView because bridge calls arrive on a different thread
			// from the one that owns the view.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					}
				}
			});
		}

		/*JS 调用Android 获取设备信息*/
		@JavascriptInterface
		public String getTargetInfo() {
			String deviceinfo = null;
			try {
				// The platform is the fixed literal "Android". The other values are the fields
				// cached in initData, and a serialization failure returns null.
				DevInfoToJson jsDevinfo = new DevInfoToJson(versionCode, "Android", modelType, networkOperatorName, mIP, deviceId);
				Gson gson = new Gson();
				deviceinfo = gson.toJson(jsDevinfo);
			} catch (Exception e) {

			}

			return deviceinfo;
		}

		/*JS 调用Android 获取经纬度*/
		@JavascriptInterface
		public String getLocation() {
			String dizhiinfo = null;
			try {
				// The coordinates are those captured in initData. Before initData runs they are
				// the default 0.0.
				LocationToJson jSdizhiToJson = new LocationToJson(longitude, latitude);
				Gson gson = new Gson();
				dizhiinfo = gson.toJson(jSdizhiToJson);
			} catch (Exception e) {

			}

			return dizhiinfo;
		}

		/*JS 调用Android 打开底部工具条*/
		@JavascriptInterface
		public void OpenFootNav() {

			// Same broadcast channel as GoHome, with data=open to show the bottom bar.
			Intent intent = new Intent(actionfragment);
			intent.putExtra("data", "open");
			getActivity().sendBroadcast(intent);
		}

		/*JS 调用Android 隐藏底部工具条*/
		@JavascriptInterface
		public void hideFootNav() {

			// data=hide asks listeners on actionfragment to hide the bottom bar.
			Intent intent = new Intent(actionfragment);
			intent.putExtra("data", "hide");
			getActivity().sendBroadcast(intent);

		}
	}
}
