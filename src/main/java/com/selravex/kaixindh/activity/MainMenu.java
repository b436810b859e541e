/*
 * Hosts the app's main screen as a tab container. onCreate inflates the layout, hands the bottom
 * tab bar and its background image name to GetSkin, builds one Intent per content activity and
 * registers five tabs through TabHostUtil, each with a pair of icon resources and a label. It then
 * starts the SDK update check and feedback reply notifications. On first launch only, it
 * broadcasts a home-screen shortcut request and stores a preference flag so later launches skip
 * that step. The options menu offers feedback and an exit dialog, and onResume/onPause report the
 * session to the analytics agent. The static mTabHost and gMainMenu are set during onCreate, so
 * they point at the most recently created instance.
 */
package com.selravex.kaixindh.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.selravex.kaixindh.R;
import com.selravex.kaixindh.util.GetSkin;
import com.selravex.kaixindh.util.TabHostUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class MainMenu extends TabActivity {
	/**
	 * Item ids given to menu.add and matched by the switch in onOptionsItemSelected.
	 */
	public static final int mFeedbackId = 1;
	public static final int mRefreshId = 2;
	public static final int mExitId = 3;
	public static final int mZoomInId = 4;
	public static final int mZoomOutId = 5;

	private Intent mHomeIntent;
	private Intent mLikeIntent;
	private Intent mSoftIntent;
	private Intent mSearchIntent;

	private Intent mSiteIntent;

	private TabWidget tabWidget;
	private TabHostUtil mTabHostUtil;
	// 当前的选项卡
	public static TabHost mTabHost;
	private GetSkin getSkin;

	/**
	 * Parallel lists handed to GetSkin.initSkin, where views.get(i) receives the asset image named
	 * images.get(i), so entries must always be added to both together, as addViewAndBg does.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Asset file names passed to TabHostUtil.initSkin in setupIntent2.
	 */
	private ArrayList<String> tabImages = new ArrayList<String>();
	/**
	 * Set in onCreate and used by isCreateShortcut as the Context for the shortcut broadcast.
	 */
	public static TabActivity gMainMenu;
	/**
	 * Key in this activity's private preferences; true means the shortcut step has already run.
	 */
	public static final String mIsCreateShortcut = "IsCreateShortcut";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gMainMenu = this;
		// requestFeature must run before setContentView, which happens later in findViews, or the
		// window throws; the progress bar is then switched on.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		// Order matters: findViews sets mTabHost and tabWidget, prepareIntent builds the Intents,
		// and setupIntent2 needs both to add the tabs.
		findViews();
		prepareIntent();
		setupIntent2();

		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.NotificationBar);
		// Runs after the UI is built, and only acts on the first launch.
		isCreateShortcut();
	}

	public void findViews() {
		View layout = View.inflate(this, R.layout.main, null);
		setContentView(layout);
		// getTabHost looks up the TabHost with the framework tabhost id in the layout just set, so
		// setContentView must come first.
		mTabHost = getTabHost();
		tabWidget = mTabHost.getTabWidget();
		// Registered before initSkin so the tab bar gets bg_bottom.png from the current skin
		// folder.
		addViewAndBg(tabWidget, "bg_bottom.png");
		getSkin = new GetSkin(this);
		getSkin.initSkin(views, images);

	}

	/**
	 * GetSkin keeps these same list objects, so a view added after initSkin is not skinned at once
	 * but is re-skinned on the next skin change.
	 */
	public void addViewAndBg(View view, String background) {
		views.add(view);
		images.add(background);
	}

	private void prepareIntent() {
		mHomeIntent = new Intent(this, HomeActivity.class);
		mSoftIntent = new Intent(this, SoftActivity.class);
		mSearchIntent = new Intent(this, SearchActivity.class);
		mSiteIntent = new Intent(this, SiteActivity.class);
		mLikeIntent = new Intent(this, LikeActivity.class);
	}

	private void setupIntent2() {
		mTabHostUtil = new TabHostUtil(this, mTabHost, tabWidget);
		tabImages.add("btn_tabchange_up.png");
		tabImages.add("btn_tab01.png");
		mTabHostUtil.setInflateLayoutID(R.layout.tab_top_simplestyle2);
		mTabHostUtil.initSkin(tabImages, getResources().getColor(R.color.rank_top_on), getResources().getColor(R.color.rank_top_on));
		mTabHostUtil.setTextSize(13);
		mTabHostUtil.setUseImageflag(true);
		// Each call passes a tag, a two-element icon array, a label and the Intent of the activity
		// shown in that tab.
		mTabHostUtil.addTab2("tab_tag_home", new int[] { R.drawable.ic_souye1, R.drawable.ic_souye2 }, getResources().getString(R.string.tab_home),
				mHomeIntent);
		mTabHostUtil.addTab2("tab_tag_game",  new int[] { R.drawable.ic_guanli1, R.drawable.ic_guanli2 }, getResources().getString(R.string.tab_search), mSearchIntent);
		mTabHostUtil.addTab2("tab_tag_like",  new int[] { R.drawable.ic_member1, R.drawable.ic_member2 }, getResources().getString(R.string.tab_retu), mLikeIntent);
		mTabHostUtil.addTab2("tab_tag_site",  new int[] { R.drawable.ic_paihang1, R.drawable.ic_paihang2 }, getResources().getString(R.string.tab_taobao),
				mSiteIntent);
		mTabHostUtil.addTab2("tab_tag_soft", new int[] { R.drawable.ic_tuijian1, R.drawable.ic_tuijian2 }, getResources().getString(R.string.tab_tuijie),
				mSoftIntent);
		mTabHostUtil.setFirstStatus();
		mTabHostUtil.setOnTabChangedListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the feedback and exit items are added, with literal labels instead of string
		// resources.
		menu.add(Menu.NONE, mFeedbackId, Menu.NONE, "反馈")
				.setIcon(R.drawable.feedback);

		menu.add(Menu.NONE, mExitId, Menu.NONE, "退出").setIcon(R.drawable.exit);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item falls through to super, so the returned value is the base class's answer even
		// for handled items.
		switch (item.getItemId()) {
		case mFeedbackId:
			UMFeedbackService.openUmengFeedbackSDK(MainMenu.this);
			break;

		case mExitId:
			// 退出程序
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MainMenu.this).setTitle(R.string.prompt)
					.setMessage(R.string.is_exit)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel only dismisses the dialog.
									return;
								}
							});
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirm finishes this tab host activity, which ends the main screen.
							MainMenu.this.finish();
						}
					});
			builder.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 创建桌面快捷方式
	// 先判断是否已有快捷方式，有则不添加，无则添加，保存快捷方式到本地
	private boolean isPromptUser() {
		// Private preferences belonging to this activity, so the flag survives restarts until app
		// data is cleared.
		SharedPreferences uiState = getPreferences(MODE_PRIVATE);
		// Defaults to false, so the first launch triggers shortcut creation.
		return uiState.getBoolean(mIsCreateShortcut, false);
	}

	private void saveIsPromptUser() {
		SharedPreferences uiState = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = uiState.edit();
		editor.putBoolean(mIsCreateShortcut, true);
		// commit writes synchronously and returns success, which is not checked here.
		editor.commit();
	}

	private void isCreateShortcut() {
		if (!isPromptUser()) {

			// The flag is saved even when createShortcut finds an existing shortcut and sends
			// nothing, so the check happens once until app data is cleared.
			createShortcut(gMainMenu);
			saveIsPromptUser();
		}
	}

	// 查看是否存在快捷启动图标
	public static boolean hasInstallShortcut(Context context) {
		boolean hasInstall = false;
		String uri;

		// Below FROYO (API 8) the launcher provider authority is com.android.launcher.settings,
		// otherwise com.android.launcher2.settings.
		if (getSystemVersion() < Build.VERSION_CODES.FROYO) {
			uri = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			uri = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		ContentResolver cr = context.getContentResolver();
		// Looks for a favorites row whose title equals the app name; a null cursor counts as no
		// shortcut.
		Cursor c = cr.query(Uri.parse(uri), null, "title=?",
				new String[] { context.getString(R.string.app_name) }, null);
		if (c != null && c.moveToFirst()) {
			hasInstall = true;
		}
		if (c != null) {
			c.close();
		}
		return hasInstall;
	}

	private static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static void createShortcut(Context context) {
		// Skips the broadcast when a shortcut with the app name is already found.
		if (!hasInstallShortcut(context)) {
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷图片
			Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
					R.drawable.icon);
			// 快捷方式启动的界面
			Intent myIntent = new Intent(context, MainMenu.class);
			// MAIN plus LAUNCHER make the shortcut open the app the same way as its launcher icon.
			myIntent.setAction("android.intent.action.MAIN");
			myIntent.addCategory("android.intent.category.LAUNCHER");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					context.getString(R.string.app_name));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// The duplicate extra set to false asks the launcher not to add a second icon with the
			// same name.
			shortcut.putExtra("duplicate", false);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
			// Fire-and-forget broadcast; nothing confirms that the launcher handled it.
			context.sendBroadcast(shortcut);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics agent can measure session time.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
