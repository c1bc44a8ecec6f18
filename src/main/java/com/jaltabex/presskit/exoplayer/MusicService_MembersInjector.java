package com.jaltabex.presskit.exoplayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MusicService_MembersInjector implements MembersInjector<MusicService> {
  // Providers are held rather than instances, so each injectMembers call asks them for its
  // objects.
  private final Provider<SimpleExoPlayer> exoPlayerProvider;

  private final Provider<FirebaseMusicSource> firebaseMusicSourceProvider;

  public MusicService_MembersInjector(Provider<SimpleExoPlayer> exoPlayerProvider,
      Provider<FirebaseMusicSource> firebaseMusicSourceProvider) {
    this.exoPlayerProvider = exoPlayerProvider;
    this.firebaseMusicSourceProvider = firebaseMusicSourceProvider;
  }

  public static MembersInjector<MusicService> create(
      Provider<SimpleExoPlayer> exoPlayerProvider,
      Provider<FirebaseMusicSource> firebaseMusicSourceProvider) {
    return new MusicService_MembersInjector(exoPlayerProvider, firebaseMusicSourceProvider);
  }

  @Override
  public void injectMembers(MusicService instance) {
    // The player is set before the music source. Each provider is queried once per call.
    injectExoPlayer(instance, exoPlayerProvider.get());
    injectFirebaseMusicSource(instance, firebaseMusicSourceProvider.get());
  }

  // Writes the field directly, so exoPlayer must stay non-private in MusicService. No null check
  // is made.
  public static void injectExoPlayer(MusicService instance, SimpleExoPlayer exoPlayer) {
    instance.exoPlayer = exoPlayer;
  }

  // Static, so the field can be set without a Provider. A null argument is stored as given.
  public static void injectFirebaseMusicSource(MusicService instance,
      FirebaseMusicSource firebaseMusicSource) {
    instance.firebaseMusicSource = firebaseMusicSource;
  }
}
