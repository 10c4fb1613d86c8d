/*
 * Main screen with five tab fragments in one container, each added once under the tag "tab" plus
 * its index and afterwards only shown or hidden. The tabs are built after the first layout and
 * rebuilt on resume when the stored token differs from the one they were built for, keeping the
 * shown index. onNewIntent turns a tab code into a tab and hands the sub-page to that tab's
 * fragment.
 */
package com.zenvino.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.fragment.MainMeFragment_;
import com.zenvino.fragment.MainNewFragment_;
import com.zenvino.fragment.MainTouguFragmentV2;
import com.zenvino.fragment.MainTouguFragmentV2_;
import com.zenvino.fragment.MainZuheFragmentV2;
import com.zenvino.fragment.MainZuheFragmentV2_;
import com.zenvino.fragment.ZXGFragment;
import com.zenvino.fragment.ZXGFragment_;
import com.zenvino.utils.UserUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewsById;
import org.lzh.framework.updatepluginlib.UpdateConfig;

import java.util.List;

/**
 * The app's start: five tab fragments under a bottom bar, switched with show/hide.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * The order of these ids gives each tab view its index, which must match the order of the
     * fragments created in buildTabs.
     */
    @ViewsById({R.id.main_tab_licence, R.id.main_tab_experience, R.id.main_tab_exam, R.id.main_tab_notice,
            R.id.main_tab_personal})
    List<TextView> tabs;

    private Fragment[] fragments;
    /** The session the tabs were built for, and the tab shown. */
    private String token;
    /**
     * Kept across rebuilds so a new session opens on the tab that was showing; it starts at 0.
     */
    private int shown;

    @AfterViews
    void initTabs() {
        buildTabs();
        UpdateConfig.getConfig().check(this);
    }

    /**
     * Back from a login or a logout: the tabs are built again for the session that is stored now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // fragments is null before the first build, so an early resume does nothing. Removing
        // every tab and committing at once makes the tag lookups in buildTabs miss, so fresh
        // fragments are created.
        if (fragments != null && !UserUtils.getToken().equals(token)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commitNow();
            buildTabs();
        }
    }

    private void buildTabs() {
        token = UserUtils.getToken();
        FragmentManager manager = getSupportFragmentManager();
        Fragment[] created = {new MainTouguFragmentV2_(), new MainNewFragment_(), new MainZuheFragmentV2_(),
                new ZXGFragment_(), new MainMeFragment_()};
        fragments = new Fragment[created.length];
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < created.length; i++) {
            // After a restart the fragment manager has brought the tabs back by tag.
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = created[i];
                // The tag is what lets findFragmentByTag find this fragment on the next build or
                // after a restart.
                transaction.add(R.id.main_content, fragments[i], "tab" + i);
            }
        }
        // commitNow, not commit, so the fragments are attached before showTab shows and hides
        // them.
        transaction.commitNow();
        showTab(shown);
    }

    /** ActivityUtil.goMessage brings this screen back with the tab to show. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        goToolsType(intent.getIntExtra("tabCode", 0), intent.getIntExtra("subPage", 0));
    }

    @Click({R.id.main_tab_licence, R.id.main_tab_experience, R.id.main_tab_exam, R.id.main_tab_notice,
            R.id.main_tab_personal})
    void tabClicked(View tab) {
        // indexOf turns the clicked view into its place in the list; for example the third id,
        // main_tab_exam, gives 2.
        showTab(tabs.indexOf(tab));
    }

    private void showTab(int index) {
        shown = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // The tab views share the fragment index, so exactly one of them is marked selected.
            tabs.get(i).setSelected(i == index);
        }
        transaction.commitNow();
    }

    /**
     * Shows the tab of the code (1002 Licence, 1003 Exam info, 1004 Notice) on its page subPage.
     */
    public void goToolsType(int tabCode, int subPage) {
        switch (tabCode) {
            case 1002:
                // 1002 maps to tab 0, 1003 to tab 2 and 1004 to tab 3; each cast relies on the
                // fragment at that index being the class created there in buildTabs.
                showTab(0);
                ((MainTouguFragmentV2) fragments[0]).goShequType(subPage);
                break;
            case 1003:
                showTab(2);
                ((MainZuheFragmentV2) fragments[2]).goShequType(subPage);
                break;
            case 1004:
                showTab(3);
                ((ZXGFragment) fragments[3]).goShequType(subPage);
                break;
            default:
                break;
        }
    }
}
