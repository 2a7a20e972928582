/*
 * Builds a URL with RestAdapter, then sends GETs and a POST to the API at the base URL in args[0]
 * and prints each result, the last for a path that answers 404.
 */
package com.jalsabex.generic.endpoint.util;

import java.util.Map;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

/**
 * Calls each job of the RestAdapter bean on the API at the base URL args[0].
 */
public class RestAdapterExample {
    public static void main(String[] args) {
        RestAdapter adapter = new AnnotationConfigApplicationContext(RestAdapter.class).getBean(RestAdapter.class);
        // Going by RestAdapterTest, the {id} key is put into the path and page becomes a query
        // parameter, giving <base>/users/7?page=2.
        String url = adapter.generateUrlWithURIandQuery(args[0] + "/users/{id}", Map.<String, Object>of("{id}", 7, "page", 2));
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Client", "example");
        System.out.println("url: " + url);
        System.out.println("get: " + adapter.get(url, Map.class));
        System.out.println("get with entity: " + adapter.get(url, new HttpEntity<>(headers), Map.class));
        System.out.println("post: " + adapter.post(args[0] + "/users", new HttpEntity<>(Map.of("name", "Ann")), Map.class));
        // RestAdapterTest expects this to return a 404 response whose body is a JSON string,
        // rather than to throw.
        System.out.println("missing: " + adapter.get(args[0] + "/missing", new HttpEntity<>(headers), Map.class));
    }
}
