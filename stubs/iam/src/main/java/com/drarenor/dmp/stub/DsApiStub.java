package com.drarenor.dmp.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Stand-in for the scheduler API service ({@code ds-api-service}, context path /dolphinscheduler) that
 * 002_common's Feign client {@code DsService} reaches through service discovery (not the real service).
 * It serves the one endpoint the library calls, {@code dmpInvokeApiRecordSave} at
 * /dolphinscheduler + the {@code dolphinscheduler.api.dmp-invoke-api.save} setting: it keeps and logs
 * each invoke record it receives and answers a success Result.
 */
public class DsApiStub {

    private static final Logger log = Logger.getLogger(DsApiStub.class.getName());

    private final ObjectMapper mapper = new ObjectMapper();
    private final String path;
    private final List<JsonNode> records = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public DsApiStub(String savePath) {
        this.path = "/dolphinscheduler" + savePath;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The invoke records received so far, as sent. */
    public List<JsonNode> records() {
        return records;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            byte[] answer;
            int status;
            if ("POST".equals(exchange.getRequestMethod()) && path.equals(exchange.getRequestURI().getPath())) {
                JsonNode record = mapper.readTree(exchange.getRequestBody());
                records.add(record);
                log.info("invoke record saved: " + record);
                status = 200;
                answer = "{\"code\":0,\"msg\":\"success\",\"data\":null}".getBytes();
            } else {
                status = 404;
                answer = ("{\"code\":404,\"msg\":\"no such path: " + exchange.getRequestURI().getPath() + "\"}").getBytes();
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
        }
    }
}
