/*
 * Manages the bottom navigation bar and the tab fragments it switches between in one container.
 * Selecting a tab pauses video and re-attaches any fragments the FragmentManager already holds. It
 * then hides every tracked fragment and shows, or creates the first time, the one for that tab.
 * The fourth tab shows the game or the message fragment depending on the type set by
 * onTabSensitiveType. Other screens drive the bar through LiveEventBus events that select a tab or
 * toggle the bar background.
 */
package com.app.pig;

import android.arch.lifecycle.Observer;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.library.utils.StatusBarUtil;
import com.app.navbar.BottomBar;
import com.app.navbar.BottomBarTab;
import com.app.navbar.OnTabSelectListener;
import com.app.pig.common.notify.NavigateNotify;
import com.app.pig.common.notify.VideoNotify;
import com.app.pig.common.storage.tab.bean.Sensitive;
import com.app.pig.home.game.GameFragment;
import com.app.pig.home.grass.GrassFragment;
import com.app.pig.home.me.MeFragment;
import com.app.pig.home.message.MessageFragment;
import com.app.pig.home.scan.ScanFragment;
import com.app.pig.home.video.HomeFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

/**
 * 底部导航的基类
 */

public abstract class NavigateActivity extends ConfigActivity {

    private BottomBar mBottomBar;

    private HomeFragment mHomeFragment;//视频
    private GrassFragment mGrassFragment;//种草
    private ScanFragment mScanFragment;
    private MessageFragment mMessageFragment;//消息
    private GameFragment mGameFragment;//游戏
    private MeFragment mMeFragment;//我的
    /**
     * Background behind the bar; visible on every tab except tab_two.
     */
    private View bottomBg;

    /**
     * Every tab fragment added to or recovered into the container; hideFragment hides all of them
     * before one is shown, and restoreFragments checks it to avoid duplicates.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void initUI() {
        mBottomBar = findViewById(R.id.bottomBar);
        bottomBg = findViewById(R.id.bottomBg);
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // tab_two hides the background and uses darkMode(context, false); all other tabs
                // show it and use darkMode(context).
                if (tabId == R.id.tab_two) {
                    changeTabBgStyle(false);
                } else {
                    changeTabBgStyle(true);
                }
                setTabSelected(tabId);

                if (tabId == R.id.tab_two) {
                    StatusBarUtil.darkMode(getContext(), false);
                } else {
                    StatusBarUtil.darkMode(getContext());
                }
            }
        });

        LiveEventBus.get("KEY_EVENT_NAVIGATE_INDICATOR", NavigateNotify.Indicator.class).observe(this, new Observer<NavigateNotify.Indicator>() {
            @Override
            public void onChanged(@Nullable NavigateNotify.Indicator indicator) {
                if (indicator == null) {
                    return;
                }
                // The enum ordinal is used directly as the tab position, so the order of Indicator
                // constants must match the order of the tabs.
                mBottomBar.selectTabAtPosition(indicator.ordinal());
            }
        });

        LiveEventBus.get("KEY_EVENT_NAVIGATE_BG", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Lets other screens show (true) or hide (false) the bar background.
                changeTabBgStyle(aBoolean);
            }
        });

        // The first tab is selected through the same event the indicator observer above handles.
        NavigateNotify.sendNotify(NavigateNotify.Indicator.ONE);

    }

    private void changeTabBgStyle(Boolean isBlack) {
        if (isBlack) {
            bottomBg.setVisibility(View.VISIBLE);
        } else {
            bottomBg.setVisibility(View.INVISIBLE);
        }
    }

    private void setTabSelected(@IdRes int tabId) {
        // Video is paused before any tab change, including re-selecting the video tab.
        VideoNotify.sendNotify(VideoNotify.Status.PAUSE);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Recovers fragments the FragmentManager already holds in the container but this instance
        // doesn't track, for example ones it re-created with the activity. This step must run
        // before hideFragment so those fragments are hidden too and don't overlap the one being
        // shown.
        restoreFragments(manager);
        hideFragment(transaction);
        switch (tabId) {
            case R.id.tab_one:
                // Each tab fragment is created and added on its first selection and only shown
                // afterwards.
                if (mGrassFragment == null) {
                    mGrassFragment = new GrassFragment();
                    transaction.add(R.id.fragmentContainer, mGrassFragment);
                    mFragments.add(mGrassFragment);
                } else {
                    transaction.show(mGrassFragment);
                }
                break;
            case R.id.tab_two:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.fragmentContainer, mHomeFragment);
                    mFragments.add(mHomeFragment);
                } else {
                    transaction.show(mHomeFragment);
                }
                break;
            case R.id.tab_three:
                if (mScanFragment == null) {
                    mScanFragment = new ScanFragment();
                    transaction.add(R.id.fragmentContainer, mScanFragment);
                    mFragments.add(mScanFragment);
                } else {
                    transaction.show(mScanFragment);
                }
                break;
            case R.id.tab_four:
                //类型为游戏时显示游戏，否则显示消息
                if (Sensitive.Type.GAME == mType) {
                    if (mGameFragment == null) {
                        mGameFragment = new GameFragment();
                        transaction.add(R.id.fragmentContainer, mGameFragment);
                        mFragments.add(mGameFragment);
                    } else {
                        transaction.show(mGameFragment);
                    }
                } else {
                    if (mMessageFragment == null) {
                        mMessageFragment = new MessageFragment();
                        transaction.add(R.id.fragmentContainer, mMessageFragment);
                        mFragments.add(mMessageFragment);
                    } else {
                        transaction.show(mMessageFragment);
                    }
                }
                break;
            case R.id.tab_five:
                if (mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    transaction.add(R.id.fragmentContainer, mMeFragment);
                    mFragments.add(mMeFragment);
                } else {
                    transaction.show(mMeFragment);
                }
                break;

            default:
                break;
        }
        // Hiding, adding and showing all take effect together in this single commit.
        transaction.commit();
    }

    private void restoreFragments(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Skips fragments in other containers and ones already in mFragments, so the list
            // never holds the same fragment twice.
            if (fragment.getId() != R.id.fragmentContainer || mFragments.contains(fragment)) {
                continue;
            }
            if (fragment instanceof GrassFragment) {
                mGrassFragment = (GrassFragment) fragment;
            } else if (fragment instanceof HomeFragment) {
                mHomeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof ScanFragment) {
                mScanFragment = (ScanFragment) fragment;
            } else if (fragment instanceof GameFragment) {
                mGameFragment = (GameFragment) fragment;
            } else if (fragment instanceof MessageFragment) {
                mMessageFragment = (MessageFragment) fragment;
            } else if (fragment instanceof MeFragment) {
                mMeFragment = (MeFragment) fragment;
            } else {
                // Fragments of other types in the container are not tracked.
                continue;
            }
            mFragments.add(fragment);
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        for (Fragment mTabFragment : mFragments) {
            transaction.hide(mTabFragment);
        }
    }

    /**
     * Stays MESSAGE until the tab style response sets another type, so the fourth tab shows
     * messages by default.
     */
    private Sensitive.Type mType = Sensitive.Type.MESSAGE;

    @Override
    protected void onTabSensitiveType(Sensitive.Type type) {
        mType = type;
        // MESSAGE keeps the fourth tab as it is; any other type changes the icon and title of the
        // tab at position 3 to the tab_six ones.
        if (Sensitive.Type.MESSAGE == mType) {
            return;
        }

        BottomBarTab tab = mBottomBar.getTabAtPosition(3);
        tab.setIcon(R.drawable.selector_tab_six);
        tab.setTitle(getResources().getString(R.string.tab_six));
    }
}
