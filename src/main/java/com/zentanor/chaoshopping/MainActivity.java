/*
 * Main screen: a bottom radio-group tab bar swaps five fragments into one container, and the
 * screen also takes one location fix and saves it to the local database. initData must run after
 * initView(Bundle), because setListener checks the starting tab, which needs mRg_main bound and
 * mBaseFragment built. Checking any tab sets position and replaces the container with the fragment
 * at that index. A broadcast receiver lets other screens hide or show the tab bar or return to
 * home. The back key goes first to the fragment set through BackHandledInterface, and file-chooser
 * results are handed to MyWebChromeClient's static callbacks.
 */
package com.zentanor.chaoshopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zentanor.chaoshopping.base.BaseActivity;
import com.zentanor.chaoshopping.base.BaseFragment;
import com.zentanor.chaoshopping.fragment.ErWeiMaFragment;
import com.zentanor.chaoshopping.fragment.FenLeiFragment;
import com.zentanor.chaoshopping.fragment.HomeFraFragment;
import com.zentanor.chaoshopping.fragment.ShoppingCartFragment;
import com.zentanor.chaoshopping.fragment.UserFragment;
import com.zentanor.chaoshopping.litepalmodel.LocationModels;
import com.zentanor.chaoshopping.utils.CacheUtils;
import com.zentanor.chaoshopping.webview.MyWebChromeClient;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

// 主页面
public class MainActivity extends BaseActivity implements BackHandledInterface, TencentLocationListener {
	/**
	 * Gets the first chance to handle back presses; null means the activity handles them itself.
	 */
	private BaseFragment mBackHandledFragment;
	private boolean isCheck;
	/**
	 * 当前选中的fragment位置，从0开始计数
	 */
	private int position;


	/**
	 * Indexed by position in tab order (home, category, code, cart, user); built once, so each tab
	 * reuses the same fragment instance.
	 */
	private List<BaseFragment> mBaseFragment;
	private RadioGroup mRg_main;
	private RadioButton rb_first;
	private RadioButton rb_fenlei;
	private RadioButton rb_erweima;
	private RadioButton rb_shoppingcart;
	private RadioButton rb_user;


	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		isCheck = true;

		StatService.start(this);

