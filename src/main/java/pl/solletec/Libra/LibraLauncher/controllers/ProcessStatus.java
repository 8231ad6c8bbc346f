/*
 * States reported to views; launches use STARTED, STOPED and ERROR.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

public enum ProcessStatus {
    STARTED,
    STOPED,
    ERROR,
    ERROR_HOST,
    CONNECTING,
    CONNECTED,
}
