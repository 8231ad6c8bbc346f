/*
 * Type and version holder that keeps a reference to its ISDNController.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

class IsdnPbxInfo {
    public String type;
    public Integer version;

    final ISDNController owner;

    IsdnPbxInfo(ISDNController owner) {
        this.owner = owner;
    }

}
