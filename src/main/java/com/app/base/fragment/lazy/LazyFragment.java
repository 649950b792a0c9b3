/*
 * Merges three visibility signals into one visible or invisible state: the user-visible hint, show
 * and hide changes, and resume and pause. It calls onFragmentFirstVisible, onFragmentResume and
 * onFragmentPause only when that state actually changes. Every path goes through
 * dispatchUserVisibleHint. That method drops repeated states and refuses to become visible while a
 * LazyFragment parent is invisible. It also passes each change to child LazyFragments that are
 * shown and hinted visible. Hint changes are ignored until onActivityCreated. onDestroyView resets
 * the state and cancels OkGo requests tagged with getHttpTag.
 */
package com.app.base.fragment.lazy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.app.library.toast.ToastCompat;
import com.lzy.okgo.OkGo;

import java.util.List;

import timber.log.Timber;

public abstract class LazyFragment extends Fragment {

    /**
     * Stays true until the first visible dispatch and is set back to true in onDestroyView.
     */
    private boolean mIsFirstVisible = true;
    private boolean mIsViewCreated = false;
    /**
     * Holds the last state that was dispatched; a request equal to it returns early.
     */
    private boolean mCurrentVisibleState = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. onActivityCreated reads getUserVisibleHint
        // itself, so early hints are not lost.
        if (mIsViewCreated) {
            if (isVisibleToUser && !mCurrentVisibleState) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && mCurrentVisibleState) {
                dispatchUserVisibleHint(false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsViewCreated = true;
        // An off-screen pager page has a false hint, so it stays invisible until
        // setUserVisibleHint(true) arrives.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before any visible dispatch, the first one must come from onActivityCreated or a hint
        // change. After that, this restores visibility when resuming, for example after onPause
        // dispatched false.
        if (!mIsFirstVisible) {
            if (!isHidden() && !mCurrentVisibleState && getUserVisibleHint()) {
                dispatchUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment currently dispatched as visible and hinted visible is paused; an
        // off-screen page is left alone.
        if (mCurrentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    private void dispatchUserVisibleHint(boolean isVisible) {
        // A child cannot become visible under an invisible LazyFragment parent. The parent
        // re-dispatches to its children when it becomes visible. Becoming invisible is never
        // blocked.
        if (isVisible && isParentInvisible()) return;

        if (mCurrentVisibleState == isVisible) return;

        mCurrentVisibleState = isVisible;
        if (isVisible) {
            // Order on show: onFragmentFirstVisible, then the children, then this fragment's own
            // onFragmentResume. On hide, the children are paused before this fragment.
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            dispatchChildVisibleState(true);
            onFragmentResume();
        } else {
            dispatchChildVisibleState(false);
            onFragmentPause();
        }
    }

    private boolean isParentInvisible() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LazyFragment) {
            LazyFragment fragment = (LazyFragment) parentFragment;
            return !fragment.isSupportVisible();
        }
        return false;
    }

    private boolean isSupportVisible() {
        return mCurrentVisibleState;
    }

    private void dispatchChildVisibleState(boolean visible) {
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment child : fragments) {
                // Hidden children, or children with a false hint such as off-screen tabs, keep
                // their own state when the parent changes.
                if (child instanceof LazyFragment && !child.isHidden() && child.getUserVisibleHint()) {
                    ((LazyFragment) child).dispatchUserVisibleHint(visible);
                }
            }
        }
    }

    protected void onFragmentFirstVisible() {

    }

    protected void onFragmentResume() {

    }

    protected void onFragmentPause() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
        // Resetting this makes the next view fire onFragmentFirstVisible again, so BaseFragment
        // initializes it anew.
        mIsFirstVisible = true;
        OkGo.getInstance().cancelTag(getHttpTag());
    }

    protected String getHttpTag() {
        // The simple class name plus the instance identity is the OkGo request tag, so cancelling
        // affects only this instance.
        return this.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    protected void showMessage(CharSequence cs) {
        ToastCompat.makeText(getContext(), cs, 0).show();
    }

    /**
     * Synchronized on this fragment, so concurrent calls log one at a time.
     */
    protected synchronized void printLog(Object obj) {
        Timber.d(getHttpTag() + "\t" + obj);
    }
}
