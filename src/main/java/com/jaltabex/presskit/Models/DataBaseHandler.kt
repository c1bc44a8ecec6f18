/*
 * Stores PKUser records in one SQLite table through SQLiteOpenHelper, which creates the table on
 * first open and drops and recreates it on a version change. insertData adds a row and lets the
 * database assign its id. readData returns every row as a PKUser with user_id set from that id.
 * updateUser and deleteUser find a row by that user_id, and deleteAll empties the table. Each
 * write method opens the writable database and closes it before returning.
 */
package com.jaltabex.presskit.Models

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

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

class DataBaseHandler(var context:Context):SQLiteOpenHelper(context, DATABASENAME, null, 1) {
    override fun onCreate(db: SQLiteDatabase?) {
        // The id column uses AUTOINCREMENT, so SQLite does not hand out an id again after its row
        // is deleted.
        val createTable = "CREATE TABLE $TABLENAME ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT,$COL_TOKEN TEXT,$COL_EMAIL TEXT,$COL_FIRST_NAME TEXT,$COL_LASTNAME TEXT,$COL_USERKEY TEXT,$COL_ORGA TEXT,$COL_LOGIN TEXT)"
        db?.execSQL(createTable)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        val dropTable = "DROP TABLE IF EXISTS $TABLENAME"
        // Every upgrade, whatever oldVersion and newVersion are, discards all stored users before
        // the table is recreated.
        db!!.execSQL(dropTable)
        onCreate(db);
    }

    //Insert Data
     fun insertData(user:PKUser){

         // No id is put, so SQLite assigns the next one. The row id that insert returns is not
         // passed back, so a new user's id is known only after readData.
         val db:SQLiteDatabase = this.writableDatabase;
         val cv:ContentValues = ContentValues();
         cv.put(COL_TOKEN, user.token)
         cv.put(COL_EMAIL, user.email)
         cv.put(COL_FIRST_NAME, user.first_name)
         cv.put(COL_LASTNAME, user.last_name)
         cv.put(COL_USERKEY, user.user_key)
         cv.put(COL_LOGIN, user.login)

         db.insert(TABLENAME, null, cv);

         db.close()
     }

    //read data
    fun readData():MutableList<PKUser>{

        var list:MutableList<PKUser> = ArrayList();
        val db:SQLiteDatabase = this.readableDatabase
        val query = "Select * from $TABLENAME"
        val result:Cursor = db.rawQuery(query, null)

        // An empty table returns an empty list. user_id is the row's id, which update and delete match.
        if(result.moveToFirst()){
            do {
                var user = PKUser()
                 user.user_id = result.getInt(result.getColumnIndex(COL_ID))

                 user.token = result.getString(result.getColumnIndex(COL_TOKEN))
                 user.email = result.getString(result.getColumnIndex(COL_EMAIL))
                 user.first_name = result.getString(result.getColumnIndex(COL_FIRST_NAME))
                 user.last_name = result.getString(result.getColumnIndex(COL_LASTNAME))
                 user.user_key = result.getString(result.getColumnIndex(COL_USERKEY))
                 user.login = result.getString(result.getColumnIndex(COL_LOGIN))
                list.add(user);

            }while (result.moveToNext())  }
        result.close()
        return list;
    }

    fun updateUser(user:PKUser):Int{
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(COL_ID, user.user_id)
        cv.put(COL_TOKEN, user.token)
        cv.put(COL_EMAIL, user.email)
        cv.put(COL_FIRST_NAME, user.first_name)
        cv.put(COL_LASTNAME, user.last_name)
        cv.put(COL_USERKEY, user.user_key)
        cv.put(COL_LOGIN, user.login)
        // Matches the row by id and rewrites the id column with the same value. Returns the number
        // of rows changed, which is 0 when no row has that id.
        val result = db.update(TABLENAME, cv, COL_ID +"="+ user.user_id, null)

        db.close()
        return  result
    }

    fun deleteUser(user:PKUser):Int{
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(COL_ID, user.user_id)
        // Returns the number of rows deleted, 0 or 1, because id is the primary key.
        val result = db.delete(TABLENAME, COL_ID +"="+ user.user_id, null)

        db.close()
        return  result
    }

    fun deleteAll():Int{
        val db = this.writableDatabase
        // A null where clause removes every row in the table.
        val result = db.delete(TABLENAME, null, null)

        db.close()

        return  result
    }
}
