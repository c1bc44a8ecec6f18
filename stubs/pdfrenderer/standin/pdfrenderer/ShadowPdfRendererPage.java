// Stand-in for the PDF engine under Robolectric (test and host code, not part of the app): one page of a
// ShadowPdfRenderer document, with the size read from the file; render() leaves the bitmap's pixels as they are.
package standin.pdfrenderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private int index;
    private int width;
    private int height;
    private boolean closed;

    @Implementation
    protected void __constructor__(PdfRenderer document, int index) {
        ShadowPdfRenderer shadow = Shadow.extract(document);
        int[] size = shadow.pageSize(index);
        this.index = index;
        this.width = size[0];
        this.height = size[1];
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        if (destination.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Unsupported pixel format");
        }
    }

    @Implementation
    protected void close() {
        closed = true;
    }
}
