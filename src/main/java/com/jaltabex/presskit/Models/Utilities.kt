/*
 * Converts a PKIssueSC into a new PKIssue, copying name, number, desc, date and key, and taking
 * the title from issue.title.ref.
 */
package com.jaltabex.presskit.Models

object Utilities {

    fun convertIssue(issue: PKIssueSC): PKIssue {
        val response = PKIssue()
        response.name = issue.name
        response.number = issue.number
        response.title = issue.title.ref
        response.desc = issue.desc
        response.date = issue.date
        response.key = issue.key

        return response
    }

}
