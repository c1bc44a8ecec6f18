// Stand-in for the PDF engine under Robolectric (test and host code, not part of the app): Robolectric has no
// shadow for android.graphics.pdf.PdfRenderer, whose native calls answer 0 pages. This plain shadow reads the
// file: it counts its page objects and takes each page's size from its /MediaBox; rendering leaves the pixels as
// they are (ShadowPdfRendererPage). Registered in src/test/resources/robolectric.properties.
package standin.pdfrenderer;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX =
            Pattern.compile("/MediaBox\\s*\\[\\s*([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s*]");
    /** US Letter, in points, for a page whose size the file does not state. */
    private static final int[] LETTER = {612, 792};

    @RealObject private PdfRenderer realObject;
    private final List<int[]> sizes = new ArrayList<>();
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String text = read(input);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher first = MEDIA_BOX.matcher(text);
        int[] fallback = first.find() ? size(first) : LETTER;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int start = Math.max(0, text.lastIndexOf(" obj", page.start()));
            int end = text.indexOf("endobj", page.end());
            Matcher box = MEDIA_BOX.matcher(text.substring(start, end < 0 ? text.length() : end));
            sizes.add(box.find() ? size(box) : fallback);
        }
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        if (index < 0 || index >= sizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realObject), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    /** Width and height of a page, in points. */
    int[] pageSize(int index) {
        return sizes.get(index);
    }

    private static int[] size(Matcher box) {
        double width = Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1));
        double height = Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2));
        return new int[] {(int) Math.abs(width), (int) Math.abs(height)};
    }

    /** The whole file as Latin-1 text, read from its start; the descriptor stays open, as PdfRenderer keeps it. */
    private static String read(ParcelFileDescriptor input) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        channel.position(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(8192);
        while (channel.read(buffer) > 0) {
            bytes.write(buffer.array(), 0, buffer.position());
            buffer.clear();
        }
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
