/*
 * Base fragment host that swaps fragments inside the container view a subclass names. addFragment
 * and showFragment both hide lastFragment and then make the new fragment current, so lastFragment
 * has to point at the visible fragment for the right one to be hidden. replaceFragment and
 * removeFragment push onto the back stack and leave lastFragment unchanged. Every method that
 * takes a fragment ignores null.
 */
package com.zenvino.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public abstract class BaseSubscriptionFragmentActivity extends FragmentActivity {

    protected Fragment lastFragment;

    protected void addFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (lastFragment != null) {
                fragmentTransaction.hide(lastFragment);
            }
            // The fragment is attached under its tag. Later switches back to it can go through
            // showFragment, which only toggles visibility.
            fragmentTransaction.add(getContainerViewId(), fragment, tag).commit();
            lastFragment = fragment;
        }
    }

    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (lastFragment != null) {
                fragmentTransaction.hide(lastFragment);
            }
            fragmentTransaction.show(fragment).commit();
            lastFragment = fragment;
        }
    }

    protected void replaceFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(getContainerViewId(), fragment, tag);
            // The replace is recorded on the back stack with no name, so a back press undoes it.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }

    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

    }

    /**
     * Returns a new transaction that is not yet committed. The caller commits it, and lastFragment
     * is not touched.
     */
    protected FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    protected abstract int getContainerViewId();


}
