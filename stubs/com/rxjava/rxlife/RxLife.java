/*
 * Stand-in for RxLife (not served on Maven Central): RxLife.as(owner) turns an Observable into an
 * ObservableLife bound to the owner's lifecycle.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class RxLife {

    public static <T> ObservableConverter<T, ObservableLife<T>> as(final LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
