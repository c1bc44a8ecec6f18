// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_read (the compiler plugin
// is gone in Kotlin 2): each view of the layout, found by its id in the activity.
package kotlinx.android.synthetic.main.activity_read

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.jaltabex.presskit.PressReader.PDFView
import com.jaltabex.presskit.R

val Activity.pdfView: PDFView get() = findViewById<PDFView>(R.id.pdfView)!!
val Activity.rv_thumbnails: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_thumbnails)!!
val Activity.thumbnails: View get() = findViewById<View>(R.id.thumbnails)!!
val Activity.textViewCount: TextView get() = findViewById<TextView>(R.id.textViewCount)!!
val Activity.vpArticle_read: ViewPager get() = findViewById<ViewPager>(R.id.vpArticle_read)!!
val Activity.ArticleLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.ArticleLayout)!!
val Activity.increase_button: Button get() = findViewById<Button>(R.id.increase_button)!!
val Activity.decrease_button: Button get() = findViewById<Button>(R.id.decrease_button)!!
