package digital.vialife.myviapresse.model

import com.jaltabex.presskit.Models.PKIssue

/**
 * A data class representing an item in the magazine list with additional
 * information about its selection state and title.
 */
data class MagazineListItem  (
    val issue: PKIssue,
    val title: String,
    var isSelected: Boolean
)
