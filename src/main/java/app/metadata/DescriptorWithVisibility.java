/*
 * Combines MemberDescriptor and Kotlin's FunctionBase into one type and adds no members of its
 * own.
 */
package app.metadata;

import kotlin.jvm.internal.FunctionBase;

public interface DescriptorWithVisibility extends MemberDescriptor, FunctionBase {
}
