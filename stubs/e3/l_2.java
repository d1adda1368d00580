// Stand-in for gms ListenerHolder.Notifier (c = notifyListener, a = onNotifyListenerFailed).
package e3;

public interface l_2 {
    void a();

    void c(Object listener);
}
