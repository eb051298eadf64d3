package com.brisalin.cinemarkecuador.domain;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class FormatWithSessions extends ExpandableGroup<FilmByCity>{
    /**
     * Creates a new ExpandableGroup
     *
     * @param title the title of the Group
     * @param items the films in the Group
     */
    public FormatWithSessions(String title, List<FilmByCity> items) {
        // The items become the group's children exactly as passed.
        super(title, items);
    }
}
