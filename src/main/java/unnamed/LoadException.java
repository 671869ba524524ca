/*
 * Checked exception type adding no fields, constructors or message of its own.
 */
package unnamed;

public final class LoadException extends Exception {}
