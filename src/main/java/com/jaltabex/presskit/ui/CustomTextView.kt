/*
 * A TextView that loads its font from assets/fonts and can paint its text with a diagonal linear
 * gradient. It also narrows its measured width to the widest laid-out line. The styled attributes
 * are read once in init. The gradient shader is rebuilt in onLayout when the bounds change, or
 * straight away through setGradient.
 */
package com.jaltabex.presskit.ui

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.jaltabex.presskit.R

class CustomTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    private val TAG = "CustomTextView"
    private var primaryColor = 0
    private var secondaryColor = 0
    private var isGradient = false


    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView)
        val customTextFont = styledAttributes.getString(
            R.styleable.CustomTextView_custom_font
        )
        // Recycling in finally frees the typed array even if reading a color fails. The font name
        // was already copied to a String, so it stays usable afterwards.
        try {
            primaryColor = styledAttributes.getColor(R.styleable.CustomTextView_gradientPrimaryColor, Color.BLACK)
            secondaryColor = styledAttributes.getColor(R.styleable.CustomTextView_gradientSecondaryColor, Color.BLACK)

            isGradient = styledAttributes.getBoolean(R.styleable.CustomTextView_gradient, false)

        } finally {
            styledAttributes.recycle()
        }

        customTextFont?.let { setTypeFace(it) }
    }

    private fun setTypeFace(fontName: String?) {
        if (fontName != null) {
            try {
                // Fonts resolve as assets/fonts/<name>. If loading fails, the error is logged and
                // the current typeface stays.
                typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
            } catch (e: Exception) {
                Log.e(TAG, "Font $fontName not found")
            }
        }
    }
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The shader runs from the top-left to the bottom-right corner of the current size, so it
        // is only rebuilt when the bounds change.
        if (changed && isGradient) {
            paint.shader = LinearGradient(
                0f, 0f, width.toFloat(), height.toFloat(),
                primaryColor, secondaryColor, Shader.TileMode.CLAMP
            )

        }
    }

    /**
     * Width becomes ceil(widest line) plus compound padding, and height is kept. For example, a
     * 120.4px line with 8px padding on each side gives 121 + 16 = 137.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layout?.let {
            val width =
                Math.ceil(getMaxLineWidth(it).toDouble())
                    .toInt() + compoundPaddingLeft + compoundPaddingRight
            val height = measuredHeight
            setMeasuredDimension(width, height)
        }
    }

    /**
     * Returns 0 when the layout has no lines.
     */
    private fun getMaxLineWidth(layout: Layout): Float {
        var maxWidth = 0.0f
        (0 until layout.lineCount).asSequence()
            .filter { layout.getLineWidth(it) > maxWidth }
            .forEach { maxWidth = layout.getLineWidth(it) }
        return maxWidth
    }
    /**
     * Stores the colors so a later onLayout rebuild with isGradient set uses them. The shader is
     * applied now at the current size, even when isGradient is false.
     */
    fun setGradient(startColor: Int, endColor: Int) {
        this.primaryColor = startColor
        this.secondaryColor = endColor
        paint.shader = LinearGradient(
            0f, 0f, width.toFloat(), height.toFloat(),
            startColor, endColor, Shader.TileMode.CLAMP
        )
        invalidate()
    }


}
