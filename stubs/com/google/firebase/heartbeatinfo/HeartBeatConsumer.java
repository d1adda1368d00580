// Stand-in for firebase-common HeartBeatConsumer.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
