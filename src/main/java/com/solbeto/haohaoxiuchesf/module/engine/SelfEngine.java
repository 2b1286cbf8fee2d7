/*
 * Drives the personal-center screen through one FragmentStackManger over a single container. Each
 * page fragment is created the first time it is asked for, given msgHelper so it can send messages
 * back, added to the stack and then shown. Pages open either through the showFragment methods or
 * through handMsg codes 501–505 and 507 sent by the fragments. handMsg also refreshes the default
 * page and forwards code 1001 through engineHelper. initFms must run before any show call, and
 * upMsg01, upMsg02 and reLoad need their fragment to exist already.
 */
package com.solbeto.haohaoxiuchesf.module.engine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.os.Message;

import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.FragmentStackManger;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.engine.base.BaseEngine;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.SelfActivity;
import com.solbeto.haohaoxiuchesf.module.ui.SelfFragment;
import com.solbeto.haohaoxiuchesf.module.ui.SelfFragment01;
import com.solbeto.haohaoxiuchesf.module.ui.SelfFragment02;
import com.solbeto.haohaoxiuchesf.module.ui.SelfFragment03;
import com.solbeto.haohaoxiuchesf.module.ui.SelfFragment04;
import com.solbeto.haohaoxiuchesf.module.ui.SelfFragment05;
import com.solbeto.haohaoxiuchesf.module.ui.SelfFragment06;
import com.solbeto.haohaoxiuchesf.module.ui.SelfFragment07;

/**
 * SelfEngine 个人中心页面的逻辑处理
 */
public class SelfEngine extends BaseEngine {

	private Context context;
	/**
	 * Read once from the application in the constructor; call getUser again after a login change
	 * to refresh it.
	 */
	public User user;
	private SelfFragment mSelfFragment;
	private SelfFragment01 mSelfFragment01;
	private SelfFragment02 mSelfFragment02;
	private SelfFragment03 mSelfFragment03;
	private SelfFragment04 mSelfFragment04;
	private SelfFragment05 mSelfFragment05;
	private SelfFragment07 mSelfFragment07;
	private FragmentStackManger fms;
	private SelfFragment06 mSelfFragment06;
	private Fragment currentFragment;
	private int bundleFlag = 0;
	private String nowfragmemt = "1";

	public SelfEngine(Context context) {
		this.context = context;
		getUser();

	}

	public void getUser() {
		user = ((BaseApplication) context.getApplicationContext()).getUser_2();
	}

	/**
	 * Creates the stack manager over container id and manager fm. Every show method and handMsg
	 * dereference fms, so this must be called first.
	 */
	public void initFms(int id, FragmentManager fm) {
		fms = new FragmentStackManger(id, fm);
	}

	/**
	 * The first call adds the default fragment to the stack; later calls only bring the same
	 * instance back to the front.
	 */
	public void showDefaultFragment() {
		if (mSelfFragment == null) {
			mSelfFragment = new SelfFragment();
			mSelfFragment.setFragmentHelper(msgHelper);
			fms.addFragment(mSelfFragment);
		}
		fms.showFragment(mSelfFragment);

	}

	public void showFragment01() {
		if (mSelfFragment == null) {
			mSelfFragment = new SelfFragment();
			nowfragmemt = "1";
			mSelfFragment.setFragmentHelper(msgHelper);
			fms.addFragment(mSelfFragment);
		}
		fms.showFragment(mSelfFragment);

	}

	public void showFragment02() {
		if (mSelfFragment02 == null) {
			nowfragmemt = "2";
			mSelfFragment02 = new SelfFragment02();
			mSelfFragment02.setFragmentHelper(msgHelper);
			fms.addFragment(mSelfFragment02);
		}
		fms.showFragment(mSelfFragment02);

	}

	public void showFragment03() {
		if (mSelfFragment03 == null) {
			mSelfFragment03 = new SelfFragment03();
			mSelfFragment03.setFragmentHelper(msgHelper);
			fms.addFragment(mSelfFragment03);
		}
		// Passed on every show rather than only on creation, so a flag changed through setBundle
		// reaches an existing fragment. Call setBundle before this method.
		mSelfFragment03.setBundleFlag(bundleFlag);
		fms.showFragment(mSelfFragment03);

	}

