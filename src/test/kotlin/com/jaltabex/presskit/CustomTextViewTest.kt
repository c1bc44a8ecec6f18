/*
 * Checks that a layout's font and gradient attributes change how CustomTextView measures and
 * paints its text. The view is built from an attribute set, then measured and laid out. The test
 * measures glyph widths to tell whether the font loaded. It then draws into a bitmap to find which
 * colours land at the left and right edges. A second view asks for a font file that does not
 * exist, and the test checks that it falls back to a proportional face and logs the miss.
 */
package com.jaltabex.presskit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.jaltabex.presskit.ui.CustomTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** CustomTextView from a layout's attributes: the named font from assets/fonts and the gradient, drawn. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomTextViewTest {

    /**
     * Builds the view with a font name, the gradient switched on, red as primary and blue as
     * secondary. Measuring with UNSPECIFIED lets ten wide letters at size 40 set their own width.
     * The layout call gives the view a non-zero width and height, which the bitmap below needs.
     */
    private fun view(font: String) = CustomTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
        .addAttribute(R.attr.custom_font, font)
        .addAttribute(R.attr.gradient, "true")
        .addAttribute(R.attr.gradientPrimaryColor, "#FFFF0000")
        .addAttribute(R.attr.gradientSecondaryColor, "#FF0000FF")
        .build()).apply {
        text = "MMMMMMMMMM"
        textSize = 40f
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, measuredWidth, measuredHeight)
    }

    @Test
    fun theTextIsDrawnInTheNamedFontWithTheGradientAndAMissingFontIsOnlyLogged() {
        val view = view("DejaVuSansMono.ttf")
        // A monospaced face: every letter as wide as the next.
        assertEquals(view.paint.measureText("iiiii"), view.paint.measureText("MMMMM"), 0.01f)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // For each pixel column, takes the topmost fully opaque pixel, or null when the column has
        // no ink.
        val inked = (0 until bitmap.width).map { x -> (0 until bitmap.height).map { bitmap.getPixel(x, it) }.firstOrNull { Color.alpha(it) == 255 } }
        // The outermost inked columns show the two ends of the gradient. On failure the hex colour
        // is shown as the assertion message.
        val left = inked.first { it != null }!!
        val right = inked.last { it != null }!!
        assertTrue(Integer.toHexString(left), Color.red(left) > Color.blue(left))
        assertTrue(Integer.toHexString(right), Color.blue(right) > Color.red(right))

        val missing = view("Absente.ttf")
        // Without the file, the view keeps a proportional face, so five narrow letters measure
        // less than five wide ones.
        assertTrue(missing.paint.measureText("iiiii") < missing.paint.measureText("MMMMM"))
        assertTrue(ShadowLog.getLogsForTag("CustomTextView").any { it.msg == "Font Absente.ttf not found" })
    }
}
