// Stand-in for firebase-encoders JsonDataEncoderBuilder (a/b/c/d = object encoders, value encoders, fallback encoder, ignoreNullValues).
package g6;

public class d_2 {
    public Object a;
    public Object b;
    public Object c;
    public boolean d;
}
