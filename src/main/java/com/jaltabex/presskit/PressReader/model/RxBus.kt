package com.jaltabex.presskit.PressReader.model

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {

    // Subject
    private val publisher = PublishSubject.create<Any>()

    // send an event
    fun publish(event: Any) {
        // Only current subscribers get the event; nothing is replayed to later subscribers.
        publisher.onNext(event)
    }

    // Listen should return an Observable and not the publisher
    // Using ofType we filter only events that match that class type
    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)

}
