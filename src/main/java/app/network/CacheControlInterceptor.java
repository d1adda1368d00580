package app.network;

import p8.d0_2;
import p8.h0_2;
import p8.v0_2;
import p8.w0_2;

public final class CacheControlInterceptor implements h0_2 {
    @Override
    public final w0_2 a(u8.f_2 chain) {
        // Every response is rewritten to allow caching for one year (31536000 s = 365 × 86400),
        // replacing any Cache-Control header the server sent.
        w0_2 response = chain.b(chain.f);
        v0_2 builder = new v0_2(response);
        d0_2 headers = builder.f;
        w5.h0_2.d("Cache-Control");
        w5.h0_2.j("max-age=31536000", "Cache-Control");
        headers.f("Cache-Control");
        headers.c("Cache-Control", "max-age=31536000");
        return builder.a();
    }
}
