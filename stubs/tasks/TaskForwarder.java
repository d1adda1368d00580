// Stand-in for a gms tasks internal continuation holder (completionSource = the TaskCompletionSource it completes).
package tasks;

public class TaskForwarder {
    public Object completionSource;
}
