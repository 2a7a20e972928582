/*
 * Tests RestAdapter against the RemoteApi stub, which echoes each request's method, path, X-Client
 * header and body as JSON, and answers 404 under /missing. The stub starts once before all tests.
 * All tests share its base URL and one static adapter bean.
 */
package com.jalsabex.generic.endpoint.util;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import stubs.RemoteApi;

class RestAdapterTest {
    static RestAdapter adapter = new AnnotationConfigApplicationContext(RestAdapter.class).getBean(RestAdapter.class);
    static String base;

    @BeforeAll
    static void startApi() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the started
        // server.
        base = "http://localhost:" + RemoteApi.start(0).getAddress().getPort();
    }

    /**
     * The 404 body comes back as a JSON string literal that holds the stub's echo. One readValue
     * to String unwraps it before the prefix check on method and path.
     */
    static void assertNotFound(ResponseEntity<Object> response, String method) throws Exception {
        assertEquals(404, response.getStatusCode().value());
        String error = new ObjectMapper().readValue((String) response.getBody(), String.class);
        assertTrue(error.startsWith("{\"method\":\"" + method + "\",\"path\":\"/missing\""), error);
    }

    @Test
    void getReadsBodyIntoClass() {
        // This get overload returns the body itself as a Map, not a ResponseEntity, so path can be
        // read directly.
        assertEquals("/users/7", adapter.get(base + "/users/7", Map.class).get("path"));
    }

    @Test
    void getWithEntitySendsHeadersAndTurnsClientErrorIntoJsonString() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Client", "test");
        var response = adapter.get(base + "/users", new HttpEntity<>(headers), Map.class);
        assertEquals(200, response.getStatusCode().value());
        assertEquals("application/json", response.getHeaders().getFirst("Content-Type"));
        // The stub echoes X-Client, so "test" here shows that headers from the entity were sent.
        assertEquals("test", ((Map<?, ?>) response.getBody()).get("header"));
        assertNotFound(adapter.get(base + "/missing", new HttpEntity<>(headers), Map.class), "GET");
    }

    @Test
    void postSendsBodyAndTurnsClientErrorIntoJsonString() throws Exception {
        var entity = new HttpEntity<>(Map.of("name", "Ann"));
        var answer = (Map<?, ?>) adapter.post(base + "/users", entity, Map.class).getBody();
        assertEquals("POST", answer.get("method"));
        // The stub copies the raw request body into its echo, so the body comes back as a nested
        // map equal to the one sent.
        assertEquals(Map.of("name", "Ann"), answer.get("body"));
        assertNotFound(adapter.post(base + "/missing", entity, Map.class), "POST");
    }

    @Test
    void generateUrlReplacesFoundKeysAndQueriesTheOthers() {
        // The TreeMap orders the keys page, size, {id}, because '{' sorts after letters. This
        // fixes the query order as page=8&size=7.
        var parameters = new TreeMap<String, Object>(Map.of("{id}", 7, "page", 8, "size", 7));
        assertEquals("http://host:8080/users/7?page=8&size=7", adapter.generateUrlWithURIandQuery("http://host:8080/users/{id}", parameters));
        // The key id occurs inside the host idp, yet the expected URL adds it as a query parameter
        // instead of substituting it.
        assertEquals("http://idp?id=7", adapter.generateUrlWithURIandQuery("http://idp", Map.of("id", 7)));
    }
}
