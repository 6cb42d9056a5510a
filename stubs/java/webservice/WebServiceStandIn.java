// Stand-in for the project's recommender web service, which cannot be had here. It speaks the
// service's protocol over HTTP on this machine: GET /recommendations?text=... answers the
// catalogue's documents that share a word with the text, most shared words first, one
// "title<TAB>link" a line; POST /events numbers each event from 1, prints it and answers its id.
// Start: WebServiceStandIn <port> <catalogue file>
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class WebServiceStandIn {
    private final List<String[]> catalogue = new ArrayList<>();
    private final AtomicInteger events = new AtomicInteger();
    private final HttpServer server;

    /** Serves the catalogue (title TAB link a line) on the port of localhost; 0 takes a free one. */
    public WebServiceStandIn(int port, Path catalogueFile) throws IOException {
        for (String line : Files.readAllLines(catalogueFile, StandardCharsets.UTF_8))
            if (line.contains("\t"))
                catalogue.add(line.split("\t", 2));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/recommendations", exchange -> answer(exchange, recommend(parse(exchange.getRequestURI().getRawQuery()).getOrDefault("text", ""))));
        server.createContext("/events", exchange -> {
            Map<String, String> event = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int id = events.incrementAndGet();
            System.out.println("event " + id + " " + event);
            answer(exchange, id + "\n");
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String recommend(String text) {
        Set<String> words = words(text);
        Map<String[], Integer> shared = new LinkedHashMap<>();
        for (String[] document : catalogue) {
            Set<String> common = words(document[0]);
            common.retainAll(words);
            if (!common.isEmpty())
                shared.put(document, common.size());
        }
        StringBuilder answer = new StringBuilder();
        shared.entrySet().stream().sorted(Map.Entry.<String[], Integer>comparingByValue(Comparator.reverseOrder()))
                .forEach(entry -> answer.append(entry.getKey()[0]).append('\t').append(entry.getKey()[1]).append('\n'));
        return answer.toString();
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }

    /** The fields of a query or of a form. */
    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form != null)
            for (String field : form.split("&"))
                if (field.contains("="))
                    fields.put(URLDecoder.decode(field.substring(0, field.indexOf('=')), StandardCharsets.UTF_8),
                            URLDecoder.decode(field.substring(field.indexOf('=') + 1), StandardCharsets.UTF_8));
        return fields;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WebServiceStandIn service = new WebServiceStandIn(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("web service stand-in on http://localhost:" + service.getPort());
    }
}
