package com.jaltabex.presskit.ui;

import com.bumptech.glide.RequestManager;
import com.jaltabex.presskit.MediaPlayer.adapters.SwipeSongAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AudioActivity_MembersInjector implements MembersInjector<AudioActivity> {
  // Both providers are asked for a value on each injectMembers call, never ahead of it.
  private final Provider<SwipeSongAdapter> swipeSongAdapterProvider;

  private final Provider<RequestManager> glideProvider;

  public AudioActivity_MembersInjector(Provider<SwipeSongAdapter> swipeSongAdapterProvider,
      Provider<RequestManager> glideProvider) {
    this.swipeSongAdapterProvider = swipeSongAdapterProvider;
    this.glideProvider = glideProvider;
  }

  public static MembersInjector<AudioActivity> create(
      Provider<SwipeSongAdapter> swipeSongAdapterProvider, Provider<RequestManager> glideProvider) {
    return new AudioActivity_MembersInjector(swipeSongAdapterProvider, glideProvider);
  }

  @Override
  public void injectMembers(AudioActivity instance) {
    // The adapter is set before glide. Each provider is queried exactly once per call.
    injectSwipeSongAdapter(instance, swipeSongAdapterProvider.get());
    injectGlide(instance, glideProvider.get());
  }

  // Direct field write, so swipeSongAdapter must stay non-private in AudioActivity. Null is stored
  // as given.
  public static void injectSwipeSongAdapter(AudioActivity instance,
      SwipeSongAdapter swipeSongAdapter) {
    instance.swipeSongAdapter = swipeSongAdapter;
  }

  // Static, so the field can be set without a Provider. No check is made on the argument.
  public static void injectGlide(AudioActivity instance, RequestManager glide) {
    instance.glide = glide;
  }
}
