package com.brisalin.cinemarkecuador.domain;

/**
 * A day with sessions, as offered in the schedule date selector.
 */
public class DateAvaliable {
    private String date;
    private boolean selected;

    public DateAvaliable(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
