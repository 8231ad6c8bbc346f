/*
 * Base for PBX links: subclasses supply getNonce and queryPbx, and the final resetNonce ties them
 * to the shared count and nonce.
 */
package pl.solletec.Libra.LibraLauncher.pbx;

/**
 * Bazowa klasa abstrakcyjna klasy komunikowania się komputera ze wskazaną
 * centralą telefoniczną
 */
public abstract class PbxConnection {

    protected int count;

    protected String nonce;

    protected PbxConnection() {
        this.count = 0;
        this.nonce = null;
    }

    /**
     * Sets count to 1 before calling getNonce; if that throws, count stays 1 and the old nonce is
     * kept.
     */
    final protected void resetNonce() throws PbxOperationException {
        this.count = 1;
        this.nonce = getNonce();
        System.out.println("resetNonce: nonce=" + nonce);
    }

    protected abstract String getNonce() throws PbxOperationException;

    public abstract byte[] queryPbx(String data, String url, 
            boolean post) throws PbxOperationException;

}
