/*
 * Immutable options object built by its nested Builder. build() passes the builder to the
 * package-private constructor, which copies each builder field through a package-private accessor
 * into a final field. Options already built therefore keep their values when the builder is
 * changed and built again. The public getters hand those values back, but under letters that
 * differ from the builder's.
 */
package com.google.android.gms.ads.nativead;

import androidx.annotation.NonNull;

import p3.y_2;

public final class NativeAdOptions {
    private final int d;

    private final int b;

    private final y_2 e;

    private final boolean c;

    private final boolean a;

    private final boolean f;

    private final int h;

    private final boolean g;

    private final int i;

    /**
     * The names cross over: field d comes from m(), which is builder field e, so a() returns e;
     * likewise c() returns the value given to setVideoOptions.
     */
    NativeAdOptions(Builder builder) {
        a = builder.i();
        b = builder.j();
        c = builder.k();
        d = builder.m();
        e = builder.l();
        f = builder.n();
        g = builder.o();
        h = builder.p();
        i = builder.r();
    }

    public int a() {
        return d;
    }

    public int b() {
        return b;
    }

    public y_2 c() {
        return e;
    }

    public boolean d() {
        return c;
    }

    public boolean e() {
        return a;
    }

    public final boolean f() {
        return f;
    }

    public final int g() {
        return h;
    }

    public final boolean h() {
        return g;
    }

    public final int i() {
        return i;
    }

    public static final class Builder {
        private int e;

        private int b;

        private boolean a;

        private boolean c;

        private y_2 d;

        private boolean f;

        private boolean g;

        private int h;

        private int i;

        /**
         * Defaults: a() and i() return 1, b() and g() return 0, the boolean getters return false,
         * and c() returns null until setVideoOptions is called.
         */
        public Builder() {
            a = false;
            b = 0;
            c = false;
            e = 1;
            f = false;
            g = false;
            h = 0;
            i = 1;
        }

        @NonNull
        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }

        @NonNull
        public Builder b(int h, boolean g) {
            this.g = g;
            this.h = h;
            return this;
        }

        @NonNull
        public Builder c(int e) {
            this.e = e;
            return this;
        }

        @NonNull
        public Builder d(int b) {
            this.b = b;
            return this;
        }

        @NonNull
        public Builder e(boolean f) {
            this.f = f;
            return this;
        }

        @NonNull
        public Builder f(boolean c) {
            this.c = c;
            return this;
        }

        @NonNull
        public Builder g(boolean a) {
            this.a = a;
            return this;
        }

        @NonNull
        public Builder setVideoOptions(@NonNull y_2 d) {
            this.d = d;
            return this;
        }

        final boolean i() {
            return a;
        }

        final int j() {
            return b;
        }

        final boolean k() {
            return c;
        }

        final y_2 l() {
            return d;
        }

        final int m() {
            return e;
        }

        final boolean n() {
            return f;
        }

        final boolean o() {
            return g;
        }

        final int p() {
            return h;
        }

        public final Builder q(int i) {
            this.i = i;
            return this;
        }

        final int r() {
            return i;
        }
    }
}
