// Stand-in for an outside observable value holder, known only by its obfuscated name: j removes an observer, d reads the value.
package androidx.lifecycle;

import java.util.HashSet;
import java.util.Set;

public class B_2 {
    public final Set<Object> observers = new HashSet<>();
    public Object value;

    public void j(Object observer) {
        observers.remove(observer);
    }

    public Object d() {
        return value;
    }
}
