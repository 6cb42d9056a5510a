/*
 * Tests SciPloreWebClient against a WebServiceStandIn started anew for each test on the catalogue
 * in stubs/catalogue.tsv, with its address passed through the "sellevo.webservice" property. The
 * tests check that recommendations keep the service's order and carry their links, that sent
 * events get ids counting up from 1, and that a stopped service gives an empty list and a null id.
 */
package sellevo;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sellevo.Gui.Transferable.TitleLinkPair;
import webservice.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SciPloreWebClientTest {
    /**
     * A new instance for each test, so event ids start again from 1 each time.
     */
    private WebServiceStandIn service;

    @Before
    public void startService() throws Exception {
        service = new WebServiceStandIn(0, Path.of("stubs/catalogue.tsv"));
        System.setProperty("sellevo.webservice", "http://localhost:" + service.getPort());
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void recommendationsComeInTheServicesOrder() {
        List<String> titles = new ArrayList<>();
        List<TitleLinkPair> documents = SciPloreWebClient.getRecommendations("mind map recommender");
        for (TitleLinkPair document : documents)
            titles.add(document.getTitle());
        assertEquals(Arrays.asList(
                "Mind map based user modelling for recommender systems",
                "Mind maps as a tool for information retrieval",
                "Recommender systems for research papers: a survey",
                "The effect of mind mapping on learning outcomes",
                "Evaluating recommender systems offline and online"), titles);
        // The link comes back exactly as the catalogue gives it for the first document.
        assertEquals("https://papers.example.org/mind-map-user-modelling", documents.get(0).getLink().toString());
    }

    @Test
    public void eventsGetTheirIds() {
        TitleLinkPair document = SciPloreWebClient.getRecommendations("mind").get(0);
        // Ids 1 and then 2: the fresh service numbers events in the order it receives them.
        assertEquals(Integer.valueOf(1), SciPloreWebClient.sendRecommenderEvent(SciPloreUtils.EVENT_RANDOM_RECOMMENDATION, null, 1, "mind", document));
        // null arguments are accepted for an event that concerns no recommendation.
        assertEquals(Integer.valueOf(2), SciPloreWebClient.sendRecommenderEvent(SciPloreUtils.EVENT_MORE_INFO_RECOMM, "", null, null, null));
    }

    @Test
    public void serviceDownGivesNoDocumentsAndNoId() {
        // Stopped before the calls, so both requests fail. The client reports that as an empty
        // list and a null id rather than throwing.
        service.stop();
        assertTrue(SciPloreWebClient.getRecommendations("mind map").isEmpty());
        assertNull(SciPloreWebClient.sendRecommenderEvent(SciPloreUtils.EVENT_MORE_INFO_RECOMM, "", null, null, null));
    }
}
