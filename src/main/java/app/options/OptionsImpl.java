/*
 * Immutable holder whose constructor stores the six arguments in final fields. The raw List
 * references are kept rather than copied, so later changes to those lists by their owner show
 * through.
 */
package app.options;

import java.util.List;

/**
 * Five value lists and one flag, kept as given.
 */
public class OptionsImpl implements Options {
    private final List values1;
    private final List values2;
    private final List values3;
    private final List values4;
    private final List values5;
    private final boolean flag;

    public OptionsImpl(List values1, List values2, List values3, List values4, List values5, boolean flag) {
        this.values1 = values1;
        this.values2 = values2;
        this.values3 = values3;
        this.values4 = values4;
        this.values5 = values5;
        this.flag = flag;
    }
}
