/*
 * Declares the logging contract a client can supply: four methods that each take a String and
 * varargs, plus a LogLevel enum whose constants carry numeric levels from 2 up to
 * Integer.MAX_VALUE for OFF.
 */
package com.welvador.expose;

/**
 * @interface      : GenericLogger
 * @description    : GenericLogger interface helps to implement predefined logger methods.
 *
 *
 */

public interface GenericLogger {
    void verb(String fmt, Object... args);

    void debug(String fmt, Object... args);

    void info(String fmt, Object... args);

    void error(String fmt, Object... args);

    /**
     * LogLevel - defines log levels
     */
    enum LogLevel {
        VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), OFF(Integer.MAX_VALUE);

        LogLevel log = null;

        LogLevel(int level) {
            this.log = valueOf(level);
        }

        /**
         * Maps 2 through 6 to the matching constant; any other number, such as OFF's
         * Integer.MAX_VALUE, falls through to the default case and returns DEBUG.
         */
        LogLevel valueOf(final int level) {
            switch (level) {
                case 2:
                    return VERBOSE;
                case 3:
                    return DEBUG;
                case 4:
                    return INFO;
                case 5:
                    return WARN;
                case 6:
                    return ERROR;
                default:
                    return DEBUG;
            }
        }
    }
}
