/*
 * Groups four Suggestion objects for the day: dress, UV, trip and health. Each can be set and read
 * on its own. All four are null until set, so readers must handle a missing entry.
 */
package com.oppo.weather.models;

/**
 * 今日建议数据信息
 */
public class TodaySuggestion {

    // 穿衣建议
    private Suggestion dressSuggestion;

    // 紫外线建议
    private Suggestion uvSuggestion;

    // 出行建议
    private Suggestion tripSuggestion;

    // 身体健康建议
    private Suggestion healthSuggestion;


    public Suggestion getDressSuggestion() {
        return dressSuggestion;
    }

    /**
     * Stores the reference as given, so changes made later to that Suggestion show up here too.
     */
    public void setDressSuggestion(Suggestion dressSuggestion) {
        this.dressSuggestion = dressSuggestion;
    }

    public Suggestion getUvSuggestion() {
        return uvSuggestion;
    }

    public void setUvSuggestion(Suggestion uvSuggestion) {
        this.uvSuggestion = uvSuggestion;
    }

    public Suggestion getTripSuggestion() {
        return tripSuggestion;
    }

    public void setTripSuggestion(Suggestion tripSuggestion) {
        this.tripSuggestion = tripSuggestion;
    }

    public Suggestion getHealthSuggestion() {
        return healthSuggestion;
    }

    public void setHealthSuggestion(Suggestion healthSuggestion) {
        this.healthSuggestion = healthSuggestion;
    }

}