		// Calls the private no-argument overload, which binds the tab buttons and sizes their
		// icons.
		initView();
	}

	@Override
	protected void initData() {
		initFragment();
		setListener();
		initTencentLocation();
	}


	private TencentLocationManager mLocationManager;
	private double latitude;
	private double longitude;

	private void initTencentLocation() {
		// Requests updates at level 0 every 500 ms, but onLocationChanged removes the listener on
		// its first call, success or failure.
		TencentLocationRequest request = TencentLocationRequest.create()
				.setRequestLevel(0)
				.setInterval(500).setAllowDirection(true);

		// 创建定位管理对象
		mLocationManager = TencentLocationManager.getInstance(this);
		// 注册位置监听器   获取地理位置
		mLocationManager.requestLocationUpdates(request, this);
	}


	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
		// Only error code 0 stores a location; any other code just unregisters.
		if (error == 0) {
			try {
				// If reading fails, the fields keep their previous values (0.0 at first), and
				// those values are still saved below.
				latitude = tencentLocation.getLatitude();
				longitude = tencentLocation.getLongitude();
			} catch (Exception e) {
				e.printStackTrace();
			}
			List<LocationModels> locationModelses = DataSupport.findAll(LocationModels.class);
			try {
				// Inserts one row when the table is empty; otherwise updateAll overwrites
				// longitude and latitude in every existing row.
				if (locationModelses == null || locationModelses.size() == 0) {
					LocationModels locationModels = new LocationModels();
					locationModels.setLongitude(longitude);
					locationModels.setLatitude(latitude);
					locationModels.save();
				} else {
					ContentValues contentValues = new ContentValues();
					contentValues.put("longitude", longitude);
					contentValues.put("latitude", latitude);
					DataSupport.updateAll(LocationModels.class, contentValues);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLocationManager.removeUpdates(this);
		} else {
			mLocationManager.removeUpdates(this);
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {

	}

	private void setListener() {
		mRg_main.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		// broadcastReceiver is registered only for this action, and onDestroy unregisters it.
		filter =  new IntentFilter("jason.broadcast.action");
		filterfragmentfenlei = new IntentFilter("jason.broadcast.action");
		filterfragmenterweima = new IntentFilter("jason.broadcast.action");
		filterfragmentcart = new IntentFilter("jason.broadcast.action");
		filterfragmentuser = new IntentFilter("jason.broadcast.action");
		if (filter!=null){
		registerReceiver(broadcastReceiver, filter);}
		// The starting tab comes from intent extras. weixin 1 wins and selects the user tab.
		// Otherwise homeflag 1 to 5 selects home, category, code, cart or user, and any other
		// value, including the default 0, selects home. check fires the listener attached just
		// above, and that loads the first fragment.
		int weixin = getIntent().getIntExtra("weixin", 0);
		int index = getIntent().getIntExtra("homeflag", 0);//标志 用来区别跳转到哪一页 0 默认。
		if (weixin ==1){
			mRg_main.check(R.id.rb_user);
		}else  if (index==1){//首页
			mRg_main.check(R.id.rb_first);
		}else if (index ==2){//分类
			mRg_main.check(R.id.rb_fenlei);
		}else if (index ==3){//二维码
			mRg_main.check(R.id.rb_erweima);
		}else if (index ==4){//购物车
			mRg_main.check(R.id.rb_shoppingcart);
		}else if (index ==5){//个人
			mRg_main.check(R.id.rb_user);
		}else {
			mRg_main.check(R.id.rb_first);
		}


	}

	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// An unknown id leaves position unchanged, so the previously shown fragment is
			// replaced with itself.
			switch (checkedId) {
				case R.id.rb_first:
					// 首页
					position = 0;
					break;
				case R.id.rb_fenlei:
					// 商品分类
					position = 1;
					break;
				case R.id.rb_erweima:
					// 二维码
					position = 2;
					break;
				case R.id.rb_shoppingcart:
					// 购物车
					position = 3;
					break;
				case R.id.rb_user:
					// 个人中心
					position = 4;
					break;
				default:
					break;
			}
			// 根据位置得到响应的fragment
			BaseFragment fragment = getFragment();
			switchFragment(fragment);
		}
	}

	/**
	 * 切换fragment
	 *
	 * @param fragment
	 */
	private void switchFragment(BaseFragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// 开启事务
		FragmentTransaction transaction = fm.beginTransaction();
		// The fragment is not added to the back stack, so tab switches create no entries for
		// onBackPressed to pop.
		transaction.replace(R.id.fl_content, fragment);
		transaction.commit();
	}

	private BaseFragment getFragment() {
		// The listener only ever sets position to 0 through 4, which matches the five entries.
		return mBaseFragment.get(position);
	}

	private void initFragment() {
		// 1.初始化fragment
		mBaseFragment = new ArrayList<>();
		mBaseFragment.add(new HomeFraFragment());
		mBaseFragment.add(new FenLeiFragment());
		mBaseFragment.add(new ErWeiMaFragment());
		mBaseFragment.add(new ShoppingCartFragment());
		mBaseFragment.add(new UserFragment());
	}

	private void initView() {
		mRg_main = (RadioGroup) findViewById(R.id.rg_main);
		rb_first = (RadioButton) findViewById(R.id.rb_first);
		rb_fenlei = (RadioButton) findViewById(R.id.rb_fenlei);
		rb_erweima = (RadioButton) findViewById(R.id.rb_erweima);
		rb_shoppingcart = (RadioButton) findViewById(R.id.rb_shoppingcart);
		rb_user = (RadioButton) findViewById(R.id.rb_user);
		Drawable drawable = getResources().getDrawable(R.drawable.rb_home_frame_drawable_selector);
		setDrawable(drawable,rb_first);
		Drawable drawable1 = getResources().getDrawable(R.drawable.rb_fenlei_drawable_selector);
		setDrawable(drawable1,rb_fenlei);
		Drawable drawable2 = getResources().getDrawable(R.drawable.rb_erweima_drawable_selector);
		setDrawable(drawable2,rb_erweima);
		Drawable drawable3 = getResources().getDrawable(R.drawable.rb_shoppingcart_drawable_selector);
		setDrawable(drawable3,rb_shoppingcart);
		Drawable drawable4 = getResources().getDrawable(R.drawable.rb_user_drawable_selector);
		setDrawable(drawable4,rb_user);
	}

	private void setDrawable(Drawable drawable, RadioButton radioButton) {

		int dp = 25;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts 25 dp to pixels, rounding to nearest: density 3.0 gives 75 + 0.5, truncated to
		// 75, and density 1.5 gives 37.5 + 0.5 = 38.
		int px = (int) (dp * dm.density + 0.5f);
		// setCompoundDrawables uses the bounds set just above; the icon goes in the top slot,
		// above the label.
		drawable.setBounds(0, 0, px,px);
		radioButton.setCompoundDrawables(null,drawable,null,null);
	}

	@Override
	public void setSelectedFragment(BaseFragment selectedFragment) {
		this.mBackHandledFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		// A fragment that returns true consumes the press. Otherwise a back-stack entry is popped
		// if one exists, and if none does the exit tip is shown.
		if (mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				tips();
			} else {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	// 广播接收者：控制底部导航栏的显示、隐藏和选中首页
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "data" extra selects the action: "hide" and "open" toggle the tab bar, "first"
			// selects home, and any other value does nothing.
			String data = intent.getExtras().getString("data");
			if (data.equals("hide")) {
				mRg_main.setVisibility(View.GONE);
			} else if (data.equals("open")) {
				mRg_main.setVisibility(View.VISIBLE);
			} else if (data.equals("first")) {
				// check fires the tab listener, so this also swaps the home fragment in.
				mRg_main.check(R.id.rb_first);
			}

		}

	};
	private Toast toast;
	/**
	 * Time of the last exit tip; starting at 0 makes the first press always show the tip.
	 */
	long startTime = 0;

	// 2秒内再按一次返回键退出
	public void tips() {
		long tempTime = System.currentTimeMillis();
		// Presses 1500 ms apart exit; presses 2500 ms apart show the tip again and start a new
		// window.
		if (tempTime - startTime < 2000) {
			ActivityCollector.finishAll();//退出整个应用程序
		} else {
			toast = Toast.makeText(MainActivity.this, "再按一次返回键退出", Toast.LENGTH_SHORT);
			toast.show();
			startTime = tempTime;
		}
	}

	private IntentFilter filter;
	private IntentFilter filterfragmentfenlei;
	private IntentFilter filterfragmenterweima;
	private IntentFilter filterfragmentcart;
	private IntentFilter filterfragmentuser;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CacheUtils.putString(MainActivity.this, "sign", "1");
		// mLocationManager is assigned in initData, so this relies on initData having run.
		mLocationManager.removeUpdates(this);

		try {
			// unregisterReceiver throws if the receiver is not registered; that exception is
			// ignored.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}

		filter = null;
		filterfragmentcart = null;
		filterfragmenterweima = null;
		filterfragmentfenlei = null;
		filterfragmentuser = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The file chooser's result is passed to MyWebChromeClient.
		if (requestCode == MyWebChromeClient.FILE_CHOOSER_REQUEST_CODE && null != data && resultCode == Activity.RESULT_OK) {
			// Only a successful result carrying an intent for the chooser request is forwarded.
			MyWebChromeClient.update(new Uri[]{data.getData()});
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancel, whatever the request code, sends null to each pending callback and clears
			// it so it cannot be answered again.
			if (MyWebChromeClient.uriValueCallback != null) {
				MyWebChromeClient.uriValueCallback.onReceiveValue(null);
				MyWebChromeClient.uriValueCallback = null;
			}

			if (MyWebChromeClient.valueCallbacks != null) {
				MyWebChromeClient.valueCallbacks.onReceiveValue(null);
				MyWebChromeClient.valueCallbacks = null;
			}
		}


	}

}
