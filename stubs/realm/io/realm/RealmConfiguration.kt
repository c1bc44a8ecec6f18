// Stand-in for Realm Java's io.realm (its native library runs only on Android): the name and schema a store is opened with; the store lives in memory and in <filesDir>/<name>.realm.json.
package io.realm

class RealmConfiguration private constructor(internal val name: String, internal val schemaVersion: Long, internal val migration: RealmMigration?) {

    /** Modules and the UI-thread switches are accepted and not kept: any RealmObject class may be stored, from any thread. */
    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun name(name: String) = apply { this.name = name }
        fun schemaVersion(schemaVersion: Long) = apply { this.schemaVersion = schemaVersion }
        fun migration(migration: RealmMigration) = apply { this.migration = migration }
        fun modules(baseModule: Any?, vararg additionalModules: Any?) = this
        fun allowWritesOnUiThread(allow: Boolean) = this
        fun allowQueriesOnUiThread(allow: Boolean) = this
        fun build() = RealmConfiguration(name, schemaVersion, migration)
    }
}
