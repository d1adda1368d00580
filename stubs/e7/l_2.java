// Stand-in for Firebase Remote Config FirebaseRemoteConfigValueImpl (value + source: 0 static, 1 default, 2 remote).
package e7;

public class l_2 {
    public final String value;
    public final int source;

    public l_2(String value, int source) {
        this.value = value;
        this.source = source;
    }
}
