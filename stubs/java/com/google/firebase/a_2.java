// Stand-in for Firebase's data-collection-changed payload (Firebase is not served).
package com.google.firebase;

public class a_2 {
    /** Whether data collection is now enabled. */
    public final boolean a;

    public a_2(boolean enabled) {
        this.a = enabled;
    }
}
