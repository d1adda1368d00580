// Stand-in for datatransport's TransportImpl (not served): the transport context.
package runtime;

public class DefaultTransport {
    public TransportScope context;
}
