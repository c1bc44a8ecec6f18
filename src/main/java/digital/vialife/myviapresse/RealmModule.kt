/*
 * Initialises the Realm database library with the application context as soon as this module is
 * constructed, and logs the setup.
 */
package digital.vialife.myviapresse

import android.app.Application
import android.util.Log

import io.realm.Realm

class RealmModule(application: Application, appId: String) {
    private val TAG = "RealmModule"

    init {
        Log.d(TAG, "Setting up realm")

        Realm.init(application)

    }

}
