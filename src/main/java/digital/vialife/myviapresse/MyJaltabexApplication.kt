package digital.vialife.myviapresse

import android.app.Application
import com.jaltabex.presskit.Models.Configuration.Store
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.Secrets
import dagger.hilt.android.HiltAndroidApp

/**
 * The app's Application: Hilt's root, Realm, and the presskit SDK activated with the origin, key
 * and store this app holds. An unlisted key leaves the SDK off.
 */
@HiltAndroidApp(Application::class)
class MyJaltabexApplication : Hilt_MyJaltabexApplication() {

    override fun onCreate() {
        super.onCreate()
        RealmModule(this, BuildConfig.APPLICATION_ID)
        Press.activate(Secrets.origin, Secrets.vp, Store.myviapresse.name, this)
    }
}
