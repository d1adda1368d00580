// Stand-in for androidx.fragment's strictmode.Violation (fragment 1.4+; the project uses fragment 1.3.6).
package strictmode;

public class PolicyViolation extends RuntimeException {
    public PolicyViolation(String message) {
        super(message);
    }
}
