package com.jaltabex.presskit.Models.realm

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Used by both Realm files, at PressAPI2.REALM_SCHEMA_VERSION (2). A field that a file of an older
 * version lacks, such as RealmUser.subscribed, reads as null until it is written, so no step
 * changes the stored objects.
 */
class MyMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
    }
}
