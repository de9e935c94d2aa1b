/*
 * Holds one shared Options instance, built once when the class loads from five empty values and
 * false, and returns it on every call.
 */
package app.options;

import values.EmptyValues;

public abstract class DefaultOptions {
    public static final Options getDefaultOptions() {
        return defaultOptions;
    }

    private static final Options defaultOptions = new OptionsImpl(EmptyValues.empty(), EmptyValues.empty(), EmptyValues.empty(), EmptyValues.empty(), EmptyValues.empty(), false);
}
