// Stand-in for a library state owner (Firebase internals): holds the current state.
package trackers;

public class Owner {
    public Object currentState;
}
