package com.jaltabex.presskit.PressReader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.presskit.PressReader.listener.OnLoadCompleteListener
import com.jaltabex.presskit.PressReader.listener.OnLoadError
import com.jaltabex.presskit.PressReader.listener.OnPageChangeListener
import com.jaltabex.presskit.PressReader.listener.OnTapListener
import com.jaltabex.presskit.PressReader.util.FitPolicy
import com.jaltabex.presskit.PressReader.util.PageViewType

import java.io.File
import java.io.IOException

import kotlin.math.min

/**
 * Shows a PDF file through android.graphics.pdf.PdfRenderer, one page per screen in a RecyclerView that is swiped
 * page by page. Set up with fromFile(file)...load(). The load callbacks are posted, as a view posts its work, so
 * they run after the caller's onCreate; jumpTo always reports the page it shows. Main thread only: the renderer
 * opens one page at a time.
 */
class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Set once a file is loaded; cleared by the reader to stop its own page work (the thumbnails). */
    @Volatile
    var isrendered = false

    @Volatile
    var pageCount = 0
        private set

    /** The page shown, 0-based. */
    var currentPage = 0
        private set

    var isThumbnailReady = false
    var firstLoad = false

    /** PdfRenderer reads no document information, so every field is empty. */
    val documentMeta = Meta()

    private var bestQuality = false
    private var onLoadError: OnLoadError? = null
    private var config = Configurator(File(""))
    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null
    private var snapHelper: PagerSnapHelper? = null
    private val pages = RecyclerView(context)

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return config.tap?.onTap(e) ?: false
        }
    })

    init {
        setBackgroundColor(Color.DKGRAY)
        pages.adapter = PageAdapter()
        // A page counts as shown once the strip comes to rest on it.
        pages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val shown = snapHelper?.findSnapView(manager)?.let { manager.getPosition(it) }
                    ?: manager.findFirstVisibleItemPosition()
                if (shown != RecyclerView.NO_POSITION && shown != currentPage) {
                    currentPage = shown
                    config.pageChange?.onPageChanged(shown, pageCount)
                }
            }
        })
        addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Sets the page index only; jumpTo shows it. */
    fun setCurentPage(page: Int) {
        currentPage = page
    }

    /** Best quality keeps the pages in ARGB_8888; otherwise they are kept in RGB_565, half the memory. */
    fun useBestQuality(bestQuality: Boolean) {
        this.bestQuality = bestQuality
    }

    fun setOnLoadError(onLoadError: OnLoadError) {
        this.onLoadError = onLoadError
    }

    fun fromFile(file: File): Configurator {
        return Configurator(file)
    }

    /** Shows the page (clamped to the document) and reports it to the page listener. */
    @JvmOverloads
    fun jumpTo(page: Int, withAnimation: Boolean = false) {
        if (pageCount == 0) return
        currentPage = page.coerceIn(0, pageCount - 1)
        if (withAnimation && config.swipe) {
            pages.smoothScrollToPosition(currentPage)
        } else {
            pages.scrollToPosition(currentPage)
        }
        config.pageChange?.onPageChanged(currentPage, pageCount)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestures.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        close()
    }

    private fun load(configurator: Configurator) {
        close()
        config = configurator
        isrendered = false
        pageCount = 0
        try {
            if (configurator.file.length() == 0L) throw IOException("missing or empty file")
            descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor!!)
            if (renderer!!.pageCount == 0) throw IOException("no page")
        } catch (e: Exception) {
            Log.e(TAG, "cannot open " + configurator.file, e)
            close()
            post { onLoadError?.onLoadError() }
            return
        }
        pageCount = renderer!!.pageCount
        currentPage = configurator.defaultPage.coerceIn(0, pageCount - 1)

        val swipe = configurator.swipe
        val orientation = if (configurator.horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
        pages.layoutManager = object : LinearLayoutManager(context, orientation, false) {
            override fun canScrollHorizontally() = swipe && super.canScrollHorizontally()
            override fun canScrollVertically() = swipe && super.canScrollVertically()
        }
        snapHelper?.attachToRecyclerView(null)
        snapHelper = if (configurator.snap) PagerSnapHelper().also { it.attachToRecyclerView(pages) } else null
        pages.adapter?.notifyDataSetChanged()
        pages.scrollToPosition(currentPage)
        isrendered = true

        post {
            configurator.load?.loadComplete(pageCount)
            jumpTo(configurator.defaultPage)
        }
    }

    private fun close() {
        try {
            renderer?.close()
            descriptor?.close()
        } catch (e: Exception) {
            Log.w(TAG, "close", e)
        }
        renderer = null
        descriptor = null
    }

    /** Renders one page on white, scaled to this view as the fit policy asks. */
    private fun render(index: Int): Bitmap? {
        val renderer = renderer ?: return null
        renderer.openPage(index).use { page ->
            val width = (if (pages.width > 0) pages.width else resources.displayMetrics.widthPixels).toFloat()
            val height = (if (pages.height > 0) pages.height else resources.displayMetrics.heightPixels).toFloat()
            val scale = when (config.fitPolicy) {
                FitPolicy.WIDTH -> width / page.width
                FitPolicy.HEIGHT -> height / page.height
                FitPolicy.BOTH -> min(width / page.width, height / page.height)
            }
            val bitmap = Bitmap.createBitmap(
                (page.width * scale).toInt().coerceAtLeast(1),
                (page.height * scale).toInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            if (bestQuality) return bitmap
            return bitmap.copy(Bitmap.Config.RGB_565, false).also { bitmap.recycle() }
        }
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER
            val params = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            val space = (config.spacing * resources.displayMetrics.density).toInt()
            if (config.horizontal) params.marginEnd = space else params.bottomMargin = space
            image.layoutParams = params
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).setImageBitmap(render(position))
        }
    }

    /**
     * The settings of one load. enableDoubletap, enableAnnotationRendering, password, scrollHandle,
     * enableAntialiasing, fitEachPage, autoSpacing, pageFling and pageViewType are taken as given: this view has
     * no zoom nor scroll handle, PdfRenderer renders annotations for display and opens no protected file, each
     * page is fitted on its own, and pages come one after another (CONTINUOUS), flung one at a time when snapped.
     */
    inner class Configurator internal constructor(internal val file: File) {
        internal var swipe = true
        internal var horizontal = false
        internal var snap = false
        internal var defaultPage = 0
        internal var spacing = 0
        internal var fitPolicy = FitPolicy.WIDTH
        internal var pageChange: OnPageChangeListener? = null
        internal var load: OnLoadCompleteListener? = null
        internal var tap: OnTapListener? = null

        fun enableSwipe(enable: Boolean) = apply { swipe = enable }
        fun swipeHorizontal(horizontal: Boolean) = apply { this.horizontal = horizontal }
        fun enableDoubletap(enable: Boolean) = this
        fun defaultPage(page: Int) = apply { defaultPage = page }
        fun onPageChange(listener: OnPageChangeListener?) = apply { pageChange = listener }
        fun onLoad(listener: OnLoadCompleteListener?) = apply { load = listener }
        fun onTap(listener: OnTapListener?) = apply { tap = listener }
        fun enableAnnotationRendering(enable: Boolean) = this
        fun password(password: String?) = this
        fun scrollHandle(handle: View?) = this
        fun enableAntialiasing(enable: Boolean) = this
        fun spacing(spacingDp: Int) = apply { spacing = spacingDp }
        fun fitEachPage(fitEachPage: Boolean) = this
        fun pageSnap(snap: Boolean) = apply { this.snap = snap }
        fun autoSpacing(autoSpacing: Boolean) = this
        fun pageFling(pageFling: Boolean) = this
        fun pageFitPolicy(policy: FitPolicy) = apply { fitPolicy = policy }
        fun pageViewType(type: PageViewType) = this

        fun load() {
            this@PDFView.load(this)
        }
    }

    class Meta(
        val title: String = "",
        val author: String = "",
        val subject: String = "",
        val keywords: String = "",
        val creator: String = "",
        val producer: String = "",
        val creationDate: String = "",
        val modDate: String = ""
    )

    companion object {
        private const val TAG = "PDFView"
    }
}
