package com.jaltabex.presskit.Models

import com.google.gson.reflect.TypeToken

/**
 * Save titles type token
 *
 * @constructor Create empty Save titles type token
 */
class SaveTitlesTypeToken: TypeToken<List<PKTitle>>()
