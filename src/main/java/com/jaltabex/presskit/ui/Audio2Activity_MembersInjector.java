package com.jaltabex.presskit.ui;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Audio2Activity_MembersInjector implements MembersInjector<Audio2Activity> {
  private final Provider<RequestManager> glideProvider;

  public Audio2Activity_MembersInjector(Provider<RequestManager> glideProvider) {
    this.glideProvider = glideProvider;
  }

  public static MembersInjector<Audio2Activity> create(Provider<RequestManager> glideProvider) {
    return new Audio2Activity_MembersInjector(glideProvider);
  }

  @Override
  public void injectMembers(Audio2Activity instance) {
    // The RequestManager comes from the provider on every injectMembers call and is not kept here.
    injectGlide(instance, glideProvider.get());
  }

  // Direct field write, so glide must stay non-private in Audio2Activity.
  public static void injectGlide(Audio2Activity instance, RequestManager glide) {
    instance.glide = glide;
  }
}
