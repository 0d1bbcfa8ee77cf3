/*
 * Holds four yes-or-no flags: whether the day suits washing clothes, washing a car, outdoor sport
 * and airing out rooms. A new instance starts with every flag false, and each flag changes only
 * through its own setter.
 */
package com.oppo.weather.models;

/**
 * 适合与不适合的建议
 */
public class SuitableSuggestion {

    /**
     * Sets each flag to false, the same value the boolean fields already hold by default, so a new
     * instance reports nothing as suitable until a setter marks it.
     */
    public SuitableSuggestion() {
        setWashClothesSuitable(false);
        setWashCarSuitable(false);
        setOutdoorSportSuitable(false);
        setVentilationSuitable(false);
    }

    // 是否适合洗衣服
    private boolean isWashClothesSuitable;
    // 是否适合洗车
    private boolean isWashCarSuitable;
    // 是否适合户外运动
    private boolean isOutdoorSportSuitable;
    // 是否适合通风
    private boolean isVentilationSuitable;

    public boolean isWashClothesSuitable() {
        return isWashClothesSuitable;
    }

    public void setWashClothesSuitable(boolean isWashClothesSuitable) {
        this.isWashClothesSuitable = isWashClothesSuitable;
    }

    public boolean isWashCarSuitable() {
        return isWashCarSuitable;
    }

    public void setWashCarSuitable(boolean isWashCarSuitable) {
        this.isWashCarSuitable = isWashCarSuitable;
    }

    public boolean isOutdoorSportSuitable() {
        return isOutdoorSportSuitable;
    }

    public void setOutdoorSportSuitable(boolean isOutdoorSportSuitable) {
        this.isOutdoorSportSuitable = isOutdoorSportSuitable;
    }

    public boolean isVentilationSuitable() {
        return isVentilationSuitable;
    }

    public void setVentilationSuitable(boolean isVentilationSuitable) {
        this.isVentilationSuitable = isVentilationSuitable;
    }
}
