/*
 * Keeps the delegate of type b handed to its constructor.
 */
package com.google.android.gms.measurement.a;

import com.google.android.gms.internal.f.b;

public class a {
    private final b a;

    public a(b delegate) {
        this.a = delegate;
    }
}
