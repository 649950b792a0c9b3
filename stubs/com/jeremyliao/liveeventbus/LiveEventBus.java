// Replacement of the LiveEventBus library (com.jeremyliao.liveeventbus), written on android.arch LiveData:
// one channel per key; observe() sees only the values posted after it, observeSticky() also the last one.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final Map<String, Observable<Object>> BUS = new HashMap<>();
    private static final Config CONFIG = new Config();

    private LiveEventBus() {
    }

    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Observable<Object> observable = BUS.get(key);
        if (observable == null) {
            observable = new Observable<>();
            BUS.put(key, observable);
        }
        @SuppressWarnings("unchecked")
        Observable<T> typed = (Observable<T>) (Observable<?>) observable;
        return typed;
    }

    public static Observable<Object> get(String key) {
        return get(key, Object.class);
    }

    public static Config config() {
        return CONFIG;
    }

    /**
     * Unlike the library, which uses these settings to keep observers active in the background and
     * to clear keys nobody observes, this stub only stores them and never reads them.
     */
    public static class Config {
        private Context context;
        private boolean lifecycleObserverAlwaysActive = true;
        private boolean autoClear;

        public Config setContext(Context context) {
            this.context = context;
            return this;
        }

        public Config lifecycleObserverAlwaysActive(boolean active) {
            this.lifecycleObserverAlwaysActive = active;
            return this;
        }

        public Config autoClear(boolean clear) {
            this.autoClear = clear;
            return this;
        }
    }

    public static class Observable<T> {
        private final MutableLiveData<T> liveData = new MutableLiveData<T>() {
            /** LiveData calls this too when an owner is destroyed, so the wrapper's entry goes with it. */
            @Override
            public void removeObserver(@NonNull Observer<T> observer) {
                super.removeObserver(observer);
                wrappers.values().remove(observer);
            }
        };
        /** Counts the values set, so a non-sticky observer can skip the one present when it came. */
        private int version;
        /** The wrapper that observe() registered for each observer, so removeObserver finds it. */
        private final Map<Observer<T>, Observer<T>> wrappers = new HashMap<>();

        /** Delivered on the main thread; from another thread the value is handed over to it. */
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                set(value);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        set(value);
                    }
                });
            }
        }

        private void set(T value) {
            version++;
            liveData.setValue(value);
        }

        public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<T> observer) {
            final int start = version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(@Nullable T t) {
                    if (version > start) observer.onChanged(t);
                }
            };
            wrappers.put(observer, wrapper);
            liveData.observe(owner, wrapper);
        }

        public void removeObserver(@NonNull Observer<T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            liveData.removeObserver(wrapper != null ? wrapper : observer);
        }

        public void observeSticky(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            liveData.observe(owner, observer);
        }
    }
}
