// Stand-in for datatransport's internal upload task (Firebase datatransport not served): the transport it sends through.
package uploads;

import com.google.android.datatransport.runtime.TransportImpl;

public class TransportTask {
    public TransportImpl transport;
}
