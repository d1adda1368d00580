// Stand-in for gms internal binder proxy base (BaseProxy: b = remote binder, C() = obtain a Parcel with the interface token).
package p3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class a_2 implements IInterface {
    public final IBinder b;
    public final String descriptor;

    public a_2(IBinder remote, String descriptor, int unused) {
        this.b = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return b;
    }

    public final Parcel C() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
