/*
 * Stand-in for RxLife's ObservableLife (see RxLife): delivers on the main thread and disposes the
 * subscription when the owner is destroyed.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void subscribe(final DisposableObserver<T> observer) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    observer.dispose();
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
        // Delivery always moves to the main thread here, whereas RxLife's as() keeps the upstream
        // thread and asOnMain() is the variant that switches.
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
