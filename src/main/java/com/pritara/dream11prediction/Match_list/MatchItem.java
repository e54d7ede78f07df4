/*
 * Plain mutable holder for one match-list row, filled through setters and read back through
 * getters. Every field is a String and stays null until it is set. Nothing is checked or converted
 * here, so numbers and times keep whatever text form the caller gave them.
 */
package com.pritara.dream11prediction.Match_list;

/**
 * One row of the match list: a match from the API, or an ad placeholder whose fields are all "ad".
 */
public class MatchItem {
    /**
     * Sent as the "id" extra when a card opens the detail screen. In the tests, an id the server
     * does not know, such as 999, leads to the not-found dialog.
     */
    private String matchId;
    private String matchType;
    /**
     * Epoch seconds as text. The detail callbacks pass it on unchanged as the "time" extra, so for
     * example match 7 sends 1767799800.
     */
    private String matchTime;
    private String matchKey;
    private String seriesName;
    private String team1Name;
    private String team1Icon;
    private String team2Name;
    private String team2Icon;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchKey() {
        return matchKey;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public String getTeam1Icon() {
        return team1Icon;
    }

    public void setTeam1Icon(String team1Icon) {
        this.team1Icon = team1Icon;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    public String getTeam2Icon() {
        return team2Icon;
    }

    public void setTeam2Icon(String team2Icon) {
        this.team2Icon = team2Icon;
    }
}
