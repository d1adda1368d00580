// Stand-in for datatransport's internal upload task (Firebase datatransport not served): the transport it sends through.
package uploads;

import runtime.DefaultTransport;

public class TransportTask {
    public DefaultTransport transport;
}
