// Stand-in for Realm Java's io.realm (its native library runs only on Android): a stored class is a plain class with var properties, kept in memory and in <filesDir>/<name>.realm.json.
package io.realm

open class RealmObject
