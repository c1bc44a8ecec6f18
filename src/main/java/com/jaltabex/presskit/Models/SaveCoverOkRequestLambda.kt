package com.jaltabex.presskit.Models

import kotlin.jvm.internal.Ref

import okhttp3.Request

class SaveCoverOkRequestLambda(val url: Ref.ObjectRef<String>) : () -> Request{
    override fun invoke(): Request {
        // url.element is read at invoke time, so a later change to the ref is used.
        return Request.Builder()
            .url(url.element)
            .build()

    }
}
