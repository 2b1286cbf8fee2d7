/*
 * Keeps the fragments added to one container in a list and moves between them with hide, show and
 * remove transactions. currentFragment and preShowFragment are positions in that list, where -1
 * means none, and the methods that remove list entries adjust them to follow the shift. Each
 * private helper begins and commits its own transaction, allowing state loss, and stores it in the
 * shared transaction field.
 */
package com.solbeto.haohaoxiuchesf.module.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentStackManger {

	private static String TAG = "FragmentStackManger";
	private int layout_id;
	private FragmentManager fm;
	private FragmentTransaction transaction;
	private List<Fragment> fragmentStack;
	private int currentFragment = -1;
	private int preShowFragment = -1;


	public FragmentStackManger(int id, FragmentManager fm) {
		this.layout_id = id;
		this.fm = fm;
		fragmentStack = new ArrayList<Fragment>();
	}

	private void add(Fragment fragment) {
		transaction = fm.beginTransaction();
		transaction.add(layout_id, fragment);
		transaction.commitAllowingStateLoss();
	}

	private void show(Fragment fragment) {
		transaction = fm.beginTransaction();
		transaction.show(fragment);
		transaction.commitAllowingStateLoss();
	}

	private void hide(Fragment fragment) {
		transaction = fm.beginTransaction();
		transaction.hide(fragment);
		transaction.commitAllowingStateLoss();
	}

	private void hideAndShow(Fragment hideF, Fragment showF) {
		transaction = fm.beginTransaction();
		transaction.hide(hideF);
		transaction.show(showF);
		transaction.commitAllowingStateLoss();
	}

	private void removeAndShow(Fragment hideF, Fragment showF) {
		transaction = fm.beginTransaction();
		transaction.remove(hideF);
		transaction.show(showF);
		transaction.commitAllowingStateLoss();
	}

	private void remove(Fragment fragment) {
		transaction = fm.beginTransaction();
		transaction.remove(fragment);
		transaction.commitAllowingStateLoss();
	}

	private void addAndShow(Fragment fragment) {
		transaction = fm.beginTransaction();
		transaction.add(layout_id, fragment);
		transaction.show(fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * A fragment already in the list is ignored unless isReplace is set. In that case it is
	 * removed and appended again at the end, and both indexes are shifted to match.
	 */
	public void addFragment(Fragment fragment, boolean isReplace) {
		if (fragmentStack.contains(fragment)) {
			if (isReplace) {
				int idx = fragmentStack.indexOf(fragment);
				remove(fragment);
				fragmentStack.remove(fragment);
				currentFragment = shiftIndex(currentFragment, idx);
				preShowFragment = shiftIndex(preShowFragment, idx);
			} else {
				return;
			}
		}
		add(fragment);
		fragmentStack.add(fragment);
	}

	public void addFragment(Fragment fragment) {
		addFragment(fragment, false);
	}

	/**
	 * A position after the removed one moves down by one. A position equal to it becomes the
	 * current list size, which is where the fragment lands when it is appended again. Example:
	 * [A,B,C] with current 1; replacing B gives [A,C] with current 2, then [A,C,B].
	 */
	private int shiftIndex(int index, int removed) {
		if (index == removed) {
			return fragmentStack.size();
		}
		return index > removed ? index - 1 : index;
	}

	/**
	 * Fragments not in the list are ignored. With isHide, the current fragment is hidden in the
	 * same transaction. Showing the current fragment again commits nothing but still copies
	 * currentFragment into preShowFragment.
	 */
	public void showFragment(Fragment fragment, boolean isHide) {
		if (fragmentStack.contains(fragment)) {
			int pos = fragmentStack.indexOf(fragment);
			if (isHide && currentFragment >= 0 && currentFragment != pos) {
				hideAndShow(fragmentStack.get(currentFragment), fragment);
			} else {
				if (pos != currentFragment) {
					show(fragment);
				}
			}
			preShowFragment = currentFragment;
			currentFragment = pos;
		}
	}

	public void showFragment(Fragment fragment) {
		showFragment(fragment, true);
	}

	/**
	 * Like showFragment but removes the old fragment from the manager and from fragmentStack, so
	 * it can be added again later.
	 */
	public void showFragmentReplace(Fragment fragment) {
		if (fragmentStack.contains(fragment)) {
			int pos = fragmentStack.indexOf(fragment);
			if (currentFragment >= 0 && currentFragment != pos) {
				removeAndShow(fragmentStack.get(currentFragment), fragment);
				fragmentStack.remove(currentFragment);
				preShowFragment = preShowFragment == currentFragment ? -1
						: preShowFragment > currentFragment ? preShowFragment - 1 : preShowFragment;
				// Removing the old fragment can shift the target down, so its position is looked
				// up again. Example: [A,B,C] with A current; showing C leaves [B,C] with current
				// 1.
				pos = fragmentStack.indexOf(fragment);
			} else {
				if (pos != currentFragment) {
					show(fragment);
				}
			}
			currentFragment = pos;
		}
	}

	public void showPreFragmentRemove() {
		// Runs only when a previous position is recorded; afterwards no earlier fragment is
		// remembered.
		if (preShowFragment >= 0) {
			remove(fragmentStack.get(currentFragment));
			show(fragmentStack.get(preShowFragment));
			fragmentStack.remove(currentFragment);
			currentFragment = preShowFragment;
			preShowFragment = -1;
		}
	}
	
	
	/*
	 * 返回上一个fragment
	 */
	public void showPreFragmentByHide(){
		// Steps back by list position, not by preShowFragment, and leaves that field unchanged.
		if (currentFragment >= 1) {
			hideAndShow(fragmentStack.get(currentFragment),
					fragmentStack.get(currentFragment-1));
			currentFragment--;
		}
	}

	public void hideFragment(Fragment fragment) {
		if (fragmentStack.contains(fragment)) {
			// currentFragment is taken from preShowFragment whether or not the given fragment was
			// the current one.
			currentFragment = preShowFragment;
			hide(fragment);
		}
	}

	public void clear() {
		// Each fragment is removed in its own transaction before the list is emptied.
		for (int i = 0; i < fragmentStack.size(); i++) {
			remove(fragmentStack.get(i));
		}
		fragmentStack.clear();
		// Both indexes are reset here.
		preShowFragment = -1;
		currentFragment = -1;
	}

}
