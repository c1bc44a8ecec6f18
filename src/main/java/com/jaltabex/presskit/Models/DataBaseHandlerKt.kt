@file:JvmName("DataBaseHandlerKt")

package com.jaltabex.presskit.Models

/**
 * The database file name is fixed, space included; a different name would open a separate, empty
 * database.
 */
val DATABASENAME = "MY DATABASE"
val TABLENAME = "UsersTable"
val COL_ID = "id"
val COL_NAME = "name"
val COL_AGE = "age"
val COL_TOKEN ="token"

val COL_EMAIL ="email"
val COL_FIRST_NAME ="first_name"
val COL_LASTNAME ="last_name"
val COL_ORGA ="organization"
val COL_USERKEY ="user_key"
val COL_LOGIN ="login"
