// Stand-in for firebase-common HeartBeatConsumer.
package j6;

public interface e_2 {
}
