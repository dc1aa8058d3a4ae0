/*
 * Supplies ViewModels bound to one Application: getInstance keeps a single cached factory, and
 * create builds PlatformViewModel directly and any other class by reflection.
 */
package com.meltezo.edu.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltezo.edu.data.UserRepository;
import com.meltezo.edu.ui.platform.PlatformViewModel;

public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static volatile AppViewModelFactory INSTANCE;
    private final Application application;

    private AppViewModelFactory(Application application) {
        this.application = application;
    }

    public static AppViewModelFactory getInstance(Application application) {
        // A different Application replaces the cached factory rather than reusing one built for
        // another.
        if (INSTANCE == null || INSTANCE.application != application) {
            INSTANCE = new AppViewModelFactory(application);
        }
        return INSTANCE;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass == PlatformViewModel.class) {
            return (T) new PlatformViewModel(application, new UserRepository());
        }
        try {
            // Needs a public constructor taking exactly an Application; a missing one, or an
            // exception thrown inside it, ends as IllegalArgumentException with the cause
            // attached.
            return modelClass.getConstructor(Application.class).newInstance(application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName(), e);
        }
    }
}
