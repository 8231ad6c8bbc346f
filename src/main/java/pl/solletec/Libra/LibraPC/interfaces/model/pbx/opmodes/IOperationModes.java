package pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes;

import java.util.Set;

import pl.solletec.Libra.LibraPC.model.pbx.opmodes.OperationMode;

public interface IOperationModes {

    public OperationMode getOperationMode(int idx);

    //zwraca numery OperationMode, ktore maja caly czas ustawiona akceptacje dnia
    public Set<Integer> getAnytimeActiveModes();
}
