// Stand-in for Mapbox Maps SDK v10 com.mapbox.maps.extension.style.expressions.generated.Expression (not served): an expression is a Value holding its JSON-like list.
package com.mapbox.maps.extension.style.expressions.generated;

import com.mapbox.bindgen.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds expressions as Values; an operator becomes a list with its name first, so get("a") holds
 * ["get", "a"].
 */
public class Expression extends Value {
    public Expression(Object contents) {
        super(contents);
    }

    public static Expression literal(String value) {
        return new Expression(value);
    }

    public static Expression literal(double value) {
        return new Expression(value);
    }

    public static Expression literal(boolean value) {
        return new Expression(value);
    }

    public static Expression get(String key) {
        return operator("get", new Expression(key));
    }

    public static Expression eq(Expression left, Expression right) {
        return operator("==", left, right);
    }

    private static Expression operator(String name, Expression... arguments) {
        List<Value> list = new ArrayList<>();
        list.add(Value.valueOf(name));
        for (Expression argument : arguments) {
            list.add(argument);
        }
        return new Expression(list);
    }
}
