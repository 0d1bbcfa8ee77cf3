/*
 * Holds one suggestion entry: two icon ids, one for the pressed state and one for the normal
 * state, plus a title and a description. It can be filled at construction or later through the
 * setters.
 */
package com.oppo.weather.models;

/**
 * 各种建议
 */
public class Suggestion {
    /**
     * Leaves both icon ids at 0 and the title and description null until the setters run.
     */
    public Suggestion() {
    }

    /**
     * Goes through the four setters, so this form and the no-argument form followed by the same
     * setters produce identical state.
     */
    public Suggestion(int iconPressedId, int iconNormalId, String suggestionTitle, String suggestionDesc) {
        setSuggestionPressedIcon(iconPressedId);
        setSuggestionNormalIcon(iconNormalId);
        setSuggestionTitle(suggestionTitle);
        setSuggestionDesc(suggestionDesc);
    }

    // 建议的图标（按下时）
    private int suggestionPressedIcon;
    // 建议的图标（正常时）
    private int suggestionNormalIcon;
    // 建议的标题
    private String suggestionTitle;
    // 建议的描述
    private String suggestionDesc;

    public void setSuggestionPressedIcon(int iconId) {
        this.suggestionPressedIcon = iconId;
    }

    public int getSuggestionPressedIcon() {
        return suggestionPressedIcon;
    }

    public void setSuggestionNormalIcon(int iconId) {
        this.suggestionNormalIcon = iconId;
    }

    public int getSuggestionNormalIcon() {
        return suggestionNormalIcon;
    }

    public void setSuggestionTitle(String suggestionTitle) {
        this.suggestionTitle = suggestionTitle;
    }

    public String getSuggestionTitle() {
        return suggestionTitle;
    }

    public void setSuggestionDesc(String suggestionDesc) {
        this.suggestionDesc = suggestionDesc;
    }

    public String getSuggestionDesc() {
        return suggestionDesc;
    }


}
