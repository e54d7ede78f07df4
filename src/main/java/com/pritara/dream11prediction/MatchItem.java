/*
 * Plain holder for a match's name, detail text and image URL; the fields are public and can also
 * be set through setters.
 */
package com.pritara.dream11prediction;

public class MatchItem {
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String name;

    public String detail;

    public String imageUrl;
}
