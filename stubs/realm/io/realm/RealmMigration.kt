// Stand-in for Realm Java's io.realm (its native library runs only on Android): called when <filesDir>/<name>.realm.json holds an older schema version than the configuration.
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

/** Objects are stored as JSON, so a field missing from an older file reads as its default: there is nothing to edit. */
class DynamicRealm internal constructor()
