/*
 * Shares one PKIssueNavType instance, backed by the library's default Serializable route
 * serializer, for PKIssue arguments.
 */
@file:JvmName("PKIssueNavTypeKt")

package digital.vialife.myviapresse.navtype

import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer

val pKIssueNavType = PKIssueNavType(
    DefaultSerializableNavTypeSerializer()
)
