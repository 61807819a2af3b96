/*
 * Supplies a current int value on demand, as the lambda in Example does.
 */
package model;

public interface ValueSource {
    int current();
}
