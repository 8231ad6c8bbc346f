/*
 * Connects a VoIP endpoints panel to the shared PBX model singleton. It copies each endpoint, its
 * cards and the processor's network settings into plain data holders and pushes them to the view.
 * It also applies the view's edit requests straight to the model. A full refresh runs updateView
 * and then updateCardsView, both on a locale change and on updateViewRequest; live card status is
 * read from a connected PBX as JSON only while the endpoints are not marked modified. Card slots
 * use one global index, where rack = index / 16 and slot = index % 16, and index 15 is handled
 * apart from rack cards. Removing an endpoint or a card shifts the indices that voice devices,
 * operators and the master card hold.
 */
package pl.solletec.Libra.LibraPC.panels.voip.endpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.INetwork;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICards;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoints;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoip;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;
import pl.solletec.Libra.LibraPC.model.pbx.voip.Endpoint;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class VoipEndpointsController extends I18Controller {

    /**
     * Callback interface the controller drives. updateView gets every endpoint in one call, while
     * updateCardsView is called once per endpoint, with epNo as that endpoint's position.
     */
    public interface IVoipEndpointsView {
        public void updateView(boolean viewOnly, List<EndpointData> eps, ProcCardData procCardData);
        public void updateCardsView(boolean viewOnly, int epNo, List<CardData> cards, List<Integer> freeVoipsIdxs, Integer masterCardNo);
    }

    
    /**
     * Processor network settings for display. When DHCP is on, the address fields hold the lease
     * the PBX reports, or empty strings if it reports none.
     */
    public static class ProcCardData {
        public String ip;
        public String mask;
        public String gate;
        public String[] dns;
        public String mac;
        public Boolean dhcp;
        public ProcCardData(String ip, String mask, String gate_, String[] dns, String mac, Boolean dhcp){
            this.ip = ip; this.mask = mask; this.gate = gate_; this.dns = dns; this.mac = mac;
            this.dhcp = dhcp;
        }
    }
    
    /**
     * Live state the PBX reports for one card. The address fields are null unless the card's DHCP
     * block in the reply is enabled, and epStatus is copied from the endpoint that owns the card.
     */
    public static class PbxCardData {
        public String     ipAddress;
        public String     mask;
        public String     gate;
        public String[]   dns;
        public String     mac;
        public boolean    valid;
        public int        epStatus;
        public PbxCardData(String ipAddress, String mask, String gate, String[] dns, String mac, boolean valid, int epStatus){
            this.ipAddress = ipAddress; this.mask = mask; this.gate = gate; this.dns = dns; this.mac = mac;
            this.valid = valid; this.epStatus = epStatus;
        }
    }

    /**
     * Model settings for one endpoint card, plus a MAC that is null unless the slot holds a VOIP
     * card, and live PBX data that may be null.
     */
    public static class CardData {
        public Integer slotIdx;
        public Integer rtpStart;
        public Integer rtpRange;
        public Boolean dhcp;
        public String ip;
        public String mac;
        public PbxCardData pbxCardData; 
        public CardData(Integer slotIdx, Integer rtpStart, Integer rtpRange, Boolean dhcp, String ip, String mac, PbxCardData pbxCardData){
            this.slotIdx = slotIdx; this.rtpStart = rtpStart; this.rtpRange = rtpRange; this.dhcp = dhcp; this.ip = ip; this.mac = mac; this.pbxCardData = pbxCardData;
        }
    }
    

    /**
     * Snapshot of one endpoint's settings, plus the codec and DTMF name lists shared by all
     * endpoints, built for the view.
     */
    public static class EndpointData {

        public Integer sipPort;
        public String publicIp;
        public String stunServer;
        public Boolean allowRtpSourceAddressSwitching;
        public Boolean resetEchoCancellerState;
        
        public Integer disconnectIdleCallsTimeout;
        public Integer codec1;
        public Integer codec2;
        public Integer codec3;
        public Integer codec4;
        public Integer codec5;
        public String regsRealm;
        public String[] codecs;
        public String[] dtmfFmts;
        public Integer chanG729;
        public Boolean pnpProvisioning;
        public Integer provisioningInterval;

        public Integer blockPeriod;
        public Integer countTime;
        public Integer regsAuthFailed;
        public Integer regsNoUser;
        public Integer syntaxException;
        public Integer callNoAccountCnt;
        public Integer maliciousUaCnt;
        
        public String[] maliciousUas;

        public Integer netPort;
        public String  netGateway;
        public String  netMask;
        public String  netDNS1;
        public String  netDNS2;
    
        public EndpointData(Integer sipPort,
                String publicIp,
                String stunServer,
                Boolean allowRtpSourceAddressSwitching,
                Boolean resetEchoCancellerState,
                Integer disconnectIdleCallsTimeout,
                Integer codec1,
                Integer codec2,
                Integer codec3,
                Integer codec4,
                Integer codec5,
                String  regsRealm,
                String[] codecs,
                String[] dtmfFmts,
                Integer chanG729,
                Boolean pnpProvisioning,
                Integer provisioningInterval,
                Integer blockPeriod,
                Integer countTime,
                Integer regsAuthFailed,
                Integer regsNoUser,
                Integer syntaxException,
                Integer callNoAccountCnt,
                Integer maliciousUaCnt,
                String[] maliciousUas,
                Integer netPort,
                String  netGateway,
                String  netMask,
                String  netDNS1,
                String  netDNS2) {
            this.sipPort = sipPort;
            this.publicIp = publicIp;
            this.stunServer = stunServer;
            this.allowRtpSourceAddressSwitching = allowRtpSourceAddressSwitching;
            this.resetEchoCancellerState = resetEchoCancellerState;
            this.disconnectIdleCallsTimeout = disconnectIdleCallsTimeout;
            this.codec1 = codec1;
            this.codec2 = codec2;
            this.codec3 = codec3;
            this.codec4 = codec4;
            this.codec5 = codec5;
            this.regsRealm = regsRealm;

            // Both arrays are cloned so that swapping "none" for the localized label below does
            // not change the arrays held by the VoIP model.
            this.codecs = codecs.clone();
            this.dtmfFmts = dtmfFmts.clone();
            
            this.chanG729 = chanG729;
            this.pnpProvisioning = pnpProvisioning;
            this.provisioningInterval = provisioningInterval;
            this.blockPeriod = blockPeriod;
            this.countTime = countTime;
            this.regsAuthFailed = regsAuthFailed;
            this.regsNoUser = regsNoUser;
            this.syntaxException = syntaxException;
            this.callNoAccountCnt = callNoAccountCnt;
            this.maliciousUaCnt = maliciousUaCnt;

            this.maliciousUas = maliciousUas;

            // The match ignores case, so "NONE" and "None" are also replaced by the label for the
            // current locale.
            for(int i=0; i<this.codecs.length; i++)
                if(this.codecs[i].equalsIgnoreCase("none"))
                    this.codecs[i] = I18UIManager.getString("none", "Brak");
            
            this.netPort = netPort;
            this.netGateway = netGateway;
            this.netMask = netMask;
            this.netDNS1 = netDNS1;
            this.netDNS2 = netDNS2;
        }
    }
    
    /**
     * Receives every push. It is set once and used by both update methods.
     */
    private final IVoipEndpointsView view;
    
    /**
     * Shared model singleton. All reads and edit requests go to this one instance, so edits made
     * here are seen by any other user of PbxModel.Instance().
     */
    private final IPbxModel  model = PbxModel.Instance();    

    public VoipEndpointsController(IVoipEndpointsView view) {
        this.view = view;
    }

    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt) {
        updateView();
        updateCardsView();
    }
    
    /**
     * Builds one EndpointData per endpoint in model order, so list position i matches endpoint
     * index i used by the edit requests.
     */
    private void updateView(){
        IVoip voip = model.getVoip();
        final List<EndpointData> epData = new ArrayList<>();
        IEndpoints endpoints = voip.getEndpoints();
        for(int i=0; i<endpoints.size(); i++)
            epData.add(createEndpointData(voip, i));

        // The endpoints' modified flag is passed as the view's viewOnly argument, and the
        // processor data is built fresh, which may query the PBX when DHCP is on.
        view.updateView(voip.getEndpoints().isModified(), epData, createProcCardData(model.getNetwork()));
    }

    
    /**
     * Sends each endpoint's cards to the view together with the free slot list and the master card
     * index. Live PBX data is fetched only when the endpoints are unmodified, because the PBX
     * reply is matched to the model by list position.
     */
    private void updateCardsView(){
        IVoip voip = model.getVoip();
        List<List<PbxCardData>> pbxCardData = null;
        if(!voip.getEndpoints().isModified())
            pbxCardData = fetchPbxCardData();
	else
	    System.out.println("VoipEndpointsController: skipped fetchDhcpData!!!!!!");
        
        IEndpoints endpoints = voip.getEndpoints();
        List<Integer> freeVoipsIdxs = getFreeVoipCardIdxs();
        for(int i=0; i<endpoints.size(); i++){
            List<CardData> cardsData = new ArrayList<>();
            List<PbxCardData> endpointPbxCardData;
            if(pbxCardData != null)
                endpointPbxCardData = pbxCardData.get(i);
            else {
                // With no live data, sixteen null entries stand in, so that
                // endpointPbxCardData.get(j) returns null for up to sixteen cards instead of
                // failing.
                endpointPbxCardData = new ArrayList<>();
                for(int j=0; j<16; j++)
                    endpointPbxCardData.add(null);
            }
            // When physical equipment is available, its card at the same rack and slot replaces
            // the configured card for the type check.
            Racks physicalEquipment = LibraPC.getController().getPhysicalEquipment(false);
            ICards cards = endpoints.get(i).getCards();
            for(int j=0; j<cards.size(); j++){
                ICard card = cards.get(j);
                String mac=null;
                // Splits the global slot index into rack and slot within the rack; for example,
                // index 35 gives rack 2 and slot 3.
                int rackIdx = card.getSlotIdx() / 16;
                int slotIdx = card.getSlotIdx() % 16;
		System.out.println("rackIdx=" + rackIdx + " slotIdx=" + slotIdx);
                pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard c = model.getRacks().get(rackIdx).get(slotIdx);
		if(physicalEquipment != null) {
                    c = physicalEquipment.get(rackIdx).get(slotIdx);
                }
                // The MAC is read from the model rack only for the VOIP card type; other types,
                // including VOIP64 and empty slots, leave mac null.
                if(c != null && c.getCardType() == Card.CardType.VOIP){
                    mac = model.getRacks().get(rackIdx).getMac(slotIdx);		
		    System.out.println("mac=" + mac);
                }
                // Card j is paired with live entry j, so this relies on the PBX listing an
                // endpoint's cards in the same order as the model.
                cardsData.add(createCardData(card, mac, endpointPbxCardData.get(j)));
            }
	    
	    System.out.println("view master[" + i + "]=" + endpoints.get(i).getMasterCardIdx());
            view.updateCardsView(voip.getEndpoints().isModified(), i, cardsData, freeVoipsIdxs, endpoints.get(i).getMasterCardIdx());    
        }        
    }    
 
    /**
     * Asks the connected PBX for its VoIP state and reshapes voip.endpoints[i].cards[j].eth into a
     * list indexed first by endpoint, then by card, in reply order. It returns null when no PBX is
     * connected or when the request throws PbxOperationException, which is only logged.
     */
    public List<List<PbxCardData>> fetchPbxCardData(){
        if(LibraPC.getController().isPbxConnected()){
            try {
                String json = LibraPC.getController().getPbxVoIP();

                JSONObject root = (JSONObject)JSONValue.parse(json);
            
                JSONObject voip = (JSONObject)root.get("voip");
                
                List<List<PbxCardData>> endpointsList = new ArrayList<>();
                
                JSONArray endpoints = (JSONArray)voip.get("endpoints");
                for(int i=0; i<endpoints.size(); i++){
                    JSONObject endpoint = (JSONObject)endpoints.get(i);

                    List<PbxCardData> cardsList = new ArrayList<>();

                    JSONArray cards = (JSONArray)endpoint.get("cards");
                    for(int j=0; j<cards.size(); j++){
                        JSONObject card = (JSONObject)cards.get(j);


                        JSONObject eth = (JSONObject)card.get("eth");

                        JSONObject dhcp = (JSONObject)eth.get("DHCP");
                            String ip   = null;
                            String mask = null;
                            String gate = null;
                            String[] dnsArray = null;
                        // IP, mask, gateway and DNS are read only when the card reports DHCP as
                        // enabled; otherwise they stay null in PbxCardData.
                        if((Boolean)dhcp.get("enabled")){
                            ip   = dhcp.get("ip").toString();
                            mask = dhcp.get("mask").toString();
                            gate = dhcp.get("gate").toString();

                            JSONArray dnsJsonArray = (JSONArray)dhcp.get("dns");
                            dnsArray = (String[])dnsJsonArray.toArray(new String[dnsJsonArray.size()]);
                        }


                        // The MAC and the valid flag come from the card's eth object, while the
                        // status comes from the enclosing endpoint, so every card of an endpoint
                        // gets the same epStatus.
                        PbxCardData pbxCardData = new PbxCardData(ip, mask, gate, dnsArray, eth.get("mac").toString(), Boolean.parseBoolean(eth.get("valid").toString()), Integer.parseInt(endpoint.get("status").toString()));

                        cardsList.add(pbxCardData);
                    }

                    endpointsList.add(cardsList);
                }

                return endpointsList;
            } catch (PbxOperationException ex) {
                Logger.getLogger(VoipEndpointsController.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
        return null;
    }
 
/**
 * Builds the text for an endpoint's usage summary: a heading and the numbers of the extensions
 * that have a VoIP device on epIdx, then a heading and the locations of the VoIP operators on
 * epIdx. It returns an empty string when neither list has entries.
 */
String usageInfoRequest(int epIdx){
    StringBuilder sb = new StringBuilder();
    
    ArrayList<String> extList = new ArrayList<String>();
    // Each extension is listed at most once, because the inner loop stops at its first device on
    // this endpoint.
    for(int i=0; i<model.getExtensions().size(); i++){
        VoipDevice[] voipDevices = model.getExtensions().get(i).getVoipDevices();
        for(VoipDevice vDev : voipDevices)
           if(vDev.getVoipEndpointIdx() == epIdx){
              extList.add(model.getExtensions().get(i).getNumber());
              break;
           }
    }

    if(!extList.isEmpty()){
        // This is a plain string sort, so "100" comes before "20".
        Collections.sort(extList);    
        sb.append(I18UIManager.getString("subscribers", "Abonenci:")).append("\n");
        for(String item : extList){
           sb.append(item);
           sb.append("\n");
        } 
    }    

    ArrayList<String> coList = new ArrayList<String>();
    for(int i=0; i<model.getVoip().getVoipOperators().size(); i++)
        if(model.getVoip().getVoipOperators().get(i).getEndpointIdx() == epIdx)
            coList.add(model.getVoip().getVoipOperators().get(i).getLocation());        
        
    if(!coList.isEmpty()){  
        Collections.sort(coList);
        sb.append(I18UIManager.getString("colines", "Linie miejskie:")).append("\n");
        for(String item : coList){
            // Locations are stored zero-based and are shown converted to non-zero-based form with
            // the given pattern.
            sb.append(LocationToolbox.toNonZeroBasedIndexString(item, "-.-.-"));
            sb.append("\n");
        }
    }
   
    return sb.toString();
}
    
/**
 * Appends a new endpoint built from the first endpoint of the default JSON configuration, with its
 * cards cleared and no master card (-1). It always returns true.
 */
boolean addEndpointRequest(){
      JSONObject root = PbxModel.getDefaultJSONObject();
      JSONObject voip = (JSONObject)root. get("voip");      
      JSONArray endpoints =  (JSONArray)voip.get("endpoints");     
      Endpoint ep = new Endpoint((JSONObject) endpoints.get(0));         
      ep.getCards().clear();
      ep.setMasterCardIdx(-1);
      model.getVoip().getEndpoints().add(ep);
   return true;
}

/**
 * Deletes an endpoint and renumbers what refers to endpoints after it. For example, removing
 * endpoint 1 moves devices on endpoint 2 to 1 and moves devices on endpoint 1 to endpoint 0, while
 * devices on endpoint 0 keep their index.
 */
void removeEndpointRequest(int epIdx){ 
    for(int i=0; i<model.getExtensions().size(); i++){
        VoipDevice[] voipDevices = model.getExtensions().get(i).getVoipDevices();
        for(VoipDevice vDev : voipDevices){
           if(vDev.getVoipEndpointIdx() > epIdx)
              vDev.setVoipEndpointIdx(vDev.getVoipEndpointIdx()-1);
           else if(vDev.getVoipEndpointIdx() == epIdx)
              vDev.setVoipEndpointIdx(0);
        }
    }
    
    // Operators on later endpoints shift down one, so they keep pointing at the same endpoint once
    // the list closes the gap.
    for(int i=0; i<model.getVoip().getVoipOperators().size(); i++)
        if(model.getVoip().getVoipOperators().get(i).getEndpointIdx() > epIdx)
            model.getVoip().getVoipOperators().get(i).setEndpointIdx(model.getVoip().getVoipOperators().get(i).getEndpointIdx()-1);
    
    model.getVoip().getEndpoints().remove(epIdx);
}

/**
 * Adds a card in slotIdx to an endpoint and gives it an RTP start port placed after the ranges
 * already in use.
 */
boolean addCardRequest(int epIdx, Integer slotIdx){
    
    // The first card gets 4000. Otherwise the port is the highest start + range of the existing
    // cards; for example, cards at 4000+100 and 4200+50 give 4250.
    int rtpPort = 4000;
    ICards cards = model.getVoip().getEndpoints().get(epIdx).getCards();
    if(cards.size() > 0){
        rtpPort = 1;
        for(int i=0; i<cards.size(); i++){
            int newRtpPort = cards.get(i).getRtpStart() + cards.get(i).getRtpRange();
            if(newRtpPort > rtpPort)
                rtpPort = newRtpPort;
        }
    }
    
    pl.solletec.Libra.LibraPC.modelTo21.pbx.voip.Card card = null;
    // Slot 15 takes its IP address and DHCP flag from the model's network settings. Every other
    // slot gets a fixed default address with DHCP on.
    if(slotIdx == 15) {
        INetwork eth = PbxModel.Instance().getNetwork();
        card = new pl.solletec.Libra.LibraPC.modelTo21.pbx.voip.Card(slotIdx, rtpPort, eth.getIpAddress(), eth.getDhcpEnabled());
    }
    else
        card = new pl.solletec.Libra.LibraPC.modelTo21.pbx.voip.Card(slotIdx, rtpPort, "192.168.1.251", true);
    
    model.getVoip().getEndpoints().get(epIdx).getCards().add(card);        
    
    // After the add, if the master index points at a card in slot 15, the endpoint's master is
    // cleared to -1. The bounds checks keep -1 or a stale index from being used to look up a card.
    if(model.getVoip().getEndpoints().get(epIdx).getMasterCardIdx() >= 0 && 
       model.getVoip().getEndpoints().get(epIdx).getMasterCardIdx() < model.getVoip().getEndpoints().get(epIdx).getCards().size() &&
       model.getVoip().getEndpoints().get(epIdx).getCards().get(model.getVoip().getEndpoints().get(epIdx).getMasterCardIdx()).getSlotIdx() == 15)
       model.getVoip().getEndpoints().get(epIdx).setMasterCardIdx(-1);

    return true;
}

/**
 * Removes the card at position cardIdx and keeps the master index on the same card. A removed
 * master becomes -1, and a master after the removed card shifts down one. For example, removing
 * card 0 when the master is 2 makes the master 1. It always returns true.
 */
boolean removeCardRequest(int epIdx, int cardIdx){
    if(model.getVoip().getEndpoints().get(epIdx).getMasterCardIdx() == cardIdx)//x karta jest master
        model.getVoip().getEndpoints().get(epIdx).setMasterCardIdx(-1); //bez karty master
    else if(model.getVoip().getEndpoints().get(epIdx).getMasterCardIdx() >= cardIdx)
        model.getVoip().getEndpoints().get(epIdx).setMasterCardIdx(model.getVoip().getEndpoints().get(epIdx).getMasterCardIdx() - 1);
    
    model.getVoip().getEndpoints().get(epIdx).getCards().remove(cardIdx);        
    
    return true;
}

/**
 * Only the SOLLETEC_4 user level may change this setting; at any other level it returns false and
 * the model is not changed.
 */
boolean setResetEchoCancellerStateRequest(int endpointIdx, boolean selected){
    if(LibraPC.getController().getUserLevel() == UserLevelController.UserLevel.SOLLETEC_4){
        model.getVoip().getEndpoints().get(endpointIdx).setResetEchoCancellerState(selected);
        return true;
    } 
    return false;
}

    /**
     * Each ...ChangeRequest and set...Request below writes one value into the model for the
     * endpoint at endpointIdx, with no validation, and those that return boolean return true. None
     * of them refreshes the view; updateViewRequest or updateCardsViewRequest rebuilds it.
     */
    public boolean sipPortChangeRequest(int endpointIdx, int port) {
        model.getVoip().getEndpoints().get(endpointIdx).setSipPort(port);
        return true;
    }

    public boolean publicIpAddressChangeRequest(int endpointIdx, String ipAddress) {
        model.getVoip().getEndpoints().get(endpointIdx).setPublicIp(ipAddress);
        return true;
    }

    public boolean stunServerChangeRequest(int endpointIdx, String stunServer) {
        model.getVoip().getEndpoints().get(endpointIdx).setStunServer(stunServer);
        return true;
    }

    public boolean allowRtpSourceAddressSwitchingChangeRequest(int endpointIdx, boolean selected) {
        model.getVoip().getEndpoints().get(endpointIdx).setAllowRtpSourceAddressSwitching(selected);
        return true;
    }

    /**
     * cardIdx is a position in the endpoint's card list, the same numbering that removeCardRequest
     * keeps up to date. Elsewhere in this class, -1 marks an endpoint with no master card.
     */
    public boolean masterCardChangeRequest(int endpointIdx, int cardIdx) {
        model.getVoip().getEndpoints().get(endpointIdx).setMasterCardIdx(cardIdx);
        return true;
    }
    
    /**
     * Text that Integer.valueOf cannot parse, such as "" or "abc", is stored as 0 rather than
     * rejected.
     */
    public boolean disconnectIdleCallsTimeoutChangeRequest(int endpointIdx, String valueStr){
        Integer value = 0;
        try {
            value = Integer.valueOf(valueStr);
        } catch(NumberFormatException e){
            
        }
        
        model.getVoip().getEndpoints().get(endpointIdx).setDisconnectIdleCallsTimeout(value);
        return true;
    }

    public boolean codec1ChangeRequest(int endpointIdx, int codecIndex) {
        model.getVoip().getEndpoints().get(endpointIdx).setCodec1(codecIndex);
        return true;
    }

    public boolean codec2ChangeRequest(int endpointIdx, int codecIndex) {
        model.getVoip().getEndpoints().get(endpointIdx).setCodec2(codecIndex);
        return true;
    }

    public boolean codec3ChangeRequest(int endpointIdx, int codecIndex) {
        model.getVoip().getEndpoints().get(endpointIdx).setCodec3(codecIndex);
        return true;
    }

    public boolean codec4ChangeRequest(int endpointIdx, int codecIndex) {
        model.getVoip().getEndpoints().get(endpointIdx).setCodec4(codecIndex);
        return true;
    }

    public boolean codec5ChangeRequest(int endpointIdx, int codecIndex) {
        model.getVoip().getEndpoints().get(endpointIdx).setCodec5(codecIndex);
        return true;
    }

    public boolean regsRealmChangeRequest(int endpointIdx, String regsRealm) {
        model.getVoip().getEndpoints().get(endpointIdx).setRegsRealm(regsRealm);
        return true;
    }
       
    /**
     * Reports a clash only when the processor uses a static address equal to ipAddr. With DHCP on,
     * the result is always false.
     */
    public boolean isIPAddressConflictRequest(String ipAddr) {
        if(!model.getNetwork().getDhcpEnabled())
            return model.getNetwork().getIpAddress().equals(ipAddr);
        return false;
    }

    public boolean ipAddressChangeRequest(int endpointIdx, int cardIdx, String ipAddress) {
        model.getVoip().getEndpoints().get(endpointIdx).getCards().get(cardIdx).setIpAddress(ipAddress);
        return true;
    }
    
    /**
     * The MAC is stored on the rack at the card's slot, not on the card. For example, a card in
     * global slot 18 writes to rack 1, slot 2.
     */
    public boolean macAddressChangeRequest(int endpointIdx, int cardIdx, String macAddress) {
        int cardSlotIdx = model.getVoip().getEndpoints().get(endpointIdx).getCards().get(cardIdx).getSlotIdx();
        int rackIdx = cardSlotIdx / 16;
        int slotIdx = cardSlotIdx % 16;
        model.getRacks().get(rackIdx).setMac(slotIdx, macAddress);
        return true;
    }
    
    /**
     * Only the start port changes; the range stays as it is. The new start + range feeds the port
     * chosen by the next addCardRequest.
     */
    boolean rtpPortChangeRequest(int endpointIdx, int cardIdx, int rtpPort){
        model.getVoip().getEndpoints().get(endpointIdx).getCards().get(cardIdx).setRtpStart(rtpPort);
        return true;
    }

    /**
     * The gateway, mask and DNS setters store endpoint-level network settings, which are shown
     * again as EndpointData.netGateway, netMask, netDNS1 and netDNS2.
     */
    public boolean gatewayAddressChangeRequest(int endpointIdx, String ipAddress) {
        model.getVoip().getEndpoints().get(endpointIdx).setGatewayAddress(ipAddress);
        return true;
    }

    public boolean netMaskChangeRequest(int endpointIdx, String ipAddress) {
        model.getVoip().getEndpoints().get(endpointIdx).setNetMask(ipAddress);
        return true;
    }

    public boolean dnsServerAddressChangeRequest1(int endpointIdx, String ipAddress) {
        model.getVoip().getEndpoints().get(endpointIdx).setDnsServerAddress1(ipAddress);
        return true;
    }

    public boolean dnsServerAddressChangeRequest2(int endpointIdx, String ipAddress) {
        model.getVoip().getEndpoints().get(endpointIdx).setDnsServerAddress2(ipAddress);
        return true;
    }

    public boolean dhcpEnabledChangeRequest(int endpointIdx, int cardIdx, boolean selected) {
        model.getVoip().getEndpoints().get(endpointIdx).getCards().get(cardIdx).setDhcpEnabled(selected);
        return true;
    }

    /**
     * Stored as the endpoint's HTTP port, which createEndpointData passes to the view as
     * EndpointData.netPort.
     */
    public boolean httpPortChangeRequest(int endpointIdx, Integer port) {
        model.getVoip().getEndpoints().get(endpointIdx).setHttpPort(port);
        return true;
    }

    public boolean chanG729ChangeRequest(int endpointIdx, int chanG729) {
        model.getVoip().getEndpoints().get(endpointIdx).setChanG729(chanG729);
        return true;
    }

    public boolean pnpProvisioningChangeRequest(int endpointIdx, boolean selected) {
        model.getVoip().getEndpoints().get(endpointIdx).setPnpProvisioning(selected);
        return true;
    }

    public boolean provisioningIntervalChangeRequest(int endpointIdx, int val) {
        model.getVoip().getEndpoints().get(endpointIdx).setProvisioningInterval(val);
        return true;
    }

    public void setBlockPeriodRequest(int endpointIdx, int val){
        model.getVoip().getEndpoints().get(endpointIdx).setBlockPeriod(val);
    }

    public void setCountTimeRequest(int endpointIdx, int val){
        model.getVoip().getEndpoints().get(endpointIdx).setCountTime(val);
    }
    
    public void setRegsNoUserRequest(int endpointIdx, int val){
        model.getVoip().getEndpoints().get(endpointIdx).setRegsNoUser(val);
    }
    
    public void setRegsAuthFailedRequest(int endpointIdx, int val){
        model.getVoip().getEndpoints().get(endpointIdx).setRegsAuthFailed(val);
    }

    public void setSyntaxExceptionRequest(int endpointIdx, int val){
        model.getVoip().getEndpoints().get(endpointIdx).setSyntaxException(val);
    }
    
    public void setMaliciousUaCntRequest(int endpointIdx, int val){
        model.getVoip().getEndpoints().get(endpointIdx).setMaliciousUaCnt(val);
    }

    void setCallNoAccountCntRequest(int endpointIdx, int val){
        model.getVoip().getEndpoints().get(endpointIdx).setCallNoAccountCnt(val);
    }
    
    public boolean setMaliciousUaRequest(int endpointIdx, int idx, String val){
        model.getVoip().getEndpoints().get(endpointIdx).setMaliciousUa(idx, val);
        return true;
    }
 
    /**
     * Stops locale events from reaching this controller, so a disposed view is not updated again.
     */
    public void disposeViewRequest(){
        removeI18Listener();
    }
    
    public void updateViewRequest(){
        updateView();
        updateCardsView();
    }
    
    void updateCardsViewRequest(){
        updateCardsView();
    }
    
    /**
     * The live entry may be null when the PBX data was skipped or failed.
     */
    private CardData createCardData(ICard card, String mac, PbxCardData pbxCardData){
        return new CardData(card.getSlotIdx(), 
                            card.getRtpStart(), 
                            card.getRtpRange(), 
                            card.getDhcpEnabled(),                             
                            card.getIpAddress(),
                            mac,
                            pbxCardData);
    } 
    
    /**
     * With a static address, the model's settings are used and the second DNS entry is empty. With
     * DHCP, every address field starts empty and is filled from the PBX's live DHCP reply when a
     * PBX is connected and reports DHCP as enabled. The MAC and the DHCP flag always come from the
     * model.
     */
    private ProcCardData createProcCardData(INetwork net){
        String ip   = net.getIpAddress();
        String mask = net.getNetMask();
        String gate = net.getGatewayAddress();
        String[] dns = new String[]{net.getDnsServerAddress(), ""};
        String mac = net.getMacAddress();
        Boolean dhcp = net.getDhcpEnabled();
        
        if(net.getDhcpEnabled()){
            ip   = "";
            mask = "";
            gate = "";
            JSONArray jsonArray;
            dns = new String[]{"",""};
            
            if(LibraPC.getController().isPbxConnected()){
                try {
                    String json = LibraPC.getController().getPbxDhcp();
		System.out.println(json);
                    JSONObject root = (JSONObject)JSONValue.parse(json);

                    JSONObject dhcpObject = (JSONObject)root.get("dhcp");
                    if((Boolean)dhcpObject.get("enabled")){
                        ip   = dhcpObject.get("ip").toString();
                        mask = dhcpObject.get("mask").toString();
                        gate = dhcpObject.get("gate").toString();

                        jsonArray = (JSONArray)dhcpObject.get("dns");
                        dns = (String[]) jsonArray.toArray(new String[jsonArray.size()]);
                    }
                } catch (PbxOperationException ex) {
                    Logger.getLogger(VoipEndpointsController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        return new ProcCardData(ip, mask, gate, dns, mac, dhcp);
    }
    
    /**
     * Copies one endpoint's getters into EndpointData in constructor order. Codec and DTMF names
     * come from the VoIP level and are the same for every endpoint, and the HTTP port fills the
     * netPort slot.
     */
    private EndpointData createEndpointData(IVoip voip, int endpointIdx) {
        IEndpoint endpoint = voip.getEndpoints().get(endpointIdx);
        return new EndpointData(endpoint.getSipPort(), 
                                endpoint.getPublicIp(), 
                                endpoint.getStunServer(), 
                                endpoint.getAllowRtpSourceAddressSwitching(), 
                                endpoint.getResetEchoCancellerState(), 
                                endpoint.getDisconnectIdleCallsTimeout(),                                 
                                endpoint.getCodec1(), 
                                endpoint.getCodec2(), 
                                endpoint.getCodec3(), 
                                endpoint.getCodec4(), 
                                endpoint.getCodec5(), 
                                endpoint.getRegsRealm(), 
                                voip.getCodecs(), 
                                voip.getDialFmts(),
                                endpoint.getChanG729(),
                                endpoint.getPnpProvisioning(),
                                endpoint.getProvisioningInterval(),
                                endpoint.getBlockPeriod(),
                                endpoint.getCountTime(),
                                endpoint.getRegsAuthFailed(),
                                endpoint.getRegsNoUser(),
                                endpoint.getSyntaxException(),
                                endpoint.getCallNoAccountCnt(),
                                endpoint.getMaliciousUaCnt(),
                                endpoint.getMaliciousUas(),
                                endpoint.getHttpPort(),
                                endpoint.getGatewayAddress(),
                                endpoint.getNetMask(),
                                endpoint.getDnsServerAddress1(),
                                endpoint.getDnsServerAddress2());
    }

    /**
     * True when port equals the processor's WWW port; the comparison is by value through
     * compareTo, not by reference.
     */
    boolean isWwwPortEthConflict(Integer port){
        return(port.compareTo(model.getNetwork().getWWWPort()) == 0);
    }
    
    /**
     * Lists global slot indices that can still take an endpoint card. It starts with 15, adds i*16
     * + j for every rack slot holding a VOIP or VOIP64 card, using physical equipment when
     * available, and then drops every index already used by any endpoint. For example, VOIP cards
     * in rack 0 slot 3 and rack 1 slot 2 give [15, 3, 18], and if an endpoint uses 3, the result
     * is [15, 18].
     */
    public List<Integer> getFreeVoipCardIdxs(){
        List<Integer> voipCards = new ArrayList<>();
        voipCards.add(15);
        Racks physicalEquipment = LibraPC.getController().getPhysicalEquipment(false);
        IRacks racks = model.getRacks();
        for(int i=0; i<racks.size(); i++){
            IRack rack = racks.get(i);
            List<pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard> cards = rack.getCards();
            for(int j=0; j<cards.size(); j++){
                pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = cards.get(j);
                if(physicalEquipment != null)
                  card = physicalEquipment.get(i).get(j);
                if(card != null && (card.getCardType() == Card.CardType.VOIP || card.getCardType() == Card.CardType.VOIP64))
                    voipCards.add(i*16 + j);
            }
        }
        IEndpoints endpoints = model.getVoip().getEndpoints();
        for(int i=0; i<endpoints.size(); i++){
            IEndpoint endpoint = endpoints.get(i);
            ICards cards = endpoint.getCards();
            for(int j=0; j<cards.size(); j++){
                ICard card = cards.get(j);
                Integer slotIdx = card.getSlotIdx(); 
                // slotIdx is an Integer, so remove(Object) drops the matching value; with an int,
                // remove would treat it as a list position instead.
                if(voipCards.contains(slotIdx))
                    voipCards.remove(slotIdx);
            }
            
        }
        return voipCards;
    }    
}
