/*
 * Stand-in for the CAPI 2.0 Java binding (org.capi.capi20), which is served nowhere: the
 * application's callback. capiEventRaised is called once for every message CAPI puts into the
 * application's queue; the application fetches it with getMessage.
 */
package org.capi.capi20;

public interface CapiListener {

    public void capiEventRaised();

    public void capiExceptionThrown(CapiException cpe);
}
