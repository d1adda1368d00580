// Stand-in for firebase-encoders JsonValueObjectEncoderContext (g = add value, i = close, b = writer).
package g6;

import java.io.IOException;
import java.io.Writer;

public class e_2 {
    public final Writer b;

    public e_2(Writer writer, Object objectEncoders, Object valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.b = writer;
    }

    public e_2 g(Object value) throws IOException {
        b.write(String.valueOf(value));
        return this;
    }

    public void i() throws IOException {
    }
}
