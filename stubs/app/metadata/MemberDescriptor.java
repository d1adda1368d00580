// Stand-in for kotlin-reflect's descriptors.MemberDescriptor (kotlin-reflect internals not on the class path; no member is called).
package app.metadata;

public interface MemberDescriptor {
}
