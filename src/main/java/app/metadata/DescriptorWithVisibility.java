package app.metadata;

import functions.FunctionObject;

/**
 * Combines both parent types and adds no members of its own.
 */
public interface DescriptorWithVisibility extends MemberDescriptor, FunctionObject {
}
