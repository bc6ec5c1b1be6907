/*
 * Reads a Reader to the end, either into a String or into any Writer. readText goes through
 * copyTo$default with its default buffer size, and copyTo does the chunked copy.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import kotlin.jvm.internal.Intrinsics;

public final class ReadersKt {
    public static final String readText(Reader $this$readText) throws IOException {
        Intrinsics.checkNotNullParameter($this$readText, "<this>");
        StringWriter buffer = new StringWriter();
        // Mask value 2 selects the default buffer size, and the last argument is ignored.
        copyTo$default($this$readText, buffer, 0, 2, null);
        String stringWriter = buffer.toString();
        Intrinsics.checkNotNullExpressionValue(stringWriter, "buffer.toString()");
        return stringWriter;
    }

    // Bit 2 of the mask means the buffer size was omitted; 8192 is used instead.
    public static long copyTo$default(Reader reader, Writer writer, int i, int i2, Object obj) throws IOException {
        if ((i2 & 2) != 0) {
            i = 8192;
        }
        return copyTo(reader, writer, i);
    }

    public static final long copyTo(Reader $this$copyTo, Writer out, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter($this$copyTo, "<this>");
        Intrinsics.checkNotNullParameter(out, "out");
        long charsCopied = 0;
        // A negative bufferSize throws NegativeArraySizeException here.
        char[] buffer = new char[bufferSize];
        int chars = $this$copyTo.read(buffer);
        // Reader.read returns -1 only at end of stream, so the loop stops there. Example: with an
        // 8192 buffer and 20000 chars, if each read fills the buffer, the chunks are 8192, 8192
        // and 3616, and 20000 is returned.
        while (chars >= 0) {
            out.write(buffer, 0, chars);
            charsCopied += chars;
            chars = $this$copyTo.read(buffer);
        }
        return charsCopied;
    }
}
