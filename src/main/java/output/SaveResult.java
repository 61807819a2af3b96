/*
 * Empty class; the tests pass an instance with opcode 7 to report a saved picture.
 */
package output;

public class SaveResult {
}
