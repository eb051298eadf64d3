/*
 * Shows theaters as expandable groups whose children are FilmByCity entries. Groups inflate
 * item_theater into a TheaterViewHolder, and children inflate item_films_in_format into a
 * SessionViewHolderFormats that receives the shared session listener. Group items are cast to
 * FilmByCity, so each group must hold only that type.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.ui.views.SessionViewHolderFormats;
import com.brisalin.cinemarkecuador.ui.views.TheaterViewHolder;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class FormatsSessionsAdapter extends ExpandableRecyclerViewAdapter<TheaterViewHolder, SessionViewHolderFormats> {

    private SessionViewHolderFormats.onClickListener onSessionClick;

    public FormatsSessionsAdapter(List<? extends ExpandableGroup> groups, SessionViewHolderFormats.onClickListener onSessionClickListener) {
        super(groups);
        this.onSessionClick = onSessionClickListener;
    }

    @Override
    public TheaterViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theater, parent, false);
        return new TheaterViewHolder(item);
    }

    @Override
    public SessionViewHolderFormats onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_films_in_format, parent, false);
        // Each child holder gets the parent's context and the single listener passed to the
        // constructor.
        return new SessionViewHolderFormats(view, parent.getContext(), onSessionClick);
    }

    @Override
    public void onBindChildViewHolder(SessionViewHolderFormats holder, int flatPosition, ExpandableGroup group, int childIndex) {
        FilmByCity filmByCity = (FilmByCity) group.getItems().get(childIndex);
        holder.bind(filmByCity);
    }

    @Override
    public void onBindGroupViewHolder(TheaterViewHolder holder, int flatPosition, ExpandableGroup group) {
        // The header name comes from the group's first item, so each group needs at least one
        // entry.
        holder.setTheaterName(group, (FilmByCity) group.getItems().get(0));
    }
}
