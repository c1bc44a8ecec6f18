// Stand-in for Realm Java's io.realm (its native library runs only on Android): one in-memory store per configuration name, saved as JSON to <filesDir>/<name>.realm.json.
package io.realm

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** A handle on the store of one name: all handles of a name share its live objects; one transaction at a time. */
class Realm private constructor(private val store: Store) {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    val isEmpty: Boolean
        get() = store.lock.withLock { store.objects.values.all { it.isEmpty() } }

    fun executeTransaction(transaction: Transaction) = store.commit { transaction.execute(this) }

    /** Queued on the background writer thread with its own Realm: the caller does not see the writes at once. */
    fun executeTransactionAsync(transaction: Transaction) = writer.execute { store.commit { transaction.execute(Realm(store)) } }

    fun <T : RealmObject> where(clazz: Class<T>) = RealmQuery(this, clazz)

    fun <T : RealmObject> createObject(clazz: Class<T>): T =
        clazz.getDeclaredConstructor().newInstance().also { inTransaction().objects.getOrPut(clazz) { mutableListOf() }.add(it) }

    fun deleteAll() = inTransaction().objects.clear()

    /** Nothing to release: the store stays for the other handles of its name. */
    fun close() = Unit

    internal fun <T> all(clazz: Class<T>): List<T> = store.lock.withLock { store.objects[clazz].orEmpty().map(clazz::cast) }

    private fun inTransaction() =
        store.also { check(it.lock.isHeldByCurrentThread) { "Changing Realm data can only be done from inside a transaction." } }

    companion object {
        @Volatile
        private var appContext: Context? = null
        private val stores = HashMap<String, Store>()
        private val defaultModule = Any()
        private val writer = Executors.newSingleThreadExecutor { Thread(it, "realm-async-writer").apply { isDaemon = true } }

        /** A new application context drops the stores, so they are read again from its files dir. */
        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            val app = context.applicationContext ?: context
            if (app !== appContext) stores.clear()
            appContext = app
        }

        @JvmStatic
        fun getApplicationContext(): Context? = appContext

        @JvmStatic
        fun getDefaultModule(): Any? = defaultModule

        @JvmStatic
        @Synchronized
        fun getInstance(configuration: RealmConfiguration): Realm {
            val context = checkNotNull(appContext) { "Call `Realm.init(Context)` before opening a Realm." }
            val file = File(context.filesDir, "${configuration.name}.realm.json")
            return Realm(stores.getOrPut(configuration.name) { Store(file, configuration) })
        }
    }
}

class RealmQuery<T : RealmObject> internal constructor(private val realm: Realm, private val clazz: Class<T>) {
    fun findFirst(): T? = realm.all(clazz).firstOrNull()
}

private val gson = Gson()

/** The objects of one name by class, in creation order. The file is read once, when the store is made. */
internal class Store(private val file: File, config: RealmConfiguration) {
    val lock = ReentrantLock()
    val objects = LinkedHashMap<Class<*>, MutableList<Any>>()
    private val version = config.schemaVersion

    init {
        if (file.exists()) {
            val json = gson.fromJson(file.readText(), JsonObject::class.java)
            read(json)
            val old = json.get("schemaVersion").asLong
            check(old <= version) { "Provided schema version $version is less than last set version $old." }
            if (old < version) {
                checkNotNull(config.migration) { "Migration is required: ${file.name} has schema version $old, not $version." }
                    .migrate(DynamicRealm(), old, version)
                save()
            }
        }
    }

    /** Runs block under the lock, then saves; if block throws, the objects are put back as they were. */
    fun commit(block: () -> Unit) = lock.withLock {
        val before = toJson()
        try {
            block()
        } catch (e: Throwable) {
            read(before)
            throw e
        }
        save()
    }

    private fun toJson() = JsonObject().apply {
        addProperty("schemaVersion", version)
        add("objects", JsonObject().apply {
            objects.forEach { (cls, list) -> add(cls.name, JsonArray().apply { list.forEach { add(gson.toJsonTree(it)) } }) }
        })
    }

    private fun read(json: JsonObject) {
        objects.clear()
        json.getAsJsonObject("objects").entrySet().forEach { (name, list) ->
            val cls = Class.forName(name, true, Store::class.java.classLoader)
            objects[cls] = list.asJsonArray.mapTo(mutableListOf()) { gson.fromJson<Any>(it, cls as Type) }
        }
    }

    private fun save() {
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(toJson()))
    }
}
