/*
 * Groups a list of FilmByCity items under a title so the expandable RecyclerView library shows
 * them as one collapsible section.
 */
package com.brisalin.cinemarkecuador.domain;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class TheaterWithSessions extends ExpandableGroup<FilmByCity> {


    public TheaterWithSessions(String title, List<FilmByCity> sessions) {
        super(title, sessions);
    }
}
