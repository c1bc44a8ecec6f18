package digital.vialife.myviapresse.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.presskit.Models.PKCategory
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.completionHandler
import kotlinx.coroutines.launch

/**
 * The load flags and the catalog are Compose state (the catalog grows page by page while
 * loadCatalog stays true); the other lists are plain fields, so screens see them when a flag
 * changes.
 */
class LibraryViewModel: ViewModel() {
    var loadLibrary: Boolean by mutableStateOf(false);
    var loadCatalog: Boolean by mutableStateOf(false)
    var loadLastIssue: Boolean by mutableStateOf(false)
    var loadCategories: Boolean by mutableStateOf(false)
    var categories: ArrayList<PKCategory> = arrayListOf()
    var library: ArrayList<PKIssue> = arrayListOf()
    var catalog = mutableStateListOf<PKIssue>()
    var lastDetails: PKIssue = PKIssue()
    var lastPage: Int = 0
    var nextPage: Int = 1;

    var endReached = false

    fun fetchCategories() {
        viewModelScope.launch {
            Press.categories(object : completionHandler<ArrayList<PKCategory>, PKError> {
                override fun failed(error: PKError?) {
                    println("failed")
                    loadCategories = false
                }

                override fun succeed(result: ArrayList<PKCategory>?) {
                    println("succeed")
                    println(result)
                    result?.let{
                        categories = it
                        loadCategories = true
                    }
                }
            })
        }
    }

    fun fetchLibrary(){
        // lastPage is shared with the catalog paging, so the library loads only while lastPage is
        // 0 or 1; once catalog pages push it past 1, this call does nothing.
        if(lastPage > 1) return

        viewModelScope.launch {
            Press.issues(PKScope.library, 1, handler = object : completionHandler<ArrayList<PKIssue>, PKError> {
                override fun failed(error: PKError?) {
                    println("failed")
                    loadLibrary = false
                }

                override fun succeed(result: ArrayList<PKIssue>?) {

                    // Set and counted even when result is null, which keeps the previous library
                    // list. The list goes in before the flag: only the flag makes screens redraw.
                    lastPage ++
                    result?.let{
                        library = it
                    }
                    loadLibrary = true

                    result?.forEach {
                        println(it.name)
                    }
                }
            })
        }
    }



    fun fetchBooks(page: Int) {
        println("lastpage$lastPage")

        if(lastPage != page) {
            if(!endReached){
                // Advanced before the request so a repeat call for the same page is skipped while
                // it is in flight. A failure takes it back, so the page is asked again on the next
                // call. Example: after the library load lastPage is 1, fetchBooks(2) sets it to 2,
                // and a second fetchBooks(2) returns at once.
                lastPage++
                viewModelScope.launch {
                    println("curent page$page")
                    Press.issues(PKScope.catalog,
                        page,
                        handler = object : completionHandler<ArrayList<PKIssue>, PKError> {
                            override fun failed(error: PKError?) {
                                println("failed")
                                lastPage--
                                loadCatalog = false
                            }

                            override fun succeed(result: ArrayList<PKIssue>?) {
                                println("succeed catal")
                                println(result)
                                loadCatalog = true
                                // Appends, so the catalog accumulates across pages instead of
                                // being replaced.
                                result?.forEach {
                                    catalog.add(it)
                                }
                                // Only the first issue of each page gets details, so lastDetails
                                // is replaced by every non-empty page.
                                if(result?.count() ?: 0 > 0){
                                    fetchDetails(result!![0])
                                }
                                // A null or empty page is taken as the end; after that fetchBooks
                                // never requests again.
                                if(result.isNullOrEmpty()){
                                    endReached = true
                                }
                            }
                        })
                }
            }
        }
    }

    fun fetchDetails(issue: PKIssue) {
        viewModelScope.launch {
            println("curent page details last" + 0)
            val title = PKTitle()
            title.name = issue.name.toString()
            title.ref = issue.title.toString()
            Press.details(issue, title, object : completionHandler<PKIssue, PKError> {
                override fun failed(error: PKError?) {
                    loadLastIssue = false
                    println("failed")
                    println(error?.desc)
                }

                override fun succeed(result: PKIssue?) {
                    println("succeed")
                    println(result)
                    println(result?.desc)
                    result?.let{
                        lastDetails = it
                        loadLastIssue = true
                    }
                }
            })
        }
    }
}
