/*
 * Checked exception thrown by DungeonGenerator's layout test when a generated level breaks one of
 * its rules, with a message naming that rule; every constructor only forwards to Exception.
 */
package com.solnotix.ciernypetrzlen.generator;

public class GeneratorTestFailed extends Exception{
    public GeneratorTestFailed() {
    }

    public GeneratorTestFailed(String message) {
        super(message);
    }

    public GeneratorTestFailed(String message, Throwable cause) {
        super(message, cause);
    }

    public GeneratorTestFailed(Throwable cause) {
        super(cause);
    }

    public GeneratorTestFailed(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
