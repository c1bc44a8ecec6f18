/*
 * Builds a new FileDownloader on every invocation, each one using the shared
 * PressAPI2.clientDownload client.
 */
package com.jaltabex.presskit.Models

internal object FileDownloaderProvider
    : () -> FileDownloader {
    override fun invoke(): FileDownloader {
        return FileDownloader(okHttpClient = PressAPI2.clientDownload)
    }
}
