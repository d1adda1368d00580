package app.hikes;

import com.mapbox.bindgen.Value;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;

import java.util.function.Function;

import java.util.Map;

import org.oblarel.data.ActivityType;
import org.oblarel.data.Hike;
import org.oblarel.data.ToggleableLayer;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.KeyValue;
import org.oblarel.data.TrailFeature;
import org.oblarel.data.TripReportDetails;
import org.oblarel.data.TripReportSummary;

import app.backpack.sync.HikeUtils;

/**
 * kind picks one fixed conversion; any value outside 0 to 12 treats the input as a ToggleableLayer.
 */
public final class ValueConverter implements Function {
    public final int kind;
    public ValueConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch(kind) {
            case 0:
                    // The string must match a constant name exactly; other values throw.
                    return TrailFeature.valueOf((String) obj);
            case 1: return ActivityType.valueOf((String) obj);
            case 2: return ((KeyValue) obj).getValue();
            case 3: return ((KeyValue) obj).getValue();
            case 4: return ((KeyValue) obj).getKey();
            case 5:
                obj = (String) obj;
                return "?";
            case 6: return ((TrailFeature) obj).name();
            case 7:return ((ActivityType) obj).name();
            case 8: return ((PointAnnotation) obj).getPoint();
            case 9:
                return (String) ((Map.Entry) obj).getKey();
            case 10:
                    TripReportDetails tripReport2 = (TripReportDetails) obj;
                    // The summary uses the first photo, or null when there are none.
                    return new TripReportSummary(tripReport2.getUid(), tripReport2.getTitle(), tripReport2.getAuthor(), tripReport2.getDate(), tripReport2.getBodyText(), tripReport2.getAuthorPortraitUrl(), (String) HikeUtils.firstOrNull(tripReport2.getPhotos()));
            case 11: Value value = (Value) obj;
            // Replaces every ".jpg" in the value's text, e.g. "a.jpg" becomes "a.pngraw".
            return Value.valueOf(value.toString().replace(".jpg", ".pngraw"));
            case 12:
                return HikeSearchResult.fromHikeData((Hike) obj);
            default:return ((ToggleableLayer) obj).toValue();
        }
    }

}
