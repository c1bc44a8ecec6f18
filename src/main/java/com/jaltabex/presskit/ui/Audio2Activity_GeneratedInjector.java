package com.jaltabex.presskit.ui;

/**
 * ActivityC implements this, so Audio2Activity is injected from the activity component.
 */
public interface Audio2Activity_GeneratedInjector {
  void injectAudio2Activity(Audio2Activity audio2Activity);
}