	public void showFragment04() {
		if (mSelfFragment04 == null) {
			mSelfFragment04 = new SelfFragment04();
			mSelfFragment04.setFragmentHelper(msgHelper);
			fms.addFragment(mSelfFragment04);
		}
		fms.showFragment(mSelfFragment04);

	}

	public void showFragment05() {
		if (mSelfFragment05 == null) {
			mSelfFragment05 = new SelfFragment05();
			mSelfFragment05.setFragmentHelper(msgHelper);
			fms.addFragment(mSelfFragment05);
		}
		fms.showFragment(mSelfFragment05);

	}

	public void showFragment06() {
		if (mSelfFragment06 == null) {
			mSelfFragment06 = new SelfFragment06();
			mSelfFragment06.setFragmentHelper(msgHelper);
			fms.addFragment(mSelfFragment06);
		}
		fms.showFragment(mSelfFragment06);

	}

	public void showFragment07() {
		if (mSelfFragment07 == null) {
			mSelfFragment07 = new SelfFragment07();
			mSelfFragment07.setFragmentHelper(msgHelper);
			fms.addFragment(mSelfFragment07);
		}
		fms.showFragment(mSelfFragment07);

	}

	@Override
	public void handMsg(Message msg) {
		switch (msg.what) {
		// Asks the default page to reload its icon; it needs showDefaultFragment to have created
		// that page.
		case 222:
			mSelfFragment.setIconBitMap();
			break;
		case 501:
			if (mSelfFragment01 == null) {
				mSelfFragment01 = new SelfFragment01();
				mSelfFragment01.setFragmentHelper(msgHelper);
				fms.addFragment(mSelfFragment01);
			}
			fms.showFragment(mSelfFragment01);
			break;
		case 502:
			if (mSelfFragment02 == null) {
				mSelfFragment02 = new SelfFragment02();
				mSelfFragment02.setFragmentHelper(msgHelper);
				fms.addFragment(mSelfFragment02);
			}
			fms.showFragment(mSelfFragment02);
			break;
		case 503:
			if (mSelfFragment03 == null) {
				mSelfFragment03 = new SelfFragment03();
				mSelfFragment03.setFragmentHelper(msgHelper);
				fms.addFragment(mSelfFragment03);
			}
			fms.showFragment(mSelfFragment03);
			break;
		case 504:
			if (mSelfFragment04 == null) {
				mSelfFragment04 = new SelfFragment04();
				mSelfFragment04.setFragmentHelper(msgHelper);
				fms.addFragment(mSelfFragment04);
			}
			fms.showFragment(mSelfFragment04);
			break;
		case 505:
			if (mSelfFragment05 == null) {
				mSelfFragment05 = new SelfFragment05();
				mSelfFragment05.setFragmentHelper(msgHelper);
				fms.addFragment(mSelfFragment05);
			}
			fms.showFragment(mSelfFragment05);
			break;
		case 507:
			if (mSelfFragment07 == null) {
				mSelfFragment07 = new SelfFragment07();
				mSelfFragment07.setFragmentHelper(msgHelper);
				fms.addFragment(mSelfFragment07);
			}
			fms.showFragment(mSelfFragment07);
			break;
		case 1000:
			UIHelper.showToastShort("engine收到1000");
			break;
		case 1001:
			// Passed on unchanged to whatever listens on engineHelper, outside this engine.
			engineHelper.sendEmpteyMsg(1001);
			break;
		// Reloads the default page's data and then returns to it, for example after the user data
		// changed on a sub-page.
		case 10086:
			mSelfFragment.initData();
			turnDefaultFragment();
			break;

		default:
			break;
		}
	}

	public void turnDefaultFragment() {

		fms.showFragment(mSelfFragment);
		// Static flag on the activity, set whenever the default page is shown again through this
		// path.
		SelfActivity.isDefault = true;

	}

	/**
	 * 设置判断是哪个,跳过来的个人中心
	 * 
	 * @param flag
	 */
	public void setBundle(int flag) {
		bundleFlag = flag;
	}

	/**
	 * Needs SelfFragment01 to exist, which happens only after message 501 was handled; upMsg02
	 * likewise needs page 02 shown first.
	 */
	public void upMsg01() {
		mSelfFragment01.upUserMsg();
	}

	public void upMsg02() {
		mSelfFragment02.upUserMsg();
	}

	public void reLoad() {
		mSelfFragment.initData();
	}
}
