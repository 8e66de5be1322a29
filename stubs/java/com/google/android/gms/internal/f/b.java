// Stand-in for the shrunk type that measurement/a/a.java holds (its library is not served).
package com.google.android.gms.internal.f;

public class b {
}
