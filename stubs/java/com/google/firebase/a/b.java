// Stand-in for Firebase's event handler interface (Firebase is not served).
package com.google.firebase.a;

public interface b {
    void a(a<?> event);
}
