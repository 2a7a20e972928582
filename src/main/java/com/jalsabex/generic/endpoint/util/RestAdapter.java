package com.jalsabex.generic.endpoint.util;

import com.jalsabex.generic.core.util.JsonUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class RestAdapter {
    private static final Logger LOG = LogManager.getLogger(RestAdapter.class);
    
    /**
     * Get.
     *
     * @param <M> the generic type
     * @param url the url
     * @param objectClass the object class
     * @return the m
     */
    public <M> M get(String url, Class<M> objectClass) {
        return new RestTemplate().getForObject(url, objectClass);
    }
    
    public <M> ResponseEntity<Object> get(String url,HttpEntity<?> httpEntity, Class<M> objectClass) {
        // Calls getBody() unconditionally, so httpEntity must not be null.
        LOG.info("Adapter receive parameter: " + url + ", " + httpEntity.getBody());
        ResponseEntity<Object> response;
        try{
            LOG.debug("Adapter Call API: " + url);
            ResponseEntity<M> successReponse = new RestTemplate().exchange(url, HttpMethod.GET,httpEntity, objectClass);
            // Rewrapped as ResponseEntity<Object> so the success and error paths return one type.
            response = new ResponseEntity< Object >(successReponse.getBody(),successReponse.getHeaders(),successReponse.getStatusCode());
        }catch (HttpClientErrorException e) {
            String body = JsonUtil.toJsonString(e.getResponseBodyAsString());
            HttpHeaders httpHeaders = e.getResponseHeaders();
            response = new ResponseEntity< Object >(body,httpHeaders,e.getStatusCode());
        }
        LOG.info("Adapter receive response: "+ url+ ", " + response.getBody());
        return response;
    }
    
    /**
     * Post.
     *
     * @param <M> the generic type
     * @param url the url
     * @param httpEntity the http entity
     * @param objectClass the object class
     * @return the response entity
     */
    public <M> ResponseEntity<Object> post(String url,HttpEntity<?> httpEntity, Class<M> objectClass) {
        LOG.info("Adapter receive parameter: " + url + ", " + httpEntity.getBody());
        ResponseEntity<Object> response;
        try{
            LOG.debug("Adapter Call API: " + url);
            ResponseEntity<M> successReponse = new RestTemplate().postForEntity(url, httpEntity, objectClass);
            response = new ResponseEntity< Object >(successReponse.getBody(),successReponse.getHeaders(),successReponse.getStatusCode());
        }catch (HttpClientErrorException e) {
            String body = JsonUtil.toJsonString(e.getResponseBodyAsString());
            HttpHeaders httpHeaders = e.getResponseHeaders();
            response = new ResponseEntity< Object >(body,httpHeaders,e.getStatusCode());
        }
        LOG.info("Adapter receive response: "+ url+ ", " + response.getBody());
        return response;
    }
    
    // Parameters whose key appears in the url replace it there; the others become query parameters.
    public String generateUrlWithURIandQuery(String url, Map<String, Object> parameter){
        // Replaces the key wherever it is no part of a longer word, in map iteration order. A null
        // value throws on toString().
        String template = url;
        String edge = "(?<!\\w(?=\\w))";
        for (Map.Entry<String, Object> entry : parameter.entrySet()) {
            if(url.contains(entry.getKey())){
                url = url.replaceAll(edge + Pattern.quote(entry.getKey()) + edge, Matcher.quoteReplacement(entry.getValue().toString()));
            }
        }
        UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(url);
        for (Map.Entry<String, Object> entry : parameter.entrySet()) {
            // Adds a query parameter only when its key was not found in the url.
            // Example: "/users/id" with {id=7, page=2} becomes "/users/7?page=2".
            if(!Pattern.compile(edge + Pattern.quote(entry.getKey()) + edge).matcher(template).find()){
                builder.queryParam(entry.getKey(), entry.getValue());
            }}
        return builder.toUriString();
    }
}
