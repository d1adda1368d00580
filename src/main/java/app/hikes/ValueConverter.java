/*
 * Gives stream code one Function class for several fixed conversions, chosen by kind at
 * construction and switched on in every apply call. The input is cast to the type that case
 * expects, so a wrong input type throws ClassCastException.
 */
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
    public final Object apply(Object input) {
        switch(kind) {
            case 0:
                    // valueOf needs the exact, case-sensitive constant name and throws
                    // IllegalArgumentException otherwise; case 1 behaves the same way.
                    return TrailFeature.valueOf((String) input);
            case 1: return ActivityType.valueOf((String) input);
            case 2: return ((KeyValue) input).getValue();
            case 3: return ((KeyValue) input).getValue();
            case 4: return ((KeyValue) input).getKey();
            case 5:
                input = (String) input;
                return "?";
            // Cases 6 and 7 return the constant's name, the inverse of cases 0 and 1.
            case 6: return ((TrailFeature) input).name();
            case 7:return ((ActivityType) input).name();
            case 8: return ((PointAnnotation) input).getPoint();
            case 9:
                return (String) ((Map.Entry) input).getKey();
            case 10:
                    TripReportDetails tripReport = (TripReportDetails) input;
                    // Copies the report's fields into a summary and keeps only the first photo
                    // entry, cast to String.
                    return new TripReportSummary(tripReport.getUid(), tripReport.getTitle(), tripReport.getAuthor(), tripReport.getDate(), tripReport.getBodyText(), tripReport.getAuthorPortraitUrl(), (String) HikeUtils.firstOrNull(tripReport.getPhotos()));
            case 11: Value value = (Value) input;
            // Rebuilds a Value from its text form with every ".jpg" replaced, so "a.jpg" becomes
            // "a.pngraw".
            return Value.valueOf(value.toString().replace(".jpg", ".pngraw"));
            case 12:
                return HikeSearchResult.fromHikeData((Hike) input);
            default:return ((ToggleableLayer) input).toValue();
        }
    }

}
