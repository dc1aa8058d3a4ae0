/*
 * An AndroidViewModel that holds an optional model of type M and observes a screen's lifecycle,
 * forwarding only ON_CREATE to the overridable onCreate. It requests navigation rather than
 * performing it: startActivity builds an Intent and publishes it on startActivityEvent for the
 * observing screen to start.
 */
package com.meltezo.frame.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.meltezo.frame.bus.SingleLiveEvent;

public class BaseViewModel<M> extends AndroidViewModel implements LifecycleEventObserver {
    protected M model;
    /**
     * Observed by the screen that holds this view model, which starts the activity.
     */
    public final SingleLiveEvent<Intent> startActivityEvent = new SingleLiveEvent<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate();
        }
    }

    public void onCreate() {
    }

    /**
     * Call this on the main thread, as setValue requires; the Intent uses the application context
     * and carries the bundle's extras when a bundle is given.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getApplication(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityEvent.setValue(intent);
    }
}
