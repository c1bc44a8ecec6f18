package com.jaltabex.presskit.exoplayer;

/**
 * ServiceC implements this, so MusicService gets its fields from the service component.
 */
public interface MusicService_GeneratedInjector {
  void injectMusicService(MusicService musicService);
}
