package digital.vialife.myviapresse.ui.screens

import com.jaltabex.presskit.Models.PKIssue

/**
 * The navigation arguments of DetailsScreen (its @Destination navArgsDelegate): the issue shown.
 */
data class IssueNavArgs(val issue: PKIssue)
