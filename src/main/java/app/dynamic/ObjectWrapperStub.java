/*
 * Binder proxy for IObjectWrapper: the a_2 base gets the binder, this interface's descriptor
 * string and 1.
 */
package app.dynamic;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

import p3.a_2;

public final class ObjectWrapperStub
extends a_2
implements IObjectWrapper {
    public ObjectWrapperStub(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper", 1);
    }
}
