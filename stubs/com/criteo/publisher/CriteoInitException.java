// Stand-in for the Criteo publisher SDK: no ad server; initialisation is checked and logged (tag "Criteo").
package com.criteo.publisher;

public class CriteoInitException extends Exception {
    public CriteoInitException(String message) { super(message); }
}
