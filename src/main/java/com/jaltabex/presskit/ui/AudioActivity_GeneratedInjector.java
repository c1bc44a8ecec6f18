package com.jaltabex.presskit.ui;

/**
 * ActivityC implements this, so AudioActivity is injected from the activity component.
 */
public interface AudioActivity_GeneratedInjector {
  void injectAudioActivity(AudioActivity audioActivity);
}
