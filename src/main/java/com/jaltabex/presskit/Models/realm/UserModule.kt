package com.jaltabex.presskit.Models.realm

import io.realm.annotations.RealmModule

/**
 * The classes of both Realm files that PressAPI2 opens.
 */
@RealmModule(classes = [RealmUser::class, RealmToken::class])
class UserModule
