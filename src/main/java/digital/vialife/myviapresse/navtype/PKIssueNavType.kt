/*
 * Passes PKIssue values between navigation destinations. In a Bundle or SavedStateHandle the
 * object is stored as a Serializable under its key. In a route it becomes a string that the
 * injected serializer produces and parses, and that string is URL-encoded on the way out.
 */
package digital.vialife.myviapresse.navtype

import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.SavedStateHandle

import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.jaltabex.presskit.Models.PKIssue

import java.io.Serializable

class PKIssueNavType(private val stringSerializer: DestinationsNavTypeSerializer<Serializable>)  : DestinationsNavType<PKIssue?>(){

    override operator fun get(
        bundle: Bundle,
        key: String
    ): PKIssue? {
        return bundle.getSerializable(key) as PKIssue?
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: PKIssue?
    ) {
        bundle.putSerializable(key, value)
    }

    override fun parseValue(value: String): PKIssue {
        return stringSerializer.fromRouteString(value) as PKIssue
    }

    override fun serializeValue(value: PKIssue?): String {
        // Uri.encode escapes characters that would break the route, and a null value throws here
        // because of the !! assertion.
        return Uri.encode(stringSerializer.toRouteString(value!!))
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): PKIssue? {
        return savedStateHandle.get<PKIssue>(key)
    }

}
