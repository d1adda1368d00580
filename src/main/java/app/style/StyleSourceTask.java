package app.style;

import android.os.Handler;
import android.util.Log;

import app.hikes.ValueConverter;
import app.map.LayerStyles;
import app.network.HttpClientHolder;
import app.util.MainThread;
import app.util.StringBuilderUtils;

import app.bytes.i_2;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.mapbox.bindgen.Value;
import com.mapbox.maps.Style;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.oblarel.WTAApplication;

import p8.i0_2;
import p8.n0_2;
import p8.p0_2;
import p8.q0_2;
import p8.w0_2;
import p8.y0_2;

import q8.c_2;

import app.backpack.sync.h0_2;

/**
 * Two-phase task. Kind 0 does a blocking tilejson fetch and then posts a kind 1 task to the
 * main-thread handler. Kind 1 adds the style source and points the layer at it.
 */
public final class StyleSourceTask
implements Runnable {
    public final int kind;
    public final Map properties;
    public final Style style;
    public final String layerId;
    public final String sourceId;
    public final boolean isVisible;

    /**
     * Only the parameter order separates this constructor from the kind 1 one.
     */
    public StyleSourceTask(Map map, Style style, String layerId, String sourceId, boolean isVisible) {
        this.kind = 0;
        this.properties = map;
        this.style = style;
        this.layerId = layerId;
        this.sourceId = sourceId;
        this.isVisible = isVisible;
    }

    public StyleSourceTask(Style style, String layerId, String sourceId, HashMap hashMap, boolean isVisible) {
        this.kind = 1;
        this.style = style;
        this.layerId = layerId;
        this.sourceId = sourceId;
        this.properties = hashMap;
        this.isVisible = isVisible;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Map properties = this.properties;
                // Works on a copy, so the caller's map keeps its url entry.
                HashMap map = new HashMap<>(properties);
                Value urlValue = (Value)properties.get("url");
                if (urlValue != null) {
                    String url = (String)urlValue.getContents();
                    if (url.startsWith("mapbox://")) {
                        url = String.format("https://api.mapbox.com/v4/%s.json?secure&access_token=%s", url.substring(9), "YOUR_MAPBOX_ACCESS_TOKEN");
                    }
                    WTAApplication application = WTAApplication.instance;
                    HttpClientHolder holder;
                    // The client holder is created lazily under the class lock, so concurrent
                    // tasks share a single instance.
                    synchronized (HttpClientHolder.class) {
                        if (HttpClientHolder.instance == null) {
                            HttpClientHolder.instance = new HttpClientHolder(application);
                        }
                        holder = HttpClientHolder.instance;
                    }
                    n0_2 client = holder.client;
                    p0_2 requestBuilder = new p0_2();
                    requestBuilder.d();
                    requestBuilder.i(url);
                    q0_2 request = requestBuilder.b();
                    // Fetch the tilejson and merge its contents in place of the url
                    try (w0_2 response = FirebasePerfOkHttpClient.execute(client.a(request))) {
                        int code = response.m;
                        // Only 2xx codes are merged. Any other code leaves the url entry in place.
                        if (200 > code || 299 < code) {
                            Log.w("a", "Failed to fetch tilejson, response code " + response.m);
                        } else {
                            y0_2 body = response.p;
                            if (body != null) {
                                i_2 source = body.X();
                                String json;
                                try {
                                    i0_2 contentType = body.W();
                                    Charset charset;
                                    // Falls back to h8.a_2.a when there is no content type or it
                                    // names no charset.
                                    if (contentType == null || (charset = contentType.a(h8.a_2.a)) == null) {
                                        charset = h8.a_2.a;
                                    }
                                    json = source.U(c_2.r(source, charset));
                                }
                                catch (Throwable throwable) {
                                    // h0_2.k runs on both paths, with the throwable here and with
                                    // null after success.
                                    h0_2.k(source, throwable);
                                    throw throwable;
                                }
                                h0_2.k(source, null);
                                Map contents = (Map)((Value)Value.fromJson(json).getValue()).getContents();
                                // The url key is dropped, and tilejson keys overwrite same-named
                                // entries from the original properties.
                                map.remove("url");
                                map.putAll(contents);
                            }
                        }
                    }
                    catch (IOException exception) {
                        // An IOException is only logged. The unmerged copy is still posted below.
                        Log.w("a", "Unable to fetch tilejson", exception);
                    }
                }
                ((Handler)MainThread.getInstance().handler).post(new StyleSourceTask(this.style, this.layerId, this.sourceId, map, this.isVisible));
                return;
            }
            default: {
                // Converts each tiles element in place. The map is the copy built by kind 0, not
                // the caller's.
                Value tiles = (Value)this.properties.get("tiles");
                if (tiles != null) {
                    this.properties.put("tiles", Value.valueOf((List)((List)tiles.getContents()).stream().map(new ValueConverter(11)).collect(Collectors.toList())));
                }
                // The source id gets ".pngraw" appended, for example "trails" becomes
                // "trails.pngraw".
                String sourceKey = StringBuilderUtils.appendAndBuild(new StringBuilder(), this.sourceId, ".pngraw");
                Value sourceValue = Value.valueOf(new HashMap<String, Value>(this.properties));
                Style style = this.style;
                // The source is added before the layer's source property names it.
                style.addStyleSource(sourceKey, sourceValue);
                Value sourceReference = Value.valueOf(sourceKey);
                String layerId = this.layerId;
                style.setStyleLayerProperty(layerId, "source", sourceReference);
                // Visibility is applied last, once the layer points at the new source.
                LayerStyles.applyVisibility(style, layerId, this.isVisible);
                return;
            }
        }
    }
}
