/*
 * A Banner that drives its own autoplay from a lifecycle: it starts paging on ON_START, stops on
 * ON_STOP and releases itself on ON_DESTROY. When inflated from XML it looks for the fragment of
 * the hosting FragmentActivity whose view holds this exact banner and observes that fragment's
 * lifecycle. If no fragment matches, it observes the context's lifecycle when the context is a
 * LifecycleOwner, and otherwise it stays unbound and must be driven by hand.
 */
package com.app.library.widget.banner;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.youth.banner.Banner;

import java.util.List;

public class MyBanner extends Banner implements LifecycleObserver {
    public MyBanner(Context context) {
        super(context);
    }

    /**
     * The two- and three-argument constructors call init(), so only banners built through the
     * one-argument constructor never bind to a lifecycle.
     */
    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        autoBindLifecycle(context);
    }

    /**
     * The search runs during construction, so it only finds fragments whose getView() already
     * returns a view at that moment.
     */
    private void autoBindLifecycle(Context context) {
        if (context instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            Fragment banerContainerFragment = null;
            for (Fragment fragment : fragments) {
                View view = fragment.getView();
                if (view != null) {
                    View target = view.findViewById(getId());
                    // Matching by id alone is not enough; the identity check skips another view in
                    // that fragment that happens to share the id.
                    if (target == this) {
                        banerContainerFragment = fragment;
                        break;
                    }
                }
            }
            if (banerContainerFragment != null) {
                banerContainerFragment.getLifecycle().addObserver(this);
                // Returning here keeps the banner from also observing the activity, which would
                // deliver every event twice.
                return;
            }
        }
        // A context that is not itself a LifecycleOwner, such as a wrapper around an activity,
        // leaves the banner without automatic start and stop.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * Invoked by the lifecycle the banner was registered with, not by this class.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        startAutoPlay();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        stopAutoPlay();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        releaseBanner();
    }
}
