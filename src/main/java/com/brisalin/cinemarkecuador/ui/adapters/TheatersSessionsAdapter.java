/*
 * Feeds an expandable list in which each group is a theater and its children are FilmByCity
 * entries, using the thoughtbot expandable RecyclerView library. Group rows inflate item_theater
 * and take their name from the group and its first child. Child rows inflate sessions_item and get
 * the session click listener given at construction. Every group item is cast to FilmByCity, so a
 * group holding any other item type throws ClassCastException when bound.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.views.SessionViewHolder;
import com.brisalin.cinemarkecuador.ui.views.TheaterViewHolder;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class TheatersSessionsAdapter extends ExpandableRecyclerViewAdapter<TheaterViewHolder, SessionViewHolder> {

    private SessionViewHolder.onClickListener onSessionClick;

    public TheatersSessionsAdapter(List<? extends ExpandableGroup> groups,
                                   SessionViewHolder.onClickListener onSessionClick) {
        super(groups);
        this.onSessionClick = onSessionClick;
    }

    @Override
    public TheaterViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theater, parent, false);
        return new TheaterViewHolder(view);
    }

    @Override
    public SessionViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sessions_item, parent, false);
        // The listener is handed over once, when the holder is created, so the same listener
        // serves every child row.
        return new SessionViewHolder(view, parent.getContext(), onSessionClick);
    }

    @Override
    public void onBindChildViewHolder(SessionViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        final FilmByCity films = (FilmByCity) group.getItems().get(childIndex);
        // Besides its own entry, the holder receives the group's whole item list.
        holder.bindViews(films, group.getItems());
    }

    @Override
    public void onBindGroupViewHolder(TheaterViewHolder holder, int flatPosition, ExpandableGroup group) {
        // An empty group is skipped, so its row keeps whatever text it had from the layout or an
        // earlier bind.
        if (!group.getItems().isEmpty()) {
            FilmByCity firstChild = (FilmByCity) group.getItems().get(0);
            holder.setTheaterName(group, firstChild);
        }
    }
}
