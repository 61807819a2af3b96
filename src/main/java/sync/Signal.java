/*
 * A ConditionVariable under its own name: open wakes any thread waiting in block.
 */
package sync;

import android.os.ConditionVariable;

public class Signal extends ConditionVariable {
}
