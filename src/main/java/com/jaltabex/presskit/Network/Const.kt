/*
 * Shared constants: download-stage event ids 0 to 4, a channel id and a buffer size.
 */
package com.jaltabex.presskit.Network

const val DOWNLOAD_STARTED_MESSAGE_EVENT_ID = 0
const val DOWNLOAD_PROGRESS_MESSAGE_EVENT_ID = 1
const val PROCESSING_DOWNLOAD_MESSAGE_EVENT_ID = 2
const val DOWNLOAD_FINISHED_MESSAGE_EVENT_ID = 3
const val DOWNLOAD_FAILED_MESSAGE_EVENT_ID = 4


const val CHANNEL_ID = "jaltabex_channel"
/**
 * Evaluates to 10240.
 */
const val BUFFER_SIZE = 1024 * 10
