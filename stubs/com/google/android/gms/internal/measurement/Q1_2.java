// Stand-in for an outside class, known only by its obfuscated name, whose field Y is the observable that it watches.
package com.google.android.gms.internal.measurement;

public class Q1_2 {
    public final androidx.lifecycle.LiveData<core.Snapshot> Y;

    public Q1_2(androidx.lifecycle.LiveData<core.Snapshot> Y) {
        this.Y = Y;
    }
}
