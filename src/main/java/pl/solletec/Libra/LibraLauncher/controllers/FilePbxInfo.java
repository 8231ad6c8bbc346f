/*
 * Parsed PBX type and version; version stays -1 until the parser sets it.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

class FilePbxInfo {
    public String type;
    public Integer version;

    final FileController owner;

    FilePbxInfo (FileController owner) {
        this.owner = owner;
        type = null;
        version = -1;
    }
}
