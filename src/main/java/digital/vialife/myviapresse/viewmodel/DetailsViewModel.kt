/*
 * Holds the state for an issue's detail screen and loads the issue's details and options through
 * the Press library's callback API. Each load runs in viewModelScope and passes Press a
 * completionHandler. On success the result goes into a plain field, then an observable flag turns
 * true, so the UI should read detailsIssue or pkOptions only once its flag is set. On failure the
 * flag is reset to false.
 */
package digital.vialife.myviapresse.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKOptions
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.completionHandler
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DetailsViewModel @Inject constructor() : ViewModel() {

  /**
   * Only the flags are Compose state, so setting detailsIssue alone triggers no recomposition.
   */
  var loadDetails by mutableStateOf(false)
  var detailsIssue: PKIssue= PKIssue()
  var pkOptions: PKOptions = PKOptions()
  var loadOption by mutableStateOf(false)

  //details
  fun fetchDetails(issue: PKIssue) {

      viewModelScope.launch {
        println("curent page details" + 0)
          val pkTitle = PKTitle()
          // The title's name and ref are built from the issue's name and title strings.
          pkTitle.name = issue?.name.toString()
          pkTitle.ref = issue?.title.toString()

        Press.details(issue, pkTitle, object : completionHandler<PKIssue, PKError> {
          override fun succeed(result: PKIssue?) {
            println("succeed")
            println(result)
            println(result?.desc)
            // A null result changes neither detailsIssue nor loadDetails.
            result?.let {
              detailsIssue = it
              loadDetails = true
            }
          }

          override fun failed(error: PKError?) {
            loadDetails = false
            println("failed")
            println((error?.desc))
          }
        })
      }

  }

  fun getOptions(issue: PKIssue, title: PKTitle) {
    viewModelScope.launch {
      Press.getOptions(issue, title, object : completionHandler<PKOptions, PKError> {
        override fun succeed(result: PKOptions?) {
          result?.let {
            println("option vm")
            println(result.pdf)
            println(result.articles)
            println(result.audio)
            // The field is assigned before the flag, so observers of loadOption see the new
            // options.
            pkOptions = it
            loadOption = true
          }
        }

        override fun failed(error: PKError?) {
          loadOption = false
          println("failed")
        }
      })
    }
  }

}
