/*
 * Serves each request on localhost by reading the body's payload object and answering 200 with a
 * tourList of the catalogue entries whose cityId and categoryType equal the payload's.
 */
package tourapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;

/**
 * Stand-in for the tour API server, which can't be had here: getTourlist gets {"tourList":[...]},
 * the catalogue's tours of the payload's cityId and categoryType.
 */
public class TourApiServer {
    private final HttpServer server;
    private final JsonArray catalogue;

    public TourApiServer(int port, String catalogueJson) throws IOException {
        catalogue = JsonParser.parseString(catalogueJson).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject payload = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("payload");
        JsonArray tours = new JsonArray();
        for (JsonElement tour : catalogue) {
            JsonObject t = tour.getAsJsonObject();
            if (t.get("cityId").equals(payload.get("cityId")) && t.get("categoryType").equals(payload.get("categoryType"))) tours.add(t);
        }
        JsonObject answer = new JsonObject();
        answer.add("tourList", tours);
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
