// Stand-in for Firebase Remote Config ConfigContainer (b = configs JSON).
package e7;

import org.json.JSONObject;

public class f_2 {
    public final JSONObject b;

    public f_2(JSONObject configs) {
        this.b = configs;
    }
}
