package com.jaltabex.presskit.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts MainViewModel into the ViewModel map under this key, which must equal the string in
     * KeyModule.
     */
    @Binds
    @IntoMap
    @StringKey("com.jaltabex.presskit.ui.viewmodels.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same key to a string set. It is installed in ActivityRetainedC, while BindsModule
     * is installed in ViewModelC.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.jaltabex.presskit.ui.viewmodels.MainViewModel";
    }
  }
}
