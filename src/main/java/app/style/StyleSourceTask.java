/*
 * Loads a map source in two stages, chosen by kind. Kind 0 copies the source properties, resolves
 * a "url" entry by downloading its tilejson and merging the result, then posts a kind 1 task with
 * the merged map to the mainThread handler. Kind 1 rewrites the "tiles" list through
 * ValueConverter, adds the properties as a new style source, points the layer at it and applies
 * visibility. The download in kind 0 blocks, and kind 0 never calls the Style itself.
 */
package app.style;

import android.os.Handler;
import android.util.Log;

import app.hikes.ValueConverter;
import app.map.LayerStyles;
import app.network.HttpClientHolder;

import executors.AppExecutors;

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

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

public final class StyleSourceTask
implements Runnable {
    public final int kind;
    public final Map properties;
    public final Style style;
    public final String layerId;
    public final String sourceId;
    public final boolean isVisible;

    /**
     * Creates the fetch stage (kind 0). The map is copied before use, not modified.
     */
    public StyleSourceTask(Map map, Style style, String layerId, String sourceId, boolean isVisible) {
        this.kind = 0;
        this.properties = map;
        this.style = style;
        this.layerId = layerId;
        this.sourceId = sourceId;
        this.isVisible = isVisible;
    }

    /**
     * Creates the apply stage (kind 1). hashMap is modified in place when it has a "tiles" entry.
     */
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
                // Working copy, so the caller's map is left untouched. This copy is what gets
                // posted, even when the fetch fails.
                HashMap map = new HashMap<>(properties);
                Value urlValue = (Value)properties.get("url");
                if (urlValue != null) {
                    String url = (String)urlValue.getContents();
                    if (url.startsWith("mapbox://")) {
                        url = String.format("https://api.mapbox.com/v4/%s.json?secure&access_token=%s", url.substring(9), "YOUR_MAPBOX_ACCESS_TOKEN");
                    }
                    WTAApplication application = WTAApplication.instance;
                    HttpClientHolder holder;
                    // Creates the shared HttpClientHolder lazily under the class lock, so
                    // concurrent tasks build it only once.
                    synchronized (HttpClientHolder.class) {
                        if (HttpClientHolder.instance == null) {
                            HttpClientHolder.instance = new HttpClientHolder(application);
                        }
                        holder = HttpClientHolder.instance;
                    }
                    OkHttpClient client = holder.client;
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.get();
                    requestBuilder.url(url);
                    Request request = requestBuilder.build();
                    // Fetch the tilejson and merge its contents in place of the url
                    try (Response response = FirebasePerfOkHttpClient.execute(client.newCall(request))) {
                        int code = response.code();
                        // Only codes 200 through 299 count as success; a 304, for example, is
                        // logged and the map keeps its url.
                        if (200 > code || 299 < code) {
                            Log.w("a", "Failed to fetch tilejson, response code " + response.code());
                        } else {
                            ResponseBody body = response.body();
                            if (body != null) {
                                BufferedSource source = body.source();
                                String json;
                                try {
                                    MediaType contentType = body.contentType();
                                    Charset charset;
                                    // Falls back to UTF-8 when there is no content type or it
                                    // names no charset.
                                    if (contentType == null || (charset = contentType.charset(Charsets.UTF_8)) == null) {
                                        charset = Charsets.UTF_8;
                                    }
                                    // readBomAsCharset lets a byte-order mark in the body override
                                    // the chosen charset.
                                    json = source.readString(Util.readBomAsCharset(source, charset));
                                }
                                catch (Throwable throwable) {
                                    // closeFinally runs on both paths, with the throwable here and with
                                    // null after success.
                                    CloseableKt.closeFinally(source, throwable);
                                    throw throwable;
                                }
                                CloseableKt.closeFinally(source, null);
                                Map contents = (Map)((Value)Value.fromJson(json).getValue()).getContents();
                                map.remove("url");
                                // Tilejson keys replace any same-named keys from the original
                                // properties.
                                map.putAll(contents);
                            }
                        }
                    }
                    catch (IOException exception) {
                        // A network failure is only logged; the unchanged copy, url included, is
                        // still posted below.
                        Log.w("a", "Unable to fetch tilejson", exception);
                    }
                }
                ((Handler)AppExecutors.getInstance().mainThread).post(new StyleSourceTask(this.style, this.layerId, this.sourceId, map, this.isVisible));
                return;
            }
            default: {
                Value tiles = (Value)this.properties.get("tiles");
                if (tiles != null) {
                    // Each tiles entry is mapped through ValueConverter(11), and the list is
                    // wrapped back into a Value that replaces the original in this.properties.
                    this.properties.put("tiles", Value.valueOf((List)((List)tiles.getContents()).stream().map(new ValueConverter(11)).collect(Collectors.toList())));
                }
                // The source is registered under sourceId plus ".pngraw", so "hills" becomes
                // "hills.pngraw", and the same key is then written as the layer's source.
                String sourceKey = this.sourceId + ".pngraw";
                Value sourceValue = Value.valueOf(new HashMap<String, Value>(this.properties));
                Style style = this.style;
                // Added before the layer property is set, so the layer's source reference names a
                // source already in the style.
                style.addStyleSource(sourceKey, sourceValue);
                Value sourceReference = Value.valueOf(sourceKey);
                String layerId = this.layerId;
                style.setStyleLayerProperty(layerId, "source", sourceReference);
                LayerStyles.applyVisibility(style, layerId, this.isVisible);
                return;
            }
        }
    }
}
