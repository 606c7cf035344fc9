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
 * Stand-in for the tour API server, which can't be had here. A POST whose apiname is getTourlist
 * gets {"tourList":[...]}, the catalogue's tours of the payload's cityId and categoryType; any other
 * apiname gets status 400.
 */
public class TourApiServer {
    private final HttpServer server;
    private final JsonArray catalogue;

    /** The catalogue: a JSON array of tours, each with its cityId and categoryType. */
    public TourApiServer(int port, String catalogueJson) throws IOException {
        catalogue = JsonParser.parseString(catalogueJson).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
        int status = 400;
        String body = "{\"error\":\"unknown apiname\"}";
        if ("getTourlist".equals(request.get("apiname").getAsString())) {
            JsonObject payload = request.getAsJsonObject("payload");
            JsonArray tours = new JsonArray();
            for (JsonElement tour : catalogue) {
                JsonObject t = tour.getAsJsonObject();
                if (t.get("cityId").equals(payload.get("cityId")) && t.get("categoryType").equals(payload.get("categoryType"))) tours.add(t);
            }
            JsonObject answer = new JsonObject();
            answer.add("tourList", tours);
            status = 200;
            body = answer.toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
