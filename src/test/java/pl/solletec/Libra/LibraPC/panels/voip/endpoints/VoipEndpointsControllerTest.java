package pl.solletec.Libra.LibraPC.panels.voip.endpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Editing a VoIP stack's cards: RTP ports of a new card and the master card index.
 */
public class VoipEndpointsControllerTest {

    private static class View implements VoipEndpointsController.IVoipEndpointsView {
        @Override
        public void updateView(boolean viewOnly, List<VoipEndpointsController.EndpointData> eps,
                VoipEndpointsController.ProcCardData procCardData) {
        }

        @Override
        public void updateCardsView(boolean viewOnly, int epNo, List<VoipEndpointsController.CardData> cards,
                List<Integer> freeVoipsIdxs, Integer masterCardNo) {
        }
    }

    private VoipEndpointsController controller;
    private IEndpoint endpoint;

    @Before
    public void setUp() {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        controller = new VoipEndpointsController(new View());
        endpoint = PbxModel.Instance().getVoip().getEndpoints().get(0);
    }

    @Test
    public void newCardRtpPortsFollowTheHighestUsedRange() {
        int expected = 0;
        for (int i = 0; i < endpoint.getCards().size(); i++)
            expected = Math.max(expected, endpoint.getCards().get(i).getRtpStart() + endpoint.getCards().get(i).getRtpRange());
        int before = endpoint.getCards().size();

        controller.addCardRequest(0, 3);

        assertEquals(before + 1, endpoint.getCards().size());
        assertEquals(Integer.valueOf(expected), endpoint.getCards().get(before).getRtpStart());
    }

    @Test
    public void removingACardBeforeTheMasterKeepsTheSameMasterCard() {
        controller.addCardRequest(0, 3);
        int last = endpoint.getCards().size() - 1;
        controller.masterCardChangeRequest(0, last);

        controller.removeCardRequest(0, 0);

        assertEquals(Integer.valueOf(last - 1), endpoint.getMasterCardIdx());
        assertEquals(Integer.valueOf(3), endpoint.getCards().get(last - 1).getSlotIdx());
    }
}
