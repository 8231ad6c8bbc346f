/*
 * Pairs one MSN/DDI number with a receiver: a ReceiverType plus an id and a number. The id and
 * number are stored as two fields and exchanged with callers as a Pair.
 */
package pl.solletec.Libra.LibraPC.model.pbx.isdnColine;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class MsnDdiEntry implements IMsnDdiEntry {
	private String number;
	private ReceiverType receiverType;
	private Integer receiverId;
	private String receiverNumber;
	
	
	public MsnDdiEntry(String number, ReceiverType receiverType, Pair<Integer, String> receiverValue){
		this.number = number;
		this.receiverType = receiverType;
		this.receiverId = receiverValue.key;
		this.receiverNumber = receiverValue.value;
	}


	@Override
	public String getNumber() {
		return number;
	}


	@Override
	public void setNumber(String number) {
		this.number = number;
	}


	@Override
	public ReceiverType getReceiverType() {
		return receiverType;
	}


	@Override
	public void setReceiverType(ReceiverType rt) {
		this.receiverType = rt;
	}


	@Override
	public Pair<Integer, String> getReceiverValue() {
		// Builds a new Pair on each call, so changing the returned pair does not alter this entry
		// until it is passed to setReceiverValue.
		return new Pair<Integer, String>(receiverId, receiverNumber);
	}


	@Override
	public void setReceiverValue(Pair<Integer, String> value) {
		this.receiverId = value.key;
		this.receiverNumber = value.value;
	}


	/**
	 * Remove extension assignment if exists. If this entry has a higher id than the removed one, the id is lowered by one.
	 */
	public void removeExtensionAssign(Integer extKey) {
		// Only SUBSCRIBER entries are touched. With extKey 2, id 2 becomes NONE with id 0, id 5
		// becomes 4, and id 1 stays. receiverNumber keeps its old value.
		if(receiverType == ReceiverType.SUBSCRIBER){
			if(receiverId.compareTo(extKey) == 0){
				receiverType = ReceiverType.NONE;
				receiverId = 0;
			}else if(receiverId.compareTo(extKey) > 0){
				receiverId--;
			}
		}
	}

}
