/*
 * Empty class with no fields or methods, usable only as a type.
 */
package app.dispatch;

public class StateSource {
}
