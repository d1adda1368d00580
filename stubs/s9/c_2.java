// Stand-in for firebase-encoders DataEncoder (l = encode(value, writer)).
package s9;

import java.io.IOException;
import java.io.Writer;

public class c_2 {
    public void l(Writer writer, Object value) throws IOException {
        writer.write(String.valueOf(value));
    }
}
