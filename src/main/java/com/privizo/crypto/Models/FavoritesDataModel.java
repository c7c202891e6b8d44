/*
 * Pairs a coin symbol with a favorite flag; the adapter stores a list of these as JSON in shared
 * preferences and flips the flag on tap.
 */
package com.privizo.crypto.Models;

public class FavoritesDataModel {

    private String symbol;
    /**
     * Boxed, so it is null until a constructor, the setter or JSON sets it.
     */
    private Boolean isFavorite;

    public FavoritesDataModel() {
    }

    public FavoritesDataModel(String symbol, Boolean isFavorite) {
        this.symbol = symbol;
        this.isFavorite = isFavorite;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public Boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }
}
