/*
 * Extends CallableDescriptor with boolean queries for Kotlin function modifiers such as inline and
 * suspend.
 */
package app.metadata;

public interface FunctionModifiers extends CallableDescriptor {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
