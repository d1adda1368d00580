// Stand-in for kotlin-reflect's descriptors.CallableDescriptor (kotlin-reflect internals not on the class path; no member is called).
package app.metadata;

public interface CallableDescriptor {
}
