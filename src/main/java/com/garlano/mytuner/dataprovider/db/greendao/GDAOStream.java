package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

public class GDAOStream implements Serializable {

    private Long id;
    private Long radio;
    private Long quality;
    private String url;
    private Long rank;
    private String params_json;

    public GDAOStream() {
    }

    public GDAOStream(Long id) {
        this.id = id;
    }

    public GDAOStream(Long id, Long radio, Long quality, String url, Long rank, String params_json) {
        this.id = id;
        this.radio = radio;
        this.quality = quality;
        this.url = url;
        this.rank = rank;
        this.params_json = params_json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getQuality() {
        return quality;
    }

    public void setQuality(Long quality) {
        this.quality = quality;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    public String getParams_json() {
        return params_json;
    }

    public void setParams_json(String params_json) {
        this.params_json = params_json;
    }

    /** The URL as the catalogue stores it: our catalogue stores plain URLs. */
    public String deObfuscate() {
        return url;
    }

    /** The query parameters of params_json (a JSON object), ordered by name. */
    public Iterable<Map.Entry<String, String>> getOrderedParamsJson() {
        TreeMap<String, String> params = new TreeMap<>();
        if (params_json != null && !params_json.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(params_json).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return params.entrySet();
    }
}
