// Stand-in for Realm Java's io.realm (its native library runs only on Android): the stand-in keeps no schema, so the classes listed here are not checked.
package io.realm.annotations

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class RealmModule(val classes: Array<KClass<*>> = [])
