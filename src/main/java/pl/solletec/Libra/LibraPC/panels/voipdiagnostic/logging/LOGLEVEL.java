package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.logging;

/**
 * Category of a VoIP diagnostic log entry.
 */
public enum LOGLEVEL
{
   SIP, // Informacje ogólne dla SIP
   ERROR, // Informacje o błędach
   WARNING, // Informacje o ostrzeżeniach
   INFO, // Informacje ogólne
   EVENT, // Zdarzenia
   SIPRX, // Wiadomosci SIP odbierane
   SIPTX; // Wiadomosci SIP wysylane
}
