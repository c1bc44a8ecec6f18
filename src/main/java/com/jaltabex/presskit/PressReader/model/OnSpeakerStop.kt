package com.jaltabex.presskit.PressReader.model

/**
 * Event class without data
 */


class OnSpeakerStop {

}
