/*
 * Holds one entry of the deaths list: a killed character's details as strings, a flag marking a
 * header row, and the limits used to shorten the character and allegiance text. The full
 * constructor fills every field, while the two-int constructor sets only the limits and leaves the
 * strings null until setters fill them. Getters return stored values unchanged except for three:
 * getOrder adds a "# " prefix, and the two Min getters truncate to their limits.
 */
package com.renrera.gotdeaths.model;

import android.text.TextUtils;

public class Character {
    //Tipos de atributos
    private String order, season, episode, killer, method, reason, location, characterKilled, allegiance, importance, methodCategoria;
    private boolean cabecera;
    /**
     * Maximum length of the text returned by getCharacterKilledMin, counting the three-character
     * ellipsis; maxLengthAllegiance plays the same role for getAllegianceMin.
     */
    private int maxLengthCharacterKilled;
    private int maxLengthAllegiance;

    public Character (String order, String season, String episode, String characterKilled, String killer, String method, String methodCategoria, String reason, String location, String allegiance, String importance, String cabecera, int maxLengthCharKil, int maxLengthAlleg) {
        this.order = order;
        this.season = season;
        this.episode = episode;
        this.characterKilled = characterKilled;
        this.killer = killer;
        this.method = method;
        this.methodCategoria = methodCategoria;
        this.reason = reason;
        this.location = location;
        this.allegiance = allegiance;
        this.importance = importance;
        this.cabecera = Boolean.FALSE;
        this.maxLengthCharacterKilled = maxLengthCharKil;
        this.maxLengthAllegiance = maxLengthAlleg;



    }

    /*
    Sobrecarga de constructor cuando se necesita la cabecera
     */
    public Character (int maxLengthCharKil, int maxLengthAlleg) {
        this.cabecera = Boolean.FALSE;
        this.maxLengthCharacterKilled = maxLengthCharKil;
        this.maxLengthAllegiance = maxLengthAlleg;
    }


    public String getOrder() {
        // TextUtils.isEmpty treats null and "" alike, so an absent order yields "" rather than "#
        // null". For example, order "12" gives "# 12".
        if(TextUtils.isEmpty(order)){
            return "";
        }else {
            return "# " + order;
        }
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getKiller() {
        return killer;
    }

    public void setKiller(String killer) {
        this.killer = killer;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAllegiance() {
        return allegiance;
    }

    public String getAllegianceMin() {
        // Example: with a limit of 10, "House Lannister" (15 chars) becomes substring(0, 7) "House
        // L" plus "...", exactly 10 characters; text at or under the limit is returned whole.
        // Truncation needs a limit of at least 3, and a null allegiance throws here.
        if (allegiance.length() > maxLengthAllegiance) {
            return allegiance.substring(0, (maxLengthAllegiance - 3)) + "...";
        }
        else {
            return allegiance;
        }
    }

    public void setAllegiance(String allegiance) {
        this.allegiance = allegiance;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getCharacterKilled() {
        return characterKilled;
    }

    public void setCharacterKilled(String characterKilled) {
        this.characterKilled = characterKilled;
    }

    public String getCharacterKilledMin() {
        // Uses the same truncation as getAllegianceMin but against maxLengthCharacterKilled. The
        // adapter calls this for header rows as well, so header entries also need characterKilled
        // set.
        if (characterKilled.length() > maxLengthCharacterKilled) {
            return characterKilled.substring(0, (maxLengthCharacterKilled - 3)) + "...";
        }
        else {
            return characterKilled;
        }
    }

    public String getMethodCategoria() {
        return methodCategoria;
    }

    public void setMethodCategoria(String methodCategoria) {
        this.methodCategoria = methodCategoria;
    }

    public boolean isCabecera() {
        return cabecera;
    }

    /**
     * Both constructors start cabecera as false, so an entry becomes a header only through this
     * setter.
     */
    public void setCabecera(boolean cabecera) {
        this.cabecera = cabecera;
    }
}
